// Stand-in for the video player SDK's EXT-X-PROGRAM-DATE-TIME event (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

import java.util.Date;

public class ProgramDateTimeEvent extends InPlaylistTimedMetadataEvent {
    private final Date programDateTime;

    public ProgramDateTimeEvent(JWPlayer player, String metadata, double start, double end, Date programDateTime) {
        super(player, MetadataType.PROGRAM_DATE_TIME, metadata, start, end);
        this.programDateTime = programDateTime;
    }

    public Date getProgramDateTime() {
        return programDateTime;
    }
}
