/*
 * Tests the shelf screen opened from the e-paper home menu, once for a signed-in reader and once
 * for a guest. openShelf waits until either the titles list is visible or the error text has
 * content, so one helper serves both outcomes. The reader test walks from the shelf to all issues
 * of a title (ShelfTitleIssuesActivity, keyed by title_id) and on to PdfViewerActivity. At each
 * step it takes the next screen from the intent the last one started (EpaperApp.started) and opens
 * it with EpaperApp.open.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfActivity;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfTitleIssuesActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The reader's shelf from the e-paper home's menu: a tab per kind of title, the titles with issues
 * on the shelf and their subscription, all issues of a title, and an issue read in the viewer.
 */
@RunWith(AppTestRunner.class)
public class ShelfTest {

    @Before
    public void setUp() throws Exception {
        EpaperApp.start();
    }

    /** The shelf as the e-paper home's menu opens it. */
    private ShelfActivity openShelf() throws Exception {
        ShelfActivity shelf = EpaperApp.open(EpaperApp.fromHomeMenu(R.string.shelf_title));
        // Either condition ends the wait: the list shown for a reader with titles, or non-empty
        // error text for a guest; the null checks keep the wait from failing while a view is
        // absent.
        StandInApp.idleUntil(() -> shelf.findViewById(R.id.my_recycler_view) != null
                && shelf.findViewById(R.id.my_recycler_view).getVisibility() == View.VISIBLE
                || shelf.findViewById(R.id.errorTV) != null && ((TextView) shelf.findViewById(R.id.errorTV)).getText().length() > 0, 10_000);
        return shelf;
    }

    @Test
    public void theShelfListsTheTitlesOfEachKindWithTheirIssuesAndOpensOne() throws Exception {
        StandInApp.signIn(EpaperApp.READER, EpaperApp.READER_PASSWORD);
        ShelfActivity shelf = openShelf();
        ViewPager kinds = shelf.findViewById(R.id.pager);
        // Tab order is fixed: newspapers at index 0, magazines at index 1.
        assertEquals("Newspapers", kinds.getAdapter().getPageTitle(0).toString());
        assertEquals("Magazines", kinds.getAdapter().getPageTitle(1).toString());

        RecyclerView titles = shelf.findViewById(R.id.my_recycler_view);
        List<String> rows = EpaperApp.rows(titles);
        assertTrue(rows.toString(), rows.contains("Stand-in Times") && rows.contains("Stand-in Evening"));
        // Besides the title names, the rows carry the subscription's end as text.
        assertTrue(rows.toString(), rows.contains("Till Nov 30, 2027"));

        // a title with more than four issues offers all of them
        View timesRow = titles.getChildAt(0);
        // The first row's View all starts the all-issues screen for title 501.
        Taps.tap(FeedJobs.find(timesRow, "View all"));
        Intent all = EpaperApp.started(shelf);
        assertEquals("501", all.getStringExtra("title_id"));
        ShelfTitleIssuesActivity issues = EpaperApp.open(all);
        GridView grid = issues.findViewById(R.id.gvIssues);
        StandInApp.idleUntil(() -> grid.getAdapter() != null, 10_000);
        // 15 is the title's whole issue count, well beyond what a shelf row shows.
        assertEquals(15, grid.getAdapter().getCount());

        // Running the main looper's queued tasks lets the grid lay out its children before
        // getChildAt(2) is read.
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(grid.getChildAt(2).findViewById(R.id.ivProduct));
        Intent viewer = EpaperApp.started(issues);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The third cell (index 2) holds volume 8002.
        assertEquals("8002", viewer.getStringExtra("volume_id"));
        EpaperApp.read(viewer, 6);
    }

    @Test
    public void aGuestsShelfIsEmpty() throws Exception {
        ShelfActivity shelf = openShelf();
        // Without sign-in the shelf ends on its error text and shows no list.
        assertEquals("No newspaper found", ((TextView) shelf.findViewById(R.id.errorTV)).getText().toString());
    }
}
