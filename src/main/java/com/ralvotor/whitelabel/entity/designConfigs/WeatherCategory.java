package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Weather section. Its "value" block gives the category fields and its "design" block the sizes
 * (see BannerCategory); the city the reader picked is set later by the news-for-me screen.
 */
public class WeatherCategory extends BannerCategory {

    private String cityValue;

    public WeatherCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
    }

    public String getCityValue() {
        return cityValue;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }
}
