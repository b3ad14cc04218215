/*
 * Handles failed native ad loads: if the loader has finished and some ads were already collected,
 * the manager's ad list is still handed to the append listener. Every failure is then logged and
 * recorded as an analytics event with its error code and placement.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;

class UnifiedNativeAdFailureListener extends AdListener {
    final UnifiedNativeAdManager manager;
    final UnifiedNativeAdManager.AppendAdsListner listner;
    final Context context;
    final String placement;

    UnifiedNativeAdFailureListener(UnifiedNativeAdManager manager, UnifiedNativeAdManager.AppendAdsListner appendAdsListner, Context context, String placement) {
        this.manager = manager;
        this.listner = appendAdsListner;
        this.context = context;
        this.placement = placement;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Another request may still be running; delivering only when loading has stopped and the
        // list is non-empty avoids handing over a partial or empty batch.
        if (!manager.adLoader.isLoading() && manager.nativeAds.size() != 0) {
            if (this.listner != null) {
                this.listner.addNativeAd(manager.nativeAds);
            }
        }

        WLLog.e(UnifiedNativeAdManager.class.getName(), "error code- " + loadAdError);
        // The 0 marks a failed load, as opposed to the 1 sent when an ad loads.
        AnalyticsHelper.getInstance(this.context).trackNativeAdFailedFcmEvent("native", 0, loadAdError.getCode(), this.placement);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
