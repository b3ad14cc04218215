// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
// The auction finds no bid and loadAd answers no ads available to the listener on the main thread,
// so it is never ready to show.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBInterstitial {

    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }
    }

    private final POBRequest adRequest;
    private final POBInterstitialEvent eventHandler;
    private POBInterstitialListener listener;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId, POBInterstitialEvent eventHandler) {
        this.adRequest = new POBRequest(publisherId, profileId, adUnitId);
        this.eventHandler = eventHandler;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    /**
     * No request is sent and the event handler's requestAd is never called, unlike the OpenWrap
     * SDK, which runs an auction and passes its bid to the handler.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) listener.onAdFailedToShow(this, new POBError(POBError.INTERNAL_ERROR, "Ad is not ready"));
    }

    public void destroy() {
        listener = null;
        if (eventHandler != null) eventHandler.destroy();
    }
}
