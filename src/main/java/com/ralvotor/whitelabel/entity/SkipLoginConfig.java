package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Whether a reader asked to log in before reading may skip the login ("skip": "s" 1).
 */
public class SkipLoginConfig {
    private boolean status;

    public SkipLoginConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
    }

    public boolean isStatus() {
        return status;
    }
}
