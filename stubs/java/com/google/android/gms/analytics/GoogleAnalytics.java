// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics is not
// served: its -impl part is missing). Trackers it makes keep their hits on the device; nothing
// is dispatched.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
