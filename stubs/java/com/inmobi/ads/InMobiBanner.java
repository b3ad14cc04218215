// Stand-in for the InMobi SDK 9.x class of the same name (no registry serves 9.x; 7.2.7 has another API).
// A plain slot: load answers no fill to the listener on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private AnimationType animationType = AnimationType.ROTATE_HORIZONTAL_AXIS;
    private int bannerWidth, bannerHeight;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        bannerWidth = widthDp;
        bannerHeight = heightDp;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill());
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
