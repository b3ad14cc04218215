// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

/**
 * The events a caller can listen to on the player, each with its listener interface.
 */
public enum EventType implements com.longtailvideo.jwplayer.core.events.types.EventType {
    /**
     * Only ten event types exist in this stub; the SDK's enum has more, such as COMPLETE, BUFFER
     * and TIME.
     */
    PLAY("play", VideoPlayerEvents.OnPlayListener.class),
    PAUSE("pause", VideoPlayerEvents.OnPauseListener.class),
    ERROR("error", VideoPlayerEvents.OnErrorListener.class),
    FIRST_FRAME("firstFrame", VideoPlayerEvents.OnFirstFrameListener.class),
    CONTROLS("controls", VideoPlayerEvents.OnControlsListener.class),
    AD_PLAY("adPlay", AdvertisingEvents.OnAdPlayListener.class),
    AD_PAUSE("adPause", AdvertisingEvents.OnAdPauseListener.class),
    AD_COMPLETE("adComplete", AdvertisingEvents.OnAdCompleteListener.class),
    AD_SKIPPED("adSkipped", AdvertisingEvents.OnAdSkippedListener.class),
    AD_ERROR("adError", AdvertisingEvents.OnAdErrorListener.class);

    private final String eventName;
    private final Class<? extends EventListener> listenerClass;

    EventType(String eventName, Class<? extends EventListener> listenerClass) {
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
