/*
 * Checks a track metadata listener with two jobs. On onTracksChanged it reads the selected formats
 * from an ExoPlayerController and stores them as JSON in a DataStore under the given key. On
 * onMetadata it sends ID3 frames as META events through an EventDispatcher and event messages
 * through an EventMessageDispatcher. The controller is an anonymous subclass serving fixed lists,
 * with video in group 0 and audio in group 1. The tests show that a group's format is published
 * only when that group offers more than one track and one of them is selected.
 */
package com.longtailvideo.jwplayer.core.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.eventbus.PlayerEventType;
import com.jwplayer.pub.api.events.EventMessageMetadataEvent;
import com.jwplayer.pub.api.events.MetaEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.DataStore;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.metadata.EventMessageDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Metadata of the playing media: the selected track formats for the page, in-stream frames for the listeners. */
@RunWith(RobolectricTestRunner.class)
public class TrackMetadataListenerTest {
    /**
     * JUnit creates a new test instance per test method, so each test starts with an empty store
     * and no listeners.
     */
    private final DataStore dataStore = new DataStore();
    private final EventDispatcher<PlayerEventType> events = new EventDispatcher<>();
    private final EventMessageDispatcher messages = new EventMessageDispatcher();

    /** The engine's tracks: video formats in group 0, audio in group 1, with the selected indexes. */
    private static ExoPlayerController tracks(List<Format> video, int selectedVideo, List<Format> audio, int selectedAudio) {
        // Any group number other than 0 is answered with the audio list and the audio index.
        return new ExoPlayerController() {
            @Override
            public List<Format> getTrackFormats(int rendererGroup) {
                return rendererGroup == 0 ? video : audio;
            }

            @Override
            public int getSelectedTrackIndex(int rendererGroup) {
                return rendererGroup == 0 ? selectedVideo : selectedAudio;
            }
        };
    }

    /**
     * Width is derived from height at 16:9 with integer division. For example, 1080 gives 1920 and
     * 720 gives 1280. The id "v" + height lets the tests tell formats apart.
     */
    private static Format video(int height, int bitrate) {
        return new Format.Builder().setId("v" + height).setHeight(height).setWidth(height * 16 / 9)
                .setPeakBitrate(bitrate).setFrameRate(25f).setSampleMimeType(MimeTypes.VIDEO_H264).build();
    }

    @Test
    public void selectedVideoFormatIsPublishedOnlyWhenThereIsAChoice() throws Exception {
        List<Format> audio = Collections.singletonList(new Format.Builder().setChannelCount(2).setSampleRate(48000).build());
        // Two video formats with index 1 selected publish the 1080 format; the single audio track
        // publishes nothing.
        new TrackMetadataListener(tracks(Arrays.asList(video(720, 2500000), video(1080, 5000000)), 1, audio, 0),
                dataStore, events, messages, "meta", null).onTracksChanged();

        // The store holds the published metadata as a JSON string under "meta".
        JSONObject published = new JSONObject(dataStore.get("meta"));
        assertEquals(1080, published.getInt("height"));
        assertEquals(1920, published.getInt("width"));
        assertEquals(5000000, published.getInt("videoBitrate"));
        assertEquals("v1080", published.getString("videoId"));
        // A single audio track is no choice, so no audio metadata is published.
        assertEquals(false, published.has("audioChannels"));

        // With one video track and one audio track there is no choice in either group, so nothing
        // is stored and get returns null.
        DataStore single = new DataStore();
        new TrackMetadataListener(tracks(Collections.singletonList(video(720, 2500000)), 0, audio, 0),
                single, events, messages, "meta", null).onTracksChanged();
        assertNull(single.get("meta"));
    }

    @Test
    public void audioTracksWithNoneSelectedPublishOnlyTheVideo() throws Exception {
        List<Format> audio = Arrays.asList(new Format.Builder().setLanguage("en").build(),
                new Format.Builder().setLanguage("hi").build());
        // An audio index of -1 means no audio track is selected, so only video index 0, the 720
        // format, is published.
        new TrackMetadataListener(tracks(Arrays.asList(video(720, 2500000), video(1080, 5000000)), 0, audio, -1),
                dataStore, events, messages, "meta", null).onTracksChanged();

        JSONObject published = new JSONObject(dataStore.get("meta"));
        assertEquals(720, published.getInt("height"));
        assertEquals(false, published.has("language"));
    }

    @Test
    public void id3FramesAndEventMessagesReachTheirListeners() {
        List<MetaEvent> metaEvents = new ArrayList<>();
        // The cast picks the META listener interface for the method reference that collects
        // events.
        events.addListener(PlayerEventType.META, (VideoPlayerEvents.OnMetaListener) metaEvents::add);
        List<EventMessageMetadataEvent> messageEvents = new ArrayList<>();
        messages.listeners.add(messageEvents::add);
        // The track lists are empty because this test only drives onMetadata.
        TrackMetadataListener listener = new TrackMetadataListener(tracks(Collections.emptyList(), -1,
                Collections.emptyList(), -1), dataStore, events, messages, "meta", null);

        TextInformationFrame title = new TextInformationFrame("TIT2", null, "Evening news");
        EventMessage splice = new EventMessage("urn:scte:scte35:2013:bin", "1", 30000, 7,
                "splice".getBytes(StandardCharsets.UTF_8));
        // One Metadata carries both entries. The ID3 frame becomes a META event holding only ID3
        // frames, and the event message goes to the message listeners.
        listener.onMetadata(new Metadata(title, splice));

        assertEquals(1, metaEvents.size());
        List<Id3Frame> frames = metaEvents.get(0).getMetadata().getId3Metadata();
        assertEquals(Collections.singletonList((Id3Frame) title), frames);
        assertEquals(1, messageEvents.size());
        // An empty Metadata produces no further META event.
        listener.onMetadata(new Metadata());
        assertEquals(1, metaEvents.size());
    }
}
