/*
 * Tests the site chooser. Both tests overwrite the saved site key and site config first, so the
 * chooser starts with nothing picked. The first picks a row and checks the key is saved, then taps
 * Continue and waits for the next screen. It then checks that the chosen site's config was stored
 * and that sign-up opens. The second taps Continue with no pick and expects a snackbar and no new
 * screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Choosing the site saves its key, reloads its config and goes on to the next screen. */
@RunWith(AppTestRunner.class)
public class ChooseLanguageTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    public void choosingASiteReloadsItsConfigAndGoesOn() {
        // Overwriting both stored values keeps a site or config left by an earlier test from
        // counting as already chosen.
        Helper.saveStringShared(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "");
        Helper.saveStringShared(app, "AppConfig", "AppConfigData", "");
        ChooseLanguage chooser = Jobs.open(ChooseLanguage.class, new Intent(app, ChooseLanguage.class));
        RecyclerView sites = chooser.findViewById(R.id.chooseLanguageRV);
        // Row 1 is the second row; the key asserted just below shows which site it holds.
        Jobs.row(sites, 1).findViewById(R.id.constraintLayout).performClick();
        assertEquals("standin-site", Helper.getStringShared(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY"));

        chooser.findViewById(R.id.goTV).performClick();
        // The config is only checked once the chooser has started its next screen, so the reload
        // has had time to run.
        Jobs.idle(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        // The stored config must include the chosen site's "standin-wk" value, which shows it was
        // fetched again rather than left blank.
        assertTrue(Helper.getStringShared(app, "AppConfig", "AppConfigData").contains("\"standin-wk\""));
        // the seed's sign-in is on, so a first start goes on to sign up
        Intent next = Jobs.next(chooser);
        assertEquals("com.ralvotor.whitelabel.ssologin.SsoLoginActivity", next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("screen_open"));
    }

    /** Continue with no site picked asks for one; the chooser stays. */
    @Test
    public void continueWithNoSitePickedAsksForOneAndStays() {
        Helper.saveStringShared(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "");
        Helper.saveStringShared(app, "AppConfig", "AppConfigData", "");
        ChooseLanguage chooser = Jobs.open(ChooseLanguage.class, new Intent(app, ChooseLanguage.class));
        assertEquals("Continue", ((TextView) chooser.findViewById(R.id.goTV)).getText().toString());

        chooser.findViewById(R.id.goTV).performClick();
        // Waits until a snackbar shows before reading its text, since it appears only after the
        // click is handled.
        Jobs.idle(() -> StandInApp.snackbarText(chooser) != null);
        assertEquals("Please select language", StandInApp.snackbarText(chooser));
        // No started activity means the chooser stays on screen after the empty Continue.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
