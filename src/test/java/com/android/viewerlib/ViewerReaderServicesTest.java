/*
 * Checks what PdfViewerActivity sends about a read against the lists in ViewerRoutes, where the
 * sent feedback and read events end up as JSON objects. These lists outlive a single test, so each
 * test records the list size first, waits for the list to grow, and reads the entry at that old
 * size. openReader builds the reader for volume 501 from an explicit intent and returns once its
 * pager has an adapter. viewOf reaches into a dialog fragment's window so its buttons can be
 * clicked.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.views.DialogViewerFeedback;
import com.ralvotor.whitelabel.AppTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.ViewerRoutes;

/** What the page reader sends about a read: the reader's feedback and the read tracking. */
@RunWith(AppTestRunner.class)
public class ViewerReaderServicesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
    }

    /**
     * Builds the reader directly, bypassing openViewer, and waits until its pages are set up.
     */
    private PdfViewerActivity openReader() throws Exception {
        Intent intent = new Intent(app, PdfViewerActivity.class).putExtra("volume_id", "501");
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_pages);
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null);
        return reader;
    }

    /**
     * Assumes the fragment is a DialogFragment with its dialog showing; these are framework
     * fragments, as getFragmentManager returns.
     */
    private static View viewOf(Fragment fragment) {
        return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }

    /** A guest reports viewer feedback from the problem chooser; it reaches the server with the page it is about. */
    @Test
    public void viewerFeedbackIsSent() throws Exception {
        PdfViewerActivity reader = openReader();
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        // The chooser is added by a fragment transaction, which needs time to run before it can be
        // found by tag.
        ViewerTestSupport.settle(100);
        Fragment chooser = reader.getFragmentManager().findFragmentByTag("viewer_feedback_chooser");
        View problem = viewOf(chooser);
        ((RadioGroup) problem.findViewById(R.id.radio_group)).check(R.id.radio_feedback);
        problem.findViewById(R.id.btnConfirm).performClick();
        ViewerTestSupport.settle(100);
        Fragment form = null;
        // The chooser is itself a DialogViewerFeedback, so the form is the other instance; if
        // there were several, the last one would be used.
        for (Fragment fragment : reader.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogViewerFeedback && fragment != chooser) {
                form = fragment;
            }
        }
        View feedback = viewOf(form);
        ((EditText) feedback.findViewById(R.id.et_email)).setText("guest@viewer.example");
        ((EditText) feedback.findViewById(R.id.et_message)).setText("Page 1 is blurred");
        // Entries from earlier tests stay in the list, so the new entry is the one at this index.
        int before = ViewerRoutes.feedback.size();
        feedback.findViewById(R.id.btnConfirm).performClick();
        ViewerTestSupport.waitFor(20, () -> ViewerRoutes.feedback.size() > before);

        JSONObject sent = ViewerRoutes.feedback.get(before);
        // feedback_text holds a JSON string, so it is parsed a second time.
        JSONObject text = new JSONObject(sent.getString("feedback_text"));
        assertEquals("Page 1 is blurred", text.getString("message"));
        // The data field joins the volume id and the page number with " : ", so page 1 of 501
        // gives "501 : 1".
        assertEquals("501 : 1", text.getString("data"));
        // user_data is a nested JSON string as well.
        assertEquals("guest@viewer.example", new JSONObject(sent.getString("user_data")).getString("email_address"));
        assertTrue(new JSONObject(sent.getString("device_data")).has("model"));
    }

    /** On a device without an app store, "Rate" on the reader's rating prompt closes the prompt and the reader stays. */
    @Test
    public void rateWithoutAppStore() throws Exception {
        Viewerlib.getInstance().setRatingEnabled(true);
        // Stores a launch count of 5 so the prompt shows when the reader opens, as the next lines
        // expect; commit writes it at once, before the reader reads it.
        app.getSharedPreferences("erd_rating", Context.MODE_PRIVATE).edit().putInt("KEY_LAUNCH_TIMES", 5).commit();
        // With activity checking on, starting an intent that nothing can handle throws, which is
        // how a device without an app store behaves here.
        shadowOf(app).checkActivities(true);
        PdfViewerActivity reader = openReader();
        // The rating prompt is the latest dialog shown while the reader opened.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_rate).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(reader.isFinishing());
    }

    /** With tracking on, a logged-in reader who stays on a page has the read tracked with the page's key. */
    @Test
    public void readIsTracked() throws Exception {
        Viewerlib.getInstance().dologin(app, ViewerTestSupport.READER);
        Viewerlib.getInstance().setInfiniteEnableTracking(true);
        // Lets a read count after 1 second, so the wait below does not have to be long.
        Viewerlib.getInstance().setInfiniteTrackReadAfterSeconds(1);
        int before = ViewerRoutes.readEvents.size();
        openReader();
        ViewerTestSupport.waitFor(30, () -> ViewerRoutes.readEvents.size() > before);

        JSONObject event = ViewerRoutes.readEvents.get(before);
        assertEquals("vol_read", event.getString("event"));
        assertEquals("501", event.getString("vol_id"));
        // The page number is sent as a string.
        assertEquals("1", event.getString("page_no"));
        assertEquals("k501p1A1b2C3d4E5f6", event.getString("page_key"));
        // The user_id comes from the reader logged in at the top of this test.
        assertEquals(ViewerTestSupport.READER, event.getString("user_id"));
    }
}
