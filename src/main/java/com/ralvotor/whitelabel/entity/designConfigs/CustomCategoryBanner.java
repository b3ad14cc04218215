package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;

import org.json.JSONObject;

/**
 * Banner that opens a custom category screen ("custom_cat"). The category to open is
 * value.custom_cat (a category entry); without it the banner has nothing to open.
 */
public class CustomCategoryBanner extends BannerCategory {

    public Category customCatObj;

    public CustomCategoryBanner(Context context, JSONObject jsonObject) {
        super(context, jsonObject, jsonObject.optString("section_type"));
        JSONObject value = jsonObject.optJSONObject("value");
        if (value != null && value.optJSONObject("custom_cat") != null) {
            customCatObj = new Category(value.optJSONObject("custom_cat"));
        }
    }
}
