/*
 * Loads a fixed 250 by 250 banner into a caller's AdManagerAdView using an untargeted Ad Manager
 * request, and logs load success or failure. Nothing here changes the view's visibility or its
 * place in a layout, so both stay with the caller.
 */
package com.ralvotor.whitelabel.other.myads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ralvotor.whitelabel.other.log.WLLog;

public class MyDfpAd {
    private Activity activity;

    public MyDfpAd(Activity activity){
        this.activity = activity;
    }
    /**
     * The unit ID, size and listener are all set before loadAd, so the callbacks of this load
     * reach the listener below.
     */
    public void getBannerAd(String adUnitId, AdManagerAdView dfpAdView){
        WLLog.d("MyDfpAd","getBannerAd ");

        // AdSize takes width and height in density-independent pixels, so this is 250 by 250 dp on
        // every screen.
        AdSize bannerSize = new AdSize(250,250);

        dfpAdView.setAdUnitId(adUnitId);
        dfpAdView.setAdSizes(bannerSize);

        dfpAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                WLLog.d("MyDfpAd","onAdLoaded()");

                WLLog.d("MyDfpAd","Google onReceiveAd "+activity.getLocalClassName());
                try{
                    activity.getLocalClassName();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                WLLog.d("MyDfpAd","onAdFailedToLoad()");
                // The message embeds the string form of the LoadAdError, so the log shows the
                // error details.
                String errMsg = "Google onFailedToReceiveAd ("+e+")";
                WLLog.d("MyDfpAd",errMsg);

                WLLog.d("MyDfpAd","Google Ad failed "+activity.getLocalClassName());
                try{
                    activity.getLocalClassName();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Create an ad request.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();
        dfpAdView.loadAd(adRequest);
    }
}
