/*
 * Turns a header's settings JSON into pixel sizes, colors, margins, view-all configs, an
 * underline, a gradient and a vertical icon. Each field is parsed in its own try block with a
 * fallback, so one malformed value does not abort the rest. The dark theme overrides both colors,
 * and the gradient is looked up by name in a shared gradient collection.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.HeaderVerticalIcon;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderConfig {
    public float headerHeightTablet;
    public float headerHeightMobile;
    public ViewallConfig viewAllConfig;
    public ViewallConfig viewAllButtonConfig;
    private UnderLineConfig underLineConfig;
    public float headerFontSizeTablet;
    public float headerFontSizeMobile;
    public String headerBGColor;
    public String headerFontColor;
    public float margin[] = new float[4];
    public GradientConfig gradientConfig;
    public HeaderVerticalIcon verticalIcon;
    public boolean status;

    public HeaderConfig(Context context, JSONObject gradientCollection ,JSONObject defaultSettings) {
        // A missing "s" defaults to 1, so the header is shown. defaultSettings must be non-null,
        // because this first call is outside any try block.
        status = defaultSettings.optInt("s", 1) == 1;
        try {
            // Both heights read the same "h" and differ only in their fallback: 44dp for tablet
            // and 40dp for mobile.
            headerHeightTablet = Helper.pxFromDp(context , defaultSettings.getInt("h"));
        } catch (Exception e) {
            headerHeightTablet = Helper.pxFromDp(context, 44);
        }

        try {
            headerHeightMobile = Helper.pxFromDp(context , defaultSettings.getInt("h"));
        } catch (Exception e) {
            headerHeightMobile = Helper.pxFromDp(context, 40);
        }
        try {
            // A missing or invalid "viewall" or "viewall_footer" leaves the matching field null.
            viewAllConfig = new ViewallConfig(defaultSettings.getJSONObject("viewall"), context);
        } catch (Exception e) {
            viewAllConfig = null;
        }
        try {
            viewAllButtonConfig = new ViewallConfig(defaultSettings.getJSONObject("viewall_footer"), context);
        } catch (Exception e) {
            viewAllButtonConfig = null;
        }
        // optJSONObject passes null to UnderLineConfig when "ul" is absent.
        underLineConfig = new UnderLineConfig(context , defaultSettings.optJSONObject("ul"));
        try {
            // Font sizes are also read from the same "fs" with fallbacks of 16 for tablet and 14
            // for mobile; unlike heights and margins, they are not converted to px.
            headerFontSizeTablet = (float) defaultSettings.getInt("fs");
        } catch (Exception e) {
            headerFontSizeTablet = 16;
        }

        try {
            headerFontSizeMobile = (float) defaultSettings.getInt("fs");
        } catch (Exception e) {
            headerFontSizeMobile = 14;
        }

        try {
            // In dark theme "fc" is ignored and white is used. The catch repeats the theme check,
            // so a missing "fc" gives white in dark theme and black in light theme.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                headerFontColor= "#FFFFFF";
            } else {
                headerFontColor = defaultSettings.getString("fc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                headerFontColor= "#FFFFFF";
            } else {
                headerFontColor = "#000000";
            }
        }

        try {
            // Background follows the same rule: #121212 in dark theme, otherwise "bg", falling
            // back to white.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                headerBGColor = "#121212";
            } else {
                headerBGColor = defaultSettings.getString("bg");
            }
        } catch (Exception e) {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                headerBGColor = "#121212";
            } else {
                headerBGColor = "#FFFFFF";
            }
        }


        try {
            // "m" is parsed like the firework margins: four comma-separated integers in dp, and
            // any failure replaces all four with 5dp.
            String marginString = defaultSettings.getString("m");
            String[] marginArray = marginString.split(",");
            margin[0] = Helper.pxFromDp(context, Integer.parseInt(marginArray[0]));
            margin[1] = Helper.pxFromDp(context, Integer.parseInt(marginArray[1]));
            margin[2] = Helper.pxFromDp(context, Integer.parseInt(marginArray[2]));
            margin[3] = Helper.pxFromDp(context, Integer.parseInt(marginArray[3]));
        } catch (Exception e) {
            margin[0] = Helper.pxFromDp(context, 5);
            margin[1] = Helper.pxFromDp(context, 5);
            margin[2] = Helper.pxFromDp(context, 5);
            margin[3] = Helper.pxFromDp(context, 5);
        }try {
            String gradientKey = defaultSettings.optString("g");
            if( gradientCollection !=null) {
                // gradientConfig stays null when gradientCollection is null. It is also null when
                // "gradients" is absent, since the null dereference is caught, or when the key is
                // not found there.
                gradientConfig = new GradientConfig(gradientCollection.optJSONObject("gradients").getJSONObject(gradientKey));
            }
        } catch (Exception e) {
            gradientConfig = null;
        }

        // A missing "ver_icon" passes null to HeaderVerticalIcon.
        verticalIcon = new HeaderVerticalIcon(defaultSettings.optJSONObject("ver_icon"));
    }

    public UnderLineConfig getUnderLineConfig() {
       return underLineConfig;
    }
}
