package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Section showing the reader's own feed ("my_feed"), unread articles ("unread_section") or web series ("web_series").
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class MyFeedCategory extends BannerCategory {

    public MyFeedCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }
}
