package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvotor.whitelabel.AppRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.MyRequestQueue;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.SsoRoutes;
import standin.StandInServer;

/**
 * What the sign-in, profile and subscription job tests share: the app as it stands after its start (the
 * stand-in server running, the site the user picked, the config the app loaded), a bounded wait
 * while Volley answers on the main looper, and a direct call to the stand-in to see what it holds.
 */
public final class StandInApp {
    public static final String SITE = "standin-site";
    public static final String SITE_KEY = "standin-wk";
    public static final String SSO = "https://mcms-api.publisher.example/v3/sso/";

    private StandInApp() {
    }

    /** The app after its start: site chosen, config loaded by the app's own refresh. */
    public static Application start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.startProviders(app);
        resetSingletons();
        useSite(SITE);
        return app;
    }

    /** The site the user picked in the site chooser, its config loaded by the app's own refresh. */
    public static void useSite(String site) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", site).commit();
        AtomicBoolean loaded = new AtomicBoolean();
        AppConfiguration.getInstance(app).refreshConfig(success -> loaded.set(success));
        idleUntil(loaded::get, 10_000);
        assertTrue("the app loaded its config from the stand-in", loaded.get());
    }

    /** A publisher whose config differs from the seed's in a part a job needs (the edit gets the config as served). */
    public static void useConfig(Consumer<JSONObject> edit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject(Helper.getStringShared(app, "AppConfig", "AppConfigData"));
        edit.accept(data);
        Helper.saveStringShared(app, "AppConfig", "AppConfigData", data.toString());
        AppConfiguration.getInstance(app).setAppConfigurationData(data.toString());
    }

    /** The configuration, the request queues and the broadcast manager are process singletons; each test is a new start. */
    private static void resetSingletons() throws Exception {
        clear(AppConfiguration.class, "sharedAppConfiguration");
        clear(MyRequestQueue.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds or the time is up (Volley answers on its own threads). */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for answers that change nothing a test could wait on. */
    public static void settle(long millis) throws InterruptedException {
        idleUntil(() -> false, millis);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the screen shows, or null. */
    public static String snackbarText(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Posts a form to the stand-in as the app's other screens would, for what a test checks on the server. */
    public static JSONObject post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An account made earlier on the publisher's site: a form sign-up confirmed by the code the server mailed. */
    public static String newAccount(String first, String last, String password) throws Exception {
        String email = first.toLowerCase() + "." + System.nanoTime() + "@reader.example";
        post(SSO + "registeruser/token/" + SITE_KEY, Map.of("email", email, "pwd", password, "re_pwd", password,
                "fn", first, "ln", last, "uuid", email, "src", "standin"));
        JSONObject verified = post(SSO + "verifyregisteruser/token/" + SITE_KEY,
                Map.of("otp", SsoRoutes.otpSentTo(email), "email", email, "uuid", email));
        assertTrue(verified.toString(), verified.optBoolean("status"));
        return email;
    }

    /**
     * Signs in through the app's sign-in screen (as the drawer opens it) and returns the stored session key.
     * A reader already signed in stays so until the answer comes: the wait is for the new session's key.
     */
    public static String signIn(String login, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences user = new UserPreferences(app);
        String before = user.getSessionKey();
        SsoLoginActivity activity = Robolectric.buildActivity(SsoLoginActivity.class, new Intent(app, SsoLoginActivity.class)).setup().get();
        type(activity, R.id.et_email, login);
        type(activity, R.id.et_password, password);
        click(activity, R.id.btn_register);
        BooleanSupplier signedIn = () -> user.getLoggedInMode() && !java.util.Objects.equals(before, user.getSessionKey());
        idleUntil(signedIn, 10_000);
        assertTrue("signed in as " + login, signedIn.getAsBoolean());
        return user.getSessionKey();
    }

    /** The user a session key belongs to, as the server holds it, or null when the session is closed. */
    public static JSONObject serverUser(String sessionKey) throws Exception {
        JSONObject reply = post(SSO + "getuser/token/" + SITE_KEY, Map.of("sessionKey", sessionKey));
        return reply.optBoolean("status") ? reply.getJSONObject("data").getJSONObject("userData") : null;
    }
}
