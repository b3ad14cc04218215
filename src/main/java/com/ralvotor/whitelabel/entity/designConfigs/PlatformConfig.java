/*
 * Parses the platform-wide "settings" object of the config JSON into fields: keys, analytics ids,
 * social links, feature flags and nested configs for ads, features, twin app, breaking news,
 * multi-currency and tour. Each read has its own guard, so a missing or mistyped key yields a
 * fallback value and the constructor still completes. Some nested configs fall back to null, so
 * callers must check them. The constructor has one side effect: it compares
 * "cache_version_timestamp" with the value saved in shared preferences and clears the network
 * cache when they differ.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONObject;

public class PlatformConfig {

    public int ePaperLogin = 0;
    public boolean isPurchase = false;
    public String ePaperKey = "";
    public String newRelickey;
    public boolean isHdEpaper = false;
    public String analyticsId;
    public String digicaseDesignType;
    public String trendingCategoryId;
    public String appVersionFromConfig;
    public String RWAnalyticsId;
    public String deepLinkDns;
    public String flurryKey;
    public AppAdsConfig appAdsConfig;

    public String parseAppId;
    public String parseClientkey;
    public String notificationVendor;
    public boolean isEpaperContactUs = false;
    public boolean isEpaperPrivacy = false;
    public boolean isEpaperTerms = false;

    public String defaultPlayer = "";
    public FeaturesConfig featuresConfig;
    public String linkedin_url = "";
    public String youtube_url = "";
    public String pinInterest_url = "";
    public String instagram_url = "";

    public String telegram_url = "";
    public boolean isBarcOpt = false;
    public TwinAppConfig twinAppConfig;
    public BreakingNewsConfig breakingNewsConfig;
    private MultiCurrencyDigiCase multiCurrencyDigiCase;
    public String prefixStringToRemove;
    public String sufixStringToRemove;
    public String fireworkClientId;
    public boolean isFireworkExist;
    public String fireworkChannelId;
    public String fireworkPlaylistId;
    public int fireworkshareEnable;
    public int fireworkautoplayEnable;
    public boolean snackBarViewerEnabled;
    public boolean enableWebpPNG;
    public boolean enableWebpJPG;
    public String objectCategory;
    public boolean disableCardShare;
    public String castRecieverAppId;
    public boolean isOnTab;
    public String onTabType;
    public TourConfig tourConfig;

    /**
     * These final fields are each assigned exactly once in the constructor and are read only
     * through getters.
     */
    private final boolean isShouldNotPinned;
    private final boolean shouldCheckErrorInLiveTV;
    private final String whiteLabelKeyForShelf;
    private final String digicaseRenewText;
    private final String digicaseProductIdPrefix;
    public boolean sendTagsEvents;
    private final boolean isLiveTvFromApi;
    private final String liveTvApi;
    private final boolean shouldEnableClipInViewer;
    private final boolean shouldEnableClipInViewerForFreeVolume;
    private String googlePlaceApiKey;
    private String youtubeKey;
    private boolean shouldLoadRemoteConfig;


    private final String googleClientId;

    private boolean shouldSubscribeTitle;
    private int epaperInterstitialIntervalInSeconds;

    public PlatformConfig(Context context, JSONObject obj) {
        // A missing "settings" object is read as an empty one, so every value takes its fallback.
        JSONObject platformSettings = obj.optJSONObject("settings");
        if (platformSettings == null) platformSettings = new JSONObject();
        try {
            // Most string reads follow this pattern: getString throws on a missing key, and the
            // catch stores "", so these fields are not left null when the key is absent.
            newRelickey = platformSettings.getString("nr_k");
        } catch (Exception e) {
            newRelickey = "";
        }
        try {
            analyticsId = platformSettings.getString("ga");
        } catch (Exception e) {
            analyticsId = "";
        }

        try {
            ePaperKey = platformSettings.getString("epaperKey");
        } catch (Exception e) {
            ePaperKey = "";
        }

        try {
            // A missing or non-numeric "epaperLoginEnabled" gives 0.
            ePaperLogin = platformSettings.getInt("epaperLoginEnabled");
        } catch (Exception e) {
            ePaperLogin = 0;
        }

        try {
            // An absent "is_purchase" counts as true, not false.
            isPurchase = platformSettings.optBoolean("is_purchase", true);
        } catch (Exception e) {
            isPurchase = true;
        }

        try {
            digicaseDesignType = platformSettings.optString("digiDesign", "digicaseListing");
        } catch (Exception e) {
            digicaseDesignType = "digicaseListing";
        }

        try {
            trendingCategoryId = platformSettings.getString("trending_category");
        } catch (Exception e) {
            trendingCategoryId = "";
        }

        try {
            // The version is taken from "app_version" first, then from the installed app's version
            // name, and finally from "1.0" if Helper.getAppVersionName returns null.
            appVersionFromConfig = platformSettings.getString("app_version");
        } catch (Exception e) {
            appVersionFromConfig = "1.0";
            String appVersionName = Helper.getAppVersionName(context);
            if (appVersionName != null) {
                appVersionFromConfig = appVersionName;
            }
        }

        try {
            RWAnalyticsId = platformSettings.getString("rwanalyticsid");
        } catch (Exception e) {
            RWAnalyticsId = "";
        }

        try {
            deepLinkDns = platformSettings.getString("d_link");
        } catch (Exception e) {
            deepLinkDns = "";
        }

        try {
            flurryKey = platformSettings.getString("flurry_key");
        } catch (Exception e) {
            flurryKey = "YOUR_FLURRY_API_KEY";
        }

        // Only the integer 1 sets this flag. A missing key reads as 0 and gives false. The other
        // optInt(...) == 1 flags below follow the same rule with their own defaults.
        isShouldNotPinned = platformSettings.optInt("is_should_not_pinned", 0) == 1;

        setShouldLoadRemoteConfig(platformSettings.optInt("should_load_remote_config", 0) == 1);


        try {
            // optJSONObject yields null when "ads" is absent, so AppAdsConfig receives null in
            // that case. If the constructor throws, it is built again with null, so appAdsConfig
            // is not left unset.
            setAppAdsConfig(new AppAdsConfig(platformSettings.optJSONObject("ads")));
        } catch (Exception e) {
            e.printStackTrace();
            setAppAdsConfig(new AppAdsConfig(null));
        }

        try {
            // featuresConfig, twinAppConfig, breakingNewsConfig and multiCurrencyDigiCase become
            // null if their constructors throw. For the two read with getJSONObject, a missing key
            // also gives null.
            featuresConfig = new FeaturesConfig(context, platformSettings.optJSONObject("cms_features"));
        } catch (Exception ex) {
            featuresConfig = null;
        }


        try {
            instagram_url = platformSettings.getString("instagram_url");
        } catch (Exception e) {
            instagram_url = "";
        }
        try {
            telegram_url = platformSettings.getString("telegram_url");
        } catch (Exception e) {
            telegram_url = "";
        }
        try {
            linkedin_url = platformSettings.getString("linkedin_url");
        } catch (Exception e) {
            linkedin_url = "";
        }
        try {
            youtube_url = platformSettings.getString("youtube_url");
        } catch (Exception e) {
            youtube_url = "";
        }
        try {
            pinInterest_url = platformSettings.getString("pinInterest_url");
        } catch (Exception e) {
            pinInterest_url = "";
        }
        try {
            // Besides its own "isTwinApp" object, TwinAppConfig receives the whole root config.
            twinAppConfig = new TwinAppConfig(context, platformSettings.getJSONObject("isTwinApp"), obj);
        } catch (Exception ex) {
            twinAppConfig = null;
        }
        try {
            breakingNewsConfig = new BreakingNewsConfig(context, platformSettings.getJSONObject("pin"));
        } catch (Exception ex) {
            breakingNewsConfig = null;
        }

        try {
            multiCurrencyDigiCase = new MultiCurrencyDigiCase(platformSettings.optJSONObject("dg_m_cur"));
        } catch (Exception ex) {
            multiCurrencyDigiCase = null;
        }

        try {
            prefixStringToRemove = platformSettings.getString("prefix");
        } catch (Exception e) {
            prefixStringToRemove = "";
        }

        try {
            sufixStringToRemove = platformSettings.getString("suffix");
        } catch (Exception e) {
            sufixStringToRemove = "";
        }

        try {
            // The "firework" object is read again for each value below. When it is missing, each
            // getJSONObject throws and its field takes the fallback: empty ids, and 0 for share
            // and autoplay.
            isFireworkExist = Helper.customBoolean(platformSettings.optJSONObject("firework"), "s");
        } catch (Exception e) {
            isFireworkExist = false;
        }

        try {
            fireworkClientId = platformSettings.getJSONObject("firework").getString("client_id");
        } catch (Exception e) {
            fireworkClientId = "";
        }


        try {
            fireworkChannelId = platformSettings.getJSONObject("firework").getString("channel_id");
        } catch (Exception e) {
            fireworkChannelId = "";
        }



        try {
            fireworkPlaylistId = platformSettings.getJSONObject("firework").getString("playlist_id");
        } catch (Exception e) {
            fireworkPlaylistId = "";
        }

        try {
            fireworkshareEnable = platformSettings.getJSONObject("firework").getInt("share");
        } catch (Exception e) {
            fireworkshareEnable = 0;
        }

        try {
            fireworkautoplayEnable = platformSettings.getJSONObject("firework").getInt("autoplay");
        } catch (Exception e) {
            fireworkautoplayEnable = 0;
        }

        try {
            // A missing "e_snack", "e_png" or "e_jpg" gives false.
            snackBarViewerEnabled = platformSettings.getBoolean("e_snack");
        } catch (Exception e) {
            snackBarViewerEnabled = false;
        }

        try {
            enableWebpPNG = platformSettings.getBoolean("e_png");
        } catch (Exception e) {
            enableWebpPNG = false;
        }

        try {
            enableWebpJPG = platformSettings.getBoolean("e_jpg");
        } catch (Exception e) {
            enableWebpJPG = false;
        }

        try {
            // On failure isBarcOpt keeps its declared default of false.
            isBarcOpt = platformSettings.optInt("is_barc_opt", 0) == 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // "category_obj" falls back to "lite" when absent.
        objectCategory = platformSettings.optString("category_obj", "lite");

        // The default here is 1, so live TV error checking stays on unless the key is set to some
        // other number.
        shouldCheckErrorInLiveTV = platformSettings.optInt("is_check_error_in_live_tv", 1) == 1;

        whiteLabelKeyForShelf = platformSettings.optString("wl_key", "");

        digicaseRenewText = platformSettings.optString("digicase_renew_text", "");

        digicaseProductIdPrefix = platformSettings.optString("digicase_product_prefix", "");

        sendTagsEvents = platformSettings.optInt("ste", 0) == 1;

        isLiveTvFromApi = platformSettings.optInt("is_live_tv_from_api", 0) == 1;

        liveTvApi = platformSettings.optString("live_tv_api", "");

        shouldEnableClipInViewer = platformSettings.optInt("enable_clip", 0) == 1;

        // Free-volume clipping also defaults to on, unlike "enable_clip", which defaults to off.
        shouldEnableClipInViewerForFreeVolume = platformSettings.optInt("enable_free_clip", 1) == 1;

        shouldSubscribeTitle = platformSettings.optInt("sub_on_read", 0) == 1;

        googlePlaceApiKey = platformSettings.optString("gp_key", "");

        googleClientId = platformSettings.optString("g_client", "");

        disableCardShare = platformSettings.optBoolean("disableCardShare", false);

        try {
            castRecieverAppId = platformSettings.optString("smrid", "");
        } catch (Exception e) {
            castRecieverAppId = "";
            e.printStackTrace();
        }

        try {
            // When "ontab" is missing, tab is null and the catch leaves onTabType null. This is
            // not the "" fallback used for other strings.
            JSONObject tab = platformSettings.optJSONObject("ontab");
            isOnTab = Helper.customBoolean(tab, "s");
            onTabType = tab.optString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isHdEpaper = Helper.customBoolean(platformSettings, "isHdEpaper");
        } catch (Exception e) {
            isHdEpaper = false;
        }

        try {
            isEpaperContactUs = Helper.customBoolean(platformSettings, "enable_contact_us");
        } catch (Exception e) {
            isEpaperContactUs = false;
        }

        try {
            isEpaperPrivacy = Helper.customBoolean(platformSettings, "enable_privacy");
        } catch (Exception e) {
            isEpaperPrivacy = false;
        }

        try {
            isEpaperTerms = Helper.customBoolean(platformSettings, "enable_terms");
        } catch (Exception e) {
            isEpaperTerms = false;
        }

        try {
            // tourConfig stays null when "tour_feature" is missing or its constructor throws.
            tourConfig = new TourConfig(context, platformSettings.getJSONObject("tour_feature"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            defaultPlayer = platformSettings.optString("default_player");
        } catch (Exception e) {
            e.printStackTrace();
            defaultPlayer = "";
        }


        // clear the network cache whenever the configured cache version timestamp changes
        String cvtsFromConfig = platformSettings.optString("cache_version_timestamp");
        // The last seen timestamp is kept in a shared-preferences file named after NetworkUtil's
        // class name.
        String alreadySavedCVTS = Helper.getStringShared(context, NetworkUtil.class.getName(), "cacheVersionTimestampLastSaved");
        if (Helper.isContainValue(cvtsFromConfig)){

            // On a first run there is no saved value, so the timestamp is only recorded and the
            // cache is left as it is.
            if (Helper.isContainValue(alreadySavedCVTS)){
                // Any difference, earlier or later, clears the cache.
                if (!cvtsFromConfig.equals(alreadySavedCVTS)){
                    NetworkUtil.getInstance(context).cleanAllVolleyCache();
                    WLLog.d("CACHE", "CACHE_CLEANED");
                }
            }
            // Saved whenever the config carries a value. For example, saved "100" and config "101"
            // clears the cache once, then stores "101", so the next launch with "101" does
            // nothing. A config without the key leaves the saved value unchanged.
            Helper.saveStringShared(context, NetworkUtil.class.getName(), "cacheVersionTimestampLastSaved",cvtsFromConfig);
        }

        // optString gives "" when "u_tube_key" is absent.
        setYoutubeKey(platformSettings.optString("u_tube_key"));
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }

    public AppAdsConfig getAppAdsConfig() {
        return appAdsConfig;
    }

    public void setAppAdsConfig(AppAdsConfig appAdsConfig) {
        this.appAdsConfig = appAdsConfig;
    }

    public boolean isShouldNotPinned() {
        return isShouldNotPinned;
    }

    public boolean isShouldCheckErrorInLiveTV() {
        return shouldCheckErrorInLiveTV;
    }

    public String getWhiteLabelKeyForShelf() {
        return whiteLabelKeyForShelf;
    }

    public String getDigicaseRenewText() {
        return digicaseRenewText;
    }

    public String getDigicaseProductIdPrefix() {
        return digicaseProductIdPrefix;
    }

    public boolean isLiveTvFromApi() {
        return isLiveTvFromApi;
    }

    public String getLiveTvApi() {
        return liveTvApi;
    }

    public boolean isShouldEnableClipInViewer() {
        return shouldEnableClipInViewer;
    }

    public boolean isShouldEnableClipInViewerForFreeVolume() {
        return shouldEnableClipInViewerForFreeVolume;
    }

    public MultiCurrencyDigiCase getMultiCurrencyDigiCase() {
        return multiCurrencyDigiCase;
    }

    public boolean shouldSubscribeTitle() {
        return shouldSubscribeTitle;
    }

    public String getTrendingCategoryId() {
        return trendingCategoryId;
    }

    /**
     * Lets a caller replace the id parsed from "trending_category" after construction.
     */
    public void setTrendingCategoryId(String trendingCategoryId) {
        this.trendingCategoryId = trendingCategoryId;
    }

    public String getGooglePlaceApiKey() {
        return googlePlaceApiKey;
    }

    public void setGooglePlaceApiKey(String googlePlaceApiKey) {
        this.googlePlaceApiKey = googlePlaceApiKey;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public boolean isShouldLoadRemoteConfig() {
        return shouldLoadRemoteConfig;
    }

    public void setShouldLoadRemoteConfig(boolean shouldLoadRemoteConfig) {
        this.shouldLoadRemoteConfig = shouldLoadRemoteConfig;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }
}
