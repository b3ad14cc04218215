package com.ralvotor.whitelabel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the feature job tests share: the app as AppRunner starts it (the stand-in server, the chosen site, the
 * config the app loads for it), the category menu as the main screen caches it, and a bounded wait while the
 * network answers.
 */
public final class Jobs {
    private Jobs() {
    }

    /** The stand-in, the site stored as the language chooser stores it, and its config loaded as the app refreshes it (E2). */
    public static Context start() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("SELECTED_LANGUAGE_KEY", AppRunner.SITE).commit();
        reset(LocalBroadcastManager.class, "mInstance");
        reset(AppConfiguration.class, "sharedAppConfiguration");
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AppConfiguration.getInstance(app).refreshConfig(loaded::set);
        idle(() -> loaded.get() != null);
        if (!loaded.get()) throw new AssertionError("the stand-in's config did not load");
        return app;
    }

    /** Process singletons outlive a test; each test starts without them. */
    static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The category menu (E4), cached as the main screen caches it ("AppConfig"/"menu"), as categories. */
    public static ArrayList<Category> menu(Context context) throws Exception {
        AtomicReference<JSONObject> menu = new AtomicReference<>();
        NetworkUtil.getInstance(context).ObjectRequest(Helper.getMenuUrl(context), menu::set, error -> { }, false, false);
        idle(() -> menu.get() != null);
        Helper.saveStringShared(context, "AppConfig", "menu", menu.get().toString());
        ArrayList<Category> categories = new ArrayList<>();
        JSONArray data = menu.get().getJSONArray("data");
        for (int i = 0; i < data.length(); i++) categories.add(new Category(data.getJSONObject(i)));
        return categories;
    }

    /** Runs the main looper (and its frames) until the condition holds, the network answering meanwhile; fails after 20 s. */
    public static void idle(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity a screen started next. */
    public static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next;
    }

    /** The row at a position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of every TextView under a view, in order (what the screen shows). */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
