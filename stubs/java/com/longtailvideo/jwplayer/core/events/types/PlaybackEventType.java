// Stand-in for an event-type enum of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.eventbus.PlayerEventListeners;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum PlaybackEventType implements EventType {
    FIRST_FRAME("firstFrame", VideoPlayerEvents.OnFirstFrameListener.class),
    PAUSE("pause", VideoPlayerEvents.OnPauseListener.class),
    PLAY("play", VideoPlayerEvents.OnPlayListener.class),
    SEEK_RANGE("seekRange", PlayerEventListeners.SeekRangeListener.class);

    private final String eventName;
    private final Class<? extends EventListener> listenerClass;

    PlaybackEventType(String eventName, Class<? extends EventListener> listenerClass) {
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
