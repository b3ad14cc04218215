// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import android.content.Context;

/**
 * Values the player keeps between runs, such as the version of its copied web core.
 */
public final class CorePreferences {
    private static final String PREFS = "jwplayer_core";

    private CorePreferences() {
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
