package com.torneren.toolkit;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * Turns a response body into the value a web service callback receives.
 */
public interface JsonStringDeserialization<T> {
    @NonNull
    T deserialize(@NonNull String json) throws JSONException;
}
