// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.event.AdmanEvent), which no registry serves.
package com.pelrorio.adman.event;

public class AdmanEvent {
    public static final String TYPE = "AdmanEvent";

    public enum Type {
        NONE, FAILED, READY, STARTED, SKIPPED, COMPLETED
    }

    public interface Listener {
        void onAdmanEvent(AdmanEvent event);
    }

    private final Type type;

    public AdmanEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
