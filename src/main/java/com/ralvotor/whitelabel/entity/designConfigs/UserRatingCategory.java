package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * App-rating prompt section, shown once the reader has read enough stories.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class UserRatingCategory extends BannerCategory {

    public UserRatingCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }
}
