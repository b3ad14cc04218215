/*
 * Keeps a patch view size and a patch area in static fields behind a single instance, so every
 * reader going through INSTANCE sees the values set last.
 */
package com.android.viewerlib.clips;

import android.graphics.Point;
import android.graphics.Rect;

public final class Clip {

    public static final Clip INSTANCE = new Clip();

    private static Point mPatchViewSize;
    private static Rect patchArea;

    private Clip() {

    }

    public final Point getMPatchViewSize() {
        return mPatchViewSize;
    }

    public final Rect getPatchArea() {
        return patchArea;
    }

    public final void setMPatchViewSize(Point patchViewSize) {
        mPatchViewSize = patchViewSize;
    }

    public final void setPatchArea(Rect area) {
        patchArea = area;
    }
}
