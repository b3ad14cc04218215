/*
 * A WebView that answers whether it can still scroll sideways, using its own horizontal offset,
 * range and extent.
 */
package com.ralvotor.whitelabel.other.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* Returns true if webview can scroll horizontally in direction 'direction' */
    public boolean canScrollHor(int direction) {
        final int offset = computeHorizontalScrollOffset();
        // Largest offset reachable, e.g. range 1200 with extent 400 gives 800; 0 means the content
        // fits and nothing can scroll.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The one-pixel margin reports the right end as reached at offset 799 of 800.
            return offset < range - 1;
        }
    }

}
