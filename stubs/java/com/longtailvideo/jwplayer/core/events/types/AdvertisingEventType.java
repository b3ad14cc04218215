// Stand-in for an event-type enum of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;

public enum AdvertisingEventType implements EventType {
    AD_BREAK_END("adBreakEnd", AdvertisingEvents.OnAdBreakEndListener.class),
    AD_BREAK_START("adBreakStart", AdvertisingEvents.OnAdBreakStartListener.class),
    AD_COMPLETE("adComplete", AdvertisingEvents.OnAdCompleteListener.class),
    AD_PAUSE("adPause", AdvertisingEvents.OnAdPauseListener.class),
    AD_PLAY("adPlay", AdvertisingEvents.OnAdPlayListener.class),
    AD_SKIPPED("adSkipped", AdvertisingEvents.OnAdSkippedListener.class),
    BEFORE_PLAY("beforePlay", AdvertisingEvents.OnBeforePlayListener.class);

    private final String eventName;
    private final Class<? extends EventListener> listenerClass;

    AdvertisingEventType(String eventName, Class<? extends EventListener> listenerClass) {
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
