package torneren.sdk.ads.manager;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import torneren.sdk.ads.callback.TornerenAdsErrorCallback;
import torneren.sdk.ads.callback.TornerenAdsResultCallback;
import torneren.sdk.ads.widget.TornerenAdView;

/** @suppress */
public interface TornerenAds {

    /**
     * This method should be called to initialize the PreBid SDK.
     * @param context - Application context
     * @return boolean
     */
    boolean initialize(@NotNull Context context);

    /**
     * This method should be called to initialize the PreBid Banner.
     * @param adView - Banner initialized by using TornerenAdView
     * @return banner result as a string
     */
    @NotNull
    String createBanner(@NotNull TornerenAdView adView);

    /**
     * Call this to invoke PreBid flow. It initiates demand fetching and rendering process.
     */
    void startAdvertisement();

    /**
     * Use this to handle errors while using the Torneren SDK.
     * @param listener - error callback while using Torneren SDK.
     */
    void addErrorListener(@NotNull TornerenAdsErrorCallback listener);

    /**
     * Use this to handle successful demand.
     * @param listener - callback receiving fetched demand
     */
    void addResultListener(@NotNull TornerenAdsResultCallback listener);
}
