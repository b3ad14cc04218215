/*
 * Checks HlsTagParser.parseTags, which walks the lines of a media playlist, keeps a running total
 * of EXTINF durations, and turns PROGRAM-DATE-TIME and DATERANGE tags into timed metadata events
 * placed at that running time. It also checks TimedMetadataScheduler, which hands a parsed event
 * to its listeners once and hands it over again only after a SEEKED event.
 */
package com.longtailvideo.jwplayer.metadata.hls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jwplayer.eventbus.PlayerEventType;
import com.jwplayer.pub.api.events.DateRangeEvent;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;
import com.jwplayer.pub.api.events.ProgramDateTimeEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.metadata.TimedMetadataScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Timed metadata of an HLS media playlist: the tags placed on the timeline, and their delivery. */
@RunWith(RobolectricTestRunner.class)
public class HlsTagParserTest {
    /**
     * Expected dates are parsed in UTC, so the assertions do not depend on the device's time zone.
     */
    private static Date utc(String text) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }

    @Test
    public void tagsArePlacedAtTheSegmentsTheyPrecede() throws Exception {
        // Worked timeline: PROGRAM-DATE-TIME comes before any segment, so it starts at 0.
        // DATERANGE follows segments of 6.0 and 4.5 seconds, so it starts at 10.5.
        List<String> tags = Arrays.asList(
                "#EXTM3U",
                "#EXT-X-PROGRAM-DATE-TIME:2021-03-04T10:00:00.123456Z",
                "#EXTINF:6.0,",
                "#EXTINF:4.5,",
                "#EXT-X-DATERANGE:ID=\"ad-1\",START-DATE=\"2021-03-04T10:00:10.500+01:00\",PLANNED-DURATION=30.5",
                "#EXTINF:4.0,");

        // The parser is called with null as its second argument.
        List<InPlaylistTimedMetadataEvent> events = HlsTagParser.parseTags(tags, null);

        // The EXTM3U and EXTINF lines yield no events, which leaves exactly two.
        assertEquals(2, events.size());
        ProgramDateTimeEvent programDateTime = (ProgramDateTimeEvent) events.get(0);
        assertEquals(0.0, programDateTime.getStart(), 0.0001);
        // Fractions past milliseconds are dropped, the Z suffix is UTC.
        assertEquals(utc("2021-03-04 10:00:00.123"), programDateTime.getProgramDateTime());
        DateRangeEvent dateRange = (DateRangeEvent) events.get(1);
        assertSame(InPlaylistTimedMetadataEvent.MetadataType.DATE_RANGE, dateRange.getMetadataType());
        assertEquals(10.5, dateRange.getStart(), 0.0001);
        // The +01:00 offset moves 10:00:10.500 local to 09:00:10.500 UTC.
        assertEquals(utc("2021-03-04 09:00:10.500"), dateRange.getStartDate());
    }

    @Test
    public void aDateRangeWithAnEmptyPlannedDurationIsStillPlaced() throws Exception {
        // A PLANNED-DURATION given as an empty quoted string does not stop the date range from
        // being parsed.
        List<InPlaylistTimedMetadataEvent> events = HlsTagParser.parseTags(Arrays.asList(
                "#EXT-X-DATERANGE:ID=\"live-1\",START-DATE=\"2021-03-04T10:00:00Z\",PLANNED-DURATION=\"\"",
                "#EXTINF:6.0,"), null);

        assertEquals(1, events.size());
        assertEquals(utc("2021-03-04 10:00:00.000"), ((DateRangeEvent) events.get(0)).getStartDate());
    }

    @Test
    public void schedulerDeliversEachEventOnceUntilASeek() throws Exception {
        EventDispatcher<PlayerEventType> playerEvents = new EventDispatcher<>();
        TimedMetadataScheduler scheduler = new TimedMetadataScheduler(playerEvents);
        List<InPlaylistTimedMetadataEvent> delivered = new ArrayList<>();
        scheduler.listeners.add(delivered::add);
        InPlaylistTimedMetadataEvent event = HlsTagParser.parseTags(
                Arrays.asList("#EXT-X-PROGRAM-DATE-TIME:2021-03-04T10:00:00Z", "#EXTINF:6.0,"), null).get(0);

        // Handing over the same event twice at the same position delivers it only once.
        scheduler.handleMessage(0, event);
        scheduler.handleMessage(0, event);
        assertEquals(1, delivered.size());

        // SEEKED clears what was delivered, so the same event goes out again.
        playerEvents.dispatch(PlayerEventType.SEEKED, new SeekedEvent(null, 0));
        scheduler.handleMessage(0, event);
        assertEquals(2, delivered.size());
        // A message that is not a metadata event is ignored and delivers nothing.
        scheduler.handleMessage(0, "not metadata");
        assertTrue(delivered.size() == 2);
    }
}
