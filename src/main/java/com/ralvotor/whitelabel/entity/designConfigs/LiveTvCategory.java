package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Banner section that opens live TV.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class LiveTvCategory extends BannerCategory {

    public LiveTvCategory(Context context, JSONObject jsonObject) {
        super(context, jsonObject, jsonObject.optString("section_type"));
    }
}
