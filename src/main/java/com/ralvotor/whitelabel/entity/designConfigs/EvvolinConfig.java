package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Audience measurement of the live TV player ("evvolin"): "s" 1 switches it on for the channel
 * "channel". A null object switches it off.
 */
public class EvvolinConfig {
    private boolean isEvvolinEnable;
    private String channelName = "";

    public EvvolinConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEvvolinEnable = jsonObject.optInt("s") == 1;
        channelName = jsonObject.optString("channel");
    }

    public boolean isEvvolinEnable() {
        return isEvvolinEnable;
    }

    public String getChannelName() {
        return channelName;
    }
}
