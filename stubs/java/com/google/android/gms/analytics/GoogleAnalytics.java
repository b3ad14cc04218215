// Stand-in for Google Analytics (play-services-analytics, whose -impl is not served): an analytics
// service with nowhere to send to. Trackers keep their hits in a local queue.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private int localDispatchPeriod;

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

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        this.localDispatchPeriod = dispatchPeriodInSeconds;
    }
}
