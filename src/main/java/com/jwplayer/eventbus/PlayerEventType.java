package com.jwplayer.eventbus;

import com.jwplayer.pub.api.events.EventListener;
import com.longtailvideo.jwplayer.core.events.types.EventType;

/**
 * Each constant pairs an event name string with the listener interface that handlers of that event
 * implement.
 */
public enum PlayerEventType implements EventType {

    /**
     * The trailing comma lets more constants be added without editing this line.
     */
    SEEK_RANGE("seekRange", PlayerEventListeners.SeekRangeListener.class),;

    private String eventName;
    private Class<? extends EventListener> listenerClass;

    PlayerEventType(String eventName, Class<? extends EventListener> listenerClass) {
        this.eventName = eventName;
        this.listenerClass = listenerClass;
    }

    @Override
    public final String getEventName() {
        return eventName;
    }

    @Override
    public final Class<? extends EventListener> getListenerClass() {
        return listenerClass;
    }

}
