/*
 * Holds the auto-notification switch, sync time and score percentage read from a JSON object; only
 * the switch has a public setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AutoNotificationConfig {
    private boolean isEnable;
    private String syncTime;
    private String scorePercentage;

    AutoNotificationConfig(JSONObject autoNotifyConfigObject) {
        // The object must be non-null. Any exception from Helper.customBoolean turns the switch
        // off, but the try covers only this read, so a null object then throws
        // NullPointerException at the optString calls below.
        try {
            setEnable(Helper.customBoolean(autoNotifyConfigObject, "s"));
        } catch (Exception e) {
            setEnable(false);
        }
        // Missing keys give empty strings, and both values stay as text.
        setSyncTime(autoNotifyConfigObject.optString("sync_time"));
        setScorePercentage(autoNotifyConfigObject.optString("s_p"));
    }

    private void setScorePercentage(String s_p) {
        this.scorePercentage = s_p;
    }

    private void setSyncTime(String sync_time) {
        this.syncTime = sync_time;
    }

    public String getScorePercentage() {
        return scorePercentage;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

}
