package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

/**
 * Native ad slot among the home sections ("nativead"), or an ad carousel ("ad_carousal") that
 * keeps the ad definition the section names.
 */
public class NativeAdsCategory extends Category {

    public JSONObject jsonObject;

    public NativeAdsCategory(Context context) {
    }

    public NativeAdsCategory(Context context, JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
