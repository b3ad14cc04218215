/*
 * Covers the Last read screen reached through the e-paper home menu, seeding read records with
 * Document.createObject(...).markRead before the screen opens. Each test seeds first, then opens
 * the screen and waits with idleUntil until the grid is visible and has an adapter. It then lays
 * the grid out by hand so that child views exist for lookups and clicks. The first test moves
 * through ordering, multi-select, deletion after the confirm dialog and reopening in the viewer.
 * The second checks the thumbnails on rows reused after a scroll.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.utility.Document;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The issues last read in the viewer, from the e-paper home's menu: newest first; a long press starts
 * selecting, the picked ones are deleted after a confirmation, and one left is opened in the viewer again.
 */
@RunWith(AppTestRunner.class)
public class LastReadTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the app is set up before any read record is created or any
        // screen opened.
        EpaperApp.start();
    }

    /** An issue read up to a page, recorded as the viewer records a read. */
    private static void read(String volumeId, String name, int page) throws InterruptedException {
        Document.createObject(volumeId, name, "Morning edition", "", "Newspaper", "501", "Stand-in Times", "0").markRead(page);
        // The pause separates consecutive reads in time, so the order of the records follows the
        // order of the calls and never rests on a tie.
        Thread.sleep(5);
    }

    private static GridView laidOut(GridView grid) {
        return laidOut(grid, 4000);
    }

    /**
     * Measures and lays out the grid at an exact 1080 px width and the given height, so that
     * getChildAt reflects the adapter's current rows; the tests call it again after selection mode
     * or a deletion changes them.
     */
    private static GridView laidOut(GridView grid, int height) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, height);
        return grid;
    }

    @Test
    public void picksAreDeletedAfterConfirmingAndTheRestOpensInTheViewer() throws Exception {
        // Three reads in call order, so 9001 is the newest and 8002 the oldest; row 0 is expected
        // to be 9001 and row 2 to be 8002.
        read("8002", "18 Dec 2026", 3);
        read("8001", "19 Dec 2026", 1);
        read("9001", "20 Dec 2026", 2);
        LastReadActivity lastRead = EpaperApp.open(EpaperApp.fromHomeMenu(R.string.epaper_menu_last_read));
        GridView grid = lastRead.findViewById(R.id.lv_productcontentList);
        StandInApp.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null, 10_000);
        laidOut(grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("20 Dec 2026", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());

        // The long press on row 0 starts selection mode and counts that row as the first pick.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        StandInApp.settle(500);
        // The rows change their look in selection mode, so the grid is laid out again before a
        // child is clicked.
        laidOut(grid);
        // Picking row 2 (8002) with row 0 (9001) leaves 8001 as the only record to survive the
        // deletion checked below.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("2 items selected", ((TextView) lastRead.findViewById(R.id.tv_lastreadtext)).getText().toString());

        lastRead.findViewById(R.id.btn_lastreaddelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here the negative button is the one that confirms: the assertions after it expect both
        // picks gone.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInApp.settle(500);
        laidOut(grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The deletion reaches Document's own store, not only the adapter.
        assertEquals(1, Document.getAllDocuments().size());
        assertEquals("8001", Document.getAllDocuments().get(0).get_VID());

        // Outside selection mode a click opens the issue left in PdfViewerActivity, passing its
        // volume id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = EpaperApp.started(lastRead);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("8001", viewer.getStringExtra("volume_id"));
    }

    @Test
    public void scrollingDownShowsTheThumbnailsOfIssuesBelowIssuesWithoutOne() throws Exception {
        // the two newest issues' publications give no thumbnail, the four older ones do
        for (int i = 1; i <= 6; i++) {
            // Volumes 701 to 706 are read in that order, so the grid runs 706, 705, …, 701;
            // positions 0 and 1 get a null image URL and positions 2 to 5 get one.
            Document.createObject("70" + i, i + " Dec 2026", "Morning edition", i <= 4 ? "https://cdn.example/epaper/70" + i + ".jpg" : null,
                    "Newspaper", "501", "Stand-in Times", "0").markRead(1);
            Thread.sleep(5);
        }
        LastReadActivity lastRead = EpaperApp.open(EpaperApp.fromHomeMenu(R.string.epaper_menu_last_read));
        GridView grid = lastRead.findViewById(R.id.lv_productcontentList);
        StandInApp.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null, 10_000);
        // a screen two rows high; the reader scrolls the first row off it, and its views show the third row
        int row = laidOut(grid, 1).getChildAt(0).getHeight();
        // A layout one pixel taller than a row holds the first row and the top of the second; the
        // last child's bottom is then the second row's bottom, which becomes the grid's final
        // height.
        laidOut(grid, laidOut(grid, row + 1).getChildAt(grid.getChildCount() - 1).getBottom());
        // Scrolling by a row plus a pixel takes the first row fully off the screen, so its views
        // can be reused for rows below.
        grid.scrollListBy(row + 1);
        // Position 5 is the oldest issue, so the last row is on screen after the scroll.
        assertEquals(5, grid.getLastVisiblePosition());
        // The last two children show issues with an image URL, yet they may be views reused from
        // the first row, whose issues had none; their image views must still be visible.
        for (int i = grid.getChildCount() - 2; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.iv_item_image).getVisibility());
        }
    }
}
