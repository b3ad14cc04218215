// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.listeners;

/**
 * Told of the media engine's playback events.
 */
public interface ExoPlayerEventListener {
    void onTracksChanged();

    void onPlayerError(Exception error);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
