// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.api.internal.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a value as JSON and reads it back.
 */
public interface JsonParser<T> {
    JSONObject toJson(T value);

    T parseJsonString(String json) throws JSONException;
}
