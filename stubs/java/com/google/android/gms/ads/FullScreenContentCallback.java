// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads 19.7+; the
// served 19.0.1 lacks it): the show/dismiss callbacks of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
