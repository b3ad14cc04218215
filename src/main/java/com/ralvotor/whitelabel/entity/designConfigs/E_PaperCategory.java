package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Banner section that opens a screen by its section type (e-paper, unread articles, location news, popular posts...). Every section type the parsers don't know also comes here.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class E_PaperCategory extends BannerCategory {

    public E_PaperCategory(Context context, JSONObject jsonObject) {
        super(context, jsonObject, jsonObject.optString("section_type"));
    }
}
