// Stand-in for the video player SDK's listener marker interface (not served by any registry).
package com.jwplayer.pub.api.events;

/**
 * Marker of the listener interfaces; each one has a single callback taking its event.
 */
public interface EventListener {
}
