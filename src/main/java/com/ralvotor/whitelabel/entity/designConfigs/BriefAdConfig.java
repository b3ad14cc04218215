package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Ads between the cards of the brief (swipe) layout ("brief"): "s" 1 shows one every "interval"
 * cards (5).
 */
public class BriefAdConfig {
    private boolean status;
    private int interval = 5;

    public BriefAdConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        interval = jsonObject.optInt("interval", 5);
    }

    public boolean isStatus() {
        return status;
    }

    public int getInterval() {
        return interval;
    }
}
