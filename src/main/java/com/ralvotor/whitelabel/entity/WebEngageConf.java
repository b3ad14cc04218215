package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Engagement messaging ("web_engage"): "s" 1 hands push messages of that service to it.
 */
public class WebEngageConf {
    private boolean status;

    public WebEngageConf(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
    }

    public boolean isStatus() {
        return status;
    }
}
