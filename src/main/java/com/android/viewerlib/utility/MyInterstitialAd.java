/*
 * Loads and shows full-screen interstitial ads through Google Mobile Ads. loadInterstitialAd
 * starts an asynchronous load whose callback stores the ad in a field. showInterstitialAd shows
 * whichever ad the caller passes in. Each load outcome and each display is logged as an analytics
 * event.
 */
package com.android.viewerlib.utility;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyInterstitialAd {

  private static final String TAG = "com.android.viewerlib.utility.MyInterstitialAd";
  private Context context;
  private InterstitialAd interstitialAd;
  private Activity activity;

  /**
   * The activity doubles as the context for analytics; attrs is not read.
   */
  public MyInterstitialAd(Activity activity, AttributeSet attrs) {
    this.activity = activity;
    this.context = activity;
  }

    static String getTag(){
        return TAG;
    }

    public InterstitialAd loadInterstitialAd(Activity activity) {

        RWViewerLog.d(TAG, "getInterstitialAd ");
        // Returns null without loading when interstitials are switched off.
        if (!Viewerlib.getInstance().getShowInterstistiallAd()) {

            RWViewerLog.d(TAG, "Interstitial ads are switched off.returning....");
            return null;
        }
        AdRequest interstitialadRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, Viewerlib.getInstance().getEpaperInterstitialAdsId(), interstitialadRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        // Stores the ad for later calls; this runs after loadInterstitialAd has
                        // already returned.
                        MyInterstitialAd.this.interstitialAd = interstitialAd;

                        // *************** ANALYTICS **************
                        Helper.AnalyticsEvent(context,"Ads-INTERSTITIAL", "loaded","", 0);

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        Log.i(MyInterstitialAd.getTag(), loadAdError.getMessage());
                        // Refers to the outer field, so a failed load also drops any ad an earlier
                        // load stored.
                        interstitialAd = null;
                        Log.d(MyInterstitialAd.getTag(), "interstial onAdFailedToLoad  >>");

                        // *************** ANALYTICS **************
                        Helper.AnalyticsEvent(context,"Ads-INTERSTITIAL", "failed","onFailedToReceiveAd", 0);

                    }
                });

        // Returns the field as it is now, before this load's callback runs: null before any
        // successful load, otherwise the ad from an earlier one.
        return interstitialAd;
    }

    public void showInterstitialAd(InterstitialAd interstitialAd, Activity activity) {
        RWViewerLog.d(TAG, "showInterstitialAd() ");

        // A null ad is logged and nothing is shown.
        if (interstitialAd == null) {

            RWViewerLog.d(TAG, "showInterstitialAd() returning ");
        }
        else {
            if (interstitialAd != null) {
                RWViewerLog.d(TAG, "showInterstitialAd() ad loaded so showing now");

                interstitialAd.show(activity);
                Helper.AnalyticsEvent(context,"Ads-INTERSTITIAL", "displayed","", 0);

            } else {
                RWViewerLog.d(TAG, "showInterstitialAd() ad not loaded");
            }
        }
    }

    public void StoploadingAd(){

    }


}
