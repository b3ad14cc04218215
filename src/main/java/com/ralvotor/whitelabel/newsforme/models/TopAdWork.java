/*
 * Loads a banner ad into a given LinearLayout using an AdConfig. loadAds ignores a null config,
 * and loadBanner either starts an AdClass request sized from the config or, when the layout is
 * missing, reports the failure to analytics.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.myads.AdClass;

public class TopAdWork {

    private Context context;
    private AdConfig adConfig;

    public TopAdWork(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * Requires context to be an Activity and the width and height to be integer strings: "320" and
     * "50" give a 320x50 AdSize, while a non-numeric value throws NumberFormatException to the
     * caller.
     */
    private void loadBanner(LinearLayout ui) {

        if (adConfig!=null && adConfig.isEnable() && ui != null) {
            AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
            new AdClass(ui, (Activity) context, false, "epoxy", false).loadCustomSizeBanner(adSize,
                    adConfig.getAdUnitID(), adConfig.getPubmaticAdUnitID(), null, false, true, null, null, null, adConfig.getAdType());

        } else if (ui == null) {

            // Reached whenever ui is null, even if the config is disabled; a disabled config with
            // a present layout does nothing.
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner", TopAdWork.class.getName(),
                    "Banner-top", "ui is null, check code", "banner_ad_failure");
        }

    }

    public void loadAds(LinearLayout adUIElement) {

        if (adConfig!=null) {
            loadBanner(adUIElement);
        }
    }
}
