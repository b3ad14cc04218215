package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Which player plays web series and shorts ("video_player"): "web_series" and "shorts" are
 * jwplayer or exoplayer (exoplayer by default); "key" is the JW player licence key.
 */
public class StoryViewPlayer {
    public String webSeriesType;
    public String shortsType;
    public String key;

    public StoryViewPlayer(JSONObject jsonObject) {
        webSeriesType = jsonObject.optString("web_series", "exoplayer");
        shortsType = jsonObject.optString("shorts", "exoplayer");
        key = jsonObject.optString("key");
    }
}
