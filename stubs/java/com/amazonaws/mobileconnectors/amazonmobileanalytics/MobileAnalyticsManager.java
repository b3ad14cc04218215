// Stand-in for AWS Mobile Analytics (aws-android-sdk-mobileanalytics, not served): sessions and
// event submission are accepted and nothing leaves the device.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

public class MobileAnalyticsManager {

    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    public static MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) {
        return new MobileAnalyticsManager();
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public static class SessionClient {
        public void pauseSession() {
        }

        public void resumeSession() {
        }
    }

    public static class EventClient {
        public void submitEvents() {
        }
    }
}
