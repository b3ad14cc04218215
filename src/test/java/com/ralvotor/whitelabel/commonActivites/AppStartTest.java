package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppRunner;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The app's start: the launcher starts the splash, which loads the chosen site's config from the
 * stand-in server and opens the main screen with the site's categories; a site the server doesn't
 * know ends in the retry dialog, and an app older than the site's minimum is asked to update (1204).
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    private Context app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        resetConfiguration();
        app = RuntimeEnvironment.getApplication();
        AppRunner.startProviders(app);
    }

    /**
     * Closes the screens the way the app leaves them: the process lifecycle is a process singleton, and a
     * screen left started would keep the next test's process from starting.
     */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        resetConfiguration();
    }

    /** The configuration is a process-wide singleton; each start begins without one, as a fresh install does. */
    private static void resetConfiguration() throws Exception {
        Field shared = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        shared.setAccessible(true);
        shared.set(null, null);
        AppConfiguration.FEED_API_BASE = "https://default.api.example/";
    }

    /** The site a user picked in the site chooser (README, "Hidden strings"), then the launcher's intent. */
    private Activity launch(String site) {
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", site).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        assertEquals(AppConfigSplashScreen.class.getName(), found.get(0).activityInfo.name);
        launch.setClassName(app, found.get(0).activityInfo.name);
        return open(Robolectric.buildActivity(AppConfigSplashScreen.class, launch));
    }

    private Activity open(ActivityController<?> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** Runs the main looper with its clock and lets the network answer, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by the wall clock: the SDKs work on their own threads, which a loaded machine slows
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void theLauncherOpensTheMainScreenWithTheSitesCategories() throws Exception {
        Activity splash = launch("standin-site");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no screen", next[0]);
        assertEquals(MainActivityNewDesign.class.getName(), next[0].getComponent().getClassName());
        // The site's config is the one now in force: its feed key signs the category and post requests.
        assertEquals(StandInServer.seed().getJSONObject("config").getJSONObject("feed").getString("k"),
                AppConfiguration.getInstance(app).websiteKey);

        Activity main = open(Robolectric.buildActivity(MainActivityNewDesign.class, next[0]));
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        waitFor(() -> tabs.getTabCount() > 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()).toLowerCase());
        }
        JSONArray categories = StandInServer.seed().getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            String name = categories.getJSONObject(i).getString("name").toLowerCase();
            assertTrue(name + " missing from " + titles, titles.contains(name));
        }
    }

    /** The page view the main screen logs for its category (Home) reaches the measurement SDK's store. */
    @Test
    public void thePageViewOfTheMainScreenReachesTheAnalyticsStore() throws Exception {
        AppRunner.startMeasurement(app);
        Activity splash = launch("standin-site");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        open(Robolectric.buildActivity(MainActivityNewDesign.class, next[0]));
        File store = app.getDatabasePath("google_app_measurement.db");
        waitFor(() -> screenViews(store).contains("Home"));
        assertTrue(screenViews(store).toString(), screenViews(store).contains("Home"));
    }

    /** The screen names (_sn) of the screen views (_vs) the SDK keeps in its raw_events table (a protobuf per event). */
    private static List<String> screenViews(File store) {
        List<String> names = new ArrayList<>();
        if (!store.exists()) return names;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor events = db.rawQuery("SELECT data FROM raw_events WHERE name = '_vs'", null)) {
            while (events.moveToNext()) {
                String data = new String(events.getBlob(0), StandardCharsets.ISO_8859_1);
                // the parameter's name, then its string value: field 2 (0x12), its length, its bytes
                int at = data.indexOf("_sn\022");
                if (at >= 0) names.add(data.substring(at + 5, at + 5 + data.charAt(at + 4)));
            }
        } catch (SQLiteException noTableYet) {
            // the SDK makes its tables with its first event
        } finally {
            db.close();
        }
        return names;
    }

    @Test
    public void aSiteTheServerDoesNotKnowOffersARetryAndOpensNothing() throws Exception {
        Activity splash = launch("no-such-site");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        assertEquals("Network Error.", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAppOlderThanTheSitesMinimumIsAskedToUpdate() throws Exception {
        Activity splash = launch("standin-old");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        assertEquals("Please update the app to continue.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
    }
}
