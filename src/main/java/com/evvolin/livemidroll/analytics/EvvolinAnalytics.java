/*
 * Wraps one Google Analytics tracker behind a shared instance. initAnalytics must be called first:
 * it stores the GoogleAnalytics object and builds the tracker from the analytics id that
 * EvvolinConstants.newChannelMap holds for the channel. The two send methods then post event hits
 * through that tracker, and destroyTracker clears it so the next init builds a new one.
 */
package com.evvolin.livemidroll.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolin.constants.EvvolinConstants;

public class EvvolinAnalytics {

    private static final String LOG_TAG = EvvolinAnalytics.class.getSimpleName() + "PD--";
    /**
     * Created eagerly, so the null check in getEvvolinAnalytics only matters if instance were
     * cleared.
     */
    private static EvvolinAnalytics instance = new EvvolinAnalytics();
    private Tracker tracker;
    private GoogleAnalytics analytics;

    /**
     * Builds the tracker only once. The channelId is ignored while a tracker exists, and first use
     * needs analytics set and the channel present in newChannelMap, or it throws a
     * NullPointerException.
     */
    synchronized private Tracker getTracker(String channelId) {

        if (tracker == null) {
            Log.d(LOG_TAG," Streamly EvvolinAnalytics id getTracker: "+EvvolinConstants.newChannelMap.get(channelId).getGaAnalyticsId());
            tracker = analytics.newTracker(EvvolinConstants.newChannelMap.get(channelId).getGaAnalyticsId());
            analytics.setLocalDispatchPeriod(1800); // automatically dispatch data within 30 minutes
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
        }
        return tracker;
    }

    public static EvvolinAnalytics getEvvolinAnalytics() {
        if (instance == null) {
            instance = new EvvolinAnalytics();
        }
        return instance;
    }

    /**
     * The next initAnalytics call will build a tracker for whatever channel it is given.
     */
    public void destroyTracker() {
        tracker = null;
    }

    /**
     * A separately constructed object replaces the shared instance here, so later
     * getEvvolinAnalytics calls return it.
     */
    public void initAnalytics(Context context,String channelId) {
        instance = this;
        analytics = GoogleAnalytics.getInstance(context);
        tracker = getTracker(channelId);
    }

    /**
     * Same behaviour as sendGAEvent. Any failure, including a null tracker before init, is only
     * logged.
     */
    public void sendExceptionGAEvent(String category, String action, String label, long value) {

        try {
            Log.d(LOG_TAG, "sendGAEvent :  category : " + category +
                    ", action : " + action +
                    ", label : " + label +
                    ", value :  " + value);

            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            e.printStackTrace();
        }
    }

    public void sendGAEvent(String category, String action, String label, long value) {
        try {
            Log.d(LOG_TAG, "sendGAEvent :  category : " + category +
                    ", action : " + action +
                    ", label : " + label +
                    ", value :  " + value);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            e.printStackTrace();
        }
    }

}
