// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.model.stores;

/**
 * The player's cast state.
 */
public class CastStore {
}
