/*
 * Adapts an ad-server SDK wrapper to the OpenWrap interstitial event contract. requestAd passes
 * any bid targeting to adServerSdk and starts a load. The wrapper reports back through the
 * InterstitialAdServerEventListener methods, and each result is forwarded to the
 * POBInterstitialEventListener stored by setEventListener. That listener is null until
 * setEventListener runs and again after destroy, so every forward checks it first. show asks the
 * wrapper to display the loaded ad.
 */
package com.ralvotor.whitelabel.other.myads.inmobi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.ui.POBInterstitialRendering;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitialEvent;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitialEventListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class InMobiInterstitialEventHandler extends POBInterstitialEvent implements InMobiAdServerSDK.InterstitialAdServerEventListener {
    private InMobiAdServerSDK adServerSdk;
    private POBInterstitialEventListener listener;

    /**
     * Registers this handler with the wrapper before any request, so load results from requestAd
     * reach the callbacks below.
     */
    public InMobiInterstitialEventHandler(Context context, String mAdUnitId) {
        adServerSdk = new InMobiAdServerSDK(context, mAdUnitId, null);
        adServerSdk.setInterstitialAdServerEventListener(this);
    }


    @Override
    public void destroy() {
        // Clearing the listener after destroying the wrapper makes any late callback a no-op.
        adServerSdk.destroy();
        listener = null;
    }

    @Override
    public void onAdFailed(InMobiAdServerSDK.AdError adError) {
        if (listener != null) {
            listener.onFailedToLoad(new POBError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onCustomEventReceived(String customEvent) {
        // Only the exact event string "SomeCustomEvent" is reported as a partner win; any other
        // custom event is ignored.
        if ("SomeCustomEvent".equals(customEvent) && listener != null) {
            listener.onOpenWrapPartnerWin(customEvent);
        }
    }

    @Override
    public void onInterstitialReceived() {
        if (listener != null) {
            // A received interstitial is reported to OpenWrap as the ad server's own ad winning.
            listener.onAdServerWin();
        }
    }


    @Override
    public void requestAd(@Nullable POBBid bid) {
        if (bid != null) {
            Log.d("ImaInterstitialEvent", bid.toString());

            Map<String, String> targetingInfo = bid.getTargetingInfo();
            // A null or empty targeting map is skipped. Otherwise the map's toString text is
            // passed to the wrapper as a single string.
            if (targetingInfo != null && !targetingInfo.isEmpty()) {
                adServerSdk.setCustomTargetting(targetingInfo.toString());
            }
        }


        // Load failures are printed and reported to the listener through onFailedToLoad.
        try {
            adServerSdk.loadInterstitialAd();
        } catch (Exception error) {
            error.printStackTrace();
            if (listener != null) {
                // String.valueOf turns a null exception message into the text "null", so POBError
                // always gets a string.
                listener.onFailedToLoad(new POBError(POBError.INTERNAL_ERROR, String.valueOf(error.getMessage())));
            }
        }

    }

    @Override
    public POBInterstitialRendering getRenderer(String eventName) {
        return null;
    }

    @Override
    public void setEventListener(@NotNull POBInterstitialEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        adServerSdk.showInterstitialAd();
    }
}
