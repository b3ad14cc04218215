/*
 * FrameLayout with no behavior of its own; the two-argument constructor is the one that layout
 * inflation from XML uses.
 */
package torneren.sdk.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner slot that TornerenAds.createBanner fills.
 */
public class TornerenAdView extends FrameLayout {
    public TornerenAdView(Context context) {
        super(context);
    }

    public TornerenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
