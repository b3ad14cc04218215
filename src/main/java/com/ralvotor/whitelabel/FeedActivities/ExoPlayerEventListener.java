package com.ralvotor.whitelabel.FeedActivities;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.ralvotor.whitelabel.other.log.WLLog;

/**
 * Listens to the web-series episode player. It holds no reference to the screen, so it only logs
 * the playback states and errors; the screen's own controls handle the rest.
 */
public class ExoPlayerEventListener implements Player.Listener {

    private static final String TAG = ExoPlayerEventListener.class.getSimpleName();

    @Override
    public void onPlaybackStateChanged(int state) {
        WLLog.d(TAG, "playback state " + state);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        WLLog.e(TAG, "playback error " + error.getMessage());
    }
}
