/*
 * Holds an on/off status and a set of colours for a layout variant, read from an optional JSON
 * object in the constructor and exposed through getters and setters. When the dark-theme check on
 * the application context is true, fixed values replace the bottom bar, back icon and dot colours.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class NewLayout {
    private boolean status;
    private String bottomBarBackgroundColor;
    private String backIconColor;
    private String dotsUnselectedColor;
    private String dotsSelectedColor;

    /**
     * A null object gives status false and an empty string for every colour, so on that path none
     * of the getters returns null.
     */
    public NewLayout(JSONObject newLayoutObject) {
        if(newLayoutObject != null)
        {
            // Status is on only when s equals 1; optInt reads a missing key as 0, which gives
            // false.
            setStatus(newLayoutObject.optInt("s") == 1);
            // The dot colours are read first, then overwritten below when the dark theme is on.
            setDotsUnselectedColor(newLayoutObject.optString("inactive_color"));
            setDotsSelectedColor(newLayoutObject.optString("active_color"));

            // The context comes from the WhitelabelApplication instance rather than from a
            // parameter, so that instance has to be available before this runs.
            if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(WhitelabelApplication.Instance().getApplicationContext()))
            {

                setBottomBarBackgroundColor("#121212");
                setBackIconColor("#FFFFFF");
                setDotsUnselectedColor("#A16F6F");
                setDotsSelectedColor("#FF0000");
            }
            else
            {
                // The light theme keeps the JSON colours; optString turns a missing bbc or bic
                // into an empty string.
                setBottomBarBackgroundColor(newLayoutObject.optString("bbc"));
                setBackIconColor(newLayoutObject.optString("bic"));
            }

        }
        else
        {
            setStatus(false);
            setDotsUnselectedColor("");
            setDotsSelectedColor("");
            setBottomBarBackgroundColor("");
            setBackIconColor("");

        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getBottomBarBackgroundColor() {
        return bottomBarBackgroundColor;
    }

    public void setBottomBarBackgroundColor(String bottomBarBackgroundColor) {
        this.bottomBarBackgroundColor = bottomBarBackgroundColor;
    }

    public String getBackIconColor() {
        return backIconColor;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }

    public String getDotsUnselectedColor() {
        return dotsUnselectedColor;
    }

    public void setDotsUnselectedColor(String dotsUnselectedColor) {
        this.dotsUnselectedColor = dotsUnselectedColor;
    }

    public String getDotsSelectedColor() {
        return dotsSelectedColor;
    }

    public void setDotsSelectedColor(String dotsSelectedColor) {
        this.dotsSelectedColor = dotsSelectedColor;
    }
}
