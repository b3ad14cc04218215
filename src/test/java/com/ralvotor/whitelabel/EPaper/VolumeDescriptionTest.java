package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.CreateClipActivity;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.EPaper.coreClasses.ExpandableGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.fakes.RoboMenu;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * One issue's page, opened from the issues of its title's page: read or preview by what the reader
 * owns, buying it through the cart and the web checkout, and "Read" opening the viewer on it,
 * which reads the owned issue whole and clips it.
 */
@RunWith(AppTestRunner.class)
public class VolumeDescriptionTest {
    private Application app;
    /** The issue's page as the system runs it (paused and stopped under the screens it starts). */
    private ActivityController<VolumeDescriptionActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    /** The issue with this name, tapped among the issues before the latest on its title's page. */
    private VolumeDescriptionActivity openIssue(String titleId, String issueName) throws Exception {
        TitleDescriptionActivity title = EpaperApp.open(new Intent(app, TitleDescriptionActivity.class).putExtra("title_id", titleId));
        ExpandableGridView issues = title.findViewById(R.id.prevIssueGridView);
        StandInApp.idleUntil(() -> issues.getAdapter() != null && issues.getAdapter().getCount() > 0, 10_000);
        for (int i = 0; i < issues.getAdapter().getCount(); i++) {
            if (issueName.equals(((Volume) issues.getAdapter().getItem(i)).getVolName())) {
                AdapterView.OnItemClickListener listener = issues.getOnItemClickListener();
                listener.onItemClick(issues, null, i, i);
                screen = Robolectric.buildActivity(VolumeDescriptionActivity.class, EpaperApp.started(title)).setup();
                StandInApp.settle(1_500);
                return screen.get();
            }
        }
        throw new AssertionError("no issue " + issueName);
    }

    private static String label(VolumeDescriptionActivity screen, int id) {
        return ((FancyButton) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anIssueOnTheReadersShelfIsReadWhole() throws Exception {
        StandInApp.signIn(EpaperApp.READER, EpaperApp.READER_PASSWORD);
        VolumeDescriptionActivity issue = openIssue("502", "18 Dec 2026");
        assertEquals("18 Dec 2026", ((TextView) issue.findViewById(R.id.tv_productTitle)).getText().toString());
        assertEquals("Read", label(issue, R.id.iv_read));
        assertEquals(View.GONE, issue.findViewById(R.id.btnBuy).getVisibility());

        StandInApp.click(issue, R.id.iv_read);

        Intent viewer = EpaperApp.started(issue);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("8101", viewer.getStringExtra("volume_id"));
        assertNull(viewer.getStringExtra("readingmode"));

        // the viewer knows the signed-in reader, reads every page of the issue and clips the page shown
        PdfViewerActivity reader = EpaperApp.read(viewer, 6);
        Menu menu = new RoboMenu(reader);
        reader.onCreateOptionsMenu(menu);
        reader.onPrepareOptionsMenu(menu);
        MenuItem clip = menu.findItem(com.android.viewerlib.R.id.action_clip);
        assertTrue(clip.isVisible());
        reader.onOptionsItemSelected(clip);
        CreateClipActivity create = EpaperApp.open(EpaperApp.started(reader));
        ScrollView categories = create.findViewById(com.android.viewerlib.R.id.sc_category);
        assertTrue(FeedJobs.await(() -> categories.getChildCount() > 0));
        ((RadioButton) ((RadioGroup) categories.getChildAt(0)).getChildAt(0)).setChecked(true);
        ((TextView) create.findViewById(com.android.viewerlib.R.id.et_caption)).setText("Evening lead");
        create.findViewById(com.android.viewerlib.R.id.ll_save).performClick();
        // the server keeps the clip and the screen closes (a refused clip keeps it open)
        assertTrue(FeedJobs.await(create::isFinishing));
    }

    @Test
    public void anIssueNotOwnedIsPreviewedAndBoughtThroughTheCartAndTheWebCheckout() throws Exception {
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        VolumeDescriptionActivity issue = openIssue("502", "30 Nov 2026");
        assertEquals("Preview", label(issue, R.id.iv_read));

        StandInApp.click(issue, R.id.iv_read);
        Intent viewer = EpaperApp.started(issue);
        assertEquals("8103", viewer.getStringExtra("volume_id"));
        assertEquals("preview", viewer.getStringExtra("readingmode"));

        StandInApp.click(issue, R.id.btnBuy);
        StandInApp.idleUntil(() -> shadowOf(issue).peekNextStartedActivity() != null, 10_000);
        // the cart's web checkout (posted the session; it takes no payment here)
        CheckoutActivity checkout = EpaperApp.open(EpaperApp.started(issue));
        assertTrue(((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
    }

    /**
     * On a site where only signed-in readers read, a guest's Read opens the sign-in; once signed in the
     * reader is asked for the publisher's profile, and with it given the issue opens.
     */
    @Test
    public void readingAfterLoginSignsAGuestInAndAsksForTheProfileBeforeTheIssueOpens() throws Exception {
        StandInApp.useSite("standin-readlogin");
        VolumeDescriptionActivity issue = openIssue("502", "30 Nov 2026");

        StandInApp.click(issue, R.id.iv_read);
        ShadowActivity.IntentForResult signIn = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(SsoLoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        screen.pause().stop();
        SsoLoginActivity login = Robolectric.buildActivity(SsoLoginActivity.class, signIn.intent).setup().get();
        StandInApp.click(login, R.id.signupTV);
        StandInApp.type(login, R.id.et_email, EpaperApp.NEW_READER);
        StandInApp.type(login, R.id.et_password, EpaperApp.NEW_READER_PASSWORD);
        StandInApp.click(login, R.id.btn_register);
        StandInApp.idleUntil(login::isFinishing, 10_000);
        comeBack(signIn, login);

        StandInApp.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(issue).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(CustomFormActivity.class.getName());
        }, 10_000);
        ShadowActivity.IntentForResult form = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(CustomFormActivity.class.getName(), form.intent.getComponent().getClassName());
        screen.pause().stop();
        CustomFormActivity profile = Robolectric.buildActivity(CustomFormActivity.class, form.intent).setup().get();
        StandInApp.type(profile, R.id.customFormMobileET, "9876543210");
        StandInApp.type(profile, R.id.customFormCityET, "Pune");
        StandInApp.click(profile, R.id.customFormSubmitBT);
        StandInApp.idleUntil(profile::isFinishing, 10_000);
        comeBack(form, profile);

        StandInApp.click(issue, R.id.iv_read);
        Intent viewer = EpaperApp.started(issue);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("8103", viewer.getStringExtra("volume_id"));
    }

    /** A screen the issue's page started hands back its result as Android does: restarted, the result, then resumed. */
    private void comeBack(ShadowActivity.IntentForResult started, Activity finished) {
        screen.restart();
        shadowOf(screen.get()).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
