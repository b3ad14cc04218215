// Stand-in for com.google.android.gms.ads.AdListener of play-services-ads 19.7+, which reports a
// failed load as a LoadAdError. It keeps every callback of the served 19.0.1 class (whose AdView
// calls them) and hands the served SDK's int error code on to onAdFailedToLoad(LoadAdError).
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
        onAdFailedToLoad(new LoadAdError(errorCode, errorCode == AdRequest.ERROR_CODE_NO_FILL ? "No fill." : "Ad failed to load.",
                LoadAdError.SDK_DOMAIN, null, null));
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
