package com.ralvotor.whitelabel.ShortStory;

import android.view.Window;
import android.view.WindowManager;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

/**
 * Keeps the screen from locking while the player plays: the window's keep-screen-on flag is set
 * when playback starts and cleared when it pauses or fails. It registers itself on the player it
 * is given, so creating it is enough.
 */
public class KeepScreenOnHandler implements VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnErrorListener {

    private final Window window;

    public KeepScreenOnHandler(JWPlayer player, Window window) {
        this.window = window;
        player.addListeners(this, EventType.PLAY);
        player.addListeners(this, EventType.PAUSE);
        player.addListeners(this, EventType.ERROR);
    }

    private void updateWakeLock(boolean enable) {
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPlay(PlayEvent playEvent) {
        updateWakeLock(true);
    }

    @Override
    public void onPause(PauseEvent pauseEvent) {
        updateWakeLock(false);
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        updateWakeLock(false);
    }
}
