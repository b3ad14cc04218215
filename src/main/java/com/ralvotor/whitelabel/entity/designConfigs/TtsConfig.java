package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Read-aloud ("tts"): "s" 1 offers it, reading in the language "lang" (a locale tag such as
 * "en-IN"; "en" by default).
 */
public class TtsConfig {
    private boolean isEnable;
    private String language = "en";

    public TtsConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEnable = jsonObject.optInt("s") == 1;
        language = jsonObject.optString("lang", "en");
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getLanguage() {
        return language;
    }
}
