/*
 * Checks that a link-type category added to the main screen's toolbar opens the category screen
 * showing that category's page. The test copies one seed category into the configured toolbar
 * actions and launches the main screen. It then clears the screens started on launch, clicks the
 * menu item titled "Elections", follows to the category screen, and checks its web view's URL and
 * progress spinner.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A category whose type is a link (the seed's "Elections", a web page): chosen from the main
 * screen's toolbar, it opens the category screen, which shows the category's page in its web view.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class LinkCategoryJobTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
    }

    @Test
    public void linkCategoryFromTheToolbarShowsItsPage() throws Exception {
        // Index 3 is the fourth entry of the seed's categories array; the menu is later searched
        // for its title.
        JSONObject elections = StandInServer.seed().getJSONArray("categories").getJSONObject(3);
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("toolbar").getJSONArray("actions")
                .put(new JSONObject().put("key", "category").put("action", "always").put("order", 5).put("value", elections)));
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        FeedJobs.settle(500);
        // Each call removes one intent from the shadow's queue of started activities, and the
        // empty loop runs until the queue is empty, so the intent taken after the menu click is
        // the one that click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own start
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        MenuItem item = null;
        // There is no break, so if several items share the title the last one is chosen.
        for (int i = 0; i < menu.size(); i++) {
            if ("Elections".contentEquals(menu.getItem(i).getTitle())) item = menu.getItem(i);
        }
        assertNotNull("the toolbar offers the link category", item);
        shadowOf(main).clickMenuItem(item.getItemId());

        CustomCategoryActivity category = follow(main, CustomCategoryActivity.class);
        WebView[] page = new WebView[1];
        // The one-element array lets the lambda keep what it found, and await retries until a
        // WebView exists under the decor view.
        assertTrue(await(() -> (page[0] = FeedJobs.first(category.getWindow().getDecorView(), WebView.class)) != null));
        assertEquals("https://www.publisher.example/elections", shadowOf(page[0]).getLastLoadedUrl());
        // The page loads: the spinner shows while it starts and goes once it is finished.
        View spinner = ((View) page[0].getParent()).findViewById(R.id.progress_bar);
        // The client's callbacks are invoked directly to drive the spinner's visibility; no page
        // is fetched.
        WebViewClient engine = shadowOf(page[0]).getWebViewClient();
        engine.onPageStarted(page[0], "https://www.publisher.example/elections", null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        engine.onPageFinished(page[0], "https://www.publisher.example/elections");
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
