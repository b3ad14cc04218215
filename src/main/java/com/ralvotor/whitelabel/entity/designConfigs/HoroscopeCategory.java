package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Horoscope section. Its "value" block gives the category fields and its "design" block the
 * sizes (see BannerCategory); the horoscope data the reader changed to is set later by the
 * news-for-me screen.
 */
public class HoroscopeCategory extends BannerCategory {

    private String changedJsonData;

    public HoroscopeCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }

    public String getChangedJsonData() {
        return changedJsonData;
    }

    public void setChangedJsonData(String changedJsonData) {
        this.changedJsonData = changedJsonData;
    }
}
