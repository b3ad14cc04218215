// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.media.provider;

/**
 * A media provider instance, released when another takes its place.
 */
public interface ProviderInstance {
    void release();
}
