package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Feedback ("feedback"): how it is sent ("type": email or form), the titles of the settings
 * entry ("settings_t") and of the rating prompt ("rating_t").
 */
public class FeedbackConfig {
    public String type = "email";
    public String titleFromSettings = "Send Feedback";
    public String titleFromUserRating = "Tell us what went wrong";

    public FeedbackConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optString("type", "email");
        titleFromSettings = jsonObject.optString("settings_t", "Send Feedback");
        titleFromUserRating = jsonObject.optString("rating_t", "Tell us what went wrong");
    }

    public String getType() {
        return type;
    }

    public String getTitleFromSettings() {
        return titleFromSettings;
    }

    public String getTitleFromUserRating() {
        return titleFromUserRating;
    }
}
