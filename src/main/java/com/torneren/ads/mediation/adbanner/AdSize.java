/*
 * A fixed set of banner sizes, each carrying its width and height in dp, which providers check
 * against the sizes they support.
 */
package com.torneren.ads.mediation.adbanner;

/**
 * Banner sizes in dp.
 */
public enum AdSize {
    BANNER_300x250(300, 250),
    BANNER_300x50(300, 50),
    BANNER_320x50(320, 50),
    BANNER_728x90(728, 90);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
