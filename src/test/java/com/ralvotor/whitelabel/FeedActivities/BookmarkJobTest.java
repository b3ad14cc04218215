/*
 * Tests bookmarking stories and removing them again. A helper opens a story's page and taps its
 * favourite menu item once the title has shown. Another helper answers the latest dialog's
 * positive button. One test bookmarks from the author page's card menu after the activity is
 * recreated. The other removes a saved story with a swipe, then clears two more from Settings, and
 * each time expects the saved list to show its empty text.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * A story bookmarked on its page or from a card's menu shows in the saved articles, a swipe removes
 * it, and Settings clears them all.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class BookmarkJobTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
    }

    /**
     * Waits for the story's title before clicking the menu item, so the bookmark acts on a loaded
     * story.
     */
    private static void bookmark(String postId, String title) throws Exception {
        StoryDetailActivity detail = launch(StoryDetailActivity.class, new Intent().putExtra("postId", postId)
                .putExtra("notification", true).putExtra("position", "0"));
        assertNotNull(awaitText(detail, title));
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
    }

    /** The reader taps the dialog's yes, and the app handles the tap before the reader moves on. */
    private static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks for the androidx AlertDialog first; any other dialog is cast to the platform
        // AlertDialog, so a dialog of a third kind would throw here.
        Taps.tap(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A card's menu (on the author page) still bookmarks its story after the screen turns while it shows. */
    @Test
    public void cardMenuBookmarksItsStoryAfterTheScreenTurns() throws Exception {
        // The context-menu feature is switched on before the author page opens, so its cards come
        // with the menu.
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("is_context_menu", true));
        // A bare host activity is needed because openAuthorTitles starts the author page from a
        // context. The intent it started is then used to build the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openAuthorTitles(host, new PostAuthorModel(new JSONObject().put("name", "Asha Rao")));
        ActivityController<AuthorPostsActivity> author = Robolectric.buildActivity(AuthorPostsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertNotNull(awaitText(author.get(), "Monsoon reaches the coast a week early"));
        RecyclerView list = author.get().findViewById(R.id.itemsRecyclerView);
        Taps.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightRL));
        // recreate destroys and rebuilds the activity as a screen rotation does. The bottom sheet
        // is then looked up by tag in the new activity, which checks that it survived the change.
        author.recreate();
        View menu = author.get().getSupportFragmentManager().findFragmentByTag("ShareSaveBottomSheet").requireView();
        Taps.tap(FeedJobs.find(menu, "Add to bookmarks"));
        // A freshly launched saved-articles screen is used, so the story is read back from where
        // bookmarks are kept, not from any screen still open.
        assertNotNull(awaitText(launch(BookmarkedPostsActivity.class, new Intent()), "Monsoon reaches the coast a week early"));
    }

    @Test
    public void bookmarkListSwipeAwayAndClearAll() throws Exception {
        bookmark("1005", "Home side wins the final over thriller");
        BookmarkedPostsActivity saved = launch(BookmarkedPostsActivity.class, new Intent());
        assertNotNull(awaitText(saved, "Home side wins the final over thriller"));

        // A swipe asks first, then removes the story.
        RecyclerView list = saved.findViewById(R.id.itemsRecyclerView);
        // ItemTouchHelper attaches itself to the list as an item decoration, here decoration 0.
        // Its private callback is read so onSwiped can be called directly, without a swipe
        // gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // The swipe only asks; the story is removed once the yes button is tapped.
        confirm();
        // The swiped story was the only saved one, so the empty-list text appears.
        assertNotNull(awaitText(saved, "You have no saved stories yet."));

        bookmark("1006", "Young sprinter sets a national record");
        bookmark("1007", "League announces next season's fixtures");
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        Taps.tap(awaitText(settings, "Clear Bookmarks"));
        // Clear Bookmarks also asks first; without the confirm, both bookmarks would remain.
        confirm();
        assertNotNull(awaitText(launch(BookmarkedPostsActivity.class, new Intent()), "You have no saved stories yet."));
    }
}
