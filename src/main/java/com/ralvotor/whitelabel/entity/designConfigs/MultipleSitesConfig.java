package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sites the reader can switch between ("multiplesites"): "s" 1 offers the site chooser titled
 * "t" (menu entry) with the colours "bg" and "fc"; "sites" lists the sites {n name, k meta key,
 * b_t button text, l locale}.
 */
public class MultipleSitesConfig {
    public boolean isMultipleSitesEnabled;
    public String titleMultipleSites = "";
    public String backgroundColor = "#FFFFFF";
    public String textColor = "#000000";
    public JSONArray projectsMultipleSitesJsonArray = new JSONArray();

    public MultipleSitesConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isMultipleSitesEnabled = jsonObject.optInt("s") == 1;
        titleMultipleSites = jsonObject.optString("t");
        backgroundColor = jsonObject.optString("bg", "#FFFFFF");
        textColor = jsonObject.optString("fc", "#000000");
        if (jsonObject.optJSONArray("sites") != null) {
            projectsMultipleSitesJsonArray = jsonObject.optJSONArray("sites");
        }
    }
}
