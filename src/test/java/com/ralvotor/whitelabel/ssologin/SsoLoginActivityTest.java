package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import standin.SsoRoutes;

/**
 * Sign-in and sign-up on SsoLoginActivity against the stand-in's SSO API: the form sign-up confirmed by
 * the code the server mails, password and OTP sign-in, the read-after-login return to the e-paper (73), then the
 * rules they rest on: the server's error for a wrong password, the form checks that stop bad input, the stored
 * session sent as the session-key header, and social sign-in, which finds no account here.
 */
@RunWith(AppTestRunner.class)
public class SsoLoginActivityTest {
    private Application app;
    private static int accounts;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
    }

    private SsoLoginActivity open(Intent intent) {
        return Robolectric.buildActivity(SsoLoginActivity.class, intent).setup().get();
    }

    private Intent login() {
        return new Intent(app, SsoLoginActivity.class);
    }

    private static String newEmail() {
        return "reader" + (++accounts) + "." + System.nanoTime() + "@reader.example";
    }

    private static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    private void signIn(SsoLoginActivity activity, String login, String password) throws Exception {
        StandInApp.type(activity, R.id.et_email, login);
        StandInApp.type(activity, R.id.et_password, password);
        StandInApp.click(activity, R.id.btn_register);
    }

    /** Sign-up: the form registers, the code mailed to the reader confirms it, the app signs in and offers the feed choice. */
    @Test
    public void signUpIsConfirmedByTheMailedCodeAndSignsIn() throws Exception {
        SsoLoginActivity activity = open(login().putExtra("screen_open", "signUp"));
        String email = newEmail();
        StandInApp.type(activity, R.id.firstNameET, "Nila");
        StandInApp.type(activity, R.id.lastNameET, "Das");
        StandInApp.type(activity, R.id.et_email, email);
        StandInApp.type(activity, R.id.et_password, "Reader#2025");
        StandInApp.type(activity, R.id.et_repassword, "Reader#2025");
        ((CheckBox) activity.findViewById(R.id.termConditionCB)).setChecked(true);
        StandInApp.click(activity, R.id.btn_register);

        StandInApp.idleUntil(() -> activity.findViewById(R.id.otpPosOneTIL).isShown(), 10_000);
        String code = SsoRoutes.otpSentTo(email);
        assertNotNull("the server mailed a code", code);
        int[] boxes = {R.id.otpPosOneET, R.id.otpPosTwoET, R.id.otpPosThreeET, R.id.otpPosFourET};
        for (int i = 0; i < 4; i++) StandInApp.type(activity, boxes[i], code.substring(i, i + 1));
        StandInApp.click(activity, R.id.btn_submit_code);

        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(user::getLoggedInMode, 10_000);
        assertTrue(user.getLoggedInMode());
        assertEquals(email, user.getEmailId());
        assertEquals("Nila", user.getFirstName());
        assertEquals("Das", user.getLastName());
        assertEquals(email, StandInApp.serverUser(user.getSessionKey()).getString("email"));
        // A first sign-in with the personalised feed on asks for the reader's categories.
        StandInApp.idleUntil(() -> feedDialog() != null, 10_000);
        Dialog feeds = feedDialog();
        assertNotNull("the feed choice is offered", feeds);
        RecyclerView categories = feeds.findViewById(R.id.categoriesRV);
        assertTrue(categories.getAdapter().getItemCount() > 0);
    }

    /** Skip on the sign-up asks first, in words (Skip, or Login to stay); a finger's tap on Skip goes on to the feed choice. */
    @Test
    public void skipAsksFirstThenGoesOnWithoutAnAccount() throws Exception {
        SsoLoginActivity activity = open(login().putExtra("screen_open", "signUp"));
        StandInApp.click(activity, R.id.skipButton);
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView skip = ask.findViewById(R.id.negativeButton);
        assertEquals("Skip", skip.getText().toString());
        assertEquals("Login", ((TextView) ask.findViewById(R.id.positiveButton)).getText().toString());
        Taps.tap(skip);
        StandInApp.idleUntil(() -> feedDialog() != null, 10_000);
        assertNotNull("the feed choice is offered", feedDialog());
        assertFalse(new UserPreferences(app).getLoggedInMode());
    }

    private static Dialog feedDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.categoriesRV) != null ? dialog : null;
    }

    /** Password sign-in from the main screen's Login item (toolbar 17): the user and its session are stored, and the server holds that session open. */
    @Test
    public void passwordSignInStoresTheUserAndSession() throws Exception {
        StandInApp.useConfig(config -> {
            try {
                config.getJSONObject("design").getJSONObject("toolbar").getJSONArray("actions")
                        .put(new JSONObject().put("key", "login").put("action", "always").put("order", 5).put("icon", "default").put("title", "Login"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, new Intent(app, MainActivityNewDesign.class))
                .setup().get();
        StandInApp.settle(1000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own start
        }
        shadowOf(main).clickMenuItem(17);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SsoLoginActivity.class.getName(), intent.getComponent().getClassName());
        SsoLoginActivity activity = open(intent);
        signIn(activity, "asha.rao@reader.example", "Reader#2024");

        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(user::getLoggedInMode, 10_000);
        assertEquals("501", user.getUserId());
        assertEquals("Asha", user.getFirstName());
        assertEquals("9876500001", user.getMobileNumber());
        assertFalse(user.getActiveSubscriberStatus());
        JSONObject onServer = StandInApp.serverUser(user.getSessionKey());
        assertNotNull("the stored session is open on the server", onServer);
        assertEquals(501, onServer.getInt("user_id"));
    }

    /** OTP sign-in: a mobile number gets a code by SMS; a wrong code is refused, the right one signs in. */
    @Test
    public void otpSignInRefusesAWrongCodeAndAcceptsTheSentOne() throws Exception {
        SsoLoginActivity activity = open(login());
        StandInApp.type(activity, R.id.et_email, "9876500001");
        StandInApp.click(activity, R.id.btn_getOTP);
        StandInApp.idleUntil(() -> activity.getOtpJsonObject() != null, 10_000);
        String code = SsoRoutes.otpSentTo("9876500001");
        assertNotNull("the server sent a code", code);
        assertFalse("the reply does not carry the code", activity.getOtpJsonObject().toString().contains("\"" + code + "\""));

        String wrong = code.equals("0000") ? "1111" : "0000";
        StandInApp.type(activity, R.id.et_password, wrong);
        StandInApp.click(activity, R.id.btn_register);
        EditText login = activity.findViewById(R.id.et_email);
        StandInApp.idleUntil(() -> login.getError() != null, 10_000);
        assertEquals("Invalid OTP", login.getError().toString());
        assertFalse(new UserPreferences(app).getLoggedInMode());

        StandInApp.type(activity, R.id.et_password, code);
        StandInApp.click(activity, R.id.btn_register);
        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(user::getLoggedInMode, 10_000);
        assertEquals("501", user.getUserId());
    }

    /** Read-after-login: the e-paper opens the sign-up; a reader with an account switches to sign-in and returns to the title. */
    @Test
    public void readAfterLoginReturnsToTheEpaperSignedIn() throws Exception {
        Intent intent = login().putExtra("screen_open", "signUp").putExtra("from", "epaper").putExtra("title_id", "101");
        SsoLoginActivity activity = open(intent);
        StandInApp.click(activity, R.id.signupTV);
        signIn(activity, "asha.rao@reader.example", "Reader#2024");

        StandInApp.idleUntil(activity::isFinishing, 10_000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new UserPreferences(app).getLoggedInMode());
    }

    /**
     * On a phone, on the site with the account menu: the toolbar's Account action opens its menu at an
     * action on the bar, and the menu's Logout signs the reader out and closes the session on the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void accountMenuLogoutSignsTheReaderOut() throws Exception {
        StandInApp.useSite("standin-account");
        String session = StandInApp.signIn("asha.rao@reader.example", "Reader#2024");
        // a reader who has seen the home page's tooltips (on a first start they cover the screen until dismissed)
        Helper.saveStringShared(app, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, new Intent(app, MainActivityNewDesign.class))
                .setup().get();
        StandInApp.settle(1000);
        ArrayList<View> account = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(account, "Account", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Taps.tap(account.get(0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // a device shows the menu at its anchor (Robolectric draws it nowhere), which must be on the screen
        Field anchor = PopupMenu.class.getDeclaredField("mAnchor");
        anchor.setAccessible(true);
        assertTrue(((View) anchor.get(menu)).isShown());
        assertEquals("Redeem", menu.getMenu().getItem(0).getTitle().toString());
        MenuItem logout = menu.getMenu().getItem(1);
        assertEquals("Logout", logout.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(logout);
        menu.dismiss();

        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(() -> !user.getLoggedInMode(), 10_000);
        assertFalse(user.getLoggedInMode());
        assertNull("the session is closed on the server", StandInApp.serverUser(session));
    }

    /** A wrong password gets the server's message on the login field (code 1507) and nothing is stored. */
    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        SsoLoginActivity activity = open(login());
        signIn(activity, "asha.rao@reader.example", "Reader#2023");

        EditText login = activity.findViewById(R.id.et_email);
        StandInApp.idleUntil(() -> login.getError() != null, 10_000);
        assertEquals("Incorrect password", login.getError().toString());
        UserPreferences user = new UserPreferences(app);
        assertFalse(user.getLoggedInMode());
        assertEquals("", user.getSessionKey());
        assertFalse(activity.isFinishing());
    }

    /** The form stops bad input before sending: login id, empty password, weak or unmatched new password, short number. */
    @Test
    public void formChecksStopBadInputBeforeAnythingIsSent() throws Exception {
        SsoLoginActivity activity = open(login());
        signIn(activity, "asha.rao@reader", "Reader#2024");
        assertEquals("Invalid email/mobile", String.valueOf(error(activity, R.id.loginIdTIL)).trim());
        signIn(activity, "asha.rao@reader.example", "");
        assertNull(error(activity, R.id.loginIdTIL));
        assertEquals("Enter password", String.valueOf(error(activity, R.id.passwordTIL)).trim());

        StandInApp.type(activity, R.id.et_email, "98765");
        assertEquals("a short number offers no OTP", View.GONE, activity.findViewById(R.id.btn_getOTP).getVisibility());

        SsoLoginActivity signUp = open(login().putExtra("screen_open", "signUp"));
        String email = newEmail();
        StandInApp.type(signUp, R.id.firstNameET, "Nila");
        StandInApp.type(signUp, R.id.lastNameET, "Das");
        StandInApp.type(signUp, R.id.et_email, email);
        StandInApp.type(signUp, R.id.et_password, "reader2025");
        StandInApp.click(signUp, R.id.btn_register);
        assertTrue(String.valueOf(error(signUp, R.id.passwordTIL)).startsWith("Use 8-16 characters"));
        StandInApp.type(signUp, R.id.et_password, "Reader#2025");
        StandInApp.type(signUp, R.id.et_repassword, "Reader#2026");
        StandInApp.click(signUp, R.id.btn_register);
        assertNull(error(signUp, R.id.passwordTIL));
        assertEquals("Passwords must match", String.valueOf(error(signUp, R.id.confirmPasswordTIL)).trim());

        StandInApp.settle(500);
        assertNull("no sign-up reached the server", SsoRoutes.otpSentTo(email));
        assertFalse(new UserPreferences(app).getLoggedInMode());
    }

    /** A publisher that asks for the last name: a sign-up without one is stopped on that field, and nothing is sent. */
    @Test
    public void aMandatoryLastNameStopsASignUpWithoutIt() throws Exception {
        StandInApp.useConfig(config -> {
            try {
                config.getJSONObject("design").getJSONObject("sso").getJSONObject("form").getJSONObject("signup")
                        .getJSONObject("fields").getJSONObject("last_name").put("m", 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        SsoLoginActivity signUp = open(login().putExtra("screen_open", "signUp"));
        String email = newEmail();
        StandInApp.type(signUp, R.id.firstNameET, "Nila");
        StandInApp.type(signUp, R.id.et_email, email);
        StandInApp.type(signUp, R.id.et_password, "Reader#2025");
        StandInApp.type(signUp, R.id.et_repassword, "Reader#2025");
        ((CheckBox) signUp.findViewById(R.id.termConditionCB)).setChecked(true);
        StandInApp.click(signUp, R.id.btn_register);
        assertEquals("Enter Last Name", String.valueOf(error(signUp, R.id.lastNameTIL)).trim());

        StandInApp.settle(500);
        assertNull("no sign-up reached the server", SsoRoutes.otpSentTo(email));
    }

    /** After sign-in the stored session key goes with the app's requests (session-key header): the checkout link needs it. */
    @Test
    public void theStoredSessionGoesWithLaterRequests() throws Exception {
        String url = AppConfiguration.API_BASE_STAGING + "v2/user/session/generatelink";
        assertFalse("signed out, no checkout link", link(url).optBoolean("status"));

        SsoLoginActivity activity = open(login());
        signIn(activity, "asha.rao@reader.example", "Reader#2024");
        UserPreferences user = new UserPreferences(app);
        StandInApp.idleUntil(user::getLoggedInMode, 10_000);

        JSONObject reply = link(url);
        assertTrue(reply.toString(), reply.optBoolean("status"));
        assertTrue(reply.getJSONObject("data").getString("link").startsWith("https://www.publisher.example/user/session/501x"));
    }

    /** Posts an empty form through the app's network layer, as the checkout screens do. */
    private JSONObject link(String url) throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        NetworkUtil.getInstance(app).getPOSTJsonObject(url, new HashMap<>(), new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                reply.set(response);
            }

            @Override
            public void notifyError(com.android.volley.VolleyError error) {
                reply.set(new JSONObject());
            }
        });
        StandInApp.idleUntil(() -> reply.get() != null, 10_000);
        return reply.get();
    }

    /** Google and Facebook sign-in go to the served SDKs, which find no account here: the app stays signed out and on the form. */
    @Test
    public void socialSignInFindsNoAccountAndStaysSignedOut() throws Exception {
        StandInApp.useConfig(config -> {
            try {
                JSONObject sso = config.getJSONObject("design").getJSONObject("sso");
                sso.put("google", new JSONObject().put("s", 1).put("client_id", "301-standin.apps.googleusercontent.com"));
                sso.put("facebook", new JSONObject().put("s", 1));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        SsoLoginActivity activity = open(login());
        StandInApp.click(activity, R.id.googleLoginLL);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the Google sign-in screen was asked for", signIn);
        assertTrue(signIn.getComponent().getClassName().startsWith("com.google.android.gms.auth.api.signin"));

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        StandInApp.settle(500);
        assertNull("no other screen opened", shadowOf(activity).getNextStartedActivity());

        // Facebook's SDK opens its own login screen; closed without an account, its callback cancels.
        StandInApp.click(activity, R.id.fbLoginLL);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the Facebook login screen was asked for", facebook);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        StandInApp.settle(500);

        assertFalse(new UserPreferences(app).getLoggedInMode());
        assertFalse(activity.isFinishing());
        assertNull("no other screen opened", shadowOf(activity).getNextStartedActivity());
        assertNotEquals("You are successfully logged in", ShadowToast.getTextOfLatestToast());
    }
}
