/*
 * Tests TitleDescriptionActivity for a guest, for a reader with a running subscription and for a
 * new reader without purchases. Each page is started from an intent with title_id or reached
 * through the e-paper home. opened waits until the page body, the button row and the
 * previous-issues row are visible, then lets queued work run for a second, so assertions read a
 * finished page. Button texts go through text, which accepts both FancyButton and TextView. Later
 * steps take the next screen from EpaperApp.started or from the shadow's started-for-result
 * intents, and two tests change the config so that reading needs sign-in first.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.ExpandableGridView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A title's page, as the home feed's e-paper row opens it (title_id): its latest issue, the issues
 * before it, clips, the plans and digicases on sale, and the reader's subscription.
 */
@RunWith(AppTestRunner.class)
public class TitleDescriptionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    private TitleDescriptionActivity openTitle(String titleId) throws Exception {
        return opened(new Intent(app, TitleDescriptionActivity.class).putExtra("title_id", titleId));
    }

    /** The title's page that the intent opens, once its issue, the issues before it and its read button are in. */
    private static TitleDescriptionActivity opened(Intent intent) throws Exception {
        TitleDescriptionActivity screen = EpaperApp.open(intent);
        // The page counts as loaded only once all three containers are visible; the wait is
        // limited to 10 s.
        StandInApp.idleUntil(() -> screen.findViewById(R.id.parentLL).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.buttonsLL).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.ll_prev_issue).getVisibility() == View.VISIBLE, 10_000);
        // The settle lets work queued after the containers become visible run before any assertion
        // reads the lists and grids.
        StandInApp.settle(1_000);
        return screen;
    }

    private static String text(TitleDescriptionActivity screen, int id) {
        View view = screen.findViewById(id);
        // A FancyButton is read through its own getText; any other view passed in must be a
        // TextView, or the cast throws ClassCastException.
        return view instanceof FancyButton ? ((FancyButton) view).getText().toString() : ((TextView) view).getText().toString();
    }

    @Test
    public void aSubscriberSeesTheLatestIssueToReadAndTheSubscription() throws Exception {
        StandInApp.signIn(EpaperApp.READER, EpaperApp.READER_PASSWORD);
        // Title 502 is the one whose running digicase this reader holds.
        TitleDescriptionActivity screen = openTitle("502");

        assertEquals("Stand-in Evening", text(screen, R.id.tv_publisher));
        assertEquals("Dec 19, 2026", text(screen, R.id.tv_latest_title_date));
        assertEquals("Read", text(screen, R.id.btn_pdf));
        assertEquals("Subscription expiry date : Nov 30, 2027", text(screen, R.id.subscriptionPeriodTV));
        // The previous-issues grid holds three earlier issues.
        assertEquals(3, ((ExpandableGridView) screen.findViewById(R.id.prevIssueGridView)).getAdapter().getCount());
        // the bought issue's page keeps only the digicase bought and still running, to renew it
        RecyclerView digicases = screen.findViewById(R.id.digicaseRecyclerView);
        // Only one row is shown, though this reader's orders also hold an ended digicase.
        assertEquals(1, digicases.getAdapter().getItemCount());
        assertTrue(EpaperApp.rows(digicases).toString(), EpaperApp.rows(digicases).contains("Evening, one month"));
    }

    @Test
    public void aPaidIssueNotOwnedIsAPreviewWithTheDigicasesOnSale() throws Exception {
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        // Title 601 is sold by the issue, and the new reader owns none of its issues.
        TitleDescriptionActivity screen = openTitle("601");

        assertEquals("Preview", text(screen, R.id.btn_pdf));
        assertEquals(View.GONE, screen.findViewById(R.id.activeSubscriptionCV).getVisibility());
        // a title sold by the issue only: the single issue, no periods
        assertEquals(View.VISIBLE, screen.findViewById(R.id.single_issue).getVisibility());
        // This title offers no three-month plan.
        assertEquals(View.GONE, screen.findViewById(R.id.threemonth_sub).getVisibility());
        // every digicase that sells the title, dearest first
        List<String> digicases = EpaperApp.rows(screen.findViewById(R.id.digicaseRecyclerView));
        // indexOf ≥ 0 makes sure the first row exists, and < places it before the other; a missing
        // second row gives -1 and fails the check.
        assertTrue(digicases.toString(), digicases.indexOf("Weekly, three months") >= 0
                && digicases.indexOf("Weekly, three months") < digicases.indexOf("Evening and Weekly, one month"));
        // paid titles show no clips
        assertEquals(View.GONE, screen.findViewById(R.id.ll_clips).getVisibility());
    }

    @Test
    public void aSubscriptionTitleOffersThePlansItHasPricesForAndAPlanGoesToTheCart() throws Exception {
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        // Title 502 is sold by plan, and this new reader holds none of its plans.
        TitleDescriptionActivity screen = openTitle("502");
        assertEquals("Preview", text(screen, R.id.btn_pdf));
        // The plan button joins period and price with a newline, and the price is shown as a
        // decimal, as in 279.0.
        assertEquals("3 months\nINR 279.0", ((TextView) screen.findViewById(R.id.threemonth_sub)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.year_sub).getVisibility());

        StandInApp.click(screen, R.id.threemonth_sub);
        StandInApp.click(screen, R.id.addtocart);
        // Checkout starts only after the cart step, so the test waits for a started activity
        // rather than checking at once.
        StandInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10_000);
        assertEquals(CheckoutActivity.class.getName(), EpaperApp.started(screen).getComponent().getClassName());

        // the same plan again: the cart says it holds it already (1202), and checkout opens all the same
        StandInApp.click(screen, R.id.addtocart);
        // EpaperApp.started already took the first intent, so this waits for a new one from the
        // second add.
        StandInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10_000);
        assertEquals(CheckoutActivity.class.getName(), EpaperApp.started(screen).getComponent().getClassName());
    }

    @Test
    public void readingAFreeIssueOpensTheViewerOnItWithTheAppsApiBases() throws Exception {
        // No sign-in: a guest opens free title 501.
        TitleDescriptionActivity screen = openTitle("501");
        assertEquals("Read", text(screen, R.id.btn_pdf));
        // a free title shows its clips, at most six of them
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_clips).getVisibility());
        // The grid holds five clips here, so the cap is not reached.
        assertEquals(5, ((ExpandableGridView) screen.findViewById(R.id.recentClipGridView)).getAdapter().getCount());

        StandInApp.click(screen, R.id.btn_pdf);

        Intent viewer = EpaperApp.started(screen);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("9001", viewer.getStringExtra("volume_id"));
        // A full read of the free issue sets no readingmode extra.
        assertNull(viewer.getStringExtra("readingmode"));
        // After the click, the Viewerlib singleton holds the feed API base for guest reads and the
        // staging base for signed-in reads and for posts.
        assertEquals(AppConfiguration.FEED_API_BASE, Viewerlib.getInstance().getGuestGetApiBase());
        assertEquals(AppConfiguration.API_BASE_STAGING, Viewerlib.getInstance().getLoggedinGetApiBase());
        assertEquals(AppConfiguration.API_BASE_STAGING, Viewerlib.getInstance().getPostApiBase());

        // a tap on the issue's cover opens it too
        StandInApp.click(screen, R.id.iv_latest_vol_image);
        Intent fromCover = EpaperApp.started(screen);
        // The null check turns a missing start into a failed comparison instead of a
        // NullPointerException.
        assertEquals(PdfViewerActivity.class.getName(), fromCover == null ? null : fromCover.getComponent().getClassName());
    }

    /**
     * On a phone's screen, a title tapped on the e-paper home: its latest issue's date and Read, no alert toggle
     * before the page has its title; the page scrolls down to its issues' and clips' buttons; Read opens the viewer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheTitlePageScrollsAndReadOpensTheViewer() throws Exception {
        // A plain Activity serves as the caller for Helper.openEpaperModule, and the e-paper home
        // is taken from the intent it starts.
        Activity mainScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openEpaperModule(mainScreen);
        HomeActivity home = EpaperApp.open(EpaperApp.started(mainScreen));
        StandInApp.idleUntil(() -> EpaperApp.withText(home.getWindow().getDecorView(), "Stand-in Times") != null, 10_000);
        Taps.tap(EpaperApp.withText(home.getWindow().getDecorView(), "Stand-in Times"));
        // The tapped title's page is the next intent started from home, and opened waits until it
        // has loaded.
        TitleDescriptionActivity screen = opened(EpaperApp.started(home));

        assertEquals("Dec 20, 2026", text(screen, R.id.tv_latest_title_date));
        assertTrue(screen.findViewById(R.id.tv_latest_title_date).isShown());
        assertFalse("no blank toggle", screen.findViewById(R.id.btn_subscribe).isShown());
        StandInApp.idleUntil(() -> screen.findViewById(R.id.ll_clips).isShown(), 10_000);
        // The ScrollView is parentLL's parent; canScrollVertically(1) shows the content is taller
        // than the 640 dp screen.
        ScrollView page = (ScrollView) screen.findViewById(R.id.parentLL).getParent();
        assertTrue(page.canScrollVertically(1));
        // ScrollView clamps scrollTo, so asking for the child's full height lands at the very
        // bottom.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        StandInApp.settle(200);
        // onScreen requires the whole button to be visible, not just a slice of it.
        assertTrue(onScreen(screen.findViewById(R.id.btn_loadmoreclips)));
        assertEquals("More clips", text(screen, R.id.btn_loadmoreclips));
        assertEquals("More issues", text(screen, R.id.btn_loadmore));

        // Scrolling back to the top puts Read on screen before it is tapped.
        page.scrollTo(0, 0);
        StandInApp.settle(200);
        Taps.tap(screen.findViewById(R.id.btn_pdf));
        assertEquals(PdfViewerActivity.class.getName(), EpaperApp.started(screen).getComponent().getClassName());
    }

    /**
     * A view counts as on screen only when it is shown and its visible rectangle is as tall as the
     * view; a 48 px button with 20 px showing fails.
     */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** With reading after login on, a reader who isn't signed in is sent to sign in first. */
    @Test
    public void readingAfterLoginSendsAGuestToSignIn() throws Exception {
        // The config is changed before the page opens, so the page sees reading after login
        // already on.
        StandInApp.useConfig(config -> readAfterLogin(config));
        TitleDescriptionActivity screen = openTitle("501");

        StandInApp.click(screen, R.id.btn_pdf);

        // Sign-in is started for a result, so it shows up in the for-result queue and not among
        // plain started activities.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SsoLoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals("epaper", signIn.intent.getStringExtra("from"));
        assertEquals("501", signIn.intent.getStringExtra("title_id"));
        assertEquals(1112, signIn.requestCode);
    }

    /** A signed-in reader without the publisher's profile fills the profile form first. */
    @Test
    public void readingAfterLoginAsksASignedInReaderForTheProfileFirst() throws Exception {
        StandInApp.useConfig(config -> readAfterLogin(config));
        StandInApp.signIn(EpaperApp.NEW_READER, EpaperApp.NEW_READER_PASSWORD);
        TitleDescriptionActivity screen = openTitle("501");

        StandInApp.click(screen, R.id.btn_pdf);
        // Unlike the guest case, the test waits for the form's intent to appear before reading it.
        StandInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10_000);

        ShadowActivity.IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CustomFormActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(1234, form.requestCode);
    }

    /**
     * Turns read_beh_login on (s = 1) with its skip option off (s = 0); each key on the path must
     * already exist, or getJSONObject throws.
     */
    private static void readAfterLogin(JSONObject config) {
        try {
            config.getJSONObject("settings").getJSONObject("cms_features").getJSONObject("read_beh_login")
                    .put("s", 1).put("skip", new JSONObject().put("s", 0));
        } catch (JSONException e) {
            // Rethrown unchecked, so a missing key still fails the test loudly.
            throw new IllegalStateException(e);
        }
    }
}
