package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The code-scan entry: with the site's "sodyo" feature on and a "sodyo" toolbar action, the main
 * screen shows toolbar item 20 under the feature's title; tapping it calls launchSodyo, which in the first
 * commit has an empty body (no scanner SDK call, no result handling), so the main screen stays and opens nothing.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class CodeScanEntryTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
        FeedJobs.configure(config -> {
            config.getJSONObject("settings").getJSONObject("cms_features").put("sodyo",
                    new JSONObject().put("s", 1).put("t", "Scan a code").put("i", "").put("key", "standin-scan-key"));
            config.getJSONObject("design").getJSONObject("toolbar").getJSONArray("actions").put(
                    new JSONObject().put("key", "sodyo").put("action", "never").put("order", 5).put("icon", "default").put("title", ""));
        });
    }

    @Test
    public void theScanItemShowsUnderItsTitleAndOpensNothing() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        FeedJobs.settle(1000);
        MenuItem scan = shadowOf(main).getOptionsMenu().findItem(20);
        assertNotNull("the scan item is in the toolbar", scan);
        assertEquals("Scan a code", String.valueOf(scan.getTitle()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own start
        }

        shadowOf(main).clickMenuItem(20);
        FeedJobs.settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
