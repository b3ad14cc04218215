/*
 * Serializable Realm object wrapping one string value, so a plain string can be stored and linked
 * as its own Realm object. getVal and setVal go through realmGet$val/realmSet$val, which a managed
 * proxy can override.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RealmString extends RealmObject implements Serializable, RealmStringRealmProxyInterface {
    private String val;
    public String getVal() {
        return realmGet$val();
    }

    public void setVal(String str) {
        realmSet$val(str);
    }

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$val() {
        return this.val;
    }

    @Override
    public void realmSet$val(String str) {
        this.val = str;
    }
}
