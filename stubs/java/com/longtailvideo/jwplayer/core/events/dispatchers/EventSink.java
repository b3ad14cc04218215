// Stand-in for the listener registry contract of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.longtailvideo.jwplayer.core.events.types.EventType;

/**
 * Listeners register per event type and receive each event dispatched under that type. The SDK's
 * code names this one role with many dispatcher and handler names; they all extend this contract.
 */
public interface EventSink<T> {
    void addListener(EventType type, EventListener listener);

    void removeListener(EventType type, EventListener listener);

    void dispatchEvent(EventType type, Event event);

    default void dispatch(EventType type, Event event) {
        dispatchEvent(type, event);
    }
}
