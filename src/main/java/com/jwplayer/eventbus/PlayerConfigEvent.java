package com.jwplayer.eventbus;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.Event;

/**
 * An event carrying the {@link PlayerConfig}.
 */
public final class PlayerConfigEvent extends Event {
    /**
     * Assigned once in the constructor; the parameter is annotated non-null, and the player goes
     * to the base Event.
     */
    private final PlayerConfig config;

    /**
     * @param player Instance of the player
     * @param config {@link PlayerConfig}
     */
    public PlayerConfigEvent(JWPlayer player, @NonNull PlayerConfig config) {
        super(player);
        this.config = config;
    }

    /**
     * @return the {@link PlayerConfig} carried by this event
     */
    @NonNull
    public PlayerConfig getPlayerConfig() {
        return config;
    }
}
