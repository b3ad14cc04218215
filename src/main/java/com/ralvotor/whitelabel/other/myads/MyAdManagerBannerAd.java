/*
 * Requests a standard banner for a caller-supplied AdManagerAdView, with custom targeting that
 * pairs app-name-prefixed content-type and category keys with the given values. The constructor
 * hides the view. getBannerAd then sets the unit, size and listener, builds the request and starts
 * the load, adding a publisher-provided ID when one can be generated. Only a successful load makes
 * the view visible again.
 */
package com.ralvotor.whitelabel.other.myads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

public class MyAdManagerBannerAd {

    private final Context context;
    private final AdManagerAdView adView;
    /**
     * The constructor overwrites this value; a null or empty value turns getBannerAd into a no-op.
     */
    private String adUnitId = "";

    private String contentType, category;

    public MyAdManagerBannerAd(Context context, AdManagerAdView adView, String adUnitId, String contentType, String category) {
        this.context = context;
        this.adView = adView;
        this.adUnitId = adUnitId;
        this.contentType = contentType;
        this.category = category;
        // The view stays hidden until onAdLoaded, so a pending or failed load leaves no empty slot
        // on screen.
        adView.setVisibility(View.GONE);
    }

    /**
     * Swaps each space for an underscore, then lowercases; for example "Top News" becomes
     * "top_news". The value must be non-null, since a method is called on it.
     */
    private String normalizeValue(String value) {
        return value.replaceAll(" ", "_").toLowerCase();
    }

    public void getBannerAd() {
        Log.d("rw: MyManagerBannerAd:", "getBannerAd");
        if (adUnitId != null && !adUnitId.isEmpty()) {

            // Any exception from setting the unit ID is ignored, and the rest of the setup still
            // runs.
            try {
                adView.setAdUnitId(this.adUnitId);
            } catch (Exception e) {
            }
            adView.setAdSizes(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Only success reveals the view; the failure callback leaves it hidden.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }
            });

            // An empty result selects the branch that builds the request without a
            // publisher-provided ID; any other value is attached to the request.
            final String ppid = Helper.generatePPID(Helper.getUniqueID(context));

            AdManagerAdRequest adRequest;
            if (TextUtils.isEmpty(ppid)) {
                // With an app name of "My App", the keys become "content_type_my_app" and
                // "category_my_app", and the values are normalized the same way.
                adRequest = new AdManagerAdRequest.Builder().addCustomTargeting(normalizeValue("content_type_"+context.getString(R.string.app_name)), normalizeValue(contentType))
                        .addCustomTargeting(normalizeValue("category_"+context.getString(R.string.app_name)), normalizeValue(category)).build();
            } else {
                adRequest = new AdManagerAdRequest.Builder().addCustomTargeting(normalizeValue("content_type_"+context.getString(R.string.app_name)), normalizeValue(contentType))
                        .addCustomTargeting(normalizeValue("category_"+context.getString(R.string.app_name)), normalizeValue(category))
                        .setPublisherProvidedId(ppid).build();
            }
            Log.d("PPID content_type", contentType.toLowerCase() + "  category: " + category.toLowerCase() + " ppid: "
                    + ppid);
            adView.loadAd(adRequest);
        }
    }
}
