package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home-screen widget ("trending_widget"): "s" 1 offers it, titled "t". "default" is what it
 * lists ("trending", or the posts of category "cat_id"), "refresh" its refresh interval in
 * minutes (30 by default), "image" the side of the pictures (left or right), "align" right 1 puts
 * the date on the right, "show_date" 1 shows dates, and "shortcuts" (switched on by
 * "shortcut" 1) are up to four buttons {label, icon, icon_night, actionType, id}.
 */
public class TrendingWidgets {
    private boolean isEnable;
    private String trendingTitle = "";
    private String defaultData = "trending";
    private String catID = "";
    private int refreshTime = 30;
    private String imageCard = "left";
    private boolean isRightAlign;
    private boolean isShowDate = true;
    private boolean isShortcutEnable;
    private JSONArray shortcutList;

    public TrendingWidgets(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEnable = jsonObject.optInt("s") == 1;
        trendingTitle = jsonObject.optString("t");
        defaultData = jsonObject.optString("default", "trending");
        catID = jsonObject.optString("cat_id");
        refreshTime = jsonObject.optInt("refresh", 30);
        imageCard = jsonObject.optString("image", "left");
        isRightAlign = jsonObject.optInt("align_right") == 1;
        isShowDate = jsonObject.optInt("show_date", 1) == 1;
        isShortcutEnable = jsonObject.optInt("shortcut") == 1;
        shortcutList = jsonObject.optJSONArray("shortcuts");
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getTrendingTitle() {
        return trendingTitle;
    }

    public String getDefaultData() {
        return defaultData;
    }

    public String getCatID() {
        return catID;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public String getImageCard() {
        return imageCard;
    }

    public boolean isRightAlign() {
        return isRightAlign;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public boolean isShortcutEnable() {
        return isShortcutEnable;
    }

    public JSONArray getShortcutList() {
        return shortcutList;
    }
}
