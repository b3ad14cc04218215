package com.ralvotor.whitelabel.PersonalisedFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Choose two preferred categories and read My Feed: every story is fetched (category 0) into the
 * Room database, and the page shows the chosen categories' stories only.
 */
@RunWith(AppTestRunner.class)
public class MyFeedTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    /** Opened as a required choice (not cancelable), the chooser stays up when the reader presses back. */
    @Test
    public void aRequiredChoiceIsNotClosedByBack() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SelectUserFeedClass(home, Jobs.menu(app), AppConfiguration.getInstance(app).design.toolbarConfig).showUserFeedDialog(false, false);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        chooser.onBackPressed();
        assertTrue(chooser.isShowing());
    }

    @Test
    public void twoChosenCategoriesMakeMyFeed() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as the toolbar's My Feed item opens the chooser
        new SelectUserFeedClass(home, Jobs.menu(app), AppConfiguration.getInstance(app).design.toolbarConfig).showUserFeedDialog(false, true);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        RecyclerView categories = chooser.findViewById(R.id.categoriesRV);
        assertEquals(2, categories.getAdapter().getItemCount());   // the categories offered for My Feed
        Jobs.row(categories, 0).findViewById(R.id.categoryRL).performClick();
        Jobs.row(categories, 1).findViewById(R.id.categoryRL).performClick();
        chooser.findViewById(R.id.doneTV).performClick();

        UserPersonalFeedActivity feed = Jobs.open(UserPersonalFeedActivity.class, Jobs.next(home));
        String shown = readDown(feed, "Home side wins the final over thriller");
        assertTrue(shown, shown.contains("Monsoon reaches the coast a week early"));
        assertFalse(shown, shown.contains("Leaders meet for climate talks"));
        // every story was kept in the Room database (read off the main thread, as the app reads it)
        int kept = storyCount();
        assertTrue(String.valueOf(kept), kept >= 12);
    }

    /**
     * India (id 1), which the reader's reading made a preferred category, and no chosen one: neither Cricket's
     * stories (id 21, which holds a 1) nor, for the empty choice, every story.
     */
    @Test
    public void anAutoPreferredCategoryShowsItsOwnStoriesOnly() throws Exception {
        // what the story tracker keeps after a reader's India stories (AutoCategoryTest); no category chosen
        AutoCategoryReceiver.Companion.getPreferredCatIdAL().add("1");
        // as the main screen's My Feed opens the feed then
        Intent open = new Intent(app, UserPersonalFeedActivity.class).putExtra("original_categories_to_be_pass", Jobs.menu(app));
        UserPersonalFeedActivity feed = Jobs.open(UserPersonalFeedActivity.class, open);
        String shown = readDown(feed, "Schools reopen after the summer break");
        assertTrue(shown, shown.contains("Monsoon reaches the coast a week early"));
        assertFalse(shown, shown.contains("Home side wins the final over thriller"));
        assertFalse(shown, shown.contains("Leaders meet for climate talks"));
    }

    /** A start more than three days after the stories were first kept clears them; the next start keeps the new ones. */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void theStartAfterTheThreeDayClearKeepsTheNewStories() throws Exception {
        Helper.saveStringShared(app, MainActivityNewDesign.class.getName(), "userPersonalisedTime",
                String.valueOf(System.currentTimeMillis() - 4L * 24 * 3600 * 1000));
        FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        Jobs.idle(MyFeedTest::tasksDone);
        // the reader reads My Feed, which keeps every story
        AutoCategoryReceiver.Companion.getPreferredCatIdAL().add("1");
        Jobs.open(UserPersonalFeedActivity.class, new Intent(app, UserPersonalFeedActivity.class).putExtra("original_categories_to_be_pass", Jobs.menu(app)));
        Jobs.idle(() -> storyCount() >= 12);

        FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        Jobs.idle(MyFeedTest::tasksDone);
        assertTrue(storyCount() >= 12);
    }

    private static boolean tasksDone() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
    }

    private int storyCount() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getDatabase(app).personalisedDao().getStoryCount()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The reader scrolls down the feed, card after card, once the given story has come; all the text seen. */
    private static String readDown(UserPersonalFeedActivity feed, String story) {
        View page = feed.getWindow().getDecorView();
        RecyclerView list = feed.findViewById(R.id.latestStoriesRV);
        StringBuilder read = new StringBuilder();
        Jobs.idle(() -> {
            read.append(Jobs.text(page));
            list.scrollBy(0, 200);
            return read.indexOf(story) >= 0;
        });
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 200);
            read.append(Jobs.text(page));
        }
        return read.toString();
    }
}
