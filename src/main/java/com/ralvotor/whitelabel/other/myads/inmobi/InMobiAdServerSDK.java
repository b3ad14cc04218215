/*
 * Wraps the InMobi SDK behind a small listener-based interface for banners and interstitials. A
 * caller constructs it with a context, a numeric placement ID and a POBAdSize, registers a
 * listener, and then calls loadBannerAd or loadInterstitialAd. With no listener registered, the
 * load calls do nothing. Each load either sends "SomeCustomEvent" back through
 * onCustomEventReceived, or starts an InMobi request that reports success through onBannerLoaded
 * or onInterstitialReceived and failure through onAdFailed with code 3. The custom event is sent
 * for the "OtherASBannerAdUnit" placement or when the app-wide InMobi initialisation flag is
 * false. destroy releases the banner and clears the context and the banner listener.
 */
package com.ralvotor.whitelabel.other.myads.inmobi;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.pubmatic.sdk.common.POBAdSize;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class InMobiAdServerSDK {

    /**
     * Size in dp, used only to compute the banner's layout params.
     */
    private final POBAdSize adSize;
    private Context context;
    private String placementId;
    private BannerAdServerEventListener bannerListener;
    private InterstitialAdServerEventListener interstitialListener;
    /**
     * Carries errors to listeners. This class uses -1 for a missing context and 3 for an InMobi
     * load failure, together with the SDK's message.
     */
    public static class AdError {
        private int errorCode;
        private String errorMsg;
        AdError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
        public int getErrorCode() {
            return errorCode;
        }
        public String getErrorMsg() {
            return errorMsg;
        }
    }
    public void setCustomTargetting(String targetting) {
    }
    public interface BannerAdServerEventListener {
        void onAdFailed(AdError error);
        void onBannerLoaded(View view);
        /**
         * Receives "SomeCustomEvent" whenever a load is routed away from InMobi.
         */
        void onCustomEventReceived(String str);
    }
    public interface InterstitialAdServerEventListener {
        void onAdFailed(AdError error);
        void onCustomEventReceived(String str);
        void onInterstitialReceived();
    }
    /**
     * Log tags for banner and interstitial callbacks; the getters below let code in the same
     * package read them.
     */
    private static String bannerTag = "INMOBI";
    private static String interstitialTag = "INMOBI_INTERSTITIAL";
    
     static String getBannerTag() {
        return bannerTag;
    }
    
    static String getInterstitialTag() {
        return interstitialTag;
    }
    private InMobiInterstitial interstitial;
    /**
     * Package-private, and replaced by each banner request.
     */
    InMobiBanner banner;

    /**
     * No SDK call happens here; nothing loads until a listener is set and a load method is called.
     */
    public InMobiAdServerSDK(Context context, String placementId, POBAdSize adSize) {
        this.context = context;
        this.placementId = placementId;
        this.adSize=adSize;
    }

    public void loadInterstitialAd() {
        // The placement check comes before the initialisation flag, so "OtherASBannerAdUnit" never
        // reaches InMobi even after a successful init.
        if (interstitialListener != null) {
            if ("OtherASBannerAdUnit".equals(placementId)) {
                interstitialListener.onCustomEventReceived("SomeCustomEvent");
            } else if (WhitelabelApplication.inMobiInitSuccess) {
                WLLog.e("inmobi","success in initialize");
                requestInterstitial();
            } else {
                WLLog.e("inmobi","failed in initialize");

                interstitialListener.onCustomEventReceived("SomeCustomEvent");
            }
        }
    }

    public void setInterstitialAdServerEventListener(InterstitialAdServerEventListener listener) {
        this.interstitialListener = listener;
    }


    public void showInterstitialAd() {
    }

    private void requestInterstitial() {
        // The placement ID must parse as a decimal long, or NumberFormatException propagates out
        // of loadInterstitialAd. The "OtherASBannerAdUnit" name is filtered out before this point.
        interstitial = new InMobiInterstitial(context, Long.parseLong(placementId), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d(interstitialTag, "onAdLoadSuccessful with bid " + adMetaInfo.getBid());
                // Results go to whichever listener the field holds when the callback runs, not to
                // the one that was present at load time.
                interstitialListener.onInterstitialReceived();
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d(interstitialTag, "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.d(interstitialTag, "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
                // Every load failure is reported with code 3, whatever the SDK status, together
                // with its message.
                AdError adError = new AdError(3, inMobiAdRequestStatus.getMessage());
                interstitialListener.onAdFailed(adError);
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d(interstitialTag, "onAdDisplayFailed");
            }


            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d(interstitialTag, "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d(interstitialTag, "onAdDismissed");
            }

            @Override
            public void onAdClicked(@NotNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                Log.d(interstitialTag, "onAdClicked " + map.size());
            }

            @Override
            public void onAdWillDisplay(@NotNull InMobiInterstitial inMobiInterstitial) {
                Log.d(interstitialTag, "onAdWillDisplay");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                Log.d(interstitialTag, "onRewardsUnlocked " + map);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d(interstitialTag, "onUserWillLeaveApplication");
            }
        });

        // Loading starts here, and the outcome arrives later through the listener above.
        interstitial.load();
    }

    public void setAdServerEventListener(BannerAdServerEventListener listener) {
        this.bannerListener = listener;
    }

    public void loadBannerAd() {
        // A null context, as after destroy, is reported with code -1 only when a listener is set.
        // After destroy the listener is also null, so the call does nothing.
        if (context == null) {
            if (bannerListener != null) {
                AdError error = new AdError(-1, "Internal Error: Context should not be null.");
                bannerListener.onAdFailed(error);
                return;
            }
        } else {
            if (bannerListener != null) {
                if ("OtherASBannerAdUnit".equals(placementId)) {
                    bannerListener.onCustomEventReceived("SomeCustomEvent");
                } else if (WhitelabelApplication.inMobiInitSuccess) {
                    WLLog.e("inmobi","success in initialize");
                    requestBanner();
                } else {
                    WLLog.e("inmobi","failed in initialize");
                    bannerListener.onCustomEventReceived("SomeCustomEvent");
                }
            }
        }
    }

    private void requestBanner() {
        // Each call destroys any earlier banner and creates a new one.
        if (banner != null) {
            banner.destroy();
        }
        // The same parsing rule applies as in requestInterstitial: a non-numeric ID throws
        // NumberFormatException.
        banner = new InMobiBanner(context, Long.parseLong(placementId));

        // Sets the animation the SDK uses when the banner changes creatives.
        banner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);


        banner.setListener(new BannerAdEventListener() {

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                Log.d(bannerTag, "onAdSuccess");
                Log.d(bannerTag, "adServerEventListener - " + bannerListener);
                Log.d(bannerTag, "inMobiBanner - " + inMobiBanner);
                // The InMobiBanner itself is the View handed over; nothing in this class adds it
                // to a layout.
                bannerListener.onBannerLoaded(inMobiBanner);
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.d(bannerTag, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
                AdError error = new AdError(3, inMobiAdRequestStatus.getMessage());
                bannerListener.onAdFailed(error);
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
                Log.d(bannerTag, "onAdDisplayed");

            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
                Log.d(bannerTag, "onUserLeftApplication");
            }

            @Override
            public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
                Log.d(bannerTag, "onAdDismissed");
            }

            @Override
            public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
                Log.d(bannerTag, "onAdClicked");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
                Log.d(bannerTag, "onRewardsUnlocked");
            }
        });

        //Set banner dimension
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding; for example 320 by 50 dp at density 1.5 gives 480
        // by 75 pixels.
        int adWidth = Math.round(adSize.getAdWidth() * density);
        int adHeight = Math.round(adSize.getAdHeight() * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWidth, adHeight);
        // Centres the banner horizontally when its parent is a LinearLayout.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        banner.setLayoutParams(params);

        //Load the ad
        banner.load();
    }

    /**
     * Detaches the listener before destroying the banner so late SDK callbacks cannot reach a
     * released listener; the object cannot load again after this because context is null.
     */
    public void destroy() {
        bannerListener = null;
        if (banner != null) {
            banner.setListener(null);
            banner.destroy();
        }
        banner = null;
        context = null;
    }
}
