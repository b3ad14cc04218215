package com.ralvotor.whitelabel.newsforme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The News For Me page draws the config's sections: greetings, a category's stories, weather, horoscope. */
@RunWith(AppTestRunner.class)
@Config(shadows = NewsForMeTest.NoMeasurementService.class)
public class NewsForMeTest {
    /**
     * The device's measurement service, which this host doesn't have: Remote Config asks it for the user's
     * properties on each fetch, and it answers at once with none instead of after its 15-second wait.
     */
    @Implements(AnalyticsConnectorImpl.class)
    public static class NoMeasurementService {
        @Implementation
        protected Map<String, Object> getUserProperties(boolean internal) {
            return Collections.emptyMap();
        }
    }

    /** The analytics SDK's side: the events the app logs, by name and section id. */
    @Implements(FirebaseAnalytics.class)
    public static class Events {
        static final List<String> LOGGED = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            LOGGED.add(name + " " + params.getInt("section_id"));
        }
    }

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        // a reader whom an earlier start put in the site's News For Me audience (the splash keeps it from Remote
        // Config), with the menu as the main screen cached it
        Helper.saveBooleanShared(app, "remote-config-pref", "is_user_part_of_news_for_me_audience", true);
        Jobs.menu(app);
    }

    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void aFirstVisitFromTheDrawerDrawsTheSections() throws Exception {
        // the drawer site (standin-drawer): the reader opens the drawer and picks News For Me
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("menu").put("type", "LeftSlidingMenuDrawer"));
        MainActivityNewDesign main = FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        FeedJobs.openDrawer(main);
        TextView[] row = new TextView[1];
        Jobs.idle(() -> (row[0] = FeedJobs.find(main.findViewById(R.id.left_drawer_list), "News For Me")) != null);
        FeedJobs.click(row[0]);

        NewsForMeActivity page = FeedJobs.follow(main, NewsForMeActivity.class);
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        Jobs.idle(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4);
        assertEquals(4, sections.getAdapter().getItemCount());
        // greetings, then the category the site's Remote Config turns on (India), with its stories
        Jobs.idle(() -> Jobs.text(Jobs.row(sections, 1)).contains("Monsoon reaches the coast a week early"));
        assertTrue(Jobs.text(Jobs.row(sections, 1)), Jobs.text(Jobs.row(sections, 1)).contains("India"));
    }

    /** A cached menu without categories (no "data" array): the page still draws its sections and stops its spinner. */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void aMenuWithoutCategoriesStillDrawsTheSections() throws Exception {
        Helper.saveStringShared(app, "AppConfig", "menu", "{\"status\":true}");
        NewsForMeActivity page = Jobs.open(NewsForMeActivity.class, new Intent(app, NewsForMeActivity.class));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        Jobs.idle(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        assertFalse(page.findViewById(R.id.parentPB).isShown());
    }

    /** In the settings' News For Me dialog, unchecking a section hides it and is logged as hidden; checking it again as shown. */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE, shadows = Events.class)
    public void hidingASectionIsLoggedAsHidden() throws Exception {
        SettingsActivity settings = Jobs.open(SettingsActivity.class, new Intent(app, SettingsActivity.class)
                .putExtra("original_categories_to_be_pass", Jobs.menu(app)).putExtra("from", "Feed"));
        RecyclerView items = settings.findViewById(R.id.settingRV);
        TextView row = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.item);
            if (item.getText().toString().trim().equals("News For Me")) row = item;
        }
        Taps.tap(row);
        Jobs.idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecyclerView sections = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.categoriesRV);
        Jobs.idle(() -> sections.getAdapter() != null && sections.getChildCount() == 4);
        CheckBox greetings = sections.getChildAt(0).findViewById(R.id.plusCB);
        Events.LOGGED.clear();
        Taps.tap(greetings);
        Taps.tap(greetings);
        assertEquals(Arrays.asList("news_for_me_section_marked_hide 1", "news_for_me_section_marked_show 1"), Events.LOGGED);
    }
}
