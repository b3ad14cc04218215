/*
 * Reads live TV settings from JSON: the "s" switch, stream URL, type, player type ("p_type") and
 * player key ("jw_p_key"). Each key is read on its own, so one missing key resets only that field
 * to false or an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvSettingsConfig {

    public boolean isLiveTvEnabled;

    public String liveTvUrl, type, playerType, JwPlayerKey;

    public LiveTvSettingsConfig(JSONObject jsonObject){
        try {
            // Any exception while reading "s" counts as disabled.
            isLiveTvEnabled = Helper.customBoolean(jsonObject,"s");
        }catch (Exception e){
            isLiveTvEnabled = false;
        }

        try {
            liveTvUrl = jsonObject.getString("url");
        }catch (Exception e){
            liveTvUrl ="";
        }

        try {
            type = jsonObject.getString("type");
        }catch (Exception e){
            type ="";
        }

        try {
            playerType = jsonObject.getString("p_type");
        }catch (Exception e){
            playerType ="";
        }

        try {
            JwPlayerKey = jsonObject.getString("jw_p_key");
        }catch (Exception e){
            JwPlayerKey ="";
        }
    }
}
