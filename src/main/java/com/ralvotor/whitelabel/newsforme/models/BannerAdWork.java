/*
 * Loads a banner ad into a LinearLayout from a BannerAdConfig. loadAds does nothing without a
 * config; otherwise loadBannerAd parses the configured width and height into an AdSize and has
 * AdClass load a custom-size banner of the configured ad type into the layout. A null layout is
 * reported to analytics instead of being loaded.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.myads.AdClass;

public class BannerAdWork {

    /**
     * Must be an Activity, since loadBannerAd casts it to one.
     */
    private Context context;
    private BannerAdConfig bannerAdConfig;

    public BannerAdWork(Context context, BannerAdConfig bannerAdConfig) {
        this.context = context;
        this.bannerAdConfig = bannerAdConfig;

        AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    private void loadBannerAd(LinearLayout ui) {

        if (bannerAdConfig != null && ui != null) {
            // Width and height are strings; Integer.parseInt throws NumberFormatException if
            // either is not a decimal integer, e.g. "320" and "50" give a 320 by 50 size.
            AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
            new AdClass(ui, (Activity) context, false, "epoxy", false)
                    .loadCustomSizeBanner(adSize, bannerAdConfig.getBannerAdUnitID(),bannerAdConfig.getPubmaticAdUnitID(),
                            null, false, true,
                            null, null, null, bannerAdConfig.getAdType());
        } else if(ui == null)  {
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue("banner",
                    BannerAdWork.class.getName(), "Banner-listing", "ui is null, check code",
                    "banner_ad_failure");
        }

    }

    public void loadAds(LinearLayout ui){

        // A null config skips loading and sends no analytics event.
        if(bannerAdConfig != null){
            loadBannerAd(ui);
        }

    }

}
