// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code, so the SDK is left out of the build.
// The callbacks a banner view or ad loader reports to; the stand-ins only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
