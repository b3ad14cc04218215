// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.common;

public class POBAdSize {
    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getAdHeight() {
        return height;
    }
}
