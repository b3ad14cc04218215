// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (play-services-ads 19.7+; the
// served 19.0.1 lacks it): the options a native ad request carries.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {
        @Nullable private VideoOptions videoOptions;
        private boolean requestMultipleImages;

        @NonNull
        public Builder setVideoOptions(@NonNull VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        @NonNull
        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions, requestMultipleImages);
        }
    }

    @Nullable private final VideoOptions videoOptions;
    private final boolean requestMultipleImages;

    private NativeAdOptions(@Nullable VideoOptions videoOptions, boolean requestMultipleImages) {
        this.videoOptions = videoOptions;
        this.requestMultipleImages = requestMultipleImages;
    }
}
