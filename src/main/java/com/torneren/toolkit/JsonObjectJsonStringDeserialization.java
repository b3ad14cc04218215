/*
 * Parses the body as a JSON object; a body that is not one, such as an array, throws
 * JSONException.
 */
package com.torneren.toolkit;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectJsonStringDeserialization implements JsonStringDeserialization<JSONObject> {
    @NonNull
    @Override
    public JSONObject deserialize(@NonNull String json) throws JSONException {
        return new JSONObject(json);
    }
}
