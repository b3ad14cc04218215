/*
 * Checks, under Robolectric, four paths: how VASTProcessor turns one VAST 3.0 inline ad into a
 * model, how XmlParser picks an ad source out of a VMAP, what non-VAST input yields, and how Util
 * writes a correlator into an ad tag URL. Each test builds its own processor. The only shared
 * state is the VAST constant, which is also embedded inside the VMAP test.
 */
package com.velsalin.fireworklibrary.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsalin.fireworklibrary.models.XmlParser;
import com.velsalin.fireworklibrary.utils.Util;
import com.velsalin.fireworklibrary.vast.model.TRACKING_EVENTS_TYPE;
import com.velsalin.fireworklibrary.vast.model.VASTModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What the players report for a VAST document, and the correlator that keeps ad tags uncached. */
@RunWith(RobolectricTestRunner.class)
public class VastProcessorTest {
    /**
     * The 20 second Duration is the base for the percent offset. The acceptInvitation tracker is
     * one that the assertions below expect to be absent from the tracking map.
     */
    private static final String VAST = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine>"
            + "<Impression><![CDATA[ https://t.example/imp ]]></Impression><Impression>https://t.example/imp2</Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:20</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">https://t.example/start</Tracking>"
            + "<Tracking event=\"midpoint\">https://t.example/mid</Tracking>"
            + "<Tracking event=\"progress\" offset=\"00:00:05.500\">https://t.example/p5</Tracking>"
            + "<Tracking event=\"progress\" offset=\"75%\">https://t.example/p75</Tracking>"
            + "<Tracking event=\"acceptInvitation\">https://t.example/other</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>https://shop.example/</ClickThrough>"
            + "<ClickTracking>https://t.example/click</ClickTracking></VideoClicks></Linear></Creative></Creatives>"
            + "</InLine></Ad></VAST>";

    @Test
    public void trackersAreReadAndProgressOffsetsLandOnWholeSeconds() {
        VASTProcessor processor = new VASTProcessor();
        processor.process(VAST);
        VASTModel model = processor.getModel();
        // The offset map is read only after this call, and its keys are checked as milliseconds on
        // whole seconds.
        model.prepareProgressData();

        // The first impression is wrapped in CDATA with spaces around it, yet it is expected
        // trimmed, and document order is kept.
        assertEquals(List.of("https://t.example/imp", "https://t.example/imp2"), model.getImpressions());
        assertEquals(List.of("https://t.example/start"), model.getTrackingUrls().get(TRACKING_EVENTS_TYPE.start));
        assertEquals(List.of("https://t.example/mid"), model.getTrackingUrls().get(TRACKING_EVENTS_TYPE.midpoint));
        // Only start and midpoint are expected as keys, so neither the two progress trackers nor
        // acceptInvitation may add an entry.
        assertEquals(2, model.getTrackingUrls().size());
        assertEquals("https://shop.example/", model.getVideoClicks().getClickThrough());
        assertEquals(List.of("https://t.example/click"), model.getVideoClicks().getClickTracking());
        // 5.5 s reports in second 5; 75% of 20 s is second 15
        assertEquals("https://t.example/p5", model.getHtOffsetDurations().get(5000L));
        assertEquals("https://t.example/p75", model.getHtOffsetDurations().get(15000L));
        // Exactly two offsets means neither progress tracker is dropped or counted twice.
        assertEquals(2, model.getHtOffsetDurations().size());
    }

    @Test
    public void aOneLineVmapWithAnInlineVastGivesItsAdTagUrl() throws Exception {
        String vmap = "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                + "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\"><vmap:AdSource><vmap:VASTAdData>" + VAST
                + "</vmap:VASTAdData></vmap:AdSource></vmap:AdBreak>"
                + "<vmap:AdBreak timeOffset=\"00:00:15.000\" breakType=\"linear\"><vmap:AdSource>"
                + "<vmap:AdTagURI templateType=\"vast3\">https://ads.example/mid</vmap:AdTagURI>"
                + "</vmap:AdSource></vmap:AdBreak></vmap:VMAP>";

        // The expected pair holds the AdTagURI of the 15 second break rather than the inline VAST
        // of the start break. kotlin.Pair equality compares both components.
        assertEquals(new kotlin.Pair<>("redirect", "https://ads.example/mid"), XmlParser.INSTANCE.parseXml(vmap));
    }

    @Test
    public void textThatIsNotVastGivesNoModel() {
        VASTProcessor processor = new VASTProcessor();
        processor.process("<html><body>not an ad</body></html>");
        assertNull(processor.getModel());
        processor.process("{\"ads\": []}");
        // JSON is rejected like HTML, and a processor whose earlier input failed still reports no
        // model.
        assertNull(processor.getModel());
    }

    @Test
    public void theCorrelatorIsReplacedOrAppended() {
        String replaced = Util.INSTANCE.getVastTagUrlWithCorrelator("https://ads.example/tag?sz=1x1&correlator=old&x=1");
        // An existing correlator is replaced in place, keeping the parameters before and after it
        // in order. The new value must be digits only.
        assertTrue(replaced.matches("https://ads\\.example/tag\\?sz=1x1&correlator=\\d+&x=1"));
        // With no query string, the correlator starts one with '?'.
        assertTrue(Util.INSTANCE.getVastTagUrlWithCorrelator("https://ads.example/tag").matches("https://ads\\.example/tag\\?correlator=\\d+"));
        // With an existing query, it is appended with '&'.
        assertTrue(Util.INSTANCE.getVastTagUrlWithCorrelator("https://ads.example/tag?a=1").matches(".*\\?a=1&correlator=\\d+"));
        // Whitespace-only input gives null instead of a URL.
        assertNull(Util.INSTANCE.getVastTagUrlWithCorrelator(" "));
    }
}
