package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The intro tour ("tour_feature"): "s" 1 shows it once per "session_key" (a new key shows it
 * again). "images" are its pages; the first "button_count" pages carry the login and sign-up
 * buttons. "sbc" is the skip button's colour, "dfc" and "dec" the selected and other page dots'.
 */
public class TourConfig {
    private final boolean status;
    public String sessionKey;
    public int buttonCount;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String sbc;
    public String dfc;
    public String dec;

    public TourConfig(Context context, JSONObject jsonObject) {
        status = jsonObject.optInt("s") == 1;
        sessionKey = jsonObject.optString("session_key");
        buttonCount = jsonObject.optInt("button_count");
        JSONArray images = jsonObject.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                imageUrls.add(images.optString(i));
            }
        }
        sbc = jsonObject.optString("sbc", "#FFFFFF");
        dfc = jsonObject.optString("dfc", "#FFFFFF");
        dec = jsonObject.optString("dec", "#888888");
    }

    public boolean isStatus() {
        return status;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
