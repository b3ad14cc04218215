package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Home slot filled with the category the reader is most likely to read (from Remote Config).
 * value.prefix and value.suffix wrap the category name; value.reuse 1 (the default) reuses a category already in
 * the feed, 0 leaves the slot empty in that case. isShown records how the slot was filled (0 not
 * yet, 1 reused, 2 new) and isProcessed that no category matched.
 */
public class PersonalizedCategory extends BannerCategory {

    public String sectionPrefix;
    public String sectionSuffix;
    public int type;
    public int isShown;
    public boolean isProcessed;

    public PersonalizedCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
        JSONObject value = jsonObject.optJSONObject("value");
        if (value != null) {
            sectionPrefix = value.optString("prefix");
            sectionSuffix = value.optString("suffix");
            this.type = value.optInt("reuse", 1);
        } else {
            this.type = 1;
        }
    }
}
