/*
 * Robolectric tests of SDK start-up, checking both the first status the app's listener hears and
 * the token request recorded last by FireworkRoutes. Grants from every test collect in one list,
 * so each test reads only its final entry, the one its own sign-in made.
 */
package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.FireworkRoutes;

/**
 * Start: the app calls FwSDK.initialize(context, clientId, ANDROID_ID, listener); when the
 * app comes to the foreground the SDK signs the device in as a guest at the OAuth host and
 * authorises the embed instances.
 */
@RunWith(RobolectricTestRunner.class)
public class FwSdkInitializeTest {

    /**
     * The embed instance is requested before initialize, so the test shows that an instance
     * created earlier is authorised by the later sign-in.
     */
    @Test
    public void initializeSignsInTheGuestAndAuthorisesEmbedInstances() throws Exception {
        EmbedInstance embed = FwSDK.INSTANCE.getEmbedInstance(4101);

        List<SdkStatus> statuses = FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4101");

        assertEquals(SdkStatus.Initialized, statuses.get(0));
        // isAuthorized exposes an observable value, read here after the sign-in has finished.
        assertTrue(embed.isAuthorized().getValue());
        JSONObject grant = FireworkRoutes.GRANTS.get(FireworkRoutes.GRANTS.size() - 1);
        assertEquals("guest_uid", grant.getString("grant_type"));
        assertEquals(FwTestSupport.CLIENT_ID, grant.getString("client_id"));
        // The SDK sends a non-empty guest uid with the grant.
        assertFalse(grant.getString("guest_uid").isEmpty());
        assertEquals(200, grant.getInt("status"));
    }

    @Test
    public void anUnknownClientIsRefusedAndReportedAsFailed() throws Exception {
        // With a client id the server does not know, the grant is refused with 401 and the first
        // status heard is InitializationFailed.
        List<SdkStatus> statuses = FwTestSupport.initialize("no-such-client", "device-4102");

        assertEquals(SdkStatus.InitializationFailed, statuses.get(0));
        JSONObject grant = FireworkRoutes.GRANTS.get(FireworkRoutes.GRANTS.size() - 1);
        assertEquals("no-such-client", grant.getString("client_id"));
        assertEquals(401, grant.getInt("status"));
    }
}
