// Stand-in for an event-type enum of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum PlayerStateEventType implements EventType {
    BUFFER("buffer", VideoPlayerEvents.OnBufferListener.class),
    ERROR("error", VideoPlayerEvents.OnErrorListener.class),
    FIRST_FRAME("firstFrame", VideoPlayerEvents.OnFirstFrameListener.class),
    IDLE("idle", VideoPlayerEvents.OnIdleListener.class),
    PAUSE("pause", VideoPlayerEvents.OnPauseListener.class),
    PLAY("play", VideoPlayerEvents.OnPlayListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", VideoPlayerEvents.OnPlaybackRateChangedListener.class);

    private final String eventName;
    private final Class<? extends EventListener> listenerClass;

    PlayerStateEventType(String eventName, Class<? extends EventListener> listenerClass) {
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
