// Stand-in for a helper of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

public final class StringHelper {
    private StringHelper() {
    }

    public static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
