/*
 * Delivers a SeekRange to a SeekRangeListener, exposing the range as a public final field that is
 * set once at construction.
 */
package com.jwplayer.eventbus;

import androidx.annotation.NonNull;

import com.jwplayer.player.core.model.SeekRange;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.Event;

public final class SeekRangeEvent extends Event {

    public final SeekRange range;

    public SeekRangeEvent(JWPlayer player, @NonNull SeekRange range) {
        super(player);
        this.range = range;
    }
}
