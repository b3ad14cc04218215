package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Job 63: the settings items (about, clear bookmarks) and job 66: the social-links menu. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    /** The settings item with the label given (its clickable row). */
    private static View item(SettingsActivity settings, String label) {
        RecyclerView items = settings.findViewById(R.id.settingRV);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View row = Jobs.row(items, i);
            if (Jobs.text(row).trim().equals(label)) return row.findViewById(R.id.itemLL);
        }
        throw new AssertionError("no settings item " + label + " in " + Jobs.text(items));
    }

    @Test
    public void aboutShowsTheSitesTextAndClearingBookmarksEmptiesThem() throws Exception {
        FeedWLDBHelper bookmarks = FeedWLDBHelper.getFeedWLDBHelperInstance(app);
        JSONObject post = StandInServer.seed().getJSONArray("posts").getJSONObject(0);
        bookmarks.addToBookmarked(new NewsStory(post));
        SettingsActivity settings = Jobs.open(SettingsActivity.class, new Intent(app, SettingsActivity.class)
                .putExtra("original_categories_to_be_pass", Jobs.menu(app)).putExtra("from", "Feed"));

        item(settings, "About Us").performClick();
        ContentActivity about = Jobs.open(ContentActivity.class, Jobs.next(settings));
        WebView page = about.findViewById(R.id.contentTV);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Stand-in Times"));

        assertTrue(bookmarks.checkIfBookmarked(post.getString("id")));
        item(settings, "Clear Bookmarks").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bookmarks.checkIfBookmarked(post.getString("id")));
    }

    @Test
    public void theSocialMenuOpensTheSitesPages() {
        CustomMenuActivity menu = Jobs.open(CustomMenuActivity.class, new Intent(app, CustomMenuActivity.class));
        menu.findViewById(R.id.twitIV).performClick();
        Intent twitter = Jobs.next(menu);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://social.example/demo-news", twitter.getDataString());
    }
}
