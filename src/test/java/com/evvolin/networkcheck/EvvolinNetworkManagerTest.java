/*
 * Drives EvvolinNetworkManager.from(app) through Robolectric's shadow ConnectivityManager.
 * change() swaps the active NetworkInfo, broadcasts CONNECTIVITY_ACTION and idles the main looper,
 * so the manager's receiver has run before the next assertion. The callback gets a network type, a
 * connected flag and a metered flag; the tests record only the connected flag, first for the state
 * at start and then for each change, and check that stop() ends the reports.
 */
package com.evvolin.networkcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvolin.EvvolinTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The players' connectivity watch: the state at start, each change, nothing after stop. */
@RunWith(RobolectricTestRunner.class)
public class EvvolinNetworkManagerTest {

    private Application app;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        EvvolinTestState.reset();
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
    }

    private void change(NetworkInfo info) {
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so without idling the callback would not
        // have fired yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheStateAtStartThenEachChangeUntilStopped() {
        EvvolinTestState.onWifi(app);
        List<Boolean> connected = new ArrayList<>();
        // monitor reports the current state at once, before any broadcast: true here because the
        // app is on Wi-Fi.
        EvvolinNetworkManager.from(app).monitor((type, isConnected, metered) -> connected.add(isConnected));
        assertEquals(List.of(true), connected);

        // A null active network counts as disconnected, giving false; the mobile network that
        // follows gives true again.
        change(null);
        change(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
        assertEquals(List.of(true, false, true), connected);

        EvvolinNetworkManager.from(app).stop();
        change(null);
        // After stop() a change adds nothing, so the list keeps its three entries.
        assertEquals(3, connected.size());
    }

    @Test
    public void aMonitorForOneNetworkTypeCountsOnlyThatNetwork() {
        EvvolinTestState.onWifi(app);
        List<Boolean> connected = new ArrayList<>();
        // Watching only mobile while on Wi-Fi reports false at start, then true once a mobile
        // network becomes active.
        EvvolinNetworkManager.from(app).monitor(ConnectivityManager.TYPE_MOBILE, (type, isConnected, metered) -> connected.add(isConnected));
        change(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
        assertEquals(List.of(false, true), connected);
    }
}
