package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Job 35: one issue's page, opened from the issues of its title's page: read or preview by what the reader
 * owns (E35), buying it through the cart (E39) and the web checkout, and "Read" opening the viewer on it,
 * which reads the owned issue whole and clips it (job 42).
 */
@RunWith(AppTestRunner.class)
public class VolumeDescriptionTest {
    private Application app;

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
                VolumeDescriptionActivity issue = EpaperApp.open(EpaperApp.started(title));
                StandInApp.settle(1_500);
                return issue;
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

        // job 42: the viewer knows the signed-in reader, reads every page of the issue and clips the page shown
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
}
