/*
 * Checks that blocking one news source in Settings removes its stories from a category feed. The
 * chosen site is written to ChooseLanguage's preferences, and the splash screen runs until the
 * AppConfig preferences hold non-empty "source_data". The splash is then destroyed. Settings is
 * opened with the menu extra, and its Blocked News Sources row is clicked. The screen that click
 * starts is opened, and the icon on its second row is tapped. Finally a CustomCategoryActivity for
 * the seed's second category must show a Wire One story and no Wire Two story.
 */
package com.ralvotor.whitelabel.commonActivites;

import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * On a site with news sources the reader blocks one in Settings; the feed then asks for the
 * other sources only, and their stories alone are shown.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class BlockedNewsSourcesTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Jobs.start returns the application context that holds the shared preferences and builds
        // the intents below.
        app = Jobs.start();
    }

    @Test
    public void aBlockedSourcesStoriesLeaveTheFeed() throws Exception {
        // the app starts on a site with news sources, and caches them
        Helper.saveStringShared(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "standin-sources");
        ActivityController<AppConfigSplashScreen> splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        // Jobs.idle keeps the app running until the splash has cached the site's sources. Without
        // this wait, the sources screen could open with nothing to list.
        Jobs.idle(() -> Helper.isContainValue(Helper.getStringShared(app, "AppConfig", "source_data")));
        splash.pause().stop().destroy();

        // Settings gets the menu that Jobs.menu returns under the key
        // "original_categories_to_be_pass", and "from" set to "Feed".
        SettingsActivity settings = Jobs.open(SettingsActivity.class, new Intent(app, SettingsActivity.class)
                .putExtra("original_categories_to_be_pass", Jobs.menu(app)).putExtra("from", "Feed"));
        RecyclerView items = settings.findViewById(R.id.settingRV);
        View blocked = null;
        // The loop ends at the first row whose trimmed text equals the label, because a non-null
        // blocked value stops it.
        for (int i = 0; blocked == null && i < items.getAdapter().getItemCount(); i++) {
            View row = Jobs.row(items, i);
            // The click goes to the row's itemLL view, not to the text itself.
            if (Jobs.text(row).trim().equals(NameConstant.blocked_news_sources)) blocked = row.findViewById(R.id.itemLL);
        }
        // The message is the whole list's text, so a failure shows which rows were there.
        assertNotNull(Jobs.text(items), blocked);
        blocked.performClick();
        // Jobs.next gives the intent that Settings started from the click.
        BlockedNewsSourcesActivity sources = Jobs.open(BlockedNewsSourcesActivity.class, Jobs.next(settings));
        // Row index 1 is the second source. The next assertion checks that it is Wire Two before
        // it gets blocked.
        View wireTwo = Jobs.row(sources.findViewById(R.id.blockedNewsRV), 1);
        assertTrue(Jobs.text(wireTwo), Jobs.text(wireTwo).contains("Wire Two"));
        wireTwo.findViewById(R.id.item_iconIV).performClick();

        // The category is index 1 of the server's seed categories, wrapped in a Category.
        Category sports = new Category(StandInServer.seed().getJSONArray("categories").getJSONObject(1));
        // The cast picks putExtra's Parcelable overload for the "custom_cat_object" extra.
        Activity feed = FeedJobs.launch(CustomCategoryActivity.class, new Intent().putExtra("custom_cat_object", (Parcelable) sports));
        assertNotNull(awaitText(feed, "Captain rested for the tour opener"));      // Wire One's
        // This check runs after awaitText, so the feed has loaded. A null result means no view in
        // the tree shows Wire Two's title.
        assertNull(FeedJobs.find(feed.getWindow().getDecorView(), "Home side wins the final over thriller"));   // Wire Two's
    }
}
