package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * In an app that has both e-paper and news (twin app), the e-paper search suggests the headlines
 * matching what is typed, lists a tapped headline's story and the recent stories for the search.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class EpaperSearchJobTest {
    private EpaperSearchActivity search;
    private SearchView box;

    /** The e-paper search of a twin app, opened with its search box shown. */
    @Before
    public void openTheSearch() throws Exception {
        FeedJobs.start();
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("isTwinApp").put("s", 1));
        search = launch(EpaperSearchActivity.class, new Intent());
        assertTrue(await(() -> (box = FeedJobs.first(search.getWindow().getDecorView(), SearchView.class)) != null));
    }

    @Test
    public void typingSuggestsHeadlinesAndSubmitListsTheStories() throws Exception {
        box.setQuery("monsoon", false);
        assertNotNull(awaitText(search, "Top Headlines"));
        assertNotNull(awaitText(search, "Monsoon reaches the coast a week early"));
        assertFalse(search.findViewById(R.id.noArticleFound).isShown());

        // A tapped headline is searched by its words: its story is listed.
        RecyclerView items = search.findViewById(R.id.itemsRecyclerView);
        FeedJobs.click(awaitText(search, "Monsoon reaches the coast a week early"));
        assertTrue(await(() -> FeedJobs.find(items, "Monsoon reaches the coast a week early") != null));

        // Enter on the typed words: the stories of the recent days, newest first.
        box.setQuery("monsoon", true);
        assertTrue(await(() -> {
            items.scrollToPosition(items.getAdapter().getItemCount() - 1);
            return FeedJobs.find(items, "Farmers get new crop insurance plan") != null;
        }));
    }

    /** Words with no hits are said so; the stories listed for a search show without the suggestions over them. */
    @Test
    public void noHitsAreSaidAndTheStoriesShowWithoutTheSuggestions() throws Exception {
        box.setQuery("qwertyuiop", false);
        assertNotNull(awaitText(search, "No results found"));
        // The server's answer for these words (the "Top Headlines" header alone) comes before the next words are
        // typed: a late one would replace their suggestions with its own.
        assertNotNull(awaitText(search, "Top Headlines"));

        // The words are sent once their headlines show, as a user sees them.
        box.setQuery("monsoon", false);
        assertNotNull(awaitText(search, "Monsoon reaches the coast a week early"));
        box.setQuery("monsoon", true);
        RecyclerView items = search.findViewById(R.id.itemsRecyclerView);
        assertTrue(await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0));
        assertTrue(items.isShown());
        assertFalse(search.findViewById(R.id.searchResult).isShown());
        assertFalse(search.findViewById(R.id.noArticleFound).isShown());
    }
}
