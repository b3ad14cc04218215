package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The search screen shows trending stories until the reader searches, then the stories matching
 * every word; with the config's search recency on, only the stories of the recent window count.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class SearchJobTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
    }

    private static RecyclerView search(SearchActivityNew screen, String query) throws Exception {
        SearchView box = screen.findViewById(R.id.searchViews);
        box.setQuery(query, true);
        RecyclerView results = screen.findViewById(R.id.itemsRecyclerView);
        assertTrue(await(() -> results.getAdapter() != null && results.getChildCount() > 0));
        return results;
    }

    @Test
    public void searchFindsTheStoriesOfEveryWord() throws Exception {
        SearchActivityNew screen = launch(SearchActivityNew.class, new Intent());
        // Until a search: the most read stories of the last hours.
        assertNotNull(awaitText(screen, "Monsoon reaches the coast a week early"));

        RecyclerView results = search(screen, "monsoon");
        // Dates are ignored: the older story tagged monsoon is found too.
        assertNotNull(awaitText(screen, "Farmers get new crop insurance plan"));
        assertTrue(await(() -> FeedJobs.find(results, "Floods ease across the river valley") != null
                || results.getAdapter().getItemCount() >= 3));

        search(screen, "metro line");
        assertNotNull(awaitText(screen, "City metro opens its third line"));
        assertNull(FeedJobs.find(results, "Farmers get new crop insurance plan"));
    }

    @Test
    public void recentSearchLeavesOutOlderStories() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("search_recency", 1));
        SearchActivityNew screen = launch(SearchActivityNew.class, new Intent());
        ((SearchView) screen.findViewById(R.id.searchViews)).setQuery("floods", true);
        assertNotNull(awaitText(screen, "No stories found for your search."));

        RecyclerView results = search(screen, "monsoon");
        assertNotNull(awaitText(screen, "Farmers get new crop insurance plan"));
        assertNull(FeedJobs.find(results, "Floods ease across the river valley"));
    }

    /** Shows whole inside the window. */
    private static boolean whole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** On a phone the results and the no-results words take the room below the search box, in place of the trending stories. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheResultsTakeTheScreen() throws Exception {
        SearchActivityNew screen = launch(SearchActivityNew.class, new Intent());
        assertNotNull(awaitText(screen, "Monsoon reaches the coast a week early"));
        ((SearchView) screen.findViewById(R.id.searchViews)).setQuery("qwertyzz", true);
        View noHits = awaitText(screen, "No stories found for your search.");
        assertTrue(await(() -> whole(noHits)));

        RecyclerView results = search(screen, "lanterns");
        View title = awaitText(screen, "Lanterns light up the old city");
        View row = results.findContainingItemView(title);
        // The row shows whole with its picture (which then cannot land on the row during the next test's start).
        ImageView picture = row.findViewById(R.id.featuredCellImageView);
        assertTrue(await(() -> whole(row) && picture.getDrawable() instanceof BitmapDrawable));
        Taps.tap(title);
        assertNotNull(awaitText(follow(screen, PhotoGalleryActivity.class), "Lanterns over the river"));
    }
}
