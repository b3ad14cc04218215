/*
 * Realm model for one gallery entry, an image URL with its caption, which is also Serializable.
 * The public getters and setters go through the realmGet$/realmSet$ accessor pair rather than the
 * fields. A managed proxy subclass can override that pair to read and write the stored row, while
 * an unmanaged instance just uses the two private fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.GalleryRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class GalleryRealm extends RealmObject implements Serializable, GalleryRealmRealmProxyInterface {
    private String image_url;

    public String getCaption() {
        return realmGet$caption();
    }

    public String getImage_url() {
        return realmGet$image_url();
    }

    public void setCaption(String str) {
        realmSet$caption(str);
    }

    private String caption;

    public void setImage_url(String str) {
        realmSet$image_url(str);
    }

    /**
     * The context injection has to run before the two setter calls so that a proxy's overridden
     * setters already have their object context.
     */
    public GalleryRealm(String str, String str2) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$image_url(str);
        realmSet$caption(str2);
    }

    public GalleryRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$caption() {
        return this.caption;
    }

    @Override
    public String realmGet$image_url() {
        return this.image_url;
    }

    @Override
    public void realmSet$caption(String str) {
        this.caption = str;
    }

    @Override
    public void realmSet$image_url(String str) {
        this.image_url = str;
    }
}
