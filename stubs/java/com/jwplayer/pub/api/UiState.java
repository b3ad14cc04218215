// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api;

/**
 * The state the player's interface shows.
 */
public enum UiState {
    UNSET,
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
