/*
 * Holds the status string that every server answer carries and says whether it counts as success.
 */
package com.torneren.ads.base;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * The status every answer of the SDK's server carries.
 */
public class BaseResponse {
    public static final String STATUS_OK = "ok";

    @NonNull
    private final String status;

    public BaseResponse(@NonNull String status) {
        this.status = status;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    /**
     * The match ignores case, so "OK" and "ok" both count as success.
     */
    public boolean isOk() {
        return STATUS_OK.equalsIgnoreCase(status);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // Unlike isOk, equality is case-sensitive: "OK" and "ok" both pass isOk but are not equal.
        return status.equals(((BaseResponse) obj).status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status);
    }
}
