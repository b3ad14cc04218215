/*
 * Taps settings items the way the screen shows them and checks what each one does. The item helper
 * looks for a title among the list's laid-out children. The about test checks the loaded page
 * text, then bookmarks the first seed post and confirms the clear-bookmarks dialog. The dark-mode
 * test opens Settings from a running main screen over a site with the dark theme enabled. It trims
 * AppCompat's static delegate list to those two screens and restores the default night mode
 * afterwards. The social menu test checks the button texts and the intent the Twitter icon starts.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.entity.NewsStory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;

import standin.StandInServer;

/** The settings items (about, clear bookmarks), tapped as the screen shows them, and the social-links menu. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class SettingsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    /** The title of the settings item with the label given, as the screen shows it. */
    private static View item(SettingsActivity settings, String label) {
        RecyclerView items = settings.findViewById(R.id.settingRV);
        // Only children already laid out are searched, so an item scrolled off the screen is not
        // found. The lookup then fails with the list's whole text.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.item);
            if (title.getText().toString().trim().equals(label)) return title;
        }
        throw new AssertionError("no settings item " + label + " in " + Jobs.text(items));
    }

    @Test
    public void aboutShowsTheSitesTextAndClearingBookmarksEmptiesThem() throws Exception {
        // This is the app's shared database helper. The bookmark is added before Settings opens.
        FeedWLDBHelper bookmarks = FeedWLDBHelper.getFeedWLDBHelperInstance(app);
        JSONObject post = StandInServer.seed().getJSONArray("posts").getJSONObject(0);
        bookmarks.addToBookmarked(new NewsStory(post));
        SettingsActivity settings = Jobs.open(SettingsActivity.class, new Intent(app, SettingsActivity.class)
                .putExtra("original_categories_to_be_pass", Jobs.menu(app)).putExtra("from", "Feed"));

        Taps.tap(item(settings, "About Us"));
        ContentActivity about = Jobs.open(ContentActivity.class, Jobs.next(settings));
        WebView page = about.findViewById(R.id.contentTV);
        // The about page is loaded through loadDataWithBaseURL, so the check reads the data passed
        // to the last such call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Stand-in Times"));

        // This precondition makes the final assertFalse show that clearing removed the bookmark.
        assertTrue(bookmarks.checkIfBookmarked(post.getString("id")));
        Taps.tap(item(settings, "Clear Bookmarks"));
        // The confirm dialog's positive button does the clearing. Idling the main looper
        // afterwards runs any work it posted before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bookmarks.checkIfBookmarked(post.getString("id")));
    }

    /**
     * On a site with the dark theme: Dark mode recreates the main screen behind Settings, its pages
     * restored with their categories; back shows it dark, with its stories.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void darkModeRecreatesTheMainScreenDark() throws Exception {
        // Dark theme support is switched on before the main screen is built.
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("isDarkThemeEnable", 1));
        ActivityController<MainActivityNewDesign> main = Robolectric.buildActivity(MainActivityNewDesign.class, new Intent()).setup();
        assertNotNull(FeedJobs.awaitText(main.get(), "Monsoon reaches the coast a week early"));
        // Menu item id 10 is clicked, and the next line opens the Settings screen from the intent
        // that click started.
        shadowOf(main.get()).clickMenuItem(10);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, Jobs.next(main.get())).setup();
        Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        nightMode.setAccessible(true);
        // The default night mode is saved here so the finally block can restore it.
        int before = nightMode.getInt(null);
        // On a device the screens of earlier tests are gone; here AppCompat's static list of screens still holds them.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) screens.get(null))
                .removeIf(screen -> screen.get() != main.get().getDelegate() && screen.get() != settings.get().getDelegate());
        try {
            Taps.tap(item(settings.get(), "Dark mode"));
            settings.get().onBackPressed();
            // Back must finish Settings, leaving the recreated main screen in front.
            assertTrue(settings.get().isFinishing());
            // Masking uiMode keeps only its night bits. UI_MODE_NIGHT_YES means the screen now has
            // the dark configuration.
            assertEquals(Configuration.UI_MODE_NIGHT_YES, main.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // The restored pages must show the same story again, so their categories came back.
            assertNotNull(FeedJobs.awaitText(main.get(), "Monsoon reaches the coast a week early"));
        } finally {
            // the next tests start in the system's mode, as the app does
            settings.pause().stop().destroy();
            main.pause().stop().destroy();
            // The saved default mode is put back even when an assertion failed.
            nightMode.setInt(null, before);
        }
    }

    @Test
    public void theSocialMenuOpensTheSitesPages() {
        CustomMenuActivity menu = Jobs.open(CustomMenuActivity.class, new Intent(app, CustomMenuActivity.class));
        // the browser and store buttons in words, the app's name with its version
        assertEquals("Open our website", ((TextView) menu.findViewById(R.id.btn_browser)).getText().toString());
        assertEquals("Get the app on Google Play", ((TextView) menu.findViewById(R.id.btn_app)).getText().toString());
        // The expected text is the app's name and version joined by a hyphen.
        assertEquals("Whitelabel-1.0", ((TextView) menu.findViewById(R.id.tvcontent)).getText().toString());
        menu.findViewById(R.id.twitIV).performClick();
        Intent twitter = Jobs.next(menu);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        // The Twitter icon opens the site's social page with ACTION_VIEW and the configured
        // address.
        assertEquals("https://social.example/demo-news", twitter.getDataString());
    }
}
