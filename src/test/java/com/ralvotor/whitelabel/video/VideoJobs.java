package com.ralvotor.whitelabel.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvotor.whitelabel.AppRunner;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the video, audio and short-video job tests share: the app as AppRunner starts it (the stand-in server,
 * the manifest's providers, the chosen site and the config the app loads for it), a site config the server
 * gives with some keys changed for one test (put back afterwards), the screens a test opened (closed the way
 * the app leaves them), and a bounded wait while the network answers.
 */
public final class VideoJobs {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Runnable> restore = new ArrayList<>();
    public Context app;

    /** The stand-in, the providers, the site stored as the site chooser stores it. The config loads with {@link #loadConfig}. */
    public Context start() throws Exception {
        StandInServer.start();
        reset(LocalBroadcastManager.class, "mInstance");
        reset(AppConfiguration.class, "sharedAppConfiguration");
        // The media router of a previous test's application holds that test's framework router.
        reset(androidx.mediarouter.media.MediaRouter.class, "sGlobal");
        app = RuntimeEnvironment.getApplication();
        AppRunner.startProviders(app);
        site("standin-site");
        return app;
    }

    /** The seed site the user picked in the site chooser, stored as the chooser stores it. */
    public void site(String key) {
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE).edit()
                .putString("SELECTED_LANGUAGE_KEY", key).commit();
    }

    /** The site's config loaded as the app refreshes it. */
    public AppConfiguration loadConfig() {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AppConfiguration.getInstance(app).refreshConfig(loaded::set);
        waitFor(() -> loaded.get() != null);
        if (!loaded.get()) throw new AssertionError("the stand-in's config did not load");
        return AppConfiguration.getInstance(app);
    }

    /**
     * Sets a key of the config the server gives (a path of object keys, e.g. "settings", "live_tv_settings",
     * "type"); a null value removes it. The server's config gets its old value back in {@link #close}.
     */
    public void config(Object value, String... path) throws Exception {
        JSONObject node = StandInServer.seed().getJSONObject("config");
        for (int i = 0; i < path.length - 1; i++) node = node.getJSONObject(path[i]);
        JSONObject parent = node;
        String key = path[path.length - 1];
        Object old = parent.opt(key);
        restore.add(0, () -> {
            try {
                if (old == null) parent.remove(key); else parent.put(key, old);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        if (value == null) parent.remove(key); else parent.put(key, value);
    }

    /** Puts stories into the server's posts (which the posts listing answers from) until {@link #close}. */
    public void posts(org.json.JSONArray stories) throws Exception {
        org.json.JSONArray posts = StandInServer.seed().getJSONArray("posts");
        int before = posts.length();
        for (int i = 0; i < stories.length(); i++) posts.put(stories.get(i));
        restore.add(0, () -> {
            while (posts.length() > before) posts.remove(posts.length() - 1);
        });
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** The activity a screen started next, opened as the system would. */
    public Activity openNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(type, next);
    }

    /** Closes the screens, puts the server's config back and forgets the loaded one. */
    public void close() throws Exception {
        for (ActivityController<?> screen : screens) {
            try {
                if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already down
            }
        }
        screens.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Runnable r : restore) r.run();
        restore.clear();
        reset(AppConfiguration.class, "sharedAppConfiguration");
    }

    static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper with its clock and lets the network answer, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting");
    }
}
