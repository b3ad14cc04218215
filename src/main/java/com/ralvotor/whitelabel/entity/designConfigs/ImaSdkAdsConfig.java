package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

/**
 * Video ads played before a video ("imaAds"): "s" 1 plays the ad tag "ad_code". A null object
 * plays none.
 */
public class ImaSdkAdsConfig {
    private boolean isImaAdsEnable;
    private String adCode = "";

    public ImaSdkAdsConfig(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isImaAdsEnable = jsonObject.optInt("s") == 1;
        adCode = jsonObject.optString("ad_code");
    }

    public boolean isImaAdsEnable() {
        return isImaAdsEnable;
    }

    public String getAdCode() {
        return adCode;
    }
}
