// Stand-in for the event-type contract of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.EventListener;

/**
 * An event is known by its name; its listeners implement the listener interface named here.
 */
public interface EventType {
    String getEventName();

    Class<? extends EventListener> getListenerClass();
}
