// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

/**
 * The player core of a web page session.
 */
public final class PlayerCoreImpl implements PlayerCoreApi {
}
