package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * An extra e-paper section ("custom_titles"): "s" 1 adds the titles listed in "titles"
 * (comma-separated ids) under the heading "t".
 */
public class CustomTitles {
    private boolean status;
    private String heading = "";
    private String titles = "";

    public CustomTitles(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        heading = jsonObject.optString("t");
        titles = jsonObject.optString("titles");
    }

    public boolean isStatus() {
        return status;
    }

    public String getHeading() {
        return heading;
    }

    public String getTitles() {
        return titles;
    }
}
