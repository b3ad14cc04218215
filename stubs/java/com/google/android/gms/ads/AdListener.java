// Stand-in for com.google.android.gms.ads.AdListener at the 19.7+ API: the served 19.0.1 class
// lacks onAdFailedToLoad(LoadAdError). It keeps every callback of the served class, which the
// served ad views call.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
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
