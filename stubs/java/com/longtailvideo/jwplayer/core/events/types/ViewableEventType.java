// Stand-in for an event-type enum of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum ViewableEventType implements EventType {
    VIEWABLE("viewable", VideoPlayerEvents.OnViewableListener.class);

    private final String eventName;
    private final Class<? extends EventListener> listenerClass;

    ViewableEventType(String eventName, Class<? extends EventListener> listenerClass) {
        this.eventName = eventName;
        this.listenerClass = listenerClass;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public Class<? extends EventListener> getListenerClass() {
        return listenerClass;
    }
}
