package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 31: the e-paper home, one tab per collection of the publisher (E30), each with its titles. */
@RunWith(AppTestRunner.class)
public class EpaperHomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    @Test
    public void theHomeShowsEachCollectionWithItsTitles() throws Exception {
        // the main screen's e-paper entry (toolbar, drawer or bottom bar) opens the module from itself
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        HomeActivity home = EpaperApp.open(EpaperApp.started(mainScreen));
        ViewPager pager = home.findViewById(R.id.epaperHomePager);
        StandInApp.idleUntil(() -> pager.getAdapter() != null, 10_000);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Dailies", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Magazines", pager.getAdapter().getPageTitle(1).toString());
        StandInApp.idleUntil(() -> EpaperApp.texts(home).contains("Stand-in Evening"), 5_000);
        assertTrue(EpaperApp.texts(home).toString(), EpaperApp.texts(home).contains("Stand-in Times"));
        assertTrue(EpaperApp.texts(home).contains("Stand-in Evening"));
    }
}
