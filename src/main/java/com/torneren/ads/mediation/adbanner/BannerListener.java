package com.torneren.ads.mediation.adbanner;

/**
 * The app's listener of a BannerAdContainer.
 */
public interface BannerListener {
    void onBannerLoaded();

    /**
     * No network of the waterfall filled the slot; error is the last network's reason.
     */
    void onBannerFailed(String error);

    void onBannerClicked();
}
