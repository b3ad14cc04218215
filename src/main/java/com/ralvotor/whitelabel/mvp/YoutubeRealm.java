/*
 * Realm object whose only content is a list of RealmString values, read and replaced whole.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;

public class YoutubeRealm extends RealmObject {

    private RealmList<RealmString> url;

    public RealmList<RealmString> getUrl() {
        return url;
    }

    public void setUrl(RealmList<RealmString> url) {
        this.url = url;
    }
}
