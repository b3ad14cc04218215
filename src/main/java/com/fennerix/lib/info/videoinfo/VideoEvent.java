package com.fennerix.lib.info.videoinfo;

/**
 * Player events reported by the video tracker; the event string is written in the event column.
 */
public enum VideoEvent {

    START("START"),
    PLAY("PLAY"),
    PAUSE("PAUSE"),
    FORWARD("FORWARD"),
    REWIND("REWIND"),
    END("END");

    private String eventType;

    VideoEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
