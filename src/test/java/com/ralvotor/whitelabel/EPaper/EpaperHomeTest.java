package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.EPaper.desgin.grid.CustomEpaperAdapter;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The e-paper home, one tab per collection of the publisher, each with its titles. */
@RunWith(AppTestRunner.class)
public class EpaperHomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    /** The home as the main screen's e-paper entry (toolbar, drawer or bottom bar) opens it, once its tabs are made. */
    private HomeActivity openHome() throws Exception {
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        HomeActivity home = EpaperApp.open(EpaperApp.started(mainScreen));
        ViewPager pager = home.findViewById(R.id.epaperHomePager);
        StandInApp.idleUntil(() -> pager.getAdapter() != null, 10_000);
        return home;
    }

    @Test
    public void theHomeShowsEachCollectionWithItsTitles() throws Exception {
        HomeActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.epaperHomePager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Dailies", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Magazines", pager.getAdapter().getPageTitle(1).toString());
        StandInApp.idleUntil(() -> EpaperApp.texts(home).contains("Stand-in Evening"), 5_000);
        assertTrue(EpaperApp.texts(home).toString(), EpaperApp.texts(home).contains("Stand-in Times"));
        assertTrue(EpaperApp.texts(home).contains("Stand-in Evening"));
        // each title's card with its latest issue's date
        assertTrue(EpaperApp.texts(home).toString(), EpaperApp.texts(home).contains("Dec 20, 2026"));
        assertTrue(EpaperApp.texts(home).contains("Dec 19, 2026"));
    }

    /** Turned on its side, the home is made again, its collection's page too, and the page still shows its titles and can be pulled to refresh. */
    @Test
    public void aCollectionShowsItsTitlesAgainAfterTheScreenTurns() throws Exception {
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, EpaperApp.started(mainScreen)).setup();
        StandInApp.idleUntil(() -> EpaperApp.texts(home.get()).contains("Stand-in Times"), 10_000);
        assertTrue(EpaperApp.texts(home.get()).contains("Stand-in Times"));

        home.recreate();
        StandInApp.idleUntil(() -> EpaperApp.texts(home.get()).contains("Stand-in Times"), 10_000);
        assertTrue(EpaperApp.texts(home.get()).toString(), EpaperApp.texts(home.get()).contains("Stand-in Times"));

        // pulled down, the restored page asks for the collection again, and the home shows it anew
        ViewPager pager = home.get().findViewById(R.id.epaperHomePager);
        PagerAdapter before = pager.getAdapter();
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(home.get().findViewById(R.id.swipeRefreshLayout))).onRefresh();
        StandInApp.idleUntil(() -> pager.getAdapter() != before && EpaperApp.texts(home.get()).contains("Stand-in Times"), 10_000);
        assertTrue(EpaperApp.texts(home.get()).toString(), EpaperApp.texts(home.get()).contains("Stand-in Times"));
    }

    /** The toolbar's menu button opens the side menu, as a finger taps it. */
    @Test
    public void theMenuButtonOpensTheSideMenu() throws Exception {
        HomeActivity home = openHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ArrayList<View> menuButton = new ArrayList<>();
        toolbar.findViewsWithText(menuButton, home.getString(R.string.epaper_menu_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("the toolbar shows the menu button", 1, menuButton.size());

        Taps.tap(menuButton.get(0));
        DrawerLayout drawer = home.findViewById(R.id.epaperDrawerLayout);
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(home) && drawer.isDrawerOpen(GravityCompat.START)));
        assertTrue(EpaperApp.texts(home.findViewById(R.id.epaperSliderRV)).containsAll(Arrays.asList("Login", "My Shelf", "My Orders")));
    }

    /**
     * A twin app's reader picks a title in the chooser, whose Done shows on a phone and opens the e-paper home: its
     * Home tab shows the title in the editions row above the stories, each collection's tab shows its titles on its
     * first visit, and the title's issues come a page at a time as a finger pulls up at the end of them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTwinHomeShowsThePickedTitleEachTabAtOnceAndItsIssuesPageByPage() throws Exception {
        StandInApp.useSite("standin-twin");
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        SubscribeEpaperCollection chooser = EpaperApp.open(EpaperApp.started(mainScreen));
        StandInApp.idleUntil(() -> EpaperApp.withText(chooser.getWindow().getDecorView(), "+ Stand-in Times") != null, 10_000);
        Taps.tap(EpaperApp.withText(chooser.getWindow().getDecorView(), "+ Stand-in Times"));
        Taps.tap(chooser.findViewById(R.id.doneTV));
        HomeActivity home = EpaperApp.open(EpaperApp.started(chooser));
        View screen = home.getWindow().getDecorView();

        // once the stories are in (the list then binds its rows again, the editions row too)
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(home) && onScreen(screen, "Top Headlines") != null
                && ((View) onScreen(screen, "Top Headlines").getParent()).findViewById(R.id.headerProgresBar).getVisibility() == View.GONE
                && onScreen(home.findViewById(R.id.subscribedEpaperVP), "Stand-in Times") != null));
        View picked = onScreen(home.findViewById(R.id.subscribedEpaperVP), "Stand-in Times");
        assertTrue("the editions row above Top Headlines", FeedJobs.onScreen(picked).top < FeedJobs.onScreen(onScreen(screen, "Top Headlines")).top);
        Taps.tap(picked);
        Intent titlePage = EpaperApp.started(home);
        assertEquals("501", titlePage.getStringExtra("title_id"));

        Taps.tap(EpaperApp.withText(home.findViewById(R.id.epaperHomeTabs), "Dailies"));
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(home) && onScreen(screen, "Stand-in Evening") != null));
        Taps.tap(EpaperApp.withText(home.findViewById(R.id.epaperHomeTabs), "Magazines"));
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(home) && onScreen(screen, "Stand-in Weekly") != null));

        TitleDescriptionActivity title = EpaperApp.open(titlePage);
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(title) && title.findViewById(R.id.btn_loadmore).isShown()));
        // the page swiped up to its More issues, till it rests
        ScrollView page = FeedJobs.first(title.getWindow().getDecorView(), ScrollView.class);
        Taps.swipe(page, 0, -2 / 3f);
        int[] scrolled = {-1};
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(title) && scrolled[0] == (scrolled[0] = page.getScrollY())));
        Taps.tap(title.findViewById(R.id.btn_loadmore));
        VolumeListActivity issues = EpaperApp.open(EpaperApp.started(title));
        GridView grid = ((PullToRefreshGridView) issues.findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView();
        assertTrue(FeedJobs.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10));
        // a finger swipes up to the end of the issues, then pulls up past it
        Taps.swipe(grid, 0, -2 / 3f);
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(issues) && !grid.canScrollVertically(1)));
        Taps.swipe(grid, 0, -2 / 3f);
        assertTrue(FeedJobs.await(() -> grid.getAdapter().getCount() == 15));
    }

    /**
     * With the e-paper's native ads on every third row, the home's story list shows each story once between the ads,
     * and keeps its rows as counted when the network goes while it shows.
     */
    @Test
    public void theStoryListShowsEachStoryOnceBetweenItsAds() throws Exception {
        HomeActivity home = openHome();
        EpaperAdsConfig ads = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig;
        ads.nativeAdsEnabled = true;
        ads.listingNativeAdConfig = new NativeAdConfig(new JSONObject().put("s", 1).put("count", 3));
        ArrayList<NewsStory> stories = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            NewsStory story = new NewsStory();
            story.setTitle("Story " + i);
            stories.add(story);
            titles.add(story.getTitle());
        }
        CustomEpaperAdapter adapter = new CustomEpaperAdapter(home, stories, new ArrayList<>(), true, false);
        int rows = adapter.getItemCount();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < rows; position++) {
            CustomEpaperAdapter.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            if (adapter.getItemViewType(position) == 2) {
                shown.add(row.title.getText().toString());
            }
        }
        assertEquals(titles, shown);
    }

    /** The text view showing this text on the screen (not on a page beside it), or null. */
    private static View onScreen(View screen, String text) {
        View found = EpaperApp.withText(screen, text);
        return found != null && found.getGlobalVisibleRect(new Rect()) ? found : null;
    }
}
