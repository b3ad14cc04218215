// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (play-services-ads 19.7+; the
// served 19.0.1 lacks it): the frame that holds a native ad's asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public class NativeAdView extends FrameLayout {

    @Nullable private MediaView mediaView;
    @Nullable private View headlineView;
    @Nullable private View advertiserView;
    @Nullable private View bodyView;
    @Nullable private View callToActionView;
    @Nullable private View iconView;
    @Nullable private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(@Nullable MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Nullable
    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(@Nullable View headlineView) {
        this.headlineView = headlineView;
    }

    @Nullable
    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(@Nullable View advertiserView) {
        this.advertiserView = advertiserView;
    }

    @Nullable
    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(@Nullable View bodyView) {
        this.bodyView = bodyView;
    }

    @Nullable
    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(@Nullable View callToActionView) {
        this.callToActionView = callToActionView;
    }

    @Nullable
    public View getIconView() {
        return iconView;
    }

    public void setIconView(@Nullable View iconView) {
        this.iconView = iconView;
    }

    public void setNativeAd(@Nullable NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
