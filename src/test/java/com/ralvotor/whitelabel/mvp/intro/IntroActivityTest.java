/*
 * Opens IntroActivity under AppTestRunner and checks its ViewPager: the page count, the size of
 * each page's image, the buttons and their labels as the page changes, and the Intent started when
 * the tour is skipped. One test marks the reader as logged in through UserPreferences and opens
 * the screen twice. Another builds it through an ActivityController, recreates it, and idles the
 * main looper between the steps.
 */
package com.ralvotor.whitelabel.mvp.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The intro tour pages through the config's images, sign-up buttons on the first, and remembers its session. */
@RunWith(AppTestRunner.class)
public class IntroActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    public void theTourPagesThroughItsImages() {
        IntroActivity intro = Jobs.open(IntroActivity.class, new Intent(app, IntroActivity.class));
        ViewPager pages = intro.findViewById(R.id.intro_view_pager);
        // Two pages for a reader who is not signed in; the signed-in test expects one.
        assertEquals(2, pages.getAdapter().getCount());
        // the page's picture fills the page
        View picture = pages.findViewById(R.id.intro_image_view);
        // Checked first so the size equalities below cannot pass with both sides at zero.
        assertTrue(pages.getHeight() > 0);
        assertEquals(pages.getWidth(), picture.getWidth());
        assertEquals(pages.getHeight(), picture.getHeight());
        // The value is read back from the SharedPreferences file named after the activity class,
        // under the "first_time_tour" key.
        assertEquals("tour-1", Helper.getStringShared(app, IntroActivity.class.getName(), "first_time_tour"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.buttonSignup).getVisibility());
        assertEquals("Sign up", ((TextView) intro.findViewById(R.id.buttonSignup)).getText().toString());
        assertEquals("Login", ((TextView) intro.findViewById(R.id.buttonLogin)).getText().toString());
        assertEquals("Skip", ((TextView) intro.findViewById(R.id.skip_button)).getText().toString());

        // On the last page Skip turns into the got_it string and the sign-up button is gone.
        pages.setCurrentItem(1);
        assertEquals(app.getString(R.string.got_it), ((TextView) intro.findViewById(R.id.skip_button)).getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.buttonSignup).getVisibility());

        intro.findViewById(R.id.skip_button).performClick();
        Intent next = Jobs.next(intro);
        // Compared by class name as a string, so the test needs no reference to the SSO login
        // class.
        assertEquals("com.ralvotor.whitelabel.ssologin.SsoLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aSignedInReaderGetsTheSamePagesOnEveryVisit() {
        // Saved before any visit, so the first open already sees a signed-in reader.
        new UserPreferences(app).saveLoggedInMode(true);
        // Opened twice because the screen also stores session state, so the second open must give
        // the same page count as the first.
        for (int visit = 0; visit < 2; visit++) {
            IntroActivity intro = Jobs.open(IntroActivity.class, new Intent(app, IntroActivity.class));
            // the page with the sign-up buttons is left out
            assertEquals(1, ((ViewPager) intro.findViewById(R.id.intro_view_pager)).getAdapter().getCount());
        }
    }

    @Test
    public void theTourShowsItsPageAgainAfterTheScreenTurns() {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class)).setup();
        // Runs the work posted during setup before the recreate.
        shadowOf(Looper.getMainLooper()).idle();
        intro.recreate();
        // Lets the recreated activity finish its posted work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is true only if the image and every ancestor are visible and attached, so it
        // proves the page was rebuilt into the window.
        assertTrue(intro.get().findViewById(R.id.intro_view_pager).findViewById(R.id.intro_image_view).isShown());
    }
}
