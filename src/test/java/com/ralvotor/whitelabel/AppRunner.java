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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app as a device would: the stand-in server, then the manifest's LAUNCHER activity, following each
 * activity it starts. Options (system properties): click=id1,id2 clicks views by id name in turn;
 * type=id=text types into a view first; shot=path.png saves the last screen; wait=ms lets the network answer
 * (default 3000). Not a test (surefire runs *Test): `mvn -q test -Dtest=AppRunner ...`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /** The site a user picked in the language/site chooser (GUIDE: runs start with a chosen site). */
    static final String SITE = "standin-site";

    private Activity current;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        startProviders(app);
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", SITE).commit();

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
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) continue;
            View view = find(id);
            System.out.println("AppRunner: click " + id);
            view.performClick();
            settle();
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) save(shot);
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

    /** Lets the main looper, its clock and the network run, following each started activity, then prints the screen. */
    private void settle() throws Exception {
        long wait = Long.getLong("wait", 3000);
        for (long t = 0; t < wait; t += 50) {
            // The app's clock moves with the wait, so delayed posts (the splash's 2 s) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                open(next);
                return;
            }
            Thread.sleep(50);
        }
        print(current.getWindow().getDecorView(), "");
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = id == 0 ? null : current.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + idName + " on " + current.getClass().getName());
        return view;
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
