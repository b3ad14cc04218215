/*
 * Checks the screen-state service: once created, its receiver catches screen-off and screen-on
 * broadcasts and starts UpdateServices again with the result, which the service writes to
 * ScreenReceiver.wasScreenOn. The screen() helper plays that round trip by hand, since Robolectric
 * records started services instead of running them. After destroy, a screen broadcast must no
 * longer start the service.
 */
package com.evvolin.screen_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvolin.EvvolinTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The screen-state service the players start: screen off and on reach ScreenReceiver.wasScreenOn. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screen broadcast reaches the service's receiver, which hands the state back to the service. */
    private void screen(ServiceController<UpdateServices> service, String action) {
        // The receiver gets the broadcast only after the main looper is idled.
        app.sendBroadcast(new Intent(action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver's reply is a start request for UpdateServices, which Robolectric only
        // records; the test takes it from the queue and delivers it.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateServices.class.getName(), update.getComponent().getClassName());
        // Delivers the recorded intent to the running service with flags 0 and start id 2.
        service.withIntent(update).startCommand(0, 2);
    }

    @Test
    public void tracksWhetherTheScreenIsOn() {
        ServiceController<UpdateServices> service = Robolectric.buildService(UpdateServices.class,
                new Intent(app, UpdateServices.class)).create();
        // Right after create, before any broadcast, the screen counts as on.
        assertTrue(ScreenReceiver.wasScreenOn);

        screen(service, Intent.ACTION_SCREEN_OFF);
        assertFalse(ScreenReceiver.wasScreenOn);
        screen(service, Intent.ACTION_SCREEN_ON);
        assertTrue(ScreenReceiver.wasScreenOn);

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No start request follows, which shows destroy stopped the receiver from reacting.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
