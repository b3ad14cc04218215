package com.jwplayer.pub.api.events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.JWPlayer;

/**
 * Event fired when sharing is clicked. Carries the selected method of sharing.
 */
public class SharingClickEvent extends Event {

    /**
     * Stored as given at construction; getMethod returns this same string.
     */
    private final String method;

    public SharingClickEvent(@NonNull JWPlayer player, @NonNull String method) {
        super(player);
        this.method = method;
    }

    @NonNull
    public String getMethod() {
        return method;
    }
}
