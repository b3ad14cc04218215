package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 31: the e-paper home, one tab per collection of the publisher (E30), each with its titles. */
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
}
