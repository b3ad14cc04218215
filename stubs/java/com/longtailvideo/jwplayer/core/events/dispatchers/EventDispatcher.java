// Stand-in for the event dispatcher of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.longtailvideo.jwplayer.core.events.dispatch.ErrorEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatch.LevelEventDispatcher;
import com.longtailvideo.jwplayer.core.events.handlers.*;
import com.longtailvideo.jwplayer.core.events.types.EventType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one listener registry behind every dispatcher and handler role of the core. Listeners are
 * kept per event name, so the several enums that name one event (for example CaptionEventType and
 * CaptionsEventType) reach the same listeners. Dispatching calls the single callback of the event
 * type's listener interface on each listener, in the order they were added.
 */
public class EventDispatcher<T> implements EventSink, PlayerContext, PlaylistEventDispatcher,
        FullscreenEventDispatcher, ViewableEventDispatcher, AdEventDispatcher, AdvertisingEventDispatcher,
        AudioEventDispatcher, CaptionEventDispatcher, EventDispatcher2, LifecycleEventDispatcher,
        PipEventDispatcher, PlayerEventDispatcher, TimeEventDispatcher, LevelEventDispatcher, ErrorEventDispatcher,
        CastEventDispatcher, AdvertisingEventHandler, AudioEventHandler, BufferEventHandler, CaptionsEventHandler,
        CastingEventHandler, ControlsEventHandler, FullscreenEventHandler, LifecycleEventHandler,
        PlaybackEventHandler, PlayerEventHandler, PlayerStateEventHandler, PlaylistEventHandler, SeekEventHandler,
        SetupEventHandler, TimeEventHandler, UiEventHandler {

    private final Map<String, Set<EventListener>> listeners = new LinkedHashMap<>();

    @Override
    public synchronized void addListener(EventType type, EventListener listener) {
        Set<EventListener> set = listeners.get(type.getEventName());
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(type.getEventName(), set);
        }
        set.add(listener);
    }

    @Override
    public synchronized void removeListener(EventType type, EventListener listener) {
        Set<EventListener> set = listeners.get(type.getEventName());
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    public void dispatchEvent(EventType type, Event event) {
        Set<EventListener> set;
        synchronized (this) {
            set = listeners.get(type.getEventName());
        }
        if (set == null) {
            return;
        }
        Method callback = callbackOf(type.getListenerClass());
        if (callback == null) {
            return;
        }
        for (EventListener listener : set) {
            if (callback.getDeclaringClass().isInstance(listener)) {
                deliver(callback, listener, event);
            }
        }
    }

    /**
     * The single abstract method of a listener interface, or null for the bare marker interface.
     */
    static Method callbackOf(Class<?> listenerClass) {
        for (Method method : listenerClass.getMethods()) {
            if (Modifier.isAbstract(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                return method;
            }
        }
        return null;
    }

    static void deliver(Method callback, Object listener, Event event) {
        try {
            if (callback.getParameterCount() == 0) {
                callback.invoke(listener);
            } else {
                callback.invoke(listener, event);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
