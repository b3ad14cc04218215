// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.parsers.json;

import com.jwplayer.api.config.ads.ima.ImaSettingsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the IMA settings JSON of the web player.
 */
public class ImaSettingsJsonParser {
    public ImaSettingsConfig parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new ImaSettingsConfig(object.optString("language", null), object.optInt("maxRedirects"),
                object.optString("playerType", null), object.optString("playerVersion", null),
                object.optString("ppid", null));
    }
}
