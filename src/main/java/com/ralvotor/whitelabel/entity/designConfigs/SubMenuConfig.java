/*
 * Holds the sub-menu bar's size and colour settings, read from a JSON object, with a per-field
 * default whenever a key is missing or mistyped or the object is null. The Context comes from the
 * application singleton, and in dark theme every colour is forced to a fixed value whatever the
 * config says.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class SubMenuConfig {
    public int fontSizeMobile;
    public int fontSizeTablet;
    public int height;
    public String colorForSubMenu, colorForSubMenuText, highlightedSubMenuTextColor, colorForHorizontalDrawerSelector;

    /**
     * A null obj makes each get call throw a NullPointerException, so every field takes its catch
     * default.
     */
    public SubMenuConfig(JSONObject obj) {

        Context context = WhitelabelApplication.Instance().getApplicationContext();
        try {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForSubMenu = "#121212";
            else
                colorForSubMenu = obj.getString("mc");

        } catch (Exception e) {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForSubMenu = "#121212";
            else
                colorForSubMenu = "#ffffff";

        }
        try {

            fontSizeMobile = obj.getInt("fs");

        } catch (Exception e) {

            fontSizeMobile = 15;
        }
        // Reads the same "fs" key as the mobile size, so when it is present both sizes match; they
        // differ only by default, 15 for mobile and 16 for tablet.
        try {

            fontSizeTablet = obj.getInt("fs");

        } catch (Exception e) {

            fontSizeTablet = 16;
        }
        try {

            height = obj.getInt("h");

        } catch (Exception e) {

            // A missing "h" gives a height of 50.
            height = 50;
        }
        try {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForSubMenuText = "#FFFFFF";
            else
                colorForSubMenuText = obj.getString("fc");

        } catch (Exception e) {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForSubMenuText = "#FFFFFF";
            else
                colorForSubMenuText = "#000000";

        }
        try {

            // The highlighted text is white in dark theme; in light theme a missing "hfc" gives
            // light grey.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                highlightedSubMenuTextColor = "#FFFFFF";
            else
                highlightedSubMenuTextColor = obj.getString("hfc");

        } catch (Exception e) {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                highlightedSubMenuTextColor = "#FFFFFF";
            else
                highlightedSubMenuTextColor = "#cccccc";

        }
        try {

            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForHorizontalDrawerSelector = "#FFFFFF";
            else
                colorForHorizontalDrawerSelector = obj.getString("smc");

        } catch (Exception e) {
            // Both branches give white, so a missing "smc" yields white in either theme.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                colorForHorizontalDrawerSelector = "#ffffff";
            else
                colorForHorizontalDrawerSelector = "#ffffff";

        }

    }
}
