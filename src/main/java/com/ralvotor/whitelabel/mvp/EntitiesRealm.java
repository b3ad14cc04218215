/*
 * A Realm-persisted entity record holding a type, a name, an original name and a salience score.
 * It also implements Serializable, so it can go through Java serialization. There are two ways to
 * build one: the no-argument constructor, which Realm needs to create instances, and a constructor
 * that sets all four fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;

import java.io.Serializable;

public class EntitiesRealm extends RealmObject implements Serializable {
    String type,name,original_name;
    Double salience;

    /**
     * String fields start as "" and salience stays null until it is set.
     */
    public EntitiesRealm(){

        type="";
        name = "";
        type="";
        name= "";

        original_name="";
    }

    public String getName() {
        return name;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public Double getSalience() {
        return salience;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setSalience(Double salience) {
        this.salience = salience;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Assigns all four fields as given, with no defaults, so null arguments stay null.
     */
    public EntitiesRealm(String type, String name, Double salience, String original_name) {
        this.type = type;
        this.name = name;
        this.salience = salience;
        this.original_name = original_name;
    }
}
