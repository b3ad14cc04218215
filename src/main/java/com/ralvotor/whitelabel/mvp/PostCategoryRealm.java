/*
 * Serializable Realm model for a post category with an id and a name. The category_id getter and
 * setter read and write the categoryId field through realmGet$category_id/realmSet$category_id,
 * which a managed proxy can override. The constructor assigns nothing, so both values start as
 * null on an unmanaged instance.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostCategoryRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class PostCategoryRealm extends RealmObject implements Serializable, PostCategoryRealmRealmProxyInterface {

    /**
     * Backs the category_id accessors even though it is spelled differently.
     */
    private String categoryId;
    private String name;


    public String getCategory_id() {
        return realmGet$category_id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setCategory_id(String str) {
        realmSet$category_id(str);
    }

    public void setName(String str) {
        realmSet$name(str);
    }

    public PostCategoryRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$category_id() {
        return this.categoryId;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$category_id(String str){
        this.categoryId = str;
    }
    @Override
    public void realmSet$name(String str){
        this.name = str;
    }
}
