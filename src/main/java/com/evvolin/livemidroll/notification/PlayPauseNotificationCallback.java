package com.evvolin.livemidroll.notification;

/**
 * Told when the audio notification's play/pause toggle switches playback, so the notification can
 * be posted again in the new state.
 */
public interface PlayPauseNotificationCallback {

    void onLiveTVAudioPause();

    void onLiveTVAudioPlay();
}
