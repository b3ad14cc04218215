/*
 * Groups bundles under one id, name and description, split into a one-time list and a subscription
 * list. Both lists start empty, so the getters return a non-null list until a setter replaces it,
 * and they hand out the live list, so a caller adding to it changes the group itself.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.util.ArrayList;
import java.util.List;

public class DigicasesGroup {
    private String description;
    private String id;
    private String name;
    private List<Digicases> oneTimeDigicases = new ArrayList<>();
    private List<Digicases> subscribeDigicases = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Digicases> getOneTimeDigicases() {
        return oneTimeDigicases;
    }

    public List<Digicases> getSubscribeDigicases() {
        return subscribeDigicases;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneTimeDigicases(List<Digicases> oneTimeDigicases) {
        this.oneTimeDigicases = oneTimeDigicases;
    }

    public void setSubscribeDigicases(List<Digicases> subscribeDigicases) {
        this.subscribeDigicases = subscribeDigicases;
    }
}
