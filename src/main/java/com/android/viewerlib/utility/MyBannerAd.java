/*
 * Loads a single Google Mobile Ads banner into a caller-supplied container. The constructor hides
 * the container, and getBannerAd builds an AdView with the library's banner unit id, adds it and
 * starts the load. The listener reveals the container only when an ad actually loads. Load success
 * and failure are each sent as an analytics event.
 */
package com.android.viewerlib.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public class MyBannerAd {

    private final Context context;
    private final RelativeLayout bannerContainer;
    public MyBannerAd(Context context, RelativeLayout banner_container) {

        this.context = context;
        bannerContainer=banner_container;
        // Kept hidden so an empty slot takes no space until an ad arrives.
        banner_container.setVisibility(View.GONE);
    }

    @SuppressLint("MissingPermission")
    public void getBannerAd(){

        Log.d("arl: MyBannerAd: ", "getBannerAd");
        // With banner ads switched off in the library settings nothing is created and the
        // container stays hidden.
        if(!Viewerlib.getInstance().getShowBannerAd()) {

            Log.d("arl: MyBannerAd: ", "banner ads are switched off.returning....");
            return;
        }

        BaseAdView adView;
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Viewerlib.getInstance().getEpaperBannerAdsId());

        AdListener adListener;
        adListener = new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Log.d("arl: MyBannerAd: ", "onAdFailedToLoad");
                String errstr =
                        "Google onFailedToReceiveAd"
                                + " (" + errorCode + ")";

                // Analytics errors are caught so they cannot escape the ad callback.
                try {
                    Helper.AnalyticsEvent(context, "Ads-BANNER", "failed", "", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdLoaded() {
                Log.d("arl: MyBannerAd: ", "onAdLoaded");
                // The only place the container becomes visible; a failed load leaves it gone.
                bannerContainer.setVisibility(View.VISIBLE);

                try {
                    Helper.AnalyticsEvent(context, "Ads-BANNER", "displayed", "", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdOpened() {
            }
        };
        adView.setAdListener(adListener);


            try {

                Log.d("arl: MyBannerAd: ", "ad Live");
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                Log.d("arl: MyBannerAd: ", "ad ending");
                adView.loadAd(request);
                // The view is added right after the load starts, while the container is still
                // hidden; each call adds another AdView.
                bannerContainer.addView(adView);

            } catch (Exception e) {
                e.printStackTrace();
            }




    }
}
