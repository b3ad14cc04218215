/*
 * Renders a stored width and height as a nested screenSize script object.
 */
package com.elmelia.ads.lw.mraid;

class ScreenSizeProperty extends MraidProperty {
    private final int width;
    private final int height;

    ScreenSizeProperty(int w, int h) {
        width = w;
        height = h;
    }

    static public ScreenSizeProperty of(int w, int h) {
        return new ScreenSizeProperty(w, h);
    }

    @Override
    public String toScript() {
        // For example, of(320, 480) yields screenSize: { width: 320, height: 480 }.
        return "screenSize: { width: " + width + ", height: " + height + " }";
    }
}
