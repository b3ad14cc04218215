package com.ralvotor.whitelabel.entity;

/**
 * A tag the reader reads often, from the read-tags table.
 */
public class TagModelCount {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
