/*
 * Stand-in for the YouTube Android Player API (never on a registry): the player's interface and its listener
 * types. No player of this API is made here (it needs the YouTube app), so nothing implements it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum ErrorReason {
        UNAUTHORIZED_OVERLAY, NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean buffering);

        void onSeekTo(int millis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void loadVideo(String videoId);

    void play();

    boolean isPlaying();

    void release();

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
