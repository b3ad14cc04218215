// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.ima.dai;

/**
 * A dynamic ad insertion session: its log and the request waiting for the stream URL.
 */
public final class DaiSession {
    private DaiSession() {
    }

    public interface Logger {
        void log(String message);
    }

    public interface StreamLoadListener {
        void onStreamLoaded(LoadedStream stream);
    }
}
