package com.ralvotor.whitelabel.GoodNews;

import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The good-news feed and marking a story as not good news, which the server then leaves
 * out of the feed for everyone, on a phone's screen.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GoodNewsJobTest {
    private static boolean whole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** A site that turns interstitials off with a swipe count of 0: the reader swipes on through the cards. */
    @Test
    public void swipingOnWithInterstitialsTurnedOffByASwipeCountOfZero() throws Exception {
        FeedJobs.start();
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("ads").put("i_swipe_count", 0));
        GoodNewsActivity goodNews = launch(GoodNewsActivity.class, new Intent());
        ViewPager pager = goodNews.findViewById(R.id.popularNewsViewPager);
        assertTrue(FeedJobs.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void goodNewsFeedAndMarkingAStoryNotGood() throws Exception {
        Context app = FeedJobs.start();
        GoodNewsActivity goodNews = launch(GoodNewsActivity.class, new Intent());
        ViewPager pager = goodNews.findViewById(R.id.popularNewsViewPager);
        assertTrue(FeedJobs.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        int before = pager.getAdapter().getCount();
        TextView first = awaitText(goodNews, "City metro opens its third line");
        assertNotNull(first);
        // the card shows whole below its picture its title, its by-line (the story's age) and its actions
        View card = (View) goodNews.getWindow().getDecorView().findViewWithTag("card0").getParent();
        assertTrue(((TextView) card.findViewById(R.id.featuredCellDate)).getText().toString().endsWith(" ago"));
        TextView notGood = card.findViewById(R.id.notGoodNewsTv);
        assertEquals("Not good news", notGood.getText().toString());
        assertTrue(FeedJobs.await(() -> FeedJobs.frame(goodNews) && whole(first) && whole(card.findViewById(R.id.featuredCellDate))
                && whole(card.findViewById(R.id.shareIV)) && whole(card.findViewById(R.id.saveIV)) && whole(notGood)
                && whole(card.findViewById(R.id.notGoodNewsIcon))));
        // the icon beside "Not good news" shows a picture, not a blank tap target
        assertNotNull(((ImageView) card.findViewById(R.id.notGoodNewsIcon)).getDrawable());

        Taps.tap(notGood);
        assertNotNull(awaitText(goodNews, "Your feedback has been recorded"));
        FeedJobs.settle(2000);

        // Another reader (this device's own list of rejected stories cleared) no longer gets it.
        app.getSharedPreferences("GoodNews", Context.MODE_PRIVATE).edit().clear().commit();
        GoodNewsActivity again = launch(GoodNewsActivity.class, new Intent());
        ViewPager pagerAgain = again.findViewById(R.id.popularNewsViewPager);
        assertTrue(FeedJobs.await(() -> pagerAgain.getAdapter() != null && pagerAgain.getAdapter().getCount() > 0));
        assertEquals(before - 1, pagerAgain.getAdapter().getCount());
        assertNotNull(awaitText(again, "Schools reopen after the summer break"));
    }
}
