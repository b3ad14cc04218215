package com.evvolin;

import com.evvolin.constants.EvvolinConstants;

import java.lang.reflect.Field;

/**
 * The SDK keeps its state in static fields, which outlive a test in Robolectric's shared sandbox:
 * each test starts from a process that has not run the SDK yet.
 */
public final class EvvolinTestState {

    private EvvolinTestState() {
    }

    public static void reset() throws Exception {
        EvvolinConstants.newChannelMap.clear();
        EvvolinConstants.isConfigReadingCompleted = false;
        EvvolinConstants.isPlayerReleased = false;
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit", "evvolinLoadListener", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit", "appContext", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit", "requestQueue", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit", "configRequestRunning", false);
        set("com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager", "exoPlayer", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager", "castPlayer", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager", "exoPlayerCallBack", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager", "isVideoPlaying", true);
        set("com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager", "audioPlaybackActive", false);
        set("com.evvolin.livemidroll.evvolinPlayerManager.VODPlayerManager", "vodCastPlayer", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.VODPlayerManager", "currentPlayer", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinAudioPlayerManager", "sharedExoPlayer", null);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinAudioPlayerManager", "liveAudioPlaying", false);
        set("com.evvolin.livemidroll.evvolinPlayerManager.EvvolinAudioPlayerManager", "removeRequested", false);
        set("com.evvolin.activity.LiveTVFullScreenActivity", "playerManager", null);
        set("com.evvolin.activity.LiveTVFullScreenActivity", "inPictureInPicture", false);
        set("com.evvolin.networkcheck.EvvolinNetworkManager", "instance", null);
        set("com.evvolin.screen_handler.ScreenReceiver", "wasScreenOn", true);
        set("com.fennerix.lib.base.BARCAppTracker", "sInstance", null);
        set("com.fennerix.lib.base.BARCAppTracker", "videoTracker", null);
        set("com.fennerix.lib.base.BARCAppTracker", "staticTrackingEnabled", false);
        set("com.fennerix.lib.base.Recorder", "sInstance", null);
        set("com.fennerix.lib.info.baseinfo.ApplicationInfo", "sInstance", null);
        set("com.fennerix.lib.info.baseinfo.DeviceInfo", "sInstance", null);
        // the media router of a previous test's application holds that test's framework router
        set("androidx.mediarouter.media.MediaRouter", "sGlobal", null);
    }

    /** The device is on Wi-Fi (Robolectric's default network is a slow mobile one). */
    public static void onWifi(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds; background threads (Volley, ExoPlayer) go on meanwhile. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Like waitUntil, but checks after every main-looper task, to catch a state that the next task ends. */
    public static void waitUntilStepwise(java.util.function.BooleanSupplier condition) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        int idleRounds = 0;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else if (++idleRounds % 20 == 0) {
                // Nothing due: move the clock on to the next timer (a poll, a retry).
                looper.runToNextTask();
            } else {
                Thread.sleep(10);
            }
        }
    }

    private static void set(String className, String field, Object value) throws Exception {
        Class<?> type = Class.forName(className);
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
