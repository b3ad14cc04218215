package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.UserLoginActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The legacy social sign-in, commonActivites.UserLoginActivity as the main screen opens it: Google
 * and Facebook sign-in go to the served SDKs, which find no account here; the screen says the Google sign-in
 * failed, and the profile screen (UserProfileActivity) does not open.
 */
@RunWith(AppTestRunner.class)
public class LegacyLoginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandInApp.start();
    }

    @Test
    public void socialSignInFindsNoAccountAndSaysSo() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, new Intent(app, UserLoginActivity.class))
                .setup().get();
        StandInApp.click(activity, R.id.googleLoginLL);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the Google sign-in screen was asked for", signIn);

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        StandInApp.settle(300);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertNull("the profile does not open", shadowOf(activity).getNextStartedActivity());

        // Facebook's SDK opens its own login screen; closed without an account, nothing signs in.
        StandInApp.click(activity, R.id.fbLoginLL);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        StandInApp.settle(300);
        assertNull("the profile does not open", shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", Helper.getStringShared(app, "USER_DATA", "USER_DISPLAY_NAME"));
    }
}
