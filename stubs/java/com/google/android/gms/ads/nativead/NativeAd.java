// Stand-in for com.google.android.gms.ads.nativead.NativeAd (play-services-ads 19.7+; the served
// 19.0.1 lacks the nativead package): a loaded native ad's assets. The stand-in AdLoader never
// delivers one.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract String getStore();

    @Nullable
    public abstract Image getIcon();

    @Nullable
    public abstract MediaContent getMediaContent();

    public abstract void destroy();
}
