/*
 * Relays the dismissal of a loaded Ad Manager interstitial to the owner's OnAdClosed listener. It
 * then asks the singleton to load the next interstitial, using the context and epaper flag
 * captured when the ad was loaded.
 */
package com.ralvotor.whitelabel.other.myads;

import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenDismissCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    FullScreenDismissCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (loadCallback.owner.adClosedListener != null) {
            loadCallback.owner.adClosedListener.onAdClosed();
        }
        MyInterstitialAd.getInstance().loadInterstitialAd(loadCallback.context, loadCallback.epaper);
    }
}
