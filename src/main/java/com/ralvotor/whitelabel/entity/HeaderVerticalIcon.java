package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Coloured bar drawn before a section heading ("ver_icon"): "s" 1 shows it in the colour "c".
 * A null object gives no bar.
 */
public class HeaderVerticalIcon {
    private boolean status;
    private String icon;

    public HeaderVerticalIcon(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        icon = jsonObject.optString("c");
    }

    public boolean isStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }
}
