package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Announcement shown when the main screen opens ("feed_announcement"): "s" 1 shows it. "type" is
 * video (plays "url"), web (loads "url"), post (the story "guid" in the brief layout, showing
 * "pc" posts) or interstitial (the ad unit "guid"). The close button appears after "close"
 * seconds (5).
 */
public class FeedAnnouncement {
    private boolean status;
    public String type = "";
    public String url = "";
    public String guid = "";
    public Integer postCount;
    public int closeTime = 5;

    public FeedAnnouncement(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        type = jsonObject.optString("type");
        url = jsonObject.optString("url");
        guid = jsonObject.optString("guid");
        if (jsonObject.has("pc")) {
            postCount = jsonObject.optInt("pc");
        }
        closeTime = jsonObject.optInt("close", 5);
    }

    public boolean isStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getGuid() {
        return guid;
    }
}
