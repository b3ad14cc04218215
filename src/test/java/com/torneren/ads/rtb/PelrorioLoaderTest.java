/*
 * Checks PelrorioLoader's two outcomes through its listener. Each test edits the requested
 * permissions in the app's package info, builds a loader with slot and region parameters, calls
 * load, and idles the main looper so callbacks run. Only onLoadFailed is recorded, in the failed
 * flag.
 */
package com.torneren.ads.rtb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The voice audio ad through Adman: it needs the microphone, and an ad without fill ends as a failed load. */
@RunWith(RobolectricTestRunner.class)
public class PelrorioLoaderTest {

    /**
     * JUnit creates a new test instance for each test method, so this flag starts false in each
     * test.
     */
    private final boolean[] failed = {false};

    private PelrorioLoader loader(Application app) {
        Map<String, String> params = new HashMap<>();
        params.put(PelrorioLoader.KEY_SLOT_ID, "7");
        params.put(PelrorioLoader.KEY_REGION, "1");
        return new PelrorioLoader(app, params, new PelrorioLoader.PelrorioLoaderListener() {
            public void onAudioAdComplete() {
            }

            public void onAudioAdStart() {
            }

            public void onLoadFailed() {
                failed[0] = true;
            }

            public void onLoadSuccess() {
            }
        });
    }

    @Test
    public void voiceAdWithoutFillReportsAFailedLoadAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the requested-permission list changes here; with RECORD_AUDIO listed, load starts
        // and returns true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[] {Manifest.permission.RECORD_AUDIO};
        PelrorioLoader loader = loader(app);

        assertTrue(loader.load());
        shadowOf(Looper.getMainLooper()).idle();

        // Without fill, the failure arrives once the looper is idled, and the loader is left
        // neither playing nor able to play.
        assertTrue(failed[0]);
        assertFalse(loader.isPlaying());
        assertFalse(loader.play());
    }

    @Test
    public void withoutTheMicrophoneNothingLoads() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[0];
        PelrorioLoader loader = loader(app);

        // With no permission listed, load returns false at once and sends no failure callback;
        // skip also returns false.
        assertFalse(loader.load());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed[0]);
        assertFalse(loader.skip());
    }
}
