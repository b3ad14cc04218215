/*
 * Static entry points that fetch a page's full bitmap or its thumbnail from the download layer by
 * page number.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.viewerlib.downloadmanager.BestFitDownloader;
import com.android.viewerlib.downloadmanager.ThumbDownloader;

public class BestFitDelivery {

    public static Bitmap load(Context context, int pagenum) {
        return BestFitDownloader.getImage(context, pagenum);
    }

    public static Bitmap load_thumb(Context context, int pagenum) {
        // A null context returns null before ThumbDownloader is reached, while load passes its
        // context straight on.
        if (context == null) {
            return null;
        }

        return ThumbDownloader.getImage(context, pagenum);
    }
}
