package com.ralvotor.whitelabel.mvp;

import io.realm.annotations.RealmModule;

/**
 * Realm module limiting the schema to StoryRealm and StoryDetailRealm.
 */
@RealmModule(
        classes = {StoryRealm.class, StoryDetailRealm.class}
)
public class SimpleRealmModule {
}
