// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code, so the SDK is left out of the build.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final class Builder {
        private VideoOptions videoOptions;
        private boolean requestMultipleImages;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions, requestMultipleImages);
        }
    }

    private final VideoOptions videoOptions;
    private final boolean requestMultipleImages;

    private NativeAdOptions(VideoOptions videoOptions, boolean requestMultipleImages) {
        this.videoOptions = videoOptions;
        this.requestMultipleImages = requestMultipleImages;
    }
}
