package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Polls section; the poll card takes the section's margins, height and corner radius.
 * Its "value" block gives the category fields and its "design" block the sizes (see BannerCategory).
 */
public class PollsCategory extends BannerCategory {

    public PollsCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }
}
