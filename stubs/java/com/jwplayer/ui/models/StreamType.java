// Stand-in for a part of the video player SDK's interface layer (not served by any registry).
package com.jwplayer.ui.models;

/**
 * The kind of stream playing: on demand, live, live with a seekable window, or not known yet.
 */
public enum StreamType {
    UNKNOWN,
    VOD,
    LIVE,
    DVR
}
