// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.parsers.json;

import com.jwplayer.pub.api.media.ads.AdBreak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad breaks the web player schedules: each with its ad tag and offset.
 */
public class AdBreakJsonParser {
    public List<AdBreak> listFromJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<AdBreak> breaks = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            breaks.add(new AdBreak.Builder().tag(object.getString("tag")).offset(object.optString("offset", "")).build());
        }
        return breaks;
    }
}
