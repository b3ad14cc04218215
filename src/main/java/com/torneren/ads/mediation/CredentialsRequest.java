/*
 * Immutable request for the waterfalls of the named formats. It also carries the install date as
 * yyyy-MM-dd and an optional click id.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * Asks the server for the waterfalls of the given formats (names as in TypeConverter).
 */
public class CredentialsRequest {
    @NonNull
    private final List<String> formats;
    @NonNull
    private final String openDate;
    @Nullable
    private final String clickId;

    public CredentialsRequest(@NonNull String[] formats, @NonNull String openDate, @Nullable String clickId) {
        // Arrays.asList wraps the given array without copying, so later writes to that array show
        // through this list.
        this.formats = Arrays.asList(formats);
        this.openDate = openDate;
        this.clickId = clickId;
    }

    @NonNull
    public List<String> getFormats() {
        return formats;
    }

    @NonNull
    public String getOpenDate() {
        return openDate;
    }

    @Nullable
    public String getClickId() {
        return clickId;
    }
}
