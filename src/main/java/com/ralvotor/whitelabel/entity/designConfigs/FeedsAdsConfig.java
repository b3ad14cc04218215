/*
 * Turns one feed-level ads JSON object into the ad settings for each placement in the feed. The
 * constructor reads the "s" flag first. It then builds six AdConfig placements, four of which
 * accept either a legacy string key or a newer object key. The programmatic, native and banner
 * settings are each built only when their own flag is on, while the fab banner is always built.
 * Every sub-parse has its own fallback or catch, so one bad section does not stop the later ones.
 * A null JSON object leaves status false and every config null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import org.json.JSONObject;

public class FeedsAdsConfig {
    public boolean status = false;
    private AdConfig stickyBannerAdConfig;
    private AdConfig stickyStoryBannerAdConfig;
    private AdConfig middleAdConfig;
    private AdConfig interstitialAdConfig;
    private AdConfig stickyGalleryBannerAdConfig;
    private AdConfig stickyWebviewBannerAdConfig;
    public ProgrammaticAdsConfig programmaticAdsConfig;

    public BannerAdConfig fabricateAdConfig;

    public boolean nativeAdsEnabled;
    public NativeAdConfig nativeAdConfig;
    public NativeAdConfig listingNativeAdConfig;
    public NativeAdConfig carouselNativeAdConfig;
    public NativeAdConfig briefNativeAdConfig;
    public boolean bannerAdsEnabled;
    public BannerAdConfig bannerAdConfig;


    public FeedsAdsConfig(Context context, JSONObject jsonObject, AppAdsType appAdsType) {
        if (jsonObject != null) {
            try {
                // Any exception while reading "s" leaves status false, which also stops the
                // programmatic config below from being built.
                status = Helper.customBoolean(jsonObject, "s");
            } catch (Exception ex) {
                status = false;
            }

            // For each pair, a value under the short key that Helper.isContainValue accepts gives
            // AdConfig(true, value), and the object key is ignored; otherwise the object under the
            // long key is used, and it is null when absent.
            stickyBannerAdConfig = getAdConfigOnBasisOfOld(jsonObject, "b", "sticky", appAdsType);
            stickyStoryBannerAdConfig = getAdConfigOnBasisOfOld(jsonObject, "detail_b", "sticky_story", appAdsType);
            middleAdConfig = getAdConfigOnBasisOfOld(jsonObject, "m", "middle", appAdsType);
            interstitialAdConfig = getAdConfigOnBasisOfOld(jsonObject, "i", "interstitial", appAdsType);

            // Gallery and webview placements have no legacy key, so AdConfig gets null when their
            // object is missing.
            stickyGalleryBannerAdConfig = new AdConfig(jsonObject.optJSONObject("sticky_gallery"), appAdsType);
            stickyWebviewBannerAdConfig = new AdConfig(jsonObject.optJSONObject("sticky_webview"), appAdsType);

            // The programmatic config exists only when status is true and its constructor does not
            // throw; in every other case it stays null.
            if (status) {
                try {
                    programmaticAdsConfig = new ProgrammaticAdsConfig(jsonObject, appAdsType);
                } catch (Exception ignored) {
                    programmaticAdsConfig = null;
                }
            }
            try {
                JSONObject nativeJson = jsonObject.optJSONObject("nativeAdsConfig");
                WLLog.d("nativeAdConfig" + nativeJson);
                if (nativeJson != null) {
                    WLLog.d("nativeAdConfig" + nativeJson);
                    // optInt returns 0 when "s" is missing or not numeric, so only an explicit 1
                    // enables the native configs.
                    nativeAdsEnabled = nativeJson.optInt("s") == 1;
                    if (nativeAdsEnabled) {
                        try {
                            // "listing" is read with getJSONObject, so a missing key throws and
                            // leaves listingNativeAdConfig null, whereas "carousel" and "brief"
                            // use optJSONObject and pass null into NativeAdConfig instead.
                            listingNativeAdConfig = new NativeAdConfig(nativeJson.getJSONObject("listing"));
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        try {
                            carouselNativeAdConfig = new NativeAdConfig(nativeJson.optJSONObject("carousel"));
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        try {
                            briefNativeAdConfig = new NativeAdConfig(nativeJson.optJSONObject("brief"));
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // This is the top-level "listing" object, separate from the "listing" inside
            // nativeAdsConfig, and its own "s" must be 1 to enable banners.
            JSONObject barnnerJson = jsonObject.optJSONObject("listing");
            if (barnnerJson != null) {
                bannerAdsEnabled = barnnerJson.optInt("s") == 1;
            }
            // bannerAdsEnabled keeps its default of false when "listing" is absent, so
            // bannerAdConfig then stays null.
            if (bannerAdsEnabled) {
                try {
                    bannerAdConfig = new BannerAdConfig(jsonObject.optJSONObject("listing"), appAdsType);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            try {
                // No flag gates the fab banner; when "fab_listing" is missing, BannerAdConfig
                // receives null.
                fabricateAdConfig = new BannerAdConfig(jsonObject.optJSONObject("fab_listing"), appAdsType);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }

    // A plain string under the old key wins over the newer object config.
    private AdConfig getAdConfigOnBasisOfOld(JSONObject jsonObject, String jsonKey, String jsonArrayKey, AppAdsType appAdsType) {
        String value = jsonObject.optString(jsonKey, "");
        if (Helper.isContainValue(value)) {
            return new AdConfig(true, value);
        }
        return new AdConfig(jsonObject.optJSONObject(jsonArrayKey), appAdsType);
    }


    /**
     * Each of these getters returns null when the constructor was given a null JSON object.
     */
    public AdConfig getInterstitialAdConfig() {
        return interstitialAdConfig;
    }

    public AdConfig getMiddleAdConfig() {
        return middleAdConfig;
    }

    public AdConfig getStickyBannerAdConfig() {
        return stickyBannerAdConfig;
    }

    public AdConfig getStickyGalleryBannerAdConfig() {
        return stickyGalleryBannerAdConfig;

    }

    public AdConfig getStickyStoryBannerAdConfig() {
        return stickyStoryBannerAdConfig;

    }

    public AdConfig getStickyWebviewBannerAdConfig() {
        return stickyWebviewBannerAdConfig;
    }
}
