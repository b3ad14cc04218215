// Stand-in for the video player SDK's EXT-X-DATERANGE event (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

import java.util.Date;
import java.util.Map;

/**
 * Unlike the SDK class, this stub gives a getter only for the start date; the attributes, id and
 * planned duration it stores cannot be read back.
 */
public class DateRangeEvent extends InPlaylistTimedMetadataEvent {
    private final Map<String, String> attributes;
    private final String id;
    private final Date startDate;
    private final double plannedDuration;

    public DateRangeEvent(JWPlayer player, Map<String, String> attributes, String metadata, double start, double end,
                          String id, Date startDate, double plannedDuration) {
        super(player, MetadataType.DATE_RANGE, metadata, start, end);
        this.attributes = attributes;
        this.id = id;
        this.startDate = startDate;
        this.plannedDuration = plannedDuration;
    }

    public Date getStartDate() {
        return startDate;
    }
}
