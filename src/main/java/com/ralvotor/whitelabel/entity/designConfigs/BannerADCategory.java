package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Banner ad section of the home or news-for-me screen ("bannerAd"); the ad slot takes the section's margins and height.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class BannerADCategory extends BannerCategory {

    public BannerADCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }
}
