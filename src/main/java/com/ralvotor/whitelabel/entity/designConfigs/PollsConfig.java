/*
 * Reads poll settings from a design object: overall enable, category polls, active polls, a title
 * and an optional list of gradient colours. Each read is guarded, so failures give false, "Polls"
 * or an unset list.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.TextUtils;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PollsConfig {
    private boolean isEnable;
    private String title;
    private boolean isCategoryPollEnable;
    private boolean isActivePollEnable;
    /**
     * Stays null when "grad" is absent or empty. When set, the list comes from Arrays.asList,
     * which has a fixed size, so add or remove throw UnsupportedOperationException.
     */
    public List<String> colorListGradient;

    public PollsConfig(JSONObject design) {
        try {
            setEnable(Helper.customBoolean(design, "s"));
        } catch (Exception e) {
            setEnable(false);
        }

        try {
            setCategoryPollEnable(Helper.customBoolean(design, "isCategoryPolls"));
        } catch (Exception e) {
            setCategoryPollEnable(false);
        }

        try {
            setActivePollEnable(Helper.customBoolean(design, "active"));
        } catch (Exception e) {
            setActivePollEnable(false);
        }

        try {
            // getString throws when "t" is missing, which sets the title to "Polls".
            setTitle(design.getString("t"));
        } catch (Exception e) {
            setTitle("Polls");
        }
        try {
            String gradientColor= design.optString("grad");
            // The split pattern drops spaces around each comma. For example, "#fff , #000" becomes
            // ["#fff", "#000"].
            if(gradientColor!= null && !TextUtils.isEmpty(gradientColor))
            colorListGradient= Arrays.asList(gradientColor.split("\\s*,\\s*"));
        } catch (Exception e) {
            e.printStackTrace();
        }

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

    public boolean isCategoryPollEnable() {
        return isCategoryPollEnable;
    }

    public void setCategoryPollEnable(boolean categoryPollEnable) {
        isCategoryPollEnable = categoryPollEnable;
    }

    public boolean isActivePollEnable() {
        return isActivePollEnable;
    }

    public void setActivePollEnable(boolean activePollEnable) {
        isActivePollEnable = activePollEnable;
    }
}
