// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes the player's analytics values as a JSON object.
 */
public class AnalyticsValuesSerializer {
    public JSONObject toJson(Map<String, Object> values) {
        return new JSONObject(values);
    }
}
