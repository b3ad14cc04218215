/*
 * Static helpers that size screen elements from the display metrics and load the bundled OpenSans
 * fonts. The metrics are read once and kept in a static field. The two thumbnail sizes are each
 * computed on their first call from a density bucket and then cached in static fields. getTypeface
 * maps a style word to a font file in the assets.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralvotor.whitelabel.other.log.WLLog;

public class UIHelper
{
    public static DisplayMetrics metrics;
    public static float thumb_height, thumb_width;

    /**
     * The metrics are read only on the first call, so getScreenWidth keeps returning the width
     * captured then, even after rotation.
     */
    private static DisplayMetrics loadMetrics(Context context) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            WindowManager window = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            window.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }


    public static int getScreenWidth(Context context) {
        metrics = loadMetrics(context);
        return metrics.widthPixels;
    }


    public static float getThumbHeight(Context context) {
        // Zero marks "not yet computed", so each later call returns the cached value without
        // reading density again.
        if (thumb_height == 0.0f) {
            metrics = loadMetrics(context);
            // The TV check must come first: a TV screen's density of about 1.33 would otherwise
            // fall into the 1.0 bucket and give 160 instead of about 208.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                thumb_height = (float) (80 * 2.6);
            } else {
                // Buckets give 640, 480, 320, 240, 160 or 80 pixels; for example a density of 2.75
                // fails the 4.0 and 3.0 tests and gets 80 * 4 = 320.
                if (metrics.density >= 4.0f) {
                    thumb_height = 160 * 4;
                } else if (metrics.density >= 3.0f) {
                    thumb_height = 120 * 4;
                } else if (metrics.density >= 2.0f) {
                    thumb_height = 80 * 4;
                } else if (metrics.density >= 1.5f) {
                    thumb_height = 60 * 4;
                } else if (metrics.density >= 1.0f) {
                    thumb_height = 40 * 4;
                } else {
                    thumb_height = 20 * 4;
                }
            }
        }
        // Logged on every call, including cached ones.
        WLLog.d("com.ralvotor.app.v3.utility.DesginHelper","thumb height>>>>>>>>>"+thumb_height);
        return thumb_height;
    }

    public static float getThumbWidth(Context context) {
        if (thumb_width == 0.0f) {
            metrics = loadMetrics(context);
            WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", "densityDpi>>>>>>>>>>>." +
                    "metrics.DENSITY_TV>>>>>>>>>>.>>>>" + metrics.densityDpi + ">>>" + DisplayMetrics.DENSITY_TV);
            WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", "metrics.density>>>>>>>>>>>>>" + metrics.density);
            // On a TV this gives 31 * 2 * 2.6, about 161.2.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                thumb_width = (float) (31 * 2 * 2.6);
                WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth DENSITY_TV>>>>>>>>>>>>>>" + thumb_width);
            } else {

                // Buckets give 496, 372, 248, 186, 124 or 62; for example density 1.5 gets 31 * 3
                // * 2 = 186, with height 240.
                if (metrics.density >= 4.0f) {
                    thumb_width = 31 * 4 * 4;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>." + thumb_width);
                } else if (metrics.density >= 3.0f) {
                    thumb_width = 31 * 3 * 4;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!" + thumb_width);
                } else if (metrics.density >= 2.0f) {
                    thumb_width = 31 * 2 * 4;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xhdpi>>>>>>>>>>>." + thumb_width);
                } else if (metrics.density >= 1.5f) {
                    thumb_width = 31 * 3 * 2;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth hdpi>>>>>>>>>>>>>" + thumb_width);
                } else if (metrics.density >= 1.0f) {
                    thumb_width = 31 * 2 * 2;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth mdpi>>>>>>>>>." + thumb_width);
                } else {
                    thumb_width = 31 * 2;
                    WLLog.d("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth else>>>>>>>>>>>>>" + thumb_width);
                }
            }
        }
        return thumb_width;
    }

    public static Typeface getTypeface(Context context, String type) {
        String typeface = "OpenSans-Regular.ttf";
        // An unrecognised type falls back to the regular font, and a null type throws a
        // NullPointerException on equals.
        if (type.equals("light"))
            typeface = "OpenSans-Light.ttf";
        else if (type.equals("regular"))
            typeface = "OpenSans-Regular.ttf";
        else if (type.equals("bold"))
            typeface = "OpenSans-Bold.ttf";
        else if (type.equals("lightitalic"))
            typeface = "OpenSans-LightItalic.ttf";

        // Each call builds a new Typeface from the asset file; nothing is cached.
        return Typeface.createFromAsset(context.getAssets(), "fonts/"
                + typeface);
    }


}
