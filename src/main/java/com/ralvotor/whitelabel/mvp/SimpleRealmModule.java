package com.ralvotor.whitelabel.mvp;

import io.realm.annotations.RealmModule;

/**
 * Realm module limiting the schema to StoryRealm and StoryDetailRealm and the classes they link to.
 */
@RealmModule(
        classes = {StoryRealm.class, StoryDetailRealm.class, RealmString.class, PostAuthorRealm.class,
                GalleryRealm.class, EntitiesRealm.class}
)
public class SimpleRealmModule {
}
