/*
 * Renders rectangular patches of a PDF page into new ARGB_8888 bitmaps through one MuPDFCore
 * shared by all callers. The first load opens the core from the page's absolute PDF path, uses the
 * page holder key as the password, and stores the result in is_authenticated. Later loads reuse
 * that core and flag until doDestroyCore closes it. load and doDestroyCore both synchronize on the
 * class, so a render and a teardown never overlap.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.artifex.mupdfdemo.MuPDFCore;

public class HQDelivery {

    private static MuPDFCore pdfCore = null;
    public static Boolean is_authenticated = Boolean.valueOf(false);

    /**
     * Returns true only when init yields a core that either needs no password or accepts the given
     * one. An exception or OutOfMemoryError from init returns false and leaves pdfCore as it was.
     */
    private static Boolean openDocument(String fullpath, String password) {
        try {
            pdfCore = MuPDFCore.init(fullpath);
        } catch (Exception e) {
            System.out.println(e);
            return Boolean.valueOf(false);
        } catch (OutOfMemoryError os) {
            System.out.println(os);
            return Boolean.valueOf(false);
        }
        return pdfCore != null && (!pdfCore.needsPassword() || pdfCore.authenticatePassword(password));
    }

    public static synchronized void doDestroyCore() {
        if (pdfCore != null) {
            MuPDFCore.destroy(pdfCore.secureKey);
            pdfCore = null;
        }
    }

    public static synchronized Bitmap load(Context context, int pagenum, Rect rect, Point patchSize) {
        String fullpath = PathHelper.getAbsolutePdfPath(context, CurrentVolume.getVolumeId(), pagenum);
        try {
            CurrentVolume.getPdfHolder(pagenum).getkey();
        } catch (RWException e2) {
        }
        Bitmap bitmap = null;
        try {
            // A zero width or height makes createBitmap throw, which is caught here, so an empty
            // rect returns null before any document is opened.
            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError os) {

        } catch (Exception e) {

        }
        if (bitmap == null) {
            return null;
        }
        if (pdfCore == null) {
            try {
                is_authenticated = openDocument(fullpath, CurrentVolume.getPdfHolder(pagenum).getkey());
            } catch (RWException e) {
                e.printStackTrace();
            }
        }
        if (pdfCore == null) {
            return null;
        }

        // Once a core is open, a failed authentication makes every later call return null until
        // doDestroyCore clears the core and the next load reopens it.
        if (is_authenticated) {
            MuPDFCore.Cookie cookie = pdfCore.new Cookie();
            pdfCore.drawPage(bitmap, -2, patchSize.x, patchSize.y, rect.left, rect.top, rect.width(), rect.height(), cookie);
            return bitmap;
        }
        return null;
    }

    /**
     * Returns an ARGB_8888 bitmap the size of rect, or null if allocation throws.
     */
    public static Bitmap loadSDBitmap(Context context, int pagenum, Rect rect, Point patchSize) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError os) {

        } catch (Exception e) {

        }

        if (bitmap == null) {
            return null;
        }
        RWViewerLog.d("com.ralvotor.app.v3.viewer.HQDelivery", "loadSDBitmap :: bitmap >>" + bitmap);

        return bitmap;
    }


}
