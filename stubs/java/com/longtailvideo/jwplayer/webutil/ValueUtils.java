// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

import androidx.lifecycle.LiveData;

import java.util.Locale;

/**
 * Null-safe reads of values and their display forms.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static boolean orDefault(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static boolean toBoolean(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * True only when the live data holds true; unset counts as false.
     */
    public static boolean isTrue(LiveData<Boolean> liveData) {
        return Boolean.TRUE.equals(liveData.getValue());
    }

    public static int toInt(Integer value) {
        return value != null ? value : 0;
    }

    public static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public static String emptyIfNull(String value) {
        return value != null ? value : "";
    }

    public static String toDisplayString(String value) {
        return value != null ? value : "";
    }

    /**
     * A duration in seconds as a clock: "m:ss" under an hour, "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
