package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Skip button of the login form ("skip"): "s" 1 shows it with the text "label".
 */
public class SkipConfig {
    private boolean status;
    private String label = "Skip";

    public SkipConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        label = jsonObject.optString("label", "Skip");
    }

    public boolean isStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
