// Stand-in for the Google Mobile Ads SDK class of the same name from versions newer than 19.0.1 (the
// newest served, which lacks it).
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
            return new NativeAdOptions(this);
        }
    }

    private final VideoOptions videoOptions;
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        videoOptions = builder.videoOptions;
        requestMultipleImages = builder.requestMultipleImages;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }
}
