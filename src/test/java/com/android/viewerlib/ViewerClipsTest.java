/*
 * Robolectric tests that walk through Viewerlib's clip screens: each screen is built from the
 * intent the previous one started, and views that fill after loading are polled with
 * ViewerTestSupport.waitFor. openReader opens an issue in PdfViewerActivity, and itemsOf flattens
 * the staggered grid into its item views. The tests cover clipping a page area into a clip book,
 * opening a clip by id, listing an issue's clips, the offline clip book list and creating a clip
 * book.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.Clip;
import com.android.viewerlib.clips.ClipsActivity;
import com.android.viewerlib.clips.CreateClipActivity;
import com.android.viewerlib.clips.RWClipGalleryActivity;
import com.android.viewerlib.clips.RWClipbookListPopupActivity;
import com.android.viewerlib.clips.RWCreateClipbookActivity;
import com.android.viewerlib.grid.StaggeredGridView;
import com.ralvotor.whitelabel.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

/** Clips of a page area, clip books, the clips of an issue and a clip opened by id (Viewerlib.openClip). */
@RunWith(AppTestRunner.class)
public class ViewerClipsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
        // Every test runs as the logged-in reader, with clips and clip books switched on in the
        // Viewerlib instance.
        Viewerlib.getInstance().dologin(app, ViewerTestSupport.READER);
        Viewerlib.getInstance().enableClip(true);
        Viewerlib.getInstance().enableClipbook(true);
    }

    private PdfViewerActivity openReader(String volumeId) throws Exception {
        Intent intent = new Intent(app, PdfViewerActivity.class).putExtra("volume_id", volumeId);
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_pages);
        // The adapter appears only once the issue has loaded, so callers get a reader whose pages
        // are in place; the limit here is 30.
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null);
        return reader;
    }

    /**
     * The area of the page on screen is clipped into a chosen category; the new clip is offered for the
     * reader's clip books and added to one.
     */
    @Test
    public void clipPageAreaIntoClipBook() throws Exception {
        PdfViewerActivity reader = openReader("501");
        // the first page settles where the reader leaves it; its area on screen is the clip
        ViewerTestSupport.waitFor(60, () -> Clip.INSTANCE.getPatchArea() != null);
        // Choosing the clip menu item does not clip in place: it starts CreateClipActivity with
        // the page number and the on-screen area as extras.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_clip));
        Intent clipIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(CreateClipActivity.class.getName(), clipIntent.getComponent().getClassName());
        assertEquals(1, clipIntent.getIntExtra("current_page", 0));
        RectF area = (RectF) clipIntent.getExtras().get("cord");
        // The area is given in fractions of the page, so it must lie within 0 to 1 across and have
        // a size; for example, 0.1 to 0.9 across passes.
        assertTrue(area.left >= 0 && area.right <= 1 && area.width() > 0 && area.height() > 0);

        CreateClipActivity create = Robolectric.buildActivity(CreateClipActivity.class, clipIntent).setup().get();
        ScrollView categories = create.findViewById(R.id.sc_category);
        // The categories load into one RadioGroup inside the scroll view; the test expects three
        // and picks the third.
        ViewerTestSupport.waitFor(30, () -> categories.getChildCount() > 0);
        RadioGroup group = (RadioGroup) categories.getChildAt(0);
        assertEquals(3, group.getChildCount());
        ((RadioButton) group.getChildAt(2)).setChecked(true);
        ((TextView) create.findViewById(R.id.et_caption)).setText("Lead story");
        create.findViewById(R.id.ll_save).performClick();
        // The activity finishing is what the test takes as the end of the save.
        ViewerTestSupport.waitFor(30, create::isFinishing);

        // the reader hears of the new clip and offers the clip books for it
        ViewerTestSupport.waitFor(10, () -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent booksIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(RWClipbookListPopupActivity.class.getName(), booksIntent.getComponent().getClassName());
        // The new clip's id travels to the clip book popup; the test then looks it up among the
        // issue's clips from the API to check its caption and page.
        String clipId = booksIntent.getStringExtra("clip_id");
        JSONArray clips = ViewerTestSupport.get(ViewerTestSupport.API + "v1/clip/get/vol_id/501").getJSONObject("data").getJSONArray("clips");
        JSONObject created = null;
        for (int i = 0; i < clips.length(); i++) {
            if (clips.getJSONObject(i).getString("id").equals(clipId)) {
                created = clips.getJSONObject(i);
            }
        }
        assertNotNull(created);
        assertEquals("Lead story", created.getString("caption"));
        // page_num comes back as the string "1", the same page that was passed as current_page.
        assertEquals("1", created.getString("page_num"));

        RWClipbookListPopupActivity books = Robolectric.buildActivity(RWClipbookListPopupActivity.class, booksIntent).setup().get();
        LinearLayout list = books.findViewById(R.id.ll_clipbooks);
        // This reader is expected to have exactly one clip book, so its row is the first child.
        ViewerTestSupport.waitFor(30, () -> list.getChildCount() == 1);
        Button add = list.getChildAt(0).findViewById(R.id.btn_addToClipbook);
        assertEquals("Add", add.getText().toString());
        add.performClick();
        // The button text turns from Add to Remove once the clip is in the book, and the wait
        // checks for that change.
        ViewerTestSupport.waitFor(30, () -> "Remove".contentEquals(add.getText()));
    }

    /**
     * The grid's first child holds one ViewGroup per column; items are gathered column by column,
     * so the list is not in on-screen reading order.
     */
    private static java.util.List<android.view.View> itemsOf(StaggeredGridView grid) {
        java.util.List<android.view.View> items = new java.util.ArrayList<>();
        android.view.ViewGroup columns = (android.view.ViewGroup) grid.getChildAt(0);
        for (int c = 0; c < columns.getChildCount(); c++) {
            android.view.ViewGroup column = (android.view.ViewGroup) columns.getChildAt(c);
            for (int i = 0; i < column.getChildCount(); i++) {
                items.add(column.getChildAt(i));
            }
        }
        return items;
    }

    /** Viewerlib.openClip shows the clip asked for; the reader's clip list shows the issue's clips. */
    @Test
    public void openClipAndListIssueClips() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openClip only starts RWClipGalleryActivity for clip 41, so a plain Activity is enough as
        // host, and the gallery is built from the recorded intent.
        Viewerlib.getInstance().openClip(host, "41");
        Intent galleryIntent = shadowOf(host).getNextStartedActivity();
        RWClipGalleryActivity gallery = Robolectric.buildActivity(RWClipGalleryActivity.class, galleryIntent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.clipPager);
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The gallery has one page, since only the requested clip is shown.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Stand-in Daily, 1 March", ((TextView) pager.getChildAt(0).findViewById(R.id.tvVolume)).getText().toString());

        PdfViewerActivity reader = openReader("501");
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_clips));
        Intent listIntent = shadowOf(reader).getNextStartedActivity();
        ClipsActivity clips = Robolectric.buildActivity(ClipsActivity.class, listIntent).setup().get();
        StaggeredGridView grid = clips.findViewById(R.id.gvIssues);
        // At least one tile must appear; any tile titled with the publication name then passes the
        // check.
        ViewerTestSupport.waitFor(30, () -> itemsOf(grid).size() >= 1);
        boolean lead = false;
        for (android.view.View item : itemsOf(grid)) {
            lead |= "Stand-in Daily".contentEquals(((TextView) item.findViewById(R.id.tvTitle)).getText());
        }
        assertTrue(lead);
    }

    /** Offline the clip book list can't load: its spinner stops. */
    @Test
    public void clipBookListOffline() throws Exception {
        // Clearing the active network info is how the test makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, RWClipbookListPopupActivity.class).putExtra("clip_id", "41");
        RWClipbookListPopupActivity books = Robolectric.buildActivity(RWClipbookListPopupActivity.class, intent).setup().get();
        // The spinner is checked right after setup, without a wait, so it must already be hidden
        // when the list cannot load.
        assertEquals(View.GONE, books.findViewById(R.id.pbProgressFull).getVisibility());
    }

    /** A new clip book takes the reader back to the clip book list, which now holds it. */
    @Test
    public void createClipBook() throws Exception {
        Intent intent = new Intent(app, RWCreateClipbookActivity.class).putExtra("clip_id", "41");
        RWCreateClipbookActivity create = Robolectric.buildActivity(RWCreateClipbookActivity.class, intent).setup().get();
        ((TextView) create.findViewById(R.id.et_clipbook_name)).setText("Weekend reads");
        create.findViewById(R.id.btn_create_clipbook).performClick();
        ViewerTestSupport.waitFor(30, create::isFinishing);
        // Finishing the create screen starts the clip book list, which is built here from that
        // intent.
        Intent listIntent = shadowOf(create).getNextStartedActivity();
        RWClipbookListPopupActivity books = Robolectric.buildActivity(RWClipbookListPopupActivity.class, listIntent).setup().get();
        LinearLayout list = books.findViewById(R.id.ll_clipbooks);
        // At least two rows are awaited: the reader's existing clip book and the new one.
        ViewerTestSupport.waitFor(30, () -> list.getChildCount() >= 2);
        boolean found = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            found |= "Weekend reads".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_clipbook_name)).getText());
        }
        assertTrue(found);
    }
}
