// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The media engine instance playing the current item.
 */
public final class PlayerInstance {
    public final ExoPlayer exoPlayer;

    public PlayerInstance(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }
}
