package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.mvp.EntitiesRealm;

/**
 * One named entity of a story (name, original name, type, salience). It is the story model's name
 * for the stored entity entry, whose fields and accessors it shares.
 */
public class EntitiesModel extends EntitiesRealm {

    public EntitiesModel() {
    }

    public EntitiesModel(String type, String name, Double salience, String originalName) {
        super(type, name, salience, originalName);
    }
}
