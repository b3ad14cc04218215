/*
 * The identity case returns its argument, so it never throws the interface's JSONException.
 */
package com.torneren.toolkit;

import androidx.annotation.NonNull;

/**
 * Hands the body on unparsed.
 */
public class RawJsonStringDeserialization implements JsonStringDeserialization<String> {
    @NonNull
    @Override
    public String deserialize(@NonNull String json) {
        return json;
    }
}
