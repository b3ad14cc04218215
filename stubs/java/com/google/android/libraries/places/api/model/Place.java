/* Stand-in for the Places SDK (not usable here): a place picked in the autocomplete screen. */
package com.google.android.libraries.places.api.model;

public final class Place {
    public enum Field {
        ID, NAME
    }

    private final String id;
    private final String name;

    public Place(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
