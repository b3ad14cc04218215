// Stand-in for the video player SDK's timed-metadata event (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

/**
 * A metadata tag found in a media playlist, placed on the stream's timeline from start to end
 * (seconds).
 */
public abstract class InPlaylistTimedMetadataEvent extends Event {
    public enum MetadataType {
        PROGRAM_DATE_TIME,
        DATE_RANGE
    }

    private final MetadataType metadataType;
    private final String metadata;
    private final double start;
    private final double end;

    protected InPlaylistTimedMetadataEvent(JWPlayer player, MetadataType metadataType, String metadata, double start, double end) {
        super(player);
        this.metadataType = metadataType;
        this.metadata = metadata;
        this.start = start;
        this.end = end;
    }

    public MetadataType getMetadataType() {
        return metadataType;
    }

    public double getStart() {
        return start;
    }
}
