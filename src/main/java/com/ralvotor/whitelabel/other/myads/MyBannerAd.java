/*
 * Creates and loads Google Mobile Ads banners for one activity, records each request and its
 * outcome through AnalyticsHelper, and places ads into an optional LinearLayout container.
 * getStickAdaptiveAd builds a new AdView, optionally marked collapsible, and hands its load
 * callbacks to AdUtil. loadCustomSizeBannerAd takes an existing view and fills the container with
 * a placeholder while loading. It then swaps in the ad on success or hides the view on failure,
 * and reports either outcome to an AdCallback. The two mapping methods turn load error codes into
 * the string labels used by callbacks and analytics.
 */
package com.ralvotor.whitelabel.other.myads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholder;

public class MyBannerAd{

   private Activity activity;
    /**
     * Holds the last request built by either load method; each call replaces it.
     */
    private AdRequest adRequest;
    private LinearLayout container;

    /**
     * The container stays hidden until a load fills it. The debug logging flag is set from whether
     * the app is debuggable.
     */
    public MyBannerAd(Activity activity, AdClass addClassInstance, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        WLLog.AppDebugFlag = Helper.isDebuggable(activity);
    }

    /**
     *
     * @param adId: Ad Id for Item
     * @param location:  position
     * @param adSize: size of the banner
     * @param collapsible: boolean value to check for collapsible
     * @return the banner view that is being loaded
     */

    public View getStickAdaptiveAd(String adId, String location, AdSize adSize, boolean collapsible) {
        WLLog.d("MyBannerAd", "getBannerAd ");
        if (adSize != null)
            WLLog.d("MyBannerAd", "adsize:  " + adSize.toString());

        // Each call creates a new view; the caller must attach the returned view for it to appear.
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);

        adView.setAdUnitId(adId);

        // The request is recorded before loading, together with the requested size and the unit
        // ID.
        AnalyticsHelper.getInstance(activity).trackAdRequestInit("banner", activity.getLocalClassName(), location, adView.getAdSize(), "google_ad_manager", adId);
        AdRequest.Builder builder = new AdRequest.Builder();

        Bundle extras = new Bundle();
        // Locations are matched ignoring case only. "Banner - bottom" collapses from the bottom,
        // and "Banner-top", with no spaces, collapses from the top. Any other location, or
        // collapsible set to false, sends an empty extras bundle and gets a normal banner.
        if (collapsible) {
            if (location.equalsIgnoreCase("Banner - bottom")) {
                extras.putString("collapsible", "bottom");
            } else if (location.equalsIgnoreCase("Banner-top")) {
                extras.putString("collapsible", "top");
            }
        }

        if (Helper.isDebuggable(activity)) {
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        } else {
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        AdUtil adUtil = new AdUtil();
        // AdUtil sets up the load callbacks for this view and is given the location, the view and
        // the container.
        adUtil.adListener(location, adView, container, activity, "MyBannerAd");
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Needs a non-null adView; with null it records a code-issue failure and returns null without
     * calling the callback. The caller's request is used when given, and a null one falls back to
     * a plain request.
     */
    public AdView loadCustomSizeBannerAd(AdView adView, String location, AdCallback callback, AdManagerAdRequest adRequest) {
        WLLog.d("MyBannerAd-Custom", "loadCustomSizeBannerAd ");
        if (adView != null) {
            AnalyticsHelper.getInstance(activity).trackAdRequestInit("banner", activity.getLocalClassName(), location, adView.getAdSize(), "google_ad_manager", adView.getAdUnitId());
            // While the ad loads, the view is hidden and the container holds only a placeholder
            // built from the ad size.
            adView.setVisibility(View.GONE);
            if (container!=null){
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adView.getAdSize(), activity));
            }
        } else {
            AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", MyBannerAd.class.getName(), location, "adview null", "banner_ad_failure");
            return null;
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                WLLog.d("MyBannerAd-Custom", "onAdLoaded()");

                WLLog.d("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());

                if (adView != null) {
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        // Clearing first removes the placeholder, so the container ends up with
                        // the ad view as its only child.
                        container.removeAllViews();
                        container.addView(adView);
                    }

                    if (callback != null)
                        callback.onSuccess();

                    try {
                        AnalyticsHelper.getInstance(activity).trackAdFcmEvent("banner", activity.getLocalClassName(), location, 1, "google_ad_manager", adView.getAdSize(), adView.getAdUnitId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This runs in finally so the view becomes visible even if the analytics
                        // call throws.
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                WLLog.d("MyBannerAd-Custom", "onAdFailedToLoad()");

                String errMsg = "Google onFailedToReceiveAd (" + e + ")";
                // The callback gets a label, not the raw code; for example
                // AdRequest.ERROR_CODE_NO_FILL becomes "ERROR_CODE_NO_FILL".
                String errorCode = returnBannerAdFailedMessage(e.getCode());

                if (callback != null)
                    callback.onFailed(errorCode);

                WLLog.d("MyBannerAd", location + "     " + errMsg);

                try {
                    AnalyticsHelper.getInstance(activity).trackAdFailedFcmEvent("banner", activity.getLocalClassName(), location, 0, errorCode, "google_ad_manager", adView.getAdSize(), adView.getAdUnitId());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Only the ad view is hidden. The container stays visible and still holds the
                    // placeholder added before the load.
                    adView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onAdOpened() {
                WLLog.d("MyBannerAd", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                WLLog.d("MyBannerAd", "onAdClosed()");
            }
        });

        if (Helper.isDebuggable(activity)) {
            this.adRequest = new AdRequest.Builder()
                    .build();
        } else {
            this.adRequest = new AdRequest.Builder().build();
        }
        // A null argument loads the plain request just stored in the field; otherwise the caller's
        // request is loaded.
        if (adRequest == null)
            adView.loadAd(this.adRequest);
        else {
            adView.loadAd(adRequest);
        }
        return adView;
    }

    /**
     * Maps the four AdRequest error constants to their names; any other code gives
     * "ERROR_CODE_UNKNOWN".
     */
    public String returnBannerAdFailedMessage(int errorCode) {
        String errorMessage = "ERROR_CODE_UNKNOWN";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorMessage = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorMessage = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorMessage = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorMessage = "ERROR_CODE_NO_FILL";
                break;
        }
        return errorMessage;
    }

    /**
     * Maps 1006, 1001 and 1003 to the same labels that returnBannerAdFailedMessage uses; any other
     * code gives "ERROR_CODE_UNKNOWN".
     */
    public String returnBannerAdFailedMessageForPubmatic(int errorCode) {
        String errorMessage = "ERROR_CODE_UNKNOWN";
        switch (errorCode) {
            case 1006:
                errorMessage = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1001:
                errorMessage = "ERROR_CODE_INVALID_REQUEST";
                break;
            case 1003:
                errorMessage = "ERROR_CODE_NETWORK_ERROR";
                break;
        }
        return errorMessage;
    }

    /**
     * Sets only the activity, so the debug logging flag is not set. The container stays null, so
     * loadCustomSizeBannerAd skips every container step.
     */
    public MyBannerAd(Activity activity) {
        this.activity = activity;
    }
}
