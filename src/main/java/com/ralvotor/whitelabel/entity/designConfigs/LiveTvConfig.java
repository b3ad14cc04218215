/*
 * Reads a live TV switch, URL and type from JSON, defaulting each to false or an empty string when
 * it cannot be read.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvConfig {

    public boolean isLiveTvEnabled;

    public String liveTvYoutubeUrl;
    public String type;

    public LiveTvConfig(JSONObject jsonObject){
        try {
            // Any exception while reading "s" counts as disabled.
            isLiveTvEnabled = Helper.customBoolean(jsonObject,"s");
        }catch (Exception e){
            isLiveTvEnabled = false;
        }

        try {
            liveTvYoutubeUrl = jsonObject.getString("url");
        }catch (Exception e){
            liveTvYoutubeUrl ="";
        }

        try {
            type = jsonObject.getString("type");
        }catch (Exception e){
            type ="";
        }
    }
}
