// Stand-in for the Google Mobile Ads SDK class of the same name (the older interstitial API, still
// in play-services-ads 19.x); the served 19.0.1 as a whole does not fit the calling code, so the SDK
// is left out of the build.
// A load answers no fill (LoadAdError code 3) to the listener on the main thread; the ad is never
// loaded, so show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
