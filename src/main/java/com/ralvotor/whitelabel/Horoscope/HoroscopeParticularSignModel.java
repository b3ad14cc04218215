/*
 * Holds the data for one detail row: a title, its prediction text and a drawable resource id.
 */
package com.ralvotor.whitelabel.Horoscope;

public class HoroscopeParticularSignModel {
    String description = "";
    String title = "";
    /**
     * Stays 0 until setIconId is called; text fields start empty.
     */
    int iconId;

    public String getDescription() {
        return description;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
