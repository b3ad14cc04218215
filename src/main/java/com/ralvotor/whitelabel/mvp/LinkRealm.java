/*
 * Realm model holding a single URL string. geturl and seturl forward to realmGet$url/realmSet$url,
 * which a managed proxy can override, while an unmanaged instance reads and writes the private
 * field.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.LinkRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class LinkRealm extends RealmObject implements LinkRealmRealmProxyInterface {

    private String url;

    public String geturl() {
        return realmGet$url();
    }

    public void seturl(String avatar) {
        realmSet$url(avatar);
    }

    public LinkRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
