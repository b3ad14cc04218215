// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.providers;

/**
 * A media provider that plays video, with its position and duration in milliseconds.
 */
public interface VideoProvider extends MediaProvider {
    long getPosition();

    long getDuration();
}
