// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * The media engine's tracks by renderer group (0 video, 1 audio, 2 text): their formats and the
 * index of the one selected.
 */
public interface ExoPlayerController {
    List<Format> getTrackFormats(int rendererGroup);

    int getSelectedTrackIndex(int rendererGroup);
}
