/*
 * Subclasses PageView for the PDF viewer, passing the context, page bitmap, page number and parent
 * size straight to the PageView constructor.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public class MuPDFPageView extends PageView {

    public MuPDFPageView(Context context, Bitmap bitmap, int pageNum, Point parentSize) {
        super( context, bitmap, pageNum, parentSize);
    }



    protected void drawPage(Bitmap bm, int sizeX, int sizeY,
                             int patchX, int patchY, int patchWidth, int patchHeight) {

    }
}
