package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.zzz;
import com.google.android.gms.measurement.AppMeasurementService;
import com.google.android.gms.measurement.internal.zzfw;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.other.fcm.FirebaseHelper;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Starts the app as a device would: the stand-in server, the device (startDevice, with a common phone's screen,
 * PHONE), then the manifest's LAUNCHER activity, following each activity it starts, drawing its window each frame as a display does. Options (system
 * properties): site=key the seed site the user picked (default standin-site; standin-drawer has the drawer menu);
 * click=name1,name2 taps views in turn as a finger does, each named by its id name or else by the text or content
 * description it shows (a dialog's or a menu's over the screen first), swiped into sight first when it is off the
 * screen in a list, or an item of the popup menu shown by its title (a step name=text types the text into that view
 * and presses the keyboard's action key; a step back presses the back key); type=id=text types into a view first;
 * push={json} delivers a push message with that data to the app's messaging service first, as FCM does while
 * the app is in front; newsforme=true the user is in News For Me's audience (its toolbar entry shows); see=name then swipes that view into sight without tapping it; shot=path.png saves the last screen; wait=ms lets the network answer after each step (default 3000). Not a test (surefire runs *Test): `mvn -q test -Dtest=AppRunner ...`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRunner.PHONE)
public class AppRunner {
    /** The site a user picked in the language/site chooser (GUIDE: runs start with a chosen site, as a returning user). */
    static final String SITE = "standin-site";
    /** A common phone's screen (the tests lay their screens out on FeedJobs.DEVICE, a far taller one). */
    static final String PHONE = "w360dp-h640dp";

    private Activity current;
    /** The screens open, the last on top: a finished one is destroyed and the one under it shows again (recreated, after a theme change). */
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        startDevice(app);
        startMeasurement(app);
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", System.getProperty("site", SITE)).commit();
        // ... and has seen the home and story pages' tooltips (on a first start they cover the page until tapped away)
        Helper.saveStringShared(app, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        Helper.saveStringShared(app, StoryDetailActivity.class.getName(), "storyPageToolTip", "toolTip");
        // with newsforme=true, a user whom Remote Config put in News For Me's audience (the splash keeps it on an earlier start)
        if (Boolean.getBoolean("newsforme")) Helper.saveBooleanShared(app, "remote-config-pref", "is_user_part_of_news_for_me_audience", true);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("AppRunner: the manifest has no LAUNCHER activity in the build yet");
            return;
        }
        launch.setClassName(app, found.get(0).activityInfo.name);
        open(launch);

        String push = System.getProperty("push", "");
        if (!push.isEmpty()) {
            // a push message (its data as a JSON object), as FCM hands it to the app's messaging service
            JSONObject data = new JSONObject(push);
            Map<String, String> fields = new HashMap<>();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, data.getString(key));
            }
            System.out.println("AppRunner: push " + push);
            Robolectric.setupService(MyFirebaseMessagingService.class)
                    .onMessageReceived(new RemoteMessage.Builder("standin@fcm.example").setData(fields).build());
            settle();
        }
        String type = System.getProperty("type", "");
        if (!type.isEmpty()) {
            String[] idText = type.split("=", 2);
            View view = reveal(idText[0]);
            ((TextView) view).setText(idText[1]);
            settle();
        }
        for (String step : System.getProperty("click", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("AppRunner: click " + step);
            if (step.equals("back")) {
                current.onBackPressed();
                settle();
                continue;
            }
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            MenuItem picked = popup != null && shadowOf(popup).isShowing() ? titled(popup.getMenu(), step) : null;
            if (picked != null) {
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(picked);
                settle();
                continue;
            }
            String[] nameText = step.split("=", 2);
            View view = reveal(nameText[0]);
            if (nameText.length == 2) {
                // typed on the keyboard, then its action key (search, go, done) pressed
                ((TextView) view).setText(nameText[1]);
                ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else {
                Taps.tap(view);
            }
            settle();
        }
        String see = System.getProperty("see", "");
        if (!see.isEmpty()) {
            System.out.println("AppRunner: see " + see);
            reveal(see);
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

    /**
     * The measurement SDK (Firebase Analytics) as it runs on a phone without Play services: the app holds the
     * permissions its manifest asks for at install (the SDK records nothing without them), and the SDK's bind to
     * the app's own AppMeasurementService reaches that service (Robolectric answers a bind with no binder). Its
     * process singletons of an earlier test are dropped (SDK 17.4.0's: FirebaseAnalytics.zza, the measurement
     * sdk's zzz.zzb, the measurement's zzfw.zzb, and the app's FirebaseHelper.analytics), so it starts with this
     * app, follows its activities and keeps its events in this app's google_app_measurement.db.
     */
    public static void startMeasurement(Context app) throws Exception {
        for (Object[] singleton : new Object[][] {{FirebaseAnalytics.class, "zza"}, {zzz.class, "zzb"}, {zzfw.class, "zzb"},
                {FirebaseHelper.class, "analytics"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf((Application) app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        Intent bind = new Intent("com.google.android.gms.measurement.START").setClassName(app, AppMeasurementService.class.getName());
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(AppMeasurementService.class).onBind(bind));
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.push(controller);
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
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                open(next);
                return;
            }
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                // a finished screen is destroyed, as the system destroys it
                if (screens.size() > 1 && screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                    it.remove();
                }
            }
            // the screen at the bottom is its task's root, the ones over it are not (back on them shows the one under)
            for (ActivityController<? extends Activity> open : screens) shadowOf(open.get()).setIsTaskRoot(open == screens.peekLast());
            current = screens.peek().get();
            draw(current.getWindow().getDecorView());
            Thread.sleep(16);
        }
        print(current.getWindow().getDecorView(), "");
        for (View overlay : overlays()) print(overlay, "");
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null && shadowOf(menu).isShowing()) {
            // Robolectric draws no popup menu: its items, and the view a device shows it at (without one a device throws)
            Field anchor = PopupMenu.class.getDeclaredField("mAnchor");
            anchor.setAccessible(true);
            View at = (View) anchor.get(menu);
            StringBuilder items = new StringBuilder("PopupMenu at ").append(at == null || !at.isShown() ? "no view on the screen" : at);
            for (int i = 0; i < menu.getMenu().size(); i++) items.append(" \"").append(menu.getMenu().getItem(i).getTitle()).append('"');
            System.out.println(items);
        }
    }

    private static MenuItem titled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        return null;
    }

    /** The windows shown over the screens (a dialog, a menu's list), the topmost first. */
    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            boolean screen = false;
            for (ActivityController<? extends Activity> open : screens) screen |= root == open.get().getWindow().getDecorView();
            if (!screen) overlays.add(0, root);
        }
        return overlays;
    }

    /**
     * The view of that name brought into sight as a finger brings it: while it is off the screen (or not yet
     * made, further down a list), the list, scroll view or pager that holds it is swiped, a frame drawn after each.
     */
    private View reveal(String name) throws Exception {
        for (int swipe = 0; swipe < 40; swipe++) {
            View view = find(name), list = null;
            int[] by = new int[2];
            if (view != null) {
                // the scrolling container nearest the view that can bring the cut-off part of it in
                int[] at = new int[2];
                view.getLocationInWindow(at);
                for (View up = view; list == null && up.getParent() instanceof View; ) {
                    up = (View) up.getParent();
                    Rect box = new Rect();
                    if (!up.getGlobalVisibleRect(box)) continue;
                    by[0] = hidden(at[0], at[0] + view.getWidth(), box.left, box.right);
                    by[1] = hidden(at[1], at[1] + view.getHeight(), box.top, box.bottom);
                    if (by[0] != 0 && up.canScrollHorizontally(by[0]) || by[1] != 0 && up.canScrollVertically(by[1])) list = up;
                }
            } else {
                // not made yet: the biggest list on the screen that goes on further down is swiped a screen on
                list = lowest(current.getWindow().getDecorView(), null, 1);
                // every list at its end: the biggest is pulled up past it, as a finger asks a pull-to-refresh list for more
                if (list == null) list = lowest(current.getWindow().getDecorView(), null, -1);
                if (list != null) by[1] = list.getHeight();
            }
            if (list == null && view != null) return view;
            if (list == null) break;
            swipe(list, list.canScrollHorizontally(by[0]) ? by[0] : 0, view == null || list.canScrollVertically(by[1]) ? by[1] : 0);
        }
        throw new IllegalArgumentException("no view named " + name + " in sight on " + current.getClass().getName());
    }

    /**
     * How far to move the span [from, to] when part of it lies beyond the shown [min, max]: to the middle of it, as
     * a user brings what they want clear of the edges (and of what a screen lays over them); if it is the longer,
     * to its start. Negative to bring it down, positive to bring it up, 0 when it all shows.
     */
    private static int hidden(int from, int to, int min, int max) {
        if (from >= min && to <= max) return 0;
        return to - from > max - min ? from - min : (from + to - min - max) / 2;
    }

    /** The shown view that scrolls further down (direction 1; up: -1) and shows the most of itself. */
    private static View lowest(View view, View biggest, int direction) {
        if (!view.isShown()) return biggest;
        if (view.canScrollVertically(direction) && shown(view) > 0 && (biggest == null || shown(view) > shown(biggest))) biggest = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) biggest = lowest(((ViewGroup) view).getChildAt(i), biggest, direction);
        }
        return biggest;
    }

    private static int shown(View view) {
        Rect box = new Rect();
        return view.getGlobalVisibleRect(box) ? box.width() * box.height() : 0;
    }

    /**
     * A finger's swipe on the shown part of the list that moves its content by (dx, dy) (past the touch slop),
     * resting at its end before it lifts, so the list stops there and does not fling on.
     */
    private void swipe(View list, int dx, int dy) throws Exception {
        Rect box = new Rect();
        list.getGlobalVisibleRect(box);
        // at most two thirds of what shows at a time, as a thumb reaches
        dx = Math.max(-box.width() * 2 / 3, Math.min(dx, box.width() * 2 / 3));
        dy = Math.max(-box.height() * 2 / 3, Math.min(dy, box.height() * 2 / 3));
        int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1;
        float toX = dx + Integer.signum(dx) * slop, toY = dy + Integer.signum(dy) * slop;
        // from the shown middle, so that the far end of the swipe stays on the list too
        float x = box.exactCenterX() + toX / 2, y = box.exactCenterY() + toY / 2;
        int steps = (int) Math.max(1, Math.max(Math.abs(toX), Math.abs(toY)) / 20);
        long down = SystemClock.uptimeMillis();
        View window = list.getRootView();
        for (int i = 0; i <= steps + 2; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps + 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(i, steps) / (float) steps;
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - toX * part, y - toY * part, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < steps ? 16 : 300));
            draw(window);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        draw(window);
    }

    /** The shown view a finger finds by that name (id name, else text or content description), topmost first, on the screen first. */
    private View find(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        List<View> named = new ArrayList<>();
        for (View overlay : overlays()) find(overlay, id, name, named);
        find(current.getWindow().getDecorView(), id, name, named);
        for (View view : named) {
            if (view.getGlobalVisibleRect(new Rect())) return view;
        }
        return named.isEmpty() ? null : named.get(0);
    }

    private static void find(View view, int id, String name, List<View> named) {
        if (!view.isShown()) return;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) find(((ViewGroup) view).getChildAt(i), id, name, named);
        }
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && name.equals(((TextView) view).getText().toString().trim())
                || name.contentEquals(String.valueOf(view.getContentDescription()))) named.add(view);
    }

    /** Draws the window as the display does each frame. */
    public static void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Prints the views that show on the screen (those scrolled or laid out off it, or 0 px, are not seen). */
    private void print(View view, String indent) {
        // a web view draws nothing here: it is printed with the page it loads
        String page = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()) && page == null) return;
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
        if (page != null) line.append(" <").append(page).append('>');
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<View> over = overlays();
        for (int i = over.size() - 1; i >= 0; i--) {
            // a dialog's window over the screen, where its gravity puts it (centred, or at the bottom for a sheet)
            View top = over.get(i);
            canvas.save();
            boolean bottom = (((WindowManager.LayoutParams) top.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, bottom ? root.getHeight() - top.getHeight() : (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppRunner: saved " + file.getAbsolutePath());
    }
}
