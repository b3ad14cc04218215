package com.torneren.ads.rtb.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The interstitial's close button: a white disc with a grey rim.
 */
public class BackgroundButtonClose extends GradientDrawable {
    public BackgroundButtonClose() {
        setShape(OVAL);
        setColor(Color.WHITE);
        setStroke(2, Color.GRAY);
    }
}
