/*
 * Reads only the "status" field of a JSON answer. A missing status or a body that is not an object
 * throws JSONException, which executeRequest reports as a failure.
 */
package com.torneren.ads.base;

import androidx.annotation.NonNull;

import com.torneren.toolkit.JsonStringDeserialization;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJsonStringDeserialization implements JsonStringDeserialization<BaseResponse> {
    @NonNull
    @Override
    public BaseResponse deserialize(@NonNull String json) throws JSONException {
        return new BaseResponse(new JSONObject(json).getString("status"));
    }
}
