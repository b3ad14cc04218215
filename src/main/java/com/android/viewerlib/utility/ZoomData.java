package com.android.viewerlib.utility;

/**
 * Static fields, so every viewer in the process shares the same zoom rectangle.
 */
public class ZoomData {

    // Holds the current zoom rectangle as a single shared cell.
    public static int width, height, top, left;

}
