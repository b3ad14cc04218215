// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED
}
