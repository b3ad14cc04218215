/*
 * Tests the screen listing a title's issues. It is reached the way a reader reaches it, by loading
 * title 501's page and tapping "more issues". setUp opens the list and waits for its adapter, so
 * each test starts with the first page loaded. One test fires the grid's pull-up listener to load
 * further pages. The other picks months in the date picker and checks which issues, or the empty
 * view, remain.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** All of a title's issues, a page at a time, or those of a picked month. */
@RunWith(AppTestRunner.class)
public class VolumeListTest {
    /**
     * The list screen under test, opened afresh in setUp for each test.
     */
    private VolumeListActivity issues;

    @Before
    public void setUp() throws Exception {
        EpaperApp.start();
        // as the title's page opens it ("more issues")
        TitleDescriptionActivity title = EpaperApp.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TitleDescriptionActivity.class)
                .putExtra("title_id", "501"));
        // The parent layout shows once the title has loaded; the load-more button is only clicked
        // after that.
        StandInApp.idleUntil(() -> title.findViewById(R.id.parentLL).getVisibility() == View.VISIBLE, 10_000);
        StandInApp.click(title, R.id.btn_loadmore);
        // EpaperApp.started gives the intent the title page started, and open builds the list
        // screen from it.
        issues = EpaperApp.open(EpaperApp.started(title));
        StandInApp.idleUntil(() -> issues.issueAdapter != null, 10_000);
    }

    /**
     * Counts the items of the adapter behind the grid inside the pull-to-refresh wrapper, which is
     * what the reader sees, rather than the size of prevIssuelist.
     */
    private int shown() {
        return ((PullToRefreshGridView) issues.findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void pullingUpAddsTheNextPageUntilTheEnd() throws Exception {
        // The first page holds 10 issues, newest first.
        assertEquals(10, shown());
        assertEquals("20 Dec 2026", issues.prevIssuelist.get(0).getVolName());

        pullUp();
        StandInApp.idleUntil(() -> issues.prevIssuelist.size() > 10, 10_000);
        // The second page adds 5, so 10 + 5 = 15; with fewer than ten it is the last page.
        assertEquals(15, shown());
        assertEquals("28 Nov 2026", issues.prevIssuelist.get(14).getVolName());

        // past the last page the list stays as it is
        pullUp();
        // Nothing changes to wait for here, so a fixed settle gives a further load time to happen
        // before the count is checked again.
        StandInApp.settle(1_000);
        assertEquals(15, shown());
    }

    @Test
    public void aPickedMonthShowsItsIssuesOnly() throws Exception {
        assertEquals("Pick a month", ((mehdi.sakout.fancybuttons.FancyButton) issues.findViewById(R.id.btnPickADate)).getText().toString());
        // Month 10 is November on the 0-based picker, which is why the button then reads "November
        // 2026".
        pick(2026, 10);
        StandInApp.idleUntil(() -> issues.prevIssuelist.size() == 3, 10_000);
        assertEquals(3, shown());
        assertEquals("30 Nov 2026", issues.prevIssuelist.get(0).getVolName());
        assertEquals("November 2026", ((mehdi.sakout.fancybuttons.FancyButton) issues.findViewById(R.id.btnPickADate)).getText().toString());

        // a month without issues empties the screen
        pick(2026, 9);
        // An empty month shows the no-issues text and hides the grid, rather than leaving the
        // previous month's issues in view.
        StandInApp.idleUntil(() -> issues.findViewById(R.id.notext).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.GONE, ((PullToRefreshGridView) issues.findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView().getVisibility());
    }

    @SuppressWarnings("unchecked")
    private void pullUp() throws Exception {
        PullToRefreshGridView grid = issues.findViewById(R.id.pull_to_refresh_gridview);
        // Reads PullToRefreshBase's private listener field to get the listener the screen
        // registered. Calling onPullUpToRefresh on it runs the same load as a real pull-up
        // gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<GridView>) listener.get(grid)).onPullUpToRefresh(grid);
    }

    /** Picks a month (0-based, as the picker counts) on the date button's picker and confirms it. */
    private void pick(int year, int month) {
        StandInApp.click(issues, R.id.btnPickADate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is set to 1 because only the month and year matter to the list.
        picker.updateDate(year, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the handlers that the confirm click queued, before the
        // caller waits on the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
