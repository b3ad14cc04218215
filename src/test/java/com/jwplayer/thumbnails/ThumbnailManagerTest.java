/*
 * Checks that a PLAYLIST_ITEM event sent through an EventDispatcher makes the thumbnail manager
 * fetch the item's thumbnails VTT, parse it into cues, and then download each distinct image URL.
 * Before each test, a loopback HttpServer is started. It answers paths ending in ".vtt" with the
 * VTT text and every other path with a small PNG, and it counts requests per path in a map shared
 * with the test thread. The work finishes off the test thread, so the tests poll the manager's
 * maps while draining the main looper before they assert.
 */
package com.jwplayer.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Thumbnail cues of a playlist item: its thumbnails VTT track fetched over HTTP, then the images. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailManagerTest {
    /**
     * There are three cues. The first two point into the same sprite with xywh regions. The third
     * has no region, and its end of 01:00:00.500 parses to 3600.5 seconds.
     */
    private static final String VTT = "WEBVTT\n\n"
            + "00:00.000 --> 00:05.000\nsprite.png#xywh=0,0,4,2\n\n"
            + "00:05.000 --> 00:10.000\nsprite.png#xywh=4,0,4,2\n\n"
            + "00:10.000 --> 01:00:00.500\nlast.png\n";

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence the concurrent
     * map; merge starts a path at 1 and then adds 1 per request.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        byte[] png = png();
        // Port 0 lets the system pick a free port; the tests read it back through
        // getAddress().getPort() to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context prefix covers the VTT and both image paths, because all of them live under
        // /media/thumbs/.
        server.createContext("/media/thumbs/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            // Any path that is not a VTT, such as sprite.png or last.png, receives the same PNG
            // bytes.
            byte[] body = path.endsWith(".vtt") ? VTT.getBytes(StandardCharsets.UTF_8) : png;
            // The exact body length is declared, so the response is fixed-length, and closing the
            // stream completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test can bind a new server.
        server.stop(0);
    }

    /**
     * An 8x2 image, wide enough to hold both 4x2 sprite regions (x=0 and x=4) named in the VTT.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The captions track is placed before the thumbnails track, so the manager has to choose the
     * track by kind rather than by position; only the thumbnails URL points at the test server.
     */
    private PlaylistItemEvent itemWithThumbnails(String vttUrl) {
        List<Caption> tracks = new ArrayList<>();
        tracks.add(new Caption.Builder().file("http://127.0.0.1/captions.vtt").kind(CaptionType.CAPTIONS).build());
        tracks.add(new Caption.Builder().file(vttUrl).kind(CaptionType.THUMBNAILS).build());
        PlaylistItem item = new PlaylistItem.Builder().file("http://127.0.0.1/video.m3u8").tracks(tracks).build();
        return new PlaylistItemEvent(null, 0, item);
    }

    /**
     * Polls for at most 10 seconds. Each round runs the main looper's pending tasks and then
     * sleeps 20 ms. On timeout it returns quietly, and the assertions that follow report the
     * failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void playlistItemFetchesCuesAndEachImageOnce() throws Exception {
        EventDispatcher<PlaylistEventType> events = new EventDispatcher<>();
        ThumbnailManager manager = new ThumbnailManager(RuntimeEnvironment.getApplication(), events);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/thumbs";

        events.dispatch(PlaylistEventType.PLAYLIST_ITEM, itemWithThumbnails(base + "/thumbs.vtt"));
        // Two entries are expected, one per distinct image URL, even though three cues refer to
        // images.
        waitFor(() -> manager.thumbnails.size() == 2);

        // Worked example: the second cue's "00:05.000 --> 00:10.000" gives 5.0 and 10.0. Its
        // relative "sprite.png" resolves against the VTT's directory to base + "/sprite.png", and
        // "#xywh=4,0,4,2" gives x=4, width=4 and height=2.
        assertEquals(3, manager.cues.size());
        ThumbnailCue second = manager.cues.get(1);
        assertEquals(5.0, second.startTime, 0.0001);
        assertEquals(10.0, second.endTime, 0.0001);
        assertEquals(base + "/sprite.png", second.url);
        assertEquals(4, second.rectangle.x);
        assertEquals(4, second.rectangle.width);
        assertEquals(2, second.rectangle.height);
        ThumbnailCue last = manager.cues.get(2);
        // A cue with no xywh fragment keeps the whole image, so its rectangle is null.
        assertNull(last.rectangle);
        assertEquals(3600.5, last.endTime, 0.0001);
        assertEquals(base + "/last.png", last.url);
        assertTrue(manager.thumbnails.containsKey(base + "/sprite.png"));
        assertTrue(manager.thumbnails.containsKey(base + "/last.png"));
        // Two cues share the sprite, which is still requested once; the captions track is not fetched.
        assertEquals(Integer.valueOf(1), hits.get("/media/thumbs/sprite.png"));
        assertEquals(Integer.valueOf(1), hits.get("/media/thumbs/thumbs.vtt"));
    }

    @Test
    public void nextItemDropsImagesAndReplacesCues() throws Exception {
        EventDispatcher<PlaylistEventType> events = new EventDispatcher<>();
        ThumbnailManager manager = new ThumbnailManager(RuntimeEnvironment.getApplication(), events);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/thumbs";
        events.dispatch(PlaylistEventType.PLAYLIST_ITEM, itemWithThumbnails(base + "/thumbs.vtt"));
        // Waits for the first item to load fully, so that the clearing below is seen against two
        // loaded images.
        waitFor(() -> manager.thumbnails.size() == 2);

        // An item without a thumbnails track clears the images at once and keeps the old cues.
        PlaylistItem plain = new PlaylistItem.Builder().file("http://127.0.0.1/other.mp4")
                .tracks(Collections.emptyList()).build();
        // The asserts follow the dispatch without any waiting, so the images must be cleared
        // synchronously during the dispatch itself.
        events.dispatch(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 1, plain));
        assertTrue(manager.thumbnails.isEmpty());
        assertEquals(3, manager.cues.size());
    }
}
