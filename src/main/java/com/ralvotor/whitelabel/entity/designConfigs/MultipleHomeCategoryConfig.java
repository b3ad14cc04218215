package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories that open as a home screen of their own ("multi_home"): each entry gives the category
 * id "cat_id" and its "sections", laid out like the home screen (see HomeConfig, whose
 * "categoryhome" block sets their look).
 */
public class MultipleHomeCategoryConfig {

    private final ArrayList<String> multiCategoryList = new ArrayList<>();
    private final ArrayList<MultiHomeModel> multiHomeModels = new ArrayList<>();

    public MultipleHomeCategoryConfig(Context context, JSONObject design, JSONArray entries) {
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            MultiHomeModel model = new MultiHomeModel(entry.optString("cat_id"),
                    new HomeConfig(context, design, entry.optJSONArray("sections")));
            multiHomeModels.add(model);
            multiCategoryList.add(model.getCatId());
        }
    }

    public ArrayList<String> getMultiCategoryList() {
        return multiCategoryList;
    }

    public ArrayList<MultiHomeModel> getMultiHomeModels() {
        return multiHomeModels;
    }

    public static class MultiHomeModel {
        private final String catId;
        private final HomeConfig homeConfig;

        public MultiHomeModel(String catId, HomeConfig homeConfig) {
            this.catId = catId;
            this.homeConfig = homeConfig;
        }

        public String getCatId() {
            return catId;
        }

        public HomeConfig getHomeConfig() {
            return homeConfig;
        }
    }
}
