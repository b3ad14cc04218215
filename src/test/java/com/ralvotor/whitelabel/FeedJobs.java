package com.ralvotor.whitelabel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.MyRequestQueue;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The start the feed and story job tests share (on a tall phone, DEVICE, so the screens' stacked views all
 * get laid out): the stand-in server, the site the user chose (as AppRunner
 * stores it) and its configuration loaded as the app loads it; then screens opened with their callers'
 * extras, followed from one to the next, and waited on until they show what the server answered.
 */
public final class FeedJobs {
    public static final String SITE = "standin-site";
    public static final String DEVICE = "w360dp-h2400dp";

    private FeedJobs() {
    }

    /** The app after its start: process singletons of an earlier test dropped, the site chosen, its config loaded. */
    public static Context start() throws Exception {
        endEarlierWork();
        for (Object[] singleton : new Object[][] {{AppConfiguration.class, "sharedAppConfiguration"},
                {FeedWLDBHelper.class, "instance"}, {DBHelper.class, "instance"}, {MyRequestQueue.class, "instance"},
                {LocalBroadcastManager.class, "mInstance"}, {DataManager.class, "instance"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        AppRunner.startDevice(app);
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("SELECTED_LANGUAGE_KEY", SITE).commit();
        AtomicBoolean loaded = new AtomicBoolean();
        AppConfiguration.getInstance(app).refreshConfig(loaded::set);
        assertTrue("the site's config loads", await(loaded::get));
        return app;
    }

    /** Cancels the app's network requests (Volley then delivers none of their answers); AppTestRunner calls it after each test. */
    public static void cancelRequests() throws Exception {
        Field instance = MyRequestQueue.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) == null) return;
        for (String name : new String[] {"requestQueue", "simpleRequestQueue"}) {
            Field field = MyRequestQueue.class.getDeclaredField(name);
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(instance.get(null));
            if (queue != null) queue.cancelAll(request -> true);
        }
    }

    /**
     * Takes the test's windows (screens, dialogs, pop-ups) away, as the process's end does; AppTestRunner calls it
     * after each test. Robolectric drops only its list of them: a window left standing still lays itself out when
     * late work of its screen changes a view, and that frame then runs in the next test, against its config.
     */
    public static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name); // null when its screen's removal took it along (a pop-up)
            if (window != null) windows.removeView(window, true);
        }
    }

    /**
     * Lets an earlier test's background tasks finish and runs what they post to the main looper, and the frames
     * those posts ask for, while that test's config still stands; else one lands in this start, after its config
     * is dropped and before it loads.
     */
    private static void endEarlierWork() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The edits of a site's config. */
    public interface ConfigEdit {
        void edit(JSONObject config) throws Exception;
    }

    /** The loaded config as a site with these settings serves it: applied and kept as the app keeps its config. */
    public static void configure(ConfigEdit edit) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject(Helper.getStringShared(app, "AppConfig", "AppConfigData"));
        edit.edit(config);
        Helper.saveStringShared(app, "AppConfig", "AppConfigData", config.toString());
        AppConfiguration.getInstance(app).setAppConfigurationData(config.toString());
    }

    /** A seed story as a feed card holds it. */
    public static NewsStory story(String id) throws Exception {
        JSONArray posts = StandInServer.seed().getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("id").equals(id)) return new NewsStory(new JSONObject(posts.getJSONObject(i).toString()));
        }
        throw new IllegalArgumentException("no seed story " + id);
    }

    /**
     * A reader signed in with e-mail and password through the app's SSO login (answered by the SSO
     * stand-in from its seed users), the user stored as the login screen stores it.
     */
    public static UserPreferences signIn(String email, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject[] reply = new JSONObject[1];
        new SsoLoginHelper(app, new SsoLoginHelper.OnMonitorApiResult() {
            @Override
            public void onSuccess(JSONObject jsonObject, String tag) {
                reply[0] = jsonObject;
            }

            @Override
            public void onVolleyError(VolleyError error, String tag) {
                reply[0] = new JSONObject();
            }
        }).doLogin(email, password, "android", "", false);
        assertTrue(await(() -> reply[0] != null));
        JSONObject data = reply[0].getJSONObject("data"), user = data.getJSONObject("userData");
        UserPreferences preferences = new UserPreferences(app);
        assertTrue(email + " signs in", preferences.saveUserData(data.getString("sessionKey"), user.getString("user_id"),
                data.getString("userToken"), user.optString("first_name"), user.optString("last_name"), user.optString("email"),
                user.optString("mobile"), user.optString("profile_image"), false, user.optString("gender"),
                user.optString("country_name"), user.optString("dob"), user.optString("about")));
        return preferences;
    }

    /** Runs the main looper (network answers arrive on it), a frame at a time, until done or ten seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper and the network for a while, for an answer that changes nothing on screen. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        await(() -> System.nanoTime() > end);
    }

    public static <A extends Activity> A launch(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the last one started, opened with the intent it was given. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from, Class<A> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " starts a screen", next[0]);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(expected.getName()));
        return launch(expected, next[0]);
    }

    /** Waits for a shown text view holding the text, and gives it (null if it never shows). */
    public static TextView awaitText(Activity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        await(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        if (found[0] == null) System.out.println("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ", which shows: " + texts(activity.getWindow().getDecorView()));
        return found[0];
    }

    private static String texts(View view) {
        if (!view.isShown()) return "";
        String own = view instanceof TextView && ((TextView) view).getText().length() > 0 ? "[" + ((TextView) view).getText() + "] " : "";
        StringBuilder all = new StringBuilder(own);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of a class under the root (a menu's search box, a pager). */
    public static <V extends View> V first(View view, Class<V> type) {
        if (!view.isShown()) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Slides the drawer menu open from the toolbar's menu button, the window drawn each frame as a display does. */
    public static void openDrawer(Activity screen) throws InterruptedException {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ArrayList<View> menuButton = new ArrayList<>();
        toolbar.findViewsWithText(menuButton, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(menuButton.get(0));
        assertTrue(await(() -> frame(screen) && drawer.isDrawerOpen(GravityCompat.START)));
    }

    /** Draws the window once and answers true, for a wait on what moves only while frames are drawn. */
    public static boolean frame(Activity screen) {
        AppRunner.draw(screen.getWindow().getDecorView());
        return true;
    }

    /**
     * Clicks the view, or the nearest clickable parent of it (a card's title sits in the
     * card); a list takes a click on one of its rows as a click on that row.
     */
    public static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The views in a view, by class, with their texts (e.g. "RelativeLayout(ProgressBar ProgressBar)"). */
    public static String views(View view) {
        StringBuilder all = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) all.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            all.append('(');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(i > 0 ? " " : "").append(views(((ViewGroup) view).getChildAt(i)));
            all.append(')');
        }
        return all.toString();
    }

    /** Where the view lies on the screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
