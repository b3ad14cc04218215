package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;

import org.json.JSONObject;

/**
 * Texts of the app in the site's language ("localization"): "settings" holds the labels of the
 * settings screen (null when absent).
 */
public class Localization {
    private SettingsLocalization settingsLocalization;

    public Localization(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optJSONObject("settings") != null) {
            settingsLocalization = new SettingsLocalization(jsonObject.optJSONObject("settings"));
        }
    }

    public SettingsLocalization getSettingsLocalization() {
        return settingsLocalization;
    }
}
