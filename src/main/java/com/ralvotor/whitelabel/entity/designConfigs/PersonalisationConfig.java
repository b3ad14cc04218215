/*
 * Reads personalisation settings from a design object, and each read falls back instead of
 * failing: minimum category count, enable flag, title, colours and whether the UI shows
 * sub-categories. The text colour also depends on the current theme, checked through Helper.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class PersonalisationConfig {
    public static final String DEFAULT_TITLE_VALUE = "My Stories";
    public String textColor;
    public String backgroundColor;
    private boolean isEnable;
    private boolean isUiIsOfSubCategories;
    private int minCategoryCount;
    private String title;

    public PersonalisationConfig(JSONObject design, Context context) {
        // optInt gives 0 when "min_cat_count" is absent or not a number.
        int minCount = design.optInt("min_cat_count");
        setMinCategoryCount(minCount);
        try {
            setEnable(Helper.customBoolean(design, "s"));
        } catch (Exception e) {
            setEnable(false);
        }
        try {
            // getString throws when "t" is missing, so the title falls back to
            // DEFAULT_TITLE_VALUE. A present but empty "t" is kept as it is.
            setTitle(design.getString("t"));
        } catch (Exception e) {
            setTitle(DEFAULT_TITLE_VALUE);
        }
        try {
            backgroundColor = design.optString("b_col");
        } catch (Exception e) {
            e.printStackTrace();
            backgroundColor = "";
        }
        try {
            // A dark theme always forces white text and ignores "t_col".
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                textColor = "#FFFFFF";
            else
                textColor = design.optString("t_col");

        } catch (Exception e) {
            e.printStackTrace();
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                textColor = "#FFFFFF";
            else
                textColor = "";
        }
        // "is_ui_sub" defaults to 1, so a missing key gives true. Any other number, such as 0 or
        // 2, gives false.
        setUiIsOfSubCategories(design.optInt("is_ui_sub",1)==1);
    }

    public int getMinCategoryCount() {
        return minCategoryCount;
    }

    public void setMinCategoryCount(int minCategoryCount) {
        this.minCategoryCount = minCategoryCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isUiIsOfSubCategories() {
        return isUiIsOfSubCategories;
    }

    public void setUiIsOfSubCategories(boolean uiIsOfSubCategories) {
        isUiIsOfSubCategories = uiIsOfSubCategories;
    }
}
