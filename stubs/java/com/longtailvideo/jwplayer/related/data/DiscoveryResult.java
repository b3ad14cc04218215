// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.related.data;

/**
 * The answer of a recommendations request.
 */
public class DiscoveryResult {
}
