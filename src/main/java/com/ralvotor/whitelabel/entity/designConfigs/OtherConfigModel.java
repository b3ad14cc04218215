package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

/**
 * One entry of the other-category designs: the category id it applies to ("cat_id", or a key
 * such as "brief", "my_feed" or "key_id_for_search_trending"), how many posts it shows ("pc", 10 by
 * default) and its design ("design", see SectionConfig).
 */
public class OtherConfigModel {
    public String cateId;
    public int postCount;
    public SectionConfig otherCategoryConfigDesign;

    public OtherConfigModel(Context context, JSONObject jsonObject, JSONObject resourcesObj) {
        cateId = jsonObject.optString("cat_id");
        postCount = jsonObject.optInt("pc", 10);
        otherCategoryConfigDesign = new SectionConfig(context, jsonObject.optJSONObject("design"), resourcesObj, null);
    }

    public String getCateId() {
        return cateId;
    }

    public int getPostCount() {
        return postCount;
    }
}
