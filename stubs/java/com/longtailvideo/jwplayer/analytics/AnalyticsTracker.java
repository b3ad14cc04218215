// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the player's analytics events through its event sink.
 */
public class AnalyticsTracker {
    public final EventSink eventSink;

    public AnalyticsTracker(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * The event payload with the tracking id of the feed it belongs to.
     */
    public static JSONObject buildPayload(JSONObject payload, String trackingId) {
        JSONObject built = new JSONObject();
        try {
            built.put("payload", payload);
            built.put("trackingId", trackingId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return built;
    }

    public interface EventSink {
        void send(String event, JSONObject payload);
    }
}
