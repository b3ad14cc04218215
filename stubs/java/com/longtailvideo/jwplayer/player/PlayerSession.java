// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.MetadataOutput;

/**
 * A playback session of the media engine: its timeline, position and metadata outputs.
 */
public interface PlayerSession {
    void addMetadataOutput(MetadataOutput output);

    long getCurrentPosition();

    long getDuration();

    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();
}
