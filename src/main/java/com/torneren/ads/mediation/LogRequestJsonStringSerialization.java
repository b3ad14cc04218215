/*
 * Builds the JSON body of a log batch from the per-log objects of LogJsonStringSerialization.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a log batch: {"logs": [log, ...]}.
 */
public class LogRequestJsonStringSerialization {
    @NonNull
    public String serialize(@NonNull LogRequest logRequest) {
        LogJsonStringSerialization logSerialization = new LogJsonStringSerialization();
        JSONArray logs = new JSONArray();
        // Each element has the same fields as a stored log. An empty batch gives {"logs":[]}.
        for (SdkLog log : logRequest.getLogs()) logs.put(logSerialization.toJson(log));
        try {
            return new JSONObject().put("logs", logs).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
