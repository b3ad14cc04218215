package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * "View all" link of a section heading ("viewall") or the button under it ("viewall_footer"):
 * "s" 1 shows it, "t" is its text, "c" its text colour, "fs" its font size, "bg" the button colour
 * and "cr" its corner radius.
 */
public class ViewallConfig {
    public boolean status;
    public String text;
    public String color;
    public int fontSizeMobile;
    public String bgColor;
    public int cr;

    public ViewallConfig(JSONObject jsonObject, Context context) {
        status = jsonObject.optInt("s") == 1;
        text = jsonObject.optString("t", "View All");
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            color = "#FFFFFF";
        } else {
            color = jsonObject.optString("c", "#000000");
        }
        fontSizeMobile = jsonObject.optInt("fs", 14);
        bgColor = jsonObject.optString("bg", "#FFFFFF");
        cr = jsonObject.optInt("cr");
    }
}
