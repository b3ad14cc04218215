package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Cricket score section; the strip takes the section's margins and height.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class CricketCategory extends BannerCategory {

    public CricketCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }
}
