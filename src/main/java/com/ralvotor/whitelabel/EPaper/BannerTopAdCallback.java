/*
 * Handles the result of loading the top banner on the issue detail screen, then moves on to the
 * recent-issues ad, so the screen's ads load one after another. On failure it first tries a
 * fallback custom-size banner from the callback ad unit.
 */
package com.ralvotor.whitelabel.EPaper;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.other.myads.AdCallback;

class BannerTopAdCallback implements AdCallback {
    final TitleDescriptionActivity activity;
    final AdSize adSize;
    final LinearLayout layout;

    BannerTopAdCallback(TitleDescriptionActivity titleDescriptionActivity, AdSize adSize, LinearLayout linearLayout) {
        this.activity = titleDescriptionActivity;
        this.adSize = adSize;
        this.layout = linearLayout;
    }

    @Override
    public void onSuccess() {
        activity.loadRecentIssuesAd();
    }

    @Override
    public void onFailed(String code) {
        // The fallback runs only when a callback ad unit id is configured. Its view replaces
        // activity.topAdView, and the recent-issues ad is requested in either case.
        if (!TextUtils.isEmpty(activity.topAdConfig.getAdUnitIdCallBack())) {
            activity.topAdView = activity.customBannerAdClass.loadCustomSizeBanner(adSize, activity.topAdConfig.getAdUnitIdCallBack(), activity.topAdConfig.getPubmaticAdUnitID(), null, false, true, "Banner-top-epaper-detail", layout, null, activity.topAdConfig.getAdType());
        }
        activity.loadRecentIssuesAd();
    }
}
