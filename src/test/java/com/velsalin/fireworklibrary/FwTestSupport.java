package com.velsalin.fireworklibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the SDK as the app does: FwSDK.initialize, then an activity brings the process to the
 * foreground, whose ON_START runs the guest sign-in. FwSDK is a process singleton that outlives a
 * test's application, so each start first clears its "initialized" flag.
 */
public final class FwTestSupport {
    static final String CLIENT_ID = "fw-client-1";

    private FwTestSupport() {
    }

    /** Runs the main looper (and lets the IO threads work) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Android creates the app's startup provider before the app runs; Robolectric does not. Its
     * AppInitializer is a process singleton that remembers the first test's application, so it is
     * dropped first and the provider made again for this test's application.
     */
    public static void startAppComponents() throws Exception {
        Field instance = AppInitializer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ralvotor.whitelabel.androidx-startup");
    }

    /** Initializes the SDK for a client and returns every status it reported, once one came. */
    static List<SdkStatus> initialize(String clientId, String userId) throws Exception {
        StandInServer.start();
        startAppComponents();
        Field initialized = FwSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        stopProcess();
        List<SdkStatus> statuses = new ArrayList<>();
        FwSDK.initialize(RuntimeEnvironment.getApplication(), clientId, userId, (status, extra) -> statuses.add(status));
        ActivityController<FragmentActivity> foreground = Robolectric.buildActivity(FragmentActivity.class).setup();
        waitUntil(() -> !statuses.isEmpty());
        close(foreground);
        return statuses;
    }

    /**
     * ProcessLifecycleOwner is a process singleton: screens an earlier test left open keep it started,
     * so this test's foreground would not start it again. It is stopped as if they had all closed.
     */
    public static void stopProcess() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        for (String counter : new String[] {"startedCounter", "resumedCounter"}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(counter);
            f.setAccessible(true);
            f.setInt(owner, 0);
        }
        owner.dispatchPauseIfNeeded$lifecycle_process_release();
        owner.dispatchStopIfNeeded$lifecycle_process_release();
    }

    /**
     * Ends a screen the way the app leaves it. ProcessLifecycleOwner reports the process stopped
     * 700 ms after the last activity stops; the next test's activity then starts it again.
     */
    static void close(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
