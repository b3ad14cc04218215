/*
 * Enumerates player event types, pairing each event's string name with the listener interface that
 * receives it. The two EventType getters expose both values, so dispatch code can go from one
 * constant to its name and its listener type.
 */
package com.jwplayer.eventbus;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.types.EventType;

public enum PlayerEventType implements EventType {

    /**
     * SEEK_RANGE is the one constant whose listener interface is declared in this package; the
     * others use the public VideoPlayerEvents listener interfaces.
     */
    SEEK_RANGE("seekRange", PlayerEventListeners.SeekRangeListener.class),
    BUFFER("buffer", VideoPlayerEvents.OnBufferListener.class),
    COMPLETE("complete", VideoPlayerEvents.OnCompleteListener.class),
    PLAY("play", VideoPlayerEvents.OnPlayListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", VideoPlayerEvents.OnPlaybackRateChangedListener.class),
    READY("ready", VideoPlayerEvents.OnReadyListener.class),
    SEEK("seek", VideoPlayerEvents.OnSeekListener.class),
    SEEKED("seeked", VideoPlayerEvents.OnSeekedListener.class),
    TIME("time", VideoPlayerEvents.OnTimeListener.class),
    META("meta", VideoPlayerEvents.OnMetaListener.class),;

    private String eventName;
    private Class<? extends EventListener> listenerClass;

    /**
     * Both fields are set once per constant here and returned unchanged by the getters below.
     */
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
