/*
 * Caches the default display's metrics and the thumbnail size for its density in static fields,
 * computed once from the first context passed in. Thumbnail sizes step through density buckets and
 * keep a 62:80 width-to-height ratio, with a separate size for TV density. Also loads OpenSans
 * fonts from the app's assets by a short style name.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UIHelper {
    /**
     * Read once by loadMetrics, so every later call returns the values captured at first load,
     * including widthPixels.
     */
    public static DisplayMetrics metrics;
    /**
     * Zero means not yet computed; both thumbnail sizes are filled on first request and then
     * returned as cached.
     */
    public static float thumb_width = 0;
    public static float thumb_height = 0;
    private static DisplayMetrics loadMetrics(Context context){
        if(metrics==null) {
            metrics = new DisplayMetrics();
            Display display = ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);
        }
        return metrics;
    }
    public static int getScreenWidth(Context context){
        metrics = loadMetrics(context);
        return metrics.widthPixels;
    }
    public static float getThumbHeight(Context context){
        if(thumb_height!=0) return thumb_height;
        metrics = loadMetrics(context);

        // TV density is checked before the density buckets: 80 × 2.6 gives a height of 208.
        if ( metrics.densityDpi == DisplayMetrics.DENSITY_TV )
        {

            thumb_height = (float)(80.0*2.6);
            return thumb_height;
        }
        // Heights are 80 times 8, 6, 4, 3, 2 or 1 by bucket; for example density 2.625 fails >=3,
        // passes >=2 and gives 320.
        if(metrics.density>=4) thumb_height = 640;
        else if(metrics.density>=3) thumb_height = 480;
        else if(metrics.density>=2) thumb_height = 320;
        else if(metrics.density>=1.5) thumb_height = 240;
        else if(metrics.density>=1) thumb_height = 160;
        else thumb_height = 80;
        return thumb_height;
    }
    public static float getThumbWidth(Context context){
        if(thumb_width!=0) return thumb_width;
        metrics = loadMetrics(context);

        if ( metrics.densityDpi == DisplayMetrics.DENSITY_TV )
        {

            // 62 × 2.6 gives a TV width of 161.2, keeping the 62:80 ratio of the height.
            thumb_width = (float)(62.0*2.6);
            return thumb_width;
        }
        // Each width is 62 times the same multiplier used for the height, so density 2.625 gives
        // 248 against a height of 320.
        if(metrics.density>=4) thumb_width = 496;
        else if(metrics.density>=3) thumb_width = 372;
        else if(metrics.density>=2) thumb_width = 248;
        else if(metrics.density>=1.5) thumb_width = 186;
        else if(metrics.density>=1) thumb_width = 124;
        else thumb_width = 62;
        return thumb_width;
    }
    public static Typeface getTypeface(Context context, String type){
        String font_file_name="";
        // Any type other than the four listed falls back to the regular font file.
        if(type.equals("light")) font_file_name="OpenSans-Light.ttf";
        else if(type.equals("regular")) font_file_name="OpenSans-Regular.ttf";
        else if(type.equals("bold")) font_file_name="OpenSans-Bold.ttf";
        else if(type.equals("lightitalic")) font_file_name="OpenSans-LightItalic.ttf";
        else font_file_name="OpenSans-Regular.ttf";

        // A new Typeface is created from the assets on each call; nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + font_file_name);
    }
}
