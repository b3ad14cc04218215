package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Popular posts ("pnews"): "s" 1 offers the screen, titled "t". It lists "count" posts (10) read
 * most in the last "duration" hours (24); search suggestions look back "search_duration" hours
 * (3). A daily reminder "m" is sent at "time" (hours:minutes).
 */
public class PopularNewsConfig {
    private boolean isEnable;
    private String title = "Popular";
    private String message = "";
    private String time = "";
    private int count = 10;
    private int duration = 24;
    private int searchDuration = 3;

    public PopularNewsConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEnable = jsonObject.optInt("s") == 1;
        title = jsonObject.optString("t", "Popular");
        message = jsonObject.optString("m");
        time = jsonObject.optString("time");
        count = jsonObject.optInt("count", 10);
        duration = jsonObject.optInt("duration", 24);
        searchDuration = jsonObject.optInt("search_duration", 3);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getSearchDuration() {
        return searchDuration;
    }
}
