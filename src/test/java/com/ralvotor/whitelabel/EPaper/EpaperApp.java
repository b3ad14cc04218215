package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.utility.DBHandler;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.AppRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import io.realm.Realm;

/**
 * What the e-paper job tests share, over the sign-in tests' StandInApp (the app after its start against the
 * stand-in, its config loaded by its own refresh): the e-paper's process-wide state cleared, screens opened
 * from the intents the app starts, and what a screen shows.
 */
final class EpaperApp {
    /** The seed's reader whose shelf holds subscriptions and a bought issue (seed-epaper.json, seed-sso.json). */
    static final String READER = "vikram.sen@reader.example";
    static final String READER_PASSWORD = "Premium#2024";
    /** A reader with nothing on the shelf. */
    static final String NEW_READER = "asha.rao@reader.example";
    static final String NEW_READER_PASSWORD = "Reader#2024";

    private EpaperApp() {
    }

    /**
     * The app after its start, with the viewer library, the e-paper's statics and the Realm store as a new
     * process has them.
     */
    static Application start() throws Exception {
        clear(Viewerlib.class, "instance");
        clear(Viewerlib.class, "appContext");
        clear(TrackVolumeReadAfterLoginUtil.class, "instance");
        clear(DBHandler.class, "instance");   // the viewer's database that an earlier test opened
        Volume.getTypeList().clear();
        Field realmStore = Realm.class.getDeclaredField("STORE");
        realmStore.setAccessible(true);
        ((Map<?, ?>) realmStore.get(null)).clear();
        // a serial AsyncTask queue of this test's own: a task an earlier test's screen left running can't hold it up
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        Application app = StandInApp.start();
        AppRunner.startProviders(app);
        // what the splash does once the config is in
        ((WhitelabelApplication) app).initDependency();
        return app;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Opens the screen an intent names, as the system does after startActivity. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("a screen was started", intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the e-paper home's menu item with this label starts, the home opened as the main screen opens it. */
    static Intent fromHomeMenu(int label) throws Exception {
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        HomeActivity home = open(started(mainScreen));
        ViewPager sections = home.findViewById(R.id.epaperHomePager);
        StandInApp.idleUntil(() -> sections.getAdapter() != null, 10_000);
        ((DrawerLayout) home.findViewById(R.id.epaperDrawerLayout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.epaperSliderRV);
        rows(menu);
        View row = (View) withText(menu, home.getString(label)).getParent();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return started(home);
    }

    /**
     * The viewer the app started, opened as the system opens it (without the HD page library it hands on to the
     * image-page reader), once it knows the pages, which must be this many.
     */
    static PdfViewerActivity read(Intent viewer, int pages) throws Exception {
        PdfViewerActivity opened = open(viewer);
        PdfViewerActivity reader = opened.isFinishing() ? open(started(opened)) : opened;
        ViewPager pager = reader.findViewById(com.android.viewerlib.R.id.vp_pages);
        assertTrue(FeedJobs.await(() -> pager.getAdapter() != null));
        assertEquals(pages, pager.getAdapter().getCount());
        return reader;
    }

    /** The screen an activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the shown text views under a view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of a list's rows, laid out on a screen of its own (a list below a long page gets no height). */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view whose text is exactly this, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
