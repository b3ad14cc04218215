/*
 * Holds one immutable log record (ad format, waterfall index, error code and session time), built
 * through the nested Builder. Each Builder setter returns the same builder, so calls chain, and
 * build copies the builder's current values into a new SdkLog. Builder fields that were never set
 * keep Java defaults: a null format and zero for the three numbers. Equality and hash cover all
 * four fields, with format compared null-safely, so two records holding the same values count as
 * duplicates in sets or as map keys.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One log line of the SDK for the stat endpoint: the ad format, the waterfall step, an error code
 * and the session time in seconds.
 */
public class SdkLog {

    /**
     * A builder can be reused: build reads the fields at that moment, so setter calls made
     * afterwards affect only records built later.
     */
    public static class Builder {
        private String format;
        private int waterfallIndex;
        private int errorCode;
        private long sessionTime;

        @NonNull
        public Builder format(@Nullable String format) {
            this.format = format;
            return this;
        }

        @NonNull
        public Builder waterfallIndex(int waterfallIndex) {
            this.waterfallIndex = waterfallIndex;
            return this;
        }

        @NonNull
        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        @NonNull
        public Builder sessionTime(long sessionTime) {
            this.sessionTime = sessionTime;
            return this;
        }

        @NonNull
        public SdkLog build() {
            return new SdkLog(format, waterfallIndex, errorCode, sessionTime);
        }
    }

    @Nullable
    private final String format;
    private final int waterfallIndex;
    private final int errorCode;
    private final long sessionTime;

    private SdkLog(@Nullable String format, int waterfallIndex, int errorCode, long sessionTime) {
        this.format = format;
        this.waterfallIndex = waterfallIndex;
        this.errorCode = errorCode;
        this.sessionTime = sessionTime;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    public int getWaterfallIndex() {
        return waterfallIndex;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing exact classes rather than using instanceof means an instance of any subclass
        // never equals a plain SdkLog; null gives false.
        if (obj == null || getClass() != obj.getClass()) return false;
        SdkLog other = (SdkLog) obj;
        return waterfallIndex == other.waterfallIndex && errorCode == other.errorCode
                && sessionTime == other.sessionTime && Objects.equals(format, other.format);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal records always hash alike.
        return Objects.hash(format, waterfallIndex, errorCode, sessionTime);
    }
}
