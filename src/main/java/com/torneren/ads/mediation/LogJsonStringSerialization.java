/*
 * Maps one SdkLog to and from a flat JSON object with format, waterfall_index, error_code and
 * session_time. The store and the batch body use this same shape.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SdkLog as a JSON object, as stored in the log database and sent in a LogRequest.
 */
public class LogJsonStringSerialization {

    @NonNull
    JSONObject toJson(@NonNull SdkLog log) {
        try {
            // A null format is written as JSON null, so deserialize can give back null rather than
            // a string.
            return new JSONObject()
                    .put("format", log.getFormat() == null ? JSONObject.NULL : log.getFormat())
                    .put("waterfall_index", log.getWaterfallIndex())
                    .put("error_code", log.getErrorCode())
                    .put("session_time", log.getSessionTime());
        } catch (JSONException e) {
            // The JSONException is wrapped in an unchecked error, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    public String serialize(@NonNull SdkLog log) {
        return toJson(log).toString();
    }

    @NonNull
    public SdkLog deserialize(@NonNull String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // The three numeric fields are required. A stored log missing any of them throws
        // JSONException.
        return new SdkLog.Builder()
                .format(o.isNull("format") ? null : o.getString("format"))
                .waterfallIndex(o.getInt("waterfall_index"))
                .errorCode(o.getInt("error_code"))
                .sessionTime(o.getLong("session_time"))
                .build();
    }
}
