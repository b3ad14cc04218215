/*
 * Checks that a story opened from the home screen shows up under the drawer's "Recent Stories"
 * entry. The site config is changed before the main screen is launched. The test then clicks the
 * story's title, follows the click to the detail screen, waits for the same title there and
 * finishes that screen. Back on the main screen it polls the drawer's expandable list for the
 * group whose Category type is "Recent Stories" and clicks that group. Finding the title on the
 * recent-stories screen it opens is the proof that the story was recorded as read.
 */
package com.ralvotor.whitelabel.audio;

import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.click;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Recently read stories: a story opened from the home screen is recorded as read, and the drawer's
 * "Recent Stories" entry lists it.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class RecentReadStoryJobTest {

    @Test
    public void aStoryReadShowsInRecentStories() throws Exception {
        FeedJobs.start();
        // A site with read marks, the recent-stories entry and the sliding drawer that holds it.
        FeedJobs.configure(config -> {
            config.getJSONObject("settings").getJSONObject("cms_features").put("is_read", 1).put("recently_read", 1);
            config.getJSONObject("design").getJSONObject("menu").put("type", "LeftSlidingMenuDrawer");
        });
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        // awaitText waits for the title's view to appear in the loaded feed, and click taps that
        // view.
        click(awaitText(main, "Home side wins the final over thriller"));
        // follow returns the screen started from the main activity, built from the intent the
        // click produced.
        StoryDetailActivity detail = follow(main, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Home side wins the final over thriller"));
        // The detail screen is finished so the drawer check runs against the main screen alone.
        detail.finish();

        ExpandableListView drawer = main.findViewById(R.id.left_drawer_list);
        // This is a one-element array so the lambda can write to it; -1 means no group has matched
        // yet.
        int[] entry = {-1};
        assertTrue(FeedJobs.await(() -> {
            ExpandableListAdapter menu = drawer.getExpandableListAdapter();
            // The adapter can still be null until the menu is set, so a null adapter simply counts
            // as not found on that poll. If several groups match, the last one wins.
            for (int i = 0; menu != null && i < menu.getGroupCount(); i++) {
                if ("Recent Stories".equals(((Category) menu.getGroup(i)).type)) entry[0] = i;
            }
            return entry[0] >= 0;
        }));
        // performItemClick takes a flat list position, not a group index. The group's packed
        // position is converted so that any expanded children above it are counted. For example,
        // group 2 lies below group 1's three open children at flat position 5.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(entry[0]));
        drawer.performItemClick(null, flat, drawer.getExpandableListAdapter().getGroupId(entry[0]));
        RecentReadStoryActivity recent = follow(main, RecentReadStoryActivity.class);
        // The title read earlier is now expected on the recent-stories screen.
        assertNotNull(awaitText(recent, "Home side wins the final over thriller"));
    }
}
