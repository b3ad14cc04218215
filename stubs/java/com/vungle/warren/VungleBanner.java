// Stand-in for the Vungle SDK 6.x (com.vungle.warren.VungleBanner), which no registry serves: a plain
// empty view, since the stand-in never fills a banner.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    public VungleBanner(Context context) {
        super(context);
    }

    public void finishAd() {
    }

    public void destroyAd() {
        removeAllViews();
    }
}
