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

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the feature job tests add to FeedJobs: the category menu as the main screen caches it, the screen a
 * screen started, a list's rows laid out, and the text a view shows.
 */
public final class Jobs {
    private Jobs() {
    }

    /** The app after its start, as the feed job tests start it (FeedJobs.start), without a push client of an earlier test. */
    public static Context start() throws Exception {
        Context app = FeedJobs.start();
        reset(AWSMobileClient.class, "instance");
        // no categories collected by an earlier test's reading
        AutoCategoryReceiver.Companion.getPreferredCatIdAL().clear();
        return app;
    }

    /** Process singletons outlive a test; each test starts without them. */
    public static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The category menu, cached as the main screen caches it ("AppConfig"/"menu"), as categories. */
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

    /** Runs the main looper (network answers arrive on it) until the condition holds; fails after ten seconds. */
    public static void idle(BooleanSupplier done) {
        try {
            if (!FeedJobs.await(done)) throw new AssertionError("timed out waiting for the screen");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
        layOut(list);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            layOut(list);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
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
