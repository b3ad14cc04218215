/*
 * Parses app-upgrade settings from a JSON object: a force-update flag at the top and, under
 * details, the message, check interval, type, version, package, trigger, title and button text.
 * Keys read with getString throw when absent, and each of those reads has its own catch that
 * supplies a fallback. Keys read with optString fall back to empty strings. Field initialisers
 * supply the values kept when details is missing: 12 for interval and "Update" for title and
 * button text.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AppUpgradeConfig {
    boolean status;
    String message = "";
    /**
     * type and appVersionFromConfig start null, so without a details object they are returned as
     * null.
     */
    String type, appVersionFromConfig, packageName = "", triggerType = "", title = "Update", buttonText = "Update";
    int interval = 12;


    public AppUpgradeConfig(Context context, JSONObject upgradeConfig) {
        if (upgradeConfig != null) {
            try {
                // optBoolean gives false for a missing s; isForceUpdate returns this value.
                setStatus(upgradeConfig.optBoolean("s"));
                JSONObject detailsConfig = upgradeConfig.optJSONObject("details");
                if (detailsConfig != null) {
                    setMessage(detailsConfig.optString("msg"));
                    // A missing interval keeps the field default of 12.
                    setInterval(detailsConfig.optInt("interval", interval));
                    // A missing type gives an empty string here, not null.
                    setType(detailsConfig.optString("type"));

                    // getString throws on a missing key, so an absent version reaches
                    // the fallback in the catch.
                    try {
                        setAppVersionFromConfig(detailsConfig.getString("version"));
                    } catch (Exception e) {
                        // "1.0" is set first so that it remains if Helper.getAppVersionName
                        // returns null; otherwise the name that call returns replaces it.
                        setAppVersionFromConfig("1.0");
                        String version = Helper.getAppVersionName(context);
                        if (version != null)
                            setAppVersionFromConfig(version);
                    }
                    try {
                        // optString does not throw on a missing key, so an absent package gives an
                        // empty string.
                        setPackageName(detailsConfig.optString("package"));
                    } catch (Exception e) {
                        setPackageName("");
                    }

                    try {
                        setTriggerType(detailsConfig.optString("trigger"));
                    } catch (Exception e) {
                        setTriggerType("");
                    }

                    try {
                        // getString throws on a missing title, so the catch restores "Update";
                        // buttonText below is read the same way.
                        setTitle(detailsConfig.getString("title"));
                    } catch (Exception e) {
                        setTitle("Update");
                    }
                    try {
                        setButtonText(detailsConfig.getString("buttonText"));
                    } catch (Exception e) {
                        setButtonText("Update");
                    }
                }
            } catch (Exception e) {
                // Runs only when a step above throws outside its own inner try; fields set before
                // that step keep their values and the rest keep their defaults.
                e.printStackTrace();
            }

        }
    }

    public String getAppVersionFromConfig() {
        return appVersionFromConfig;
    }

    public void setAppVersionFromConfig(String appVersionFromConfig) {
        this.appVersionFromConfig = appVersionFromConfig;
    }

    public boolean isForceUpdate() {
        return status;
    }

    public void setStatus(boolean s) {
        status = s;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
