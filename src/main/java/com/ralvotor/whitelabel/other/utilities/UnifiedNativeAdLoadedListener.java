/*
 * Collects each loaded native ad into the manager's shared list and records an analytics event for
 * it. Once the loader reports nothing is still loading, the whole list goes to the append listener
 * and the current time is saved under "unified_time_saved", so a batch is delivered once rather
 * than per ad.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

class UnifiedNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final UnifiedNativeAdManager manager;
    final Context context;
    final String placement;
    final UnifiedNativeAdManager.AppendAdsListner listner;

    UnifiedNativeAdLoadedListener(UnifiedNativeAdManager manager, Context context, String placement, UnifiedNativeAdManager.AppendAdsListner appendAdsListner) {
        this.manager = manager;
        this.context = context;
        this.placement = placement;
        this.listner = appendAdsListner;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        WLLog.d(UnifiedNativeAdManager.class.getName(), "ad loaded");

        AnalyticsHelper.getInstance(this.context).trackNativeAdFcmEvent("native", 1, this.placement);

        // Added before the loading check so the ad that finishes the batch is included in the
        // delivered list.
        manager.nativeAds.add(nativeAd);
        if (!manager.adLoader.isLoading()) {
            if (this.listner != null) {
                this.listner.addNativeAd(manager.nativeAds);
            }
            // The timestamp is only written with a context, since the shared-preference helper
            // needs one.
            if (this.context != null) {
                Helper.saveLongShared(this.context, UnifiedNativeAdManager.class.getName(), "unified_time_saved", System.currentTimeMillis());
            }
        }
    }
}
