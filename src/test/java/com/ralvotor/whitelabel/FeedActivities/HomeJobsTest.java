package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.click;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Finger;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as the app opens it after the splash (jobs 1-3): the home sections the config asks for,
 * the categories of E4 in the tabs with their stories (E5), and the breaking-news ticker (E6).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE, shadows = FeedJobs.CastDevice.class)
public class HomeJobsTest {
    private MainActivityNewDesign main;

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
        main = launch(MainActivityNewDesign.class, new Intent());
    }

    /** Job 1: a category's tab lists the category's stories (Sports: those of its subcategory, Cricket). */
    @Test
    public void categoryTabListsItsStories() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        assertTrue(await(() -> tabs.getTabCount() > 1));
        TabLayout.Tab sports = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Sports".equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) sports = tabs.getTabAt(i);
        }
        assertNotNull(sports);
        sports.select();
        assertNotNull(awaitText(main, "Captain rested for the tour opener"));
    }

    /** Jobs 26 and 17: a feed card's save icon keeps its story; its share icon shares the card's picture and link. */
    @Test
    public void feedCardSavesAndSharesItsStory() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("home").getJSONObject("design")
                .getJSONObject("category_designs").getJSONObject("list").getJSONObject("cards").getJSONObject("featured").put("share", 1));
        ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.ShareActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(messages, send);
        // A reader who has seen the home page's tooltips (on a first start they cover the feed until dismissed).
        Helper.saveStringShared(main, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign home = launch(MainActivityNewDesign.class, new Intent());
        assertTrue(await(() -> home.findViewById(R.id.saveIV) != null && home.findViewById(R.id.saveIV).isShown()));

        Finger.tap(home.findViewById(R.id.saveIV));
        assertTrue(FeedWLDBHelper.getFeedWLDBHelperInstance(home).checkIfBookmarked("1005"));

        Finger.tap(home.findViewById(R.id.shareIV));
        // The share sheet lists the apps that take the card.
        RecyclerView[] apps = new RecyclerView[1];
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && (apps[0] = FeedJobs.first(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), RecyclerView.class)) != null && apps[0].getChildCount() > 0));
        apps[0].getChildAt(0).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.publisher.example/story-1005"));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Job 2: the home sections show their categories' first stories; a card opens its story. */
    @Test
    public void homeSectionsShowTheirStoriesAndOpenThem() throws Exception {
        assertNotNull(awaitText(main, "Monsoon reaches the coast a week early"));
        click(awaitText(main, "Home side wins the final over thriller"));
        StoryDetailActivity detail = follow(main, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Home side wins the final over thriller"));
    }

    /** Job 3: the ticker shows the breaking news that has not expired. */
    @Test
    public void breakingNewsTickerShowsTheCurrentNews() throws Exception {
        assertNotNull(awaitText(main, "Live: results of the city vote"));
        ViewPager ticker = main.findViewById(R.id.breakingNewsPager);
        assertEquals(2, ticker.getAdapter().getCount());
        assertNull(FeedJobs.find(main.getWindow().getDecorView(), "Storm warning lifted"));
    }
}
