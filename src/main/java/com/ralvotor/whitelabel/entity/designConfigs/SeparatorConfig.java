package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Line between two cards: "s" 1 shows it, "c" is its colour (#DDDDDD by default) and "m" its four
 * comma-separated dp margins (0 each when missing or malformed), stored in pixels.
 */
public class SeparatorConfig {
    public boolean status;
    public String separatorColor = "#DDDDDD";
    public float[] margin = new float[4];

    public SeparatorConfig(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        separatorColor = jsonObject.optString("c", "#DDDDDD");
        try {
            String[] marginArray = jsonObject.getString("m").split(",");
            margin[0] = Helper.pxFromDp(context, Integer.parseInt(marginArray[0]));
            margin[1] = Helper.pxFromDp(context, Integer.parseInt(marginArray[1]));
            margin[2] = Helper.pxFromDp(context, Integer.parseInt(marginArray[2]));
            margin[3] = Helper.pxFromDp(context, Integer.parseInt(marginArray[3]));
        } catch (Exception e) {
            margin = new float[4];
        }
    }
}
