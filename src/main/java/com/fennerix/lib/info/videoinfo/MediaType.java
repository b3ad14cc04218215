package com.fennerix.lib.info.videoinfo;

/**
 * What a video ping is about; the type string is written in the media type column.
 */
public enum MediaType {

    CONTENT("CONTENT"),
    AD("AD");

    private String type;

    MediaType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
