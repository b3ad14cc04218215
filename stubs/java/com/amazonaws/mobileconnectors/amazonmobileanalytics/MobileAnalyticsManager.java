/*
 * Stand-in for AWS Mobile Analytics (aws-android-sdk-mobileanalytics, not served): the session and event
 * clients the app pauses, resumes and flushes. The analytics service can't be had, so nothing is sent.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class MobileAnalyticsManager {
    public interface SessionClient {
        void pauseSession();

        void resumeSession();
    }

    public interface EventClient {
        void submitEvents();
    }

    private boolean paused;
    private final SessionClient sessionClient = new SessionClient() {
        @Override
        public void pauseSession() {
            paused = true;
        }

        @Override
        public void resumeSession() {
            paused = false;
        }
    };
    private final EventClient eventClient = () -> { };

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
