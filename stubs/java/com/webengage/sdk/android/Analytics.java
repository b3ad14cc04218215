/* Stand-in for the WebEngage SDK (not served): event tracking, kept in memory since the service can't be had. */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    final List<Object[]> events = new ArrayList<>();

    public synchronized void track(String eventName, Map<String, ? extends Object> attributes) {
        events.add(new Object[] {eventName, attributes});
    }
}
