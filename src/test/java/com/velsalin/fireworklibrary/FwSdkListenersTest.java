package com.velsalin.fireworklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsalin.fireworkadsservice.models.AdType;
import com.velsalin.fireworklibrary.utils.UserLoginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.FireworkRoutes;

/**
 * Job L2, listeners: the app registers login and reward listeners. Signing in starts at the login
 * page and the code the page hands back is exchanged for the user's tokens; a reward the ad
 * service reports is confirmed by the rewards service before the app hears the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class FwSdkListenersTest {

    @Test
    public void loginListenerHearsTheStartAndTheOutcomeOfEachCode() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4501");
        List<String> heard = new ArrayList<>();
        FwSDK.INSTANCE.addUserLoginListener((status, extra) -> heard.add(status + " " + extra));

        FwSDK.INSTANCE.userLogin();
        FwSDK.INSTANCE.userLoginAuthorization("code-0000");
        FwTestSupport.waitUntil(() -> heard.size() >= 2);
        FwSDK.INSTANCE.userLoginAuthorization("code-4711#state");
        FwTestSupport.waitUntil(() -> heard.size() >= 3);

        assertTrue(heard.get(0).startsWith(UserLoginStatus.LoginStarted + " https://login.videoplatform.example/oauth?"));
        assertTrue(heard.get(0).contains("client_id=" + FwTestSupport.CLIENT_ID));
        assertTrue(heard.get(1).startsWith(UserLoginStatus.LoginFailed.name()));
        assertEquals(UserLoginStatus.LoginSuccessfully + " ", heard.get(2));
        assertEquals("code-4711", FireworkRoutes.GRANTS.get(FireworkRoutes.GRANTS.size() - 1).getString("code"));
        assertTrue(FwSDK.INSTANCE.isUserLoggedIn());
    }

    @Test
    public void aRewardIsConfirmedByTheRewardsServiceBeforeTheAppHearsIt() throws Exception {
        FwTestSupport.initialize(FwTestSupport.CLIENT_ID, "device-4502");
        List<String> rewards = new ArrayList<>();
        FwSDK.INSTANCE.addRewardListener((encodedId, caption, adType, amount) -> rewards.add(adType + " " + amount));

        new RewardedAdListener(null).onUserEarnedReward(5, "coins");

        FwTestSupport.waitUntil(() -> !rewards.isEmpty());
        assertEquals(AdType.REWARDED_AD + " 10", rewards.get(0));
    }
}
