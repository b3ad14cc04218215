package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.announcementScreen.AnnouncementScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the main screen puts before the reader besides the feed: the configured
 * announcement, and the exit prompt.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class MainScreenPromptsJobsTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
        // A new start of the app: the announcement has not been shown in this process.
        ReflectionHelpers.setStaticField(MainActivityNewDesign.class, "announcementShown", false);
    }

    /** A configured web announcement opens over the main screen, offers its skip after the close time, and closes. */
    @Test
    public void announcementShowsItsPageAndCloses() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("feed_announcement",
                new JSONObject().put("s", 1).put("type", "web").put("url", "https://www.publisher.example/announcement").put("close", 2)));
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        AnnouncementScreen announcement = follow(main, AnnouncementScreen.class);
        WebView page = announcement.findViewById(R.id.webview);
        assertEquals("https://www.publisher.example/announcement", shadowOf(page).getLastLoadedUrl());
        TextView skip = announcement.findViewById(R.id.textView2);
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertTrue(await(() -> skip.getVisibility() == View.VISIBLE));
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        assertTrue(announcement.isFinishing());
    }

    /** Back on the main screen's first page asks whether to exit; yes closes the app. */
    @Test
    public void backOnTheFirstPageAsksToExit() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        assertTrue(await(() -> tabs.getTabCount() > 1));
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit the app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(main::isFinishing));
    }
}
