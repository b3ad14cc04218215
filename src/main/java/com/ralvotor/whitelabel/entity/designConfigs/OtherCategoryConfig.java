package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Designs for particular categories ("other_category"): "s" 1 switches them on and "list" holds
 * one entry per category (see OtherConfigModel). catIdList keeps the entries' ids in the same
 * order, so an id's index finds its entry.
 */
public class OtherCategoryConfig {
    public boolean isOtherCatEnable;
    public ArrayList<String> catIdList = new ArrayList<>();
    public ArrayList<OtherConfigModel> otherConfigModelList = new ArrayList<>();

    public OtherCategoryConfig(Context context, JSONObject jsonObject, JSONObject resourcesObj) {
        if (jsonObject == null) {
            return;
        }
        isOtherCatEnable = jsonObject.optInt("s") == 1;
        JSONArray list = jsonObject.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    OtherConfigModel model = new OtherConfigModel(context, item, resourcesObj);
                    otherConfigModelList.add(model);
                    catIdList.add(model.cateId);
                }
            }
        }
    }
}
