package com.android.viewerlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.BestFitGenerator;
import com.android.viewerlib.general.HQDelivery;
import com.android.viewerlib.serviceManager.Notification;
import com.android.viewerlib.utility.DBHandler;
import com.android.viewerlib.utility.ViewerClass;
import com.android.viewerlib.volley.CustomVolleyRequestQueue;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.squareup.picasso.PicassoProvider;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Sets the library up as the app's Helper.setEpaperConfig does, against the API stand-in server, and waits
 * for the background work the library's jobs start.
 */
final class ViewerTestSupport {
    static final String API = "https://api.viewer.example/";
    static final String READER = "sk-viewer-reader";

    private ViewerTestSupport() {
    }

    /** The library's singletons keep the first test's context and database: each test starts them anew. */
    static Application setUp() throws Exception {
        StandInServer.start();
        // AsyncTask's pools are process-wide: tasks that earlier tests' screens left running can't hold these up
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        reset(Viewerlib.class, "instance");
        reset(ViewerClass.class, "instance");
        reset(DBHandler.class, "instance");
        reset(CustomVolleyRequestQueue.class, "sInstance");
        reset(Notification.class, "instance");
        reset(BestFitGenerator.class, "instance");
        HQDelivery.doDestroyCore(); // the page core a previous test's reader opened
        CurrentVolume._viewerActivityopened = false;
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's provider gives Picasso its context; Robolectric does not start providers itself
        Robolectric.setupContentProvider(PicassoProvider.class);
        Viewerlib.init(app);
        Viewerlib viewerlib = Viewerlib.getInstance();
        viewerlib.enableClipbook(false);
        viewerlib.setRatingEnabled(false);
        viewerlib.setGuestGetApiBase(API);
        viewerlib.setLoggedinGetApiBase(API);
        viewerlib.setPostApiBase(API);
        viewerlib.deleteOldVolumes(7);
        return app;
    }

    /**
     * AsyncTask.execute() as a device runs it, one task after another, on a queue of this test's own: the
     * download queue loads one issue's page list at a time into the loader's one list.
     */
    static void serialTasks() throws Exception {
        ShadowPausedAsyncTask.reset();
        Constructor<?> serial = Class.forName("android.os.AsyncTask$SerialExecutor").getDeclaredConstructor();
        serial.setAccessible(true);
        AsyncTask.class.getMethod("setDefaultExecutor", Executor.class).invoke(null, serial.newInstance());
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper, its clock kept in step with the real one (the library polls with delayed
     * messages), until the condition holds, for at most four times the given seconds (a loaded CI machine
     * is slower than a desk).
     */
    static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        seconds *= 4;
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out after " + seconds + " s");
    }

    /** What the stand-in server answers a GET, as the library's clients read it. */
    static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /** Lets the main looper run for a while, for work whose end nothing shows. */
    static void settle(int millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
