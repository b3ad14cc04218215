package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Section listing the e-paper collection titles under the category named in its "value" block.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class EpaperCollectionCategory extends BannerCategory {

    public EpaperCollectionCategory(Context context, JSONObject jsonObject) {
        super(context, jsonObject, jsonObject.optString("section_type"));
    }
}
