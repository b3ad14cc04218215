// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.core.events.listeners;

import com.jwplayer.pub.api.events.EventListener;

/**
 * Listeners of the IMA client's ad events.
 */
public interface AdEventListener extends EventListener {
}
