package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The redeem link: for a signed-in reader, the main screen's account item (toolbar 18, shown when the
 * publisher's toolbar has its "logout" entry) asks the SSO API for a signed-in URL and opens it.
 */
@RunWith(AppTestRunner.class)
public class RedeemUrlTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
        StandInApp.useConfig(config -> {
            try {
                JSONArray actions = config.getJSONObject("design").getJSONObject("toolbar").getJSONArray("actions");
                actions.put(new JSONObject().put("key", "login").put("action", "always").put("order", 5).put("icon", "default").put("title", "Login"));
                actions.put(new JSONObject().put("key", "logout").put("action", "always").put("order", 6).put("icon", "default").put("title", "Redeem"));
            } catch (Exception e) {
                // getJSONArray and put throw the checked JSONException, which this lambda cannot
                // throw, so it is rethrown unchecked and fails setUp.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theAccountItemOpensTheSignedInRedeemPage() throws Exception {
        // Signing in before the activity is built makes the main screen start as a signed-in
        // reader.
        StandInApp.signIn("asha.rao@reader.example", "Reader#2024");
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, new Intent(app, MainActivityNewDesign.class))
                .setup().get();
        StandInApp.settle(1000);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull("the account item is in the toolbar", menu.findItem(18));
        // Emptying the queue first ensures the intent caught after the click came from the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own start
        }

        shadowOf(main).clickMenuItem(18);
        AtomicReference<Intent> opened = new AtomicReference<>();
        // Polls for up to 10 seconds, consuming and skipping intents that are not VIEW, so the
        // first VIEW intent is kept and ends the wait.
        StandInApp.idleUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) opened.set(next);
            return opened.get() != null;
        }, 10_000);
        assertNotNull("the redeem page opened", opened.get());
        String url = opened.get().getDataString();
        assertTrue(url, url.startsWith("https://www.publisher.example/"));
        assertTrue(url, url.contains("redeem"));
        assertEquals(Intent.ACTION_VIEW, opened.get().getAction());
    }
}
