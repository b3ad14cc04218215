package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Announcement strip ("announcement"): "s" 1 shows the text "t". A null object hides it.
 */
public class AnnouncementBanner {
    private boolean isEnable;
    private String text = "";

    public AnnouncementBanner(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEnable = jsonObject.optInt("s") == 1;
        text = jsonObject.optString("t");
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getText() {
        return text;
    }
}
