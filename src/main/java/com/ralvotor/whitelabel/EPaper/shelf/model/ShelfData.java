/*
 * Holds five separate lists of ShelfTitles, one per shelf category, in a single Serializable
 * object so the whole shelf can be passed or stored in one piece. Each list is null until its
 * setter runs, and the getters return the stored list itself, so changes made through a returned
 * list show up in this object.
 */
package com.ralvotor.whitelabel.EPaper.shelf.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is only for shelf data
 */

public class ShelfData implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<ShelfTitles> shelfNewspapers;
    private ArrayList<ShelfTitles> shelfMagazines;
    private ArrayList<ShelfTitles> shelfComics;
    private ArrayList<ShelfTitles> shelfBooks;
    private ArrayList<ShelfTitles> shelfJournals;

    public ArrayList<ShelfTitles> getShelfBooks() {
        return shelfBooks;
    }

    public ArrayList<ShelfTitles> getShelfComics() {
        return shelfComics;
    }

    public ArrayList<ShelfTitles> getShelfJournals() {
        return shelfJournals;
    }

    public ArrayList<ShelfTitles> getShelfMagazines() {
        return shelfMagazines;
    }

    public ArrayList<ShelfTitles> getShelfNewspapers() {
        return shelfNewspapers;
    }

    public void setShelfBooks(ArrayList<ShelfTitles> shelfBooks) {
        this.shelfBooks = shelfBooks;
    }

    public void setShelfComics(ArrayList<ShelfTitles> shelfComics) {
        this.shelfComics = shelfComics;
    }

    public void setShelfJournals(ArrayList<ShelfTitles> shelfJournals) {
        this.shelfJournals = shelfJournals;
    }

    public void setShelfMagazines(ArrayList<ShelfTitles> shelfMagazines) {
        this.shelfMagazines = shelfMagazines;
    }

    public void setShelfNewspapers(ArrayList<ShelfTitles> shelfNewspapers) {
        this.shelfNewspapers = shelfNewspapers;
    }
}
