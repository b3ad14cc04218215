// Stand-in for a part of the video player SDK's interface layer (not served by any registry).
package com.jwplayer.ui.states;

/**
 * The state of the connection to a cast device.
 */
public enum CastConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR
}
