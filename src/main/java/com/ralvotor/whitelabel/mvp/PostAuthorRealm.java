/*
 * Realm model for a post's author, holding a type, a name and an image string. Public getters and
 * setters forward to the realmGet$/realmSet$ accessors so a managed proxy can serve them from the
 * stored row. An unmanaged instance uses the private fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostAuthorRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PostAuthorRealm extends RealmObject implements PostAuthorRealmRealmProxyInterface {

    private String type;
    private String name;
    private String image;

    public String getImage() {
        return realmGet$image();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getType() {
        return realmGet$type();
    }

    public void setImage(String s) {
        realmSet$image(s);
    }

    public void setName(String s) {
        realmSet$name(s);
    }

    public void setType(String s) {
        realmSet$type(s);
    }


    /**
     * Context injection runs first so a proxy's setters work. The three values are then stored in
     * the order type, name, image, matching the parameter order.
     */
    public PostAuthorRealm(String type, String name, String image) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$type(type);
        realmSet$name(name);
        realmSet$image(image);

    }

    /**
     * Unlike the other Realm models here, the no-argument form sets all three fields to empty
     * strings. An author built this way returns "" rather than null from every getter until it is
     * set.
     */
    public PostAuthorRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$type("");
        realmSet$name("");
        realmSet$image("");
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$image(String str) {
        this.image = str;
    }

    @Override
    public void realmSet$name(String str) {
        this.name = str;
    }

    @Override
    public void realmSet$type(String str) {
        this.type = str;
    }
}
