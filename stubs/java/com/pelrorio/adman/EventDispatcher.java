// Stand-in for the Adman voice-ad SDK's event dispatcher (returned by IAdman.getDispatcher), which no
// registry serves: listeners are kept per event type and each event goes to those of its type.
package com.pelrorio.adman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private final Map<String, List<Object>> listeners = new HashMap<>();

    public synchronized void addListener(String type, Object listener) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(String type, Object listener) {
        List<Object> list = listeners.get(type);
        if (list != null) list.remove(listener);
    }

    public synchronized List<Object> getListeners(String type) {
        List<Object> list = listeners.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
