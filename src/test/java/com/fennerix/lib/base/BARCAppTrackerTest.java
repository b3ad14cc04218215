package com.fennerix.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvolin.EvvolinTestState;
import com.fennerix.lib.info.baseinfo.ContentInfo;
import com.fennerix.lib.info.videoinfo.Genre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.EvvolinRoutes;
import standin.StandInServer;

/** BARC audience measurement as the live player starts it: init, config from S3, pings to Firehose. */
@RunWith(RobolectricTestRunner.class)
public class BARCAppTrackerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        EvvolinTestState.onWifi(app);
    }

    private static boolean received(String prefix, String containing) {
        for (String record : EvvolinRoutes.records("barc-pings")) {
            if (record.startsWith(prefix) && record.contains(containing)) return true;
        }
        return false;
    }

    @Test
    public void sendsAppAndVideoPingsWithTheConfigFromStorage() throws Exception {
        BARCAppTracker.instance().initSDK(app);
        // A screen of the app comes to the foreground: the session starts.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        // The SDK config comes from the storage bucket (through a Cognito identity) on a worker thread.
        EvvolinTestState.waitUntil(() -> BARCAppTracker.instance().isVideoTrackingEnable());
        assertEquals("www.barc-optout.example/optout", BARCAppTracker.instance().getOptUrl());

        String contentId = "barc-test-" + System.nanoTime();
        android.os.Bundle dynamic = new android.os.Bundle();
        dynamic.putString("show", "Prime, Time");
        dynamic.putInt("episode", 5);
        ContentInfo content = new ContentInfo.Builder().setContentId(contentId).setChannel("News Live")
                .setProgram("Live News Live").setGenre(Genre.NEWS_N_POLITICS).setLive(true).setDynamicBundle(dynamic).build();
        VideoTracker video = BARCAppTracker.videoInstance();
        video.startStream(content);
        Thread.sleep(200);
        video.pause();
        Thread.sleep(200);
        video.endStream(content);

        // The periodic ping submits what was saved, app launch and video rows alike.
        EvvolinTestState.waitUntil(() -> received("APP,", app.getPackageName())
                && received("VIDEO,", "," + contentId + ",") && received("VIDEO,", ",END,"));
        List<String> records = EvvolinRoutes.records("barc-pings");
        String start = null;
        for (String r : records) if (r.startsWith("VIDEO,") && r.contains(",START,") && r.contains(contentId)) start = r;
        assertTrue(start != null && start.contains(",CONTENT,START,"));
        // The config's dynamic_param keys, in their order, close the row; commas in values become '|'.
        assertTrue(start, start.endsWith(",Prime| Time,5\n"));
    }
}
