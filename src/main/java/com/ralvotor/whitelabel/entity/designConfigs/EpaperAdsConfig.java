package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import org.json.JSONObject;

/**
 * Ads of the e-paper screens ("epaper"), read like the feed's (see FeedsAdsConfig): "s" 1
 * switches them on; "sticky" and "interstitial" are the banner and the full-screen ad, the fixed
 * slots come from the same block (ProgrammaticAdsConfig), "nativeAdsConfig" {s, listing} the
 * native ads of the listing, "listing" {s, ...} its banners. In the viewer, "viewer_ad" is the
 * banner unit, an interstitial shows every "i_swipe_count" pages (5), at most "max_ads" times
 * per issue (3). A null block leaves every ad off.
 */
public class EpaperAdsConfig {
    public boolean status;
    public boolean nativeAdsEnabled;
    public NativeAdConfig listingNativeAdConfig;
    public String viewrAd = "";
    private AdConfig stickyBannerAdConfig;
    private AdConfig interstitialAdConfig;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private boolean bannerAdsEnabled;
    private BannerAdConfig bannerAdConfig;
    private int iEpaperSwipeCount = 5;
    private int maxAdsPerVolume = 3;

    public EpaperAdsConfig(JSONObject jsonObject, AppAdsType appAdsType) {
        if (jsonObject == null) {
            return;
        }
        try {
            status = Helper.customBoolean(jsonObject, "s");
        } catch (Exception e) {
            status = false;
        }
        stickyBannerAdConfig = new AdConfig(jsonObject.optJSONObject("sticky"), appAdsType);
        interstitialAdConfig = new AdConfig(jsonObject.optJSONObject("interstitial"), appAdsType);
        if (status) {
            programmaticAdsConfig = new ProgrammaticAdsConfig(jsonObject, appAdsType);
        }
        JSONObject nativeJson = jsonObject.optJSONObject("nativeAdsConfig");
        if (nativeJson != null) {
            nativeAdsEnabled = nativeJson.optInt("s") == 1;
            if (nativeAdsEnabled && nativeJson.optJSONObject("listing") != null) {
                listingNativeAdConfig = new NativeAdConfig(nativeJson.optJSONObject("listing"));
            }
        }
        JSONObject listing = jsonObject.optJSONObject("listing");
        if (listing != null) {
            bannerAdsEnabled = listing.optInt("s") == 1;
            if (bannerAdsEnabled) {
                bannerAdConfig = new BannerAdConfig(listing, appAdsType);
            }
        }
        viewrAd = jsonObject.optString("viewer_ad");
        iEpaperSwipeCount = jsonObject.optInt("i_swipe_count", 5);
        maxAdsPerVolume = jsonObject.optInt("max_ads", 3);
    }

    public AdConfig getStickyBannerAdConfig() {
        return stickyBannerAdConfig;
    }

    public AdConfig getInterstitialAdConfig() {
        return interstitialAdConfig;
    }

    public ProgrammaticAdsConfig getProgrammaticAdsConfig() {
        return programmaticAdsConfig;
    }

    public boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public BannerAdConfig getBannerAdConfig() {
        return bannerAdConfig;
    }

    public int getiEpaperSwipeCount() {
        return iEpaperSwipeCount;
    }

    public int getMaxAdsPerVolume() {
        return maxAdsPerVolume;
    }
}
