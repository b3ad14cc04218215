package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import standin.SsoRoutes;

/**
 * Forgot password on SsoForgotPasswordActivity, as the sign-in screen opens it: the code the server
 * sends to the account's e-mail and a new password change it; a wrong code or an unmatched password changes
 * nothing.
 */
@RunWith(AppTestRunner.class)
public class SsoForgotPasswordActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
    }

    private SsoForgotPasswordActivity open() {
        return Robolectric.buildActivity(SsoForgotPasswordActivity.class, new Intent(app, SsoForgotPasswordActivity.class)).setup().get();
    }

    private static boolean signsIn(String login, String password) throws Exception {
        return StandInApp.post(StandInApp.SSO + "formlogin/token/" + StandInApp.SITE_KEY, Map.of("username", login, "pwd", password))
                .optBoolean("status");
    }

    /** E-mail, the code sent to it, a new password twice; the success screen shows and the new password signs in. */
    @Test
    public void theSentCodeAndANewPasswordResetTheAccount() throws Exception {
        // A reader of its own: the server keeps the new password for the JVM's later tests, which sign in the seed's readers.
        String email = StandInApp.newAccount("Meera", "Iyer", "Forgot#2024");
        SsoForgotPasswordActivity activity = open();
        StandInApp.type(activity, R.id.et_email, email);
        StandInApp.click(activity, R.id.btn_submit);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.otpTIL).isShown(), 10_000);
        String code = SsoRoutes.otpSentTo(email);
        assertNotNull("the server mailed a code", code);

        StandInApp.type(activity, R.id.et_code, code);
        StandInApp.type(activity, R.id.et_password, "Renewed#2025");
        StandInApp.type(activity, R.id.et_repassword, "Renewed#2025");
        StandInApp.click(activity, R.id.btn_submit_code);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.resetpasswordSuccessTitle).isShown(), 10_000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginButton).getVisibility());
        assertTrue(signsIn(email, "Renewed#2025"));
        assertFalse(signsIn(email, "Forgot#2024"));
    }

    /** A publisher whose config has no code step section (f_pwd_otp): the screen still opens, and the code resets the password. */
    @Test
    public void withoutTheCodeStepConfigTheSentCodeStillResets() throws Exception {
        StandInApp.useConfig(config -> config.optJSONObject("design").optJSONObject("sso").optJSONObject("form").remove("f_pwd_otp"));
        String email = StandInApp.newAccount("Tara", "Sen", "Forgot#2024");
        SsoForgotPasswordActivity activity = open();
        StandInApp.type(activity, R.id.et_email, email);
        StandInApp.click(activity, R.id.btn_submit);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.otpTIL).isShown(), 10_000);

        StandInApp.type(activity, R.id.et_code, SsoRoutes.otpSentTo(email));
        StandInApp.type(activity, R.id.et_password, "Renewed#2025");
        StandInApp.type(activity, R.id.et_repassword, "Renewed#2025");
        StandInApp.click(activity, R.id.btn_submit_code);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.resetpasswordSuccessTitle).isShown(), 10_000);
        assertTrue(signsIn(email, "Renewed#2025"));
    }

    /** A wrong code gets the server's message and keeps the code step; unmatched passwords are stopped before sending. */
    @Test
    public void aWrongCodeOrUnmatchedPasswordsChangeNothing() throws Exception {
        String email = StandInApp.newAccount("Ira", "Bose", "Before#2025");
        SsoForgotPasswordActivity activity = open();
        StandInApp.type(activity, R.id.et_email, "ira.bose");
        StandInApp.click(activity, R.id.btn_submit);
        assertEquals("Invalid email/mobile", String.valueOf(((TextInputLayout) activity.findViewById(R.id.loginIdTIL)).getError()).trim());

        StandInApp.type(activity, R.id.et_email, email);
        StandInApp.click(activity, R.id.btn_submit);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.otpTIL).isShown(), 10_000);
        String code = SsoRoutes.otpSentTo(email);

        StandInApp.type(activity, R.id.et_code, code);
        StandInApp.type(activity, R.id.et_password, "After#2025");
        StandInApp.type(activity, R.id.et_repassword, "After#2026");
        StandInApp.click(activity, R.id.btn_submit_code);
        assertEquals("Passwords must match", String.valueOf(((TextInputLayout) activity.findViewById(R.id.confirmPasswordTIL)).getError()).trim());

        StandInApp.type(activity, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        StandInApp.type(activity, R.id.et_repassword, "After#2025");
        StandInApp.click(activity, R.id.btn_submit_code);
        StandInApp.idleUntil(() -> activity.findViewById(R.id.btn_submit_code).isShown(), 10_000);
        assertEquals("Invalid OTP", StandInApp.snackbarText(activity));
        assertFalse(activity.findViewById(R.id.resetpasswordSuccessTitle).isShown());
        assertTrue(signsIn(email, "Before#2025"));
        assertFalse(signsIn(email, "After#2025"));
    }
}
