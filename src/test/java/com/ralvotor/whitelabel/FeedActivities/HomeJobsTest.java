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
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



/**
 * The main screen as the app opens it after the splash: the home sections the config asks for,
 * the site's categories in the tabs with their stories or brief cards, and the breaking-news ticker.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class HomeJobsTest {
    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
    }

    /** A category's tab lists the category's stories (Sports: those of its subcategory, Cricket). */
    @Test
    public void categoryTabListsItsStories() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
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

    /**
     * With the drawer menu: the toolbar's menu button slides the drawer open (the window drawn each frame,
     * as a display does), and a category's row closes it and shows that category's page.
     */
    @Test
    public void drawerRowShowsItsCategoryPage() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("menu").put("type", "LeftSlidingMenuDrawer"));
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        FeedJobs.openDrawer(main);

        TextView[] world = new TextView[1];
        assertTrue(await(() -> (world[0] = FeedJobs.find(main.findViewById(R.id.left_drawer_list), "World")) != null));
        click(world[0]);
        assertTrue(await(() -> FeedJobs.frame(main) && !drawer.isDrawerVisible(GravityCompat.START)));
        assertNotNull(awaitText(main, "Leaders meet for climate talks"));
    }

    /**
     * On a phone: the site's six tabs scroll, so a finger reaches the last, Weather, and its page
     * shows the weather card; no empty bar lies over the feed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheLastTabCanBeTappedAndNoBarCoversTheFeed() throws Exception {
        Helper.saveStringShared(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        assertTrue(await(() -> tabs.getTabCount() == 6));
        View feed = main.findViewById(R.id.parentLL);
        assertEquals(((View) feed.getParent()).getHeight(), feed.getBottom());

        TabLayout.Tab weather = tabs.getTabAt(5);
        assertEquals("WEATHER", String.valueOf(weather.getText()));
        // a swipe along the tabs brings the last one into sight
        tabs.scrollTo(tabs.getChildAt(0).getWidth(), 0);
        Taps.tap(weather.view);
        ViewPager pager = main.findViewById(R.id.pager);
        // its page scrolled into view (the window drawn each frame) shows the weather card
        assertTrue(await(() -> {
            FeedJobs.frame(main);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == 5 * pager.getWidth() && pager.getScrollX() == page.getLeft()) return FeedJobs.find(page, "Haze") != null;
            }
            return false;
        }));
    }

    /**
     * On a phone, on a short-news site with the top tabs: the tabs name its categories, a finger's
     * tap on World's tab shows World's brief cards, and a swipe sideways over them the page and tab before, Sports.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAShortNewsSiteTheTabsTurnThePages() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("short_news", 1).put("short_news_tour", 0));
        Helper.saveStringShared(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        ViewPager2 pages = main.findViewById(R.id.shortStoryPager);
        assertTrue(await(() -> tabs.getTabCount() == 6));
        assertEquals("WORLD", String.valueOf(tabs.getTabAt(3).getText()));
        Taps.tap(tabs.getTabAt(3).view);
        assertTrue(await(() -> FeedJobs.frame(main) && shows(pages, 3, "Leaders meet for climate talks")));

        // a finger's swipe from left to right over two thirds of the card
        Taps.swipe(pages, 2 / 3f, 0);
        assertTrue(await(() -> FeedJobs.frame(main) && tabs.getSelectedTabPosition() == 2 && shows(pages, 2, "Home side wins the final over thriller")));
    }

    /** The pager's page at that position fills the screen's width and shows the text. */
    private static boolean shows(ViewPager2 pages, int position, String text) {
        RecyclerView.ViewHolder page = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return page != null && page.itemView.getLeft() == 0 && FeedJobs.find(page.itemView, text) != null;
    }

    /** The site's brief category (World) shows its stories as cards: title, by-line, the story after it and the actions. */
    @Test
    public void briefTabShowsItsStoriesAsCards() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        assertTrue(await(() -> tabs.getTabCount() > 1));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("World".equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        TextView title = awaitText(main, "Leaders meet for climate talks");
        assertNotNull(title);
        View card = title;
        while (card.findViewById(R.id.btnLike) == null && card.getParent() instanceof View) card = (View) card.getParent();
        TextView next = card.findViewById(R.id.readTV);
        assertNotNull("a brief card", next);
        assertTrue(await(() -> "Markets rise on trade hopes".contentEquals(next.getText())));
        assertTrue(((TextView) card.findViewById(R.id.newByTV)).getText().length() > 0);
        assertTrue(card.findViewById(R.id.btnLike).isShown());
    }

    /** A feed card's save icon keeps its story; its share icon shares the card's picture and link. */
    @Test
    public void feedCardSavesAndSharesItsStory() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("home").getJSONObject("design")
                .getJSONObject("category_designs").getJSONObject("list").getJSONObject("cards").getJSONObject("featured").put("share", 1));
        ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messages, send);
        // A reader who has seen the home page's tooltips (on a first start they cover the feed until dismissed).
        Helper.saveStringShared(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign home = launch(MainActivityNewDesign.class, new Intent());
        assertTrue(await(() -> home.findViewById(R.id.saveIV) != null && home.findViewById(R.id.saveIV).isShown()));

        Taps.tap(home.findViewById(R.id.saveIV));
        assertTrue(FeedWLDBHelper.getFeedWLDBHelperInstance(home).checkIfBookmarked("1005"));

        Taps.tap(home.findViewById(R.id.shareIV));
        // The share sheet lists the apps that take the card.
        RecyclerView[] apps = new RecyclerView[1];
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && (apps[0] = FeedJobs.first(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), RecyclerView.class)) != null && apps[0].getChildCount() > 0));
        apps[0].getChildAt(0).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.publisher.example/story-1005"));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The home sections show their categories' first stories; a card opens its story. */
    @Test
    public void homeSectionsShowTheirStoriesAndOpenThem() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        assertNotNull(awaitText(main, "Monsoon reaches the coast a week early"));
        click(awaitText(main, "Home side wins the final over thriller"));
        StoryDetailActivity detail = follow(main, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Home side wins the final over thriller"));
    }

    /** A home section shown as a horizontal strip, its header in the site's two-colour gradient, shows its stories. */
    @Test
    public void horizontalSectionWithAGradientHeaderShowsItsStories() throws Exception {
        FeedJobs.configure(config -> {
            JSONObject design = config.getJSONObject("design");
            JSONObject headers = design.getJSONObject("resources").getJSONObject("header");
            headers.put("brand", new JSONObject(headers.getJSONObject("default").toString()).put("g", "brand"));
            design.getJSONObject("home").getJSONObject("design").getJSONObject("category_designs").getJSONObject("top_carousal")
                    .put("type", "horizontal_scroll").put("header", "brand");
        });
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        assertNotNull(awaitText(main, "Monsoon reaches the coast a week early"));
    }

    /** On a phone: the home's India carousel shows a story, and a finger's tap on it opens the story. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheCarouselShowsItsStoriesAndATapOpensOne() throws Exception {
        Helper.saveStringShared(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        // a phone under a finger is in touch mode (Robolectric's window is not: there the first clickable view to show takes
        // focus, and the list keeps that row in place while the carousel above it grows out of the screen's top)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TextView[] story = new TextView[1];
        // the story whose page lies whole on the screen
        boolean whole = await(() -> {
            ViewPager pager = main.findViewById(R.id.topStoryPager);
            Rect shown = new Rect();
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                story[0] = pager.getChildAt(i).findViewById(R.id.featuredCellTitle);
                if (story[0] != null && story[0].getText().length() > 0 && story[0].getGlobalVisibleRect(shown) && shown.width() == story[0].getWidth()) return true;
            }
            return false;
        });
        assertTrue(whole ? "" : carousel(main), whole);
        String title = story[0].getText().toString();
        Taps.tap(story[0]);
        StoryDetailActivity detail = follow(main, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, title));
    }

    /** What the screen holds of the carousel: where its pager lies and its pages' titles, or the views in its place. */
    private static String carousel(MainActivityNewDesign main) {
        ViewPager pager = main.findViewById(R.id.topStoryPager);
        View row = main.findViewById(R.id.carousel);
        if (pager == null) return "no pager; the carousel row " + (row == null ? "is not in the list" : "at " + FeedJobs.onScreen(row) + " holds " + FeedJobs.views(row));
        StringBuilder held = new StringBuilder("the pager at " + FeedJobs.onScreen(pager) + " holds");
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.featuredCellTitle);
            held.append(title == null ? " a page with no title," : " [" + title.getText() + "] at " + FeedJobs.onScreen(title) + ",");
        }
        return held.append(" on a screen of ").append(FeedJobs.onScreen(main.getWindow().getDecorView())).toString();
    }

    /**
     * On a phone: the ticker shows the breaking news that has not expired in a one-line strip, the page
     * below gets the rest of the screen, and a tap on a headline opens its story.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void breakingNewsTickerShowsTheCurrentNews() throws Exception {
        // A reader who has seen the home page's tooltips (on a first start they cover the screen until dismissed).
        Helper.saveStringShared(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        assertNotNull(awaitText(main, "Live: results of the city vote"));
        ViewPager ticker = main.findViewById(R.id.breakingNewsPager);
        assertEquals(2, ticker.getAdapter().getCount());
        assertNull(FeedJobs.find(main.getWindow().getDecorView(), "Storm warning lifted"));

        View strip = main.findViewById(R.id.breakingnewsrelativeLayout);
        View page = main.findViewById(R.id.pager);
        float dp = main.getResources().getDisplayMetrics().density;
        assertTrue(await(() -> strip.getHeight() > 0 && strip.getHeight() <= 48 * dp));
        assertEquals(((View) page.getParent()).getHeight() - strip.getHeight(), page.getHeight());

        // The ticker turns its headline every few seconds, and a finger that lands while a page slides catches the
        // pager, as on a device, and taps nothing. So the finger taps the first headline when the ticker has just
        // turned back to it and come to rest.
        int[] turns = {0}, state = {ViewPager.SCROLL_STATE_IDLE};
        ticker.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turns[0]++;
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
                state[0] = newState;
            }
        });
        assertTrue(await(() -> turns[0] > 0));
        if (ticker.getCurrentItem() != 0) {
            int seen = turns[0];
            assertTrue(await(() -> turns[0] > seen));
        }
        assertTrue(await(() -> FeedJobs.frame(main) && state[0] == ViewPager.SCROLL_STATE_IDLE));
        Taps.tap(FeedJobs.find(ticker, "Monsoon reaches the coast a week early"));
        StoryDetailActivity detail = follow(main, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Monsoon reaches the coast a week early"));
    }
}
