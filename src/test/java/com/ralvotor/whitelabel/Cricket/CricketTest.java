package com.ralvotor.whitelabel.Cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** From the app's start: the home card's recent matches and a live match's scorecard. */
@RunWith(AppTestRunner.class)
public class CricketTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void homeCardListsTheMatchesAndATapOpensTheLiveScorecard() throws Exception {
        // a reader who has seen the home page's tooltips opens the app and scrolls the home page down to the card
        Helper.saveStringShared(app, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        MainActivityNewDesign home = FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        InfiniteViewPager[] pager = new InfiniteViewPager[1];
        Jobs.idle(() -> {
            RecyclerView feed = FeedJobs.first(home.findViewById(R.id.pager), RecyclerView.class);
            if (feed != null && feed.getAdapter() != null) feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            pager[0] = FeedJobs.first(home.getWindow().getDecorView(), InfiniteViewPager.class);
            return FeedJobs.frame(home) && pager[0] != null && pager[0].getAdapter() instanceof InfinitePagerAdapter;
        });
        // live, then scheduled, then completed
        assertEquals(3, ((InfinitePagerAdapter) pager[0].getAdapter()).getRealCount());

        // the reader taps the card's page
        Taps.tap(pager[0]);
        CricketActivity scores = FeedJobs.follow(home, CricketActivity.class);
        Jobs.idle(() -> text(scores, R.id.statusTV).length() > 0);

        assertEquals("Coastal Kings need 64 runs from 38 balls", text(scores, R.id.statusTV));
        assertEquals("159-3 (20)", text(scores, R.id.team1Score));
        assertEquals("96-1 (13.4)", text(scores, R.id.team2Score));
        assertEquals("Northern Lights", text(scores, R.id.team1NameTv));
        assertFalse(scores.findViewById(R.id.errorTV).isShown());
        // only the innings being played starts open; a tap on the first innings' row opens its list
        assertFalse(scores.findViewById(R.id.team1RV).isShown());
        Taps.tap(scores.findViewById(R.id.team1NameTv));
        assertTrue(scores.findViewById(R.id.team1RV).isShown());

        // the header and each batsman take one line: name, R, B and SR side by side on the row's colour (scoreRL)
        RecyclerView list = scores.findViewById(R.id.team1RV);
        Jobs.idle(() -> FeedJobs.frame(scores) && list.getChildCount() > 1);
        assertEquals("Batsman", ((TextView) list.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
        for (View row : new View[] {list.getChildAt(0), list.getChildAt(1)}) {
            Rect area = FeedJobs.onScreen(row.findViewById(R.id.scoreRL)), name = FeedJobs.onScreen(row.findViewById(R.id.nameTV));
            int x = area.left;
            for (int id : new int[] {R.id.nameTV, R.id.runsTV, R.id.ballsTV, R.id.strikeRateTV}) {
                Rect column = FeedJobs.onScreen(row.findViewById(id));
                assertTrue(area.contains(column) && column.top == name.top && column.left >= x);
                x = column.right;
            }
        }

        // a batsman's row bound again, as when it scrolls back into sight, still shows that batsman
        String batsman = ((TextView) list.getChildAt(1).findViewById(R.id.nameTV)).getText().toString();
        list.getAdapter().notifyItemChanged(1);
        Jobs.idle(() -> FeedJobs.frame(scores) && !list.hasPendingAdapterUpdates());
        assertEquals(batsman, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nameTV)).getText().toString());
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
