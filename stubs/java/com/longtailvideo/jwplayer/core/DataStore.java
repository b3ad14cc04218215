// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the native side shares with the web player page, by key.
 */
public class DataStore {
    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
