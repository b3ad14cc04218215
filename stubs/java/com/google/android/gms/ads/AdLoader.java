// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code, so the SDK is left out of the build.
// A native ad request answers no fill: the loader stops loading, then its ad listener hears
// onAdFailedToLoad (LoadAdError code 3) on the main thread; no native ad is ever delivered.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;
        private com.google.android.gms.ads.nativead.NativeAdOptions nativeAdOptions;
        private com.google.android.gms.ads.formats.NativeAdOptions formatsNativeAdOptions;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(com.google.android.gms.ads.nativead.NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        public Builder withNativeAdOptions(com.google.android.gms.ads.formats.NativeAdOptions nativeAdOptions) {
            this.formatsNativeAdOptions = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }

    private final AdListener adListener;
    private volatile boolean loading;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /**
     * Asks for up to maxNumberOfAds ads in one request; no fill ends it with a single failure.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }
}
