/*
 * Builds the app-wide advertising settings from one JSON object. It picks the ad network and reads
 * counts, intervals and account ids, then fills the per-screen ad configs. A premium config for a
 * subscribed user gets those configs from null input with the overall status off; every other case
 * builds them from the JSON's sub-objects. Callers read the per-screen configs directly as public
 * fields. They stay null when the input is null or when an exception stops the constructor before
 * they are built. Every exception is caught and printed, so a partly filled object can come back.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.BriefAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.Objects;

import org.json.JSONObject;

public class AppAdsConfig {
    public EpaperAdsConfig epaperAdsConfig;
    public FeedsAdsConfig feedsAdsConfig;
    public AdConfig alerdAdsConfig;
    public BriefAdConfig briefAdConfig;
    private String TAG = AppAdsConfig.class.getSimpleName();
    /**
     * Master on/off switch for ads. It is true when "s" is missing and forced to false for a
     * subscribed user of a premium config.
     */
    public boolean status;
    private AppAdsType appAdsType;
    public int iSwipeCount;
    public int iInterval;
    private int epaperInterstitialIntervalInSeconds;
    private boolean a9AdsStatus;
    private String a9AdsAppKey;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    private boolean isPremium;
    private String adType;
    private String accountId;
    private int profileId;
    private String publisherId;

    public AppAdsConfig(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                Context context = WhitelabelApplication.Instance().getApplicationContext();
                // "s" defaults to 1, so a config without it leaves ads on.
                setStatus(jsonObject.optInt("s", 1) == 1);
//                Ads Type
                setAdType(jsonObject.optString("ad_type","ad_manager"));
                // ad_type chooses the network, case ignored. A missing key defaults to ad_manager,
                // and an unknown value also falls back to Google Ad Manager. Only the Ad Manager
                // branches re-read the status, and they get the same value as the first read.
                if (getAdType().equalsIgnoreCase("ad_manager"))
                {
                    setAppAdsType(AppAdsType.GOOGLE_AD_MANAGER);
                    setStatus(jsonObject.optInt("s", 1) == 1);
                }
                else if (getAdType().equalsIgnoreCase("inmobi"))
                {
                    setAppAdsType(AppAdsType.IN_MOBI_ADS);
                }
                else if (getAdType().equalsIgnoreCase("pubmatic"))
                {
                    setAppAdsType(AppAdsType.PUBMATIC);
                }
                else {

                    setAppAdsType(AppAdsType.GOOGLE_AD_MANAGER);
                    setStatus(jsonObject.optInt("s", 1) == 1);
                }

                // Premium only when is_premium is 1. A missing key gives 0, which means not
                // premium.
                setPremium(jsonObject.optInt("is_premium") == 1);
                // Defaults when a key is absent: 5 for the swipe count, 300 for the interval and
                // 90 seconds for the e-paper interstitial interval.
                iSwipeCount = jsonObject.optInt("i_swipe_count", 5);
                iInterval = jsonObject.optInt("i_interval", 300);
                this.epaperInterstitialIntervalInSeconds = jsonObject.optInt("e_i_interval", 90);
                setAccountId(jsonObject.optString("acc_id"));
                setPublisherId(jsonObject.optString("pub_id"));
                // A missing profile_id gives 0.
                setProfileId(jsonObject.optInt("profile_id"));
                // Only a premium config whose user Helper reports as subscribed skips the JSON ad
                // sections. A premium config for a non-subscriber and any non-premium config both
                // build them from the JSON.
                if (isPremium()) {
                    WLLog.d(TAG, "isPremium: " + isPremium);
                    if (!Helper.getInstance().getSubscriptionStatus(context)) {
                        WLLog.d(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().getSubscriptionStatus(context));
                        adWorkWhenPremiumWorkIsDisabledFromConfig(jsonObject, context);
                    } else {
                        WLLog.d(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().getSubscriptionStatus(context));
                        adWorkWhenUserIsSubscribed(context);
                    }
                } else {
                    WLLog.d(TAG, "isPremium: " + isPremium);
                    adWorkWhenPremiumWorkIsDisabledFromConfig(jsonObject, context);
                }

                // When a9_Ads is absent, requireNonNull throws and the catch below takes it,
                // leaving the A9 status false and the key null. The per-screen configs were
                // already set before this point, so they survive.
                setA9AdsStatus(Objects.requireNonNull(jsonObject.optJSONObject("a9_Ads")).optInt("s", 0) == 1);
                setA9AdsAppKey(Objects.requireNonNull(jsonObject.optJSONObject("a9_Ads")).optString("a9_appKey", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each per-screen config gets its own sub-object, or null when that key is missing. E-paper,
     * feed and alert configs also receive the network type; the brief and IMA configs do not.
     */
    private void adWorkWhenPremiumWorkIsDisabledFromConfig(JSONObject jsonObject, Context context) {
        epaperAdsConfig = new EpaperAdsConfig(jsonObject.optJSONObject("epaper"), getAppAdsType());
        feedsAdsConfig = new FeedsAdsConfig(context, jsonObject.optJSONObject("feed"),getAppAdsType());
        alerdAdsConfig = new AdConfig(jsonObject.optJSONObject("alertAds"),getAppAdsType());
        briefAdConfig = new BriefAdConfig(jsonObject.optJSONObject("brief"));
        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, jsonObject.optJSONObject("imaAds")));
    }

    /**
     * Turns the master status off and builds the e-paper, feed, alert and IMA configs from null
     * input. briefAdConfig is not assigned on this path, so it stays null.
     */
    private void adWorkWhenUserIsSubscribed(Context context) {
        setStatus(false);
        epaperAdsConfig = new EpaperAdsConfig(null,getAppAdsType());
        feedsAdsConfig = new FeedsAdsConfig(context, null,getAppAdsType());
        alerdAdsConfig = new AdConfig(null,getAppAdsType());
        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, null));
    }

    public String getA9AdsAppKey() {
        return a9AdsAppKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAdType() {
        return adType;
    }

    public AppAdsType getAppAdsType() {
        return appAdsType;
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }

    public ImaSdkAdsConfig getImaSdkAdsConfig() {
        return imaSdkAdsConfig;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public boolean isA9AdsStatus() {
        return a9AdsStatus;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isStatus() {
        return status;
    }

    public void setA9AdsAppKey(String a9AdsAppKey) {
        this.a9AdsAppKey = a9AdsAppKey;
    }

    public void setA9AdsStatus(boolean a9AdsStatus) {
        this.a9AdsStatus = a9AdsStatus;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppAdsType(AppAdsType appAdsType) {
        this.appAdsType = appAdsType;
    }

    public void setImaSdkAdsConfig(ImaSdkAdsConfig imaSdkAdsConfig) {
        this.imaSdkAdsConfig = imaSdkAdsConfig;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


}
