// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.core.events.registry;

import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;

/**
 * Where listeners of the player's lifecycle events register.
 */
public interface LifecycleEventRegistry extends EventSink {
}
