// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.timeline;

import com.google.android.exoplayer2.Timeline;

/**
 * Told each time the stream's timeline (and manifest) is updated.
 */
public interface MetadataProcessor {
    void onTimelineUpdated(Timeline timeline, Object manifest);
}
