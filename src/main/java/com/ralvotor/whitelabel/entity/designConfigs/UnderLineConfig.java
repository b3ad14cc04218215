package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Underline of a section heading ("ul"): "s" 1 shows it in the colour "c". In dark theme the line
 * is white. A null object gives no underline.
 */
public class UnderLineConfig {
    private boolean status;
    private String underLineColor = "#000000";

    public UnderLineConfig(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            underLineColor = "#FFFFFF";
        } else {
            underLineColor = jsonObject.optString("c", "#000000");
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getUnderLineColor() {
        return underLineColor;
    }
}
