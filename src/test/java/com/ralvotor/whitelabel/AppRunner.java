package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app as a device would: the stand-in server, the device (startDevice; the tests' tall phone, so the
 * screens' stacked views all get laid out), then the manifest's LAUNCHER activity, following each activity it starts, drawing its window each frame as a display does. Options (system
 * properties): site=key the seed site the user picked (default standin-site; standin-drawer has the drawer menu);
 * click=name1,name2 taps views in turn, each named by its id name or else by the text or content description it
 * shows (a step name=text types the text into that view and presses the keyboard's action key); type=id=text
 * types into a view first; shot=path.png saves the last screen; wait=ms lets the network
 * answer after each step (default 3000). Not a test (surefire runs *Test): `mvn -q test -Dtest=AppRunner ...`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = FeedJobs.DEVICE)
public class AppRunner {
    /** The site a user picked in the language/site chooser (GUIDE: runs start with a chosen site). */
    static final String SITE = "standin-site";

    private Activity current;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        startDevice(app);
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", System.getProperty("site", SITE)).commit();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("AppRunner: the manifest has no LAUNCHER activity in the build yet");
            return;
        }
        launch.setClassName(app, found.get(0).activityInfo.name);
        open(launch);

        String type = System.getProperty("type", "");
        if (!type.isEmpty()) {
            String[] idText = type.split("=", 2);
            View view = find(idText[0]);
            ((TextView) view).setText(idText[1]);
            settle();
        }
        for (String step : System.getProperty("click", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("AppRunner: click " + step);
            String[] nameText = step.split("=", 2);
            View view = find(nameText[0]);
            if (nameText.length == 2) {
                // typed on the keyboard, then its action key (search, go, done) pressed
                ((TextView) view).setText(nameText[1]);
                ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else {
                FeedJobs.click(view);
            }
            settle();
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) save(shot);
    }

    /**
     * The device as a phone is when the app starts: its clock at the real time (Robolectric's starts near 1970),
     * its ANDROID_ID, online (the system keeps its connectivity broadcast sticky, so a screen that registers for
     * it learns the state at once), and the app's process with its content providers.
     */
    public static void startDevice(Context app) throws Exception {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f4e21");
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        startProviders(app);
    }

    /**
     * Creates the manifest's content providers, as a device does when the app's process starts (Robolectric
     * leaves them to the test): Picasso's gives Picasso.get() its context, androidx.startup's runs the initializers.
     * The device has no Google Play services: the Facebook SDK, which its provider starts, finds no ad-ID service
     * to bind (else its install report waits forever for a connection that never comes, on AsyncTask's pool, one
     * thread per test, until the pool is full and later tests' AsyncTasks never run).
     */
    public static void startProviders(Context app) throws Exception {
        shadowOf((android.app.Application) app.getApplicationContext()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) return;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        System.out.println("AppRunner: started " + cls.getName());
        settle();
    }

    /**
     * Lets the main looper, its clock and the network run, a frame at a time, each frame drawn (views that move,
     * such as a sliding drawer, move while they are drawn), following each started activity; then prints the screen.
     */
    private void settle() throws Exception {
        long wait = Long.getLong("wait", 3000);
        for (long t = 0; t < wait; t += 16) {
            // The app's clock moves with the wait, so delayed posts (the splash's 2 s) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw(current.getWindow().getDecorView());
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                open(next);
                return;
            }
            Thread.sleep(16);
        }
        print(current.getWindow().getDecorView(), "");
    }

    /** The shown view a finger finds by that name (id name, else text or content description), topmost first. */
    private View find(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View view = find(current.getWindow().getDecorView(), id, name);
        if (view == null) throw new IllegalArgumentException("no view named " + name + " on " + current.getClass().getName());
        return view;
    }

    private static View find(View view, int id, String name) {
        if (!view.isShown()) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), id, name);
                if (found != null) return found;
            }
        }
        boolean named = id != 0 ? view.getId() == id
                : view instanceof TextView && name.equals(((TextView) view).getText().toString().trim())
                || name.contentEquals(String.valueOf(view.getContentDescription()));
        return named ? view : null;
    }

    /** Draws the window as the display does each frame. */
    public static void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append(" '").append(view.getContentDescription()).append('\'');
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private void save(String path) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppRunner: saved " + file.getAbsolutePath());
    }
}
