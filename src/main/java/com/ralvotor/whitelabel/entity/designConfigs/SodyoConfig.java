package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * QR scanner entry of the menu ("sodyo"): "s" 1 shows it titled "t" with the icon "i"; "key" is
 * the scanner's API key. A null object hides it.
 */
public class SodyoConfig {
    private boolean isSodyoEnabled;
    private String qrTitleOnSlider = "";
    private String icon = "";
    private String apiKey = "";

    public SodyoConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isSodyoEnabled = jsonObject.optInt("s") == 1;
        qrTitleOnSlider = jsonObject.optString("t");
        icon = jsonObject.optString("i");
        apiKey = jsonObject.optString("key");
    }

    public boolean isSodyoEnabled() {
        return isSodyoEnabled;
    }

    public String getQrTitleOnSlider() {
        return qrTitleOnSlider;
    }

    public String getIcon() {
        return icon;
    }

    public String getApiKey() {
        return apiKey;
    }
}
