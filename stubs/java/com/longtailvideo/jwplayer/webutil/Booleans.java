// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

public final class Booleans {
    private Booleans() {
    }

    /**
     * The value, or the default when it is null (a live data value not set yet).
     */
    public static boolean valueOrDefault(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }
}
