// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.listeners;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Told of the media engine's video size and in-stream metadata.
 */
public interface ExoPlayerOutputListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onMetadata(Metadata metadata);
}
