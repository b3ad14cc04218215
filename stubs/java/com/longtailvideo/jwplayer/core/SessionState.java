// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

/**
 * The state of one web player session.
 */
public final class SessionState {
}
