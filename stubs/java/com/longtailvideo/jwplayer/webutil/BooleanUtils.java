// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

public final class BooleanUtils {
    private BooleanUtils() {
    }

    /**
     * The value, or the default when it is null (a live data value not set yet).
     */
    public static boolean getOrDefault(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }
}
