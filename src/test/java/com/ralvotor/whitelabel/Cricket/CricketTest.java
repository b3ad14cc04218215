package com.ralvotor.whitelabel.Cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 50: the home card's recent matches (E52) and a live match's scorecard (E53). */
@RunWith(AppTestRunner.class)
public class CricketTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    @Test
    public void cardListsTheMatchesAndATapOpensTheLiveScorecard() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.frag_cricket, null);
        home.setContentView(card);
        new CricketNewWork(home).CricketFunctionality(card, null);
        InfiniteViewPager pager = card.findViewById(R.id.cricketViewPager);
        Jobs.idle(() -> pager.getAdapter() instanceof InfinitePagerAdapter);
        // live, then scheduled, then completed
        assertEquals(3, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());

        // the reader taps the card's page
        Taps.tap(pager);
        CricketActivity scores = Jobs.open(CricketActivity.class, Jobs.next(home));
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
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
