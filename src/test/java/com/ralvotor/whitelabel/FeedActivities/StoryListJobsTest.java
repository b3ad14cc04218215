package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/**
 * Story lists the feed opens: a category's own screen, popular news,
 * stories of a tag or entity, an
 * author's stories and the fabricated videos, each against the stand-in server.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class StoryListJobsTest {

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
    }

    /** A parent category opens its screen with its subcategory (Sports: Cricket) and that one's stories. */
    @Test
    public void categoryOpensWithItsSubcategorysStories() throws Exception {
        Category sports = new Category(StandInServer.seed().getJSONArray("categories").getJSONObject(1));
        Activity category = launch(CustomCategoryActivity.class, new Intent().putExtra("custom_cat_object", (Parcelable) sports));
        assertNotNull(awaitText(category, "Home side wins the final over thriller"));
        assertNotNull(awaitText(category, "Captain rested for the tour opener"));
        assertNull(FeedJobs.find(category.getWindow().getDecorView(), "League announces next season's fixtures"));
    }

    /** The most read stories of the configured hours (24), most read first. */
    @Test
    public void popularNewsShowsTheMostReadStoriesOfTheLastHours() throws Exception {
        PopularNewsActivity popular = launch(PopularNewsActivity.class, new Intent());
        assertNotNull(awaitText(popular, "Home side wins the final over thriller"));
        ViewPager pager = popular.findViewById(R.id.popularNewsViewPager);
        assertEquals(0, pager.getCurrentItem());
        // The nine stories of the newest day; the three older ones are left out.
        assertEquals(9, pager.getAdapter().getCount());
    }

    /** On a story page, a tap on a tag opens the stories carrying it; on an entity, those naming it. */
    @Test
    public void tagAndEntityListTheirStories() throws Exception {
        StoryDetailActivity story = launch(StoryDetailActivity.class, new Intent().putExtra("postId", "1001")
                .putExtra("notification", true).putExtra("position", "0"));
        RecyclerView tags = story.findViewById(R.id.storyTagsRV), entities = story.findViewById(R.id.storyEntitiesRV);
        assertTrue(await(() -> FeedJobs.find(tags, "#Monsoon") != null && FeedJobs.find(entities, "Kerala") != null));
        Taps.tap(FeedJobs.find(tags, "#Monsoon"));
        Activity tag = follow(story, StoryListFromTagsActivity.class);
        assertNotNull(awaitText(tag, "Farmers get new crop insurance plan"));
        assertNotNull(awaitText(tag, "Floods ease across the river valley"));
        assertNull(FeedJobs.find(tag.getWindow().getDecorView(), "City metro opens its third line"));

        Taps.tap(FeedJobs.find(entities, "Kerala"));
        Activity entity = follow(story, StoryListFromTagsActivity.class);
        assertNotNull(awaitText(entity, "Floods ease across the river valley"));
        assertNull(FeedJobs.find(entity.getWindow().getDecorView(), "Farmers get new crop insurance plan"));
    }

    /** The author page lists the author's stories, newest first, a page (two) at a time. */
    @Test
    public void authorPageListsTheAuthorsStories() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openAuthorTitles(host, new PostAuthorModel(new JSONObject().put("name", "Asha Rao")));
        AuthorPostsActivity author = follow(host, AuthorPostsActivity.class);

        assertNotNull(awaitText(author, "Monsoon reaches the coast a week early"));
        assertNotNull(awaitText(author, "Farmers get new crop insurance plan"));
        // Her third story is on the second page.
        RecyclerView list = author.findViewById(R.id.itemsRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(FeedJobs.find(list, "Floods ease across the river valley"));
    }

    /** The unread stories are the latest of all categories less the ones the reader opened. */
    @Test
    public void unreadStoriesLeaveOutTheOnesRead() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openDetailPage(feed, new ArrayList<>(Arrays.asList(FeedJobs.story("1001"), FeedJobs.story("1002"))), 1, null, "India");
        StoryDetailActivity read = follow(feed, StoryDetailActivity.class);
        assertNotNull(awaitText(read, "City metro opens its third line"));

        Helper.openUnreadArticle(feed);
        UnreadNewsActivity unread = follow(feed, UnreadNewsActivity.class);
        assertNotNull(awaitText(unread, "Monsoon reaches the coast a week early"));
        assertNotNull(awaitText(unread, "Farmers get new crop insurance plan"));
        assertNull(FeedJobs.find(unread.getWindow().getDecorView(), "City metro opens its third line"));
    }

    /** The fabricated videos, newest first; a tap plays them from the tapped one on, listed with their dates. */
    @Test
    public void fabricatedVideosListAndPlay() throws Exception {
        FabricateAllPostActivity videos = launch(FabricateAllPostActivity.class, new Intent());
        assertNotNull(awaitText(videos, "How the monsoon arrives"));
        assertNotNull(awaitText(videos, "The final over, ball by ball"));

        RecyclerView list = videos.findViewById(R.id.fabricate_posts_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playImage).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlaylistActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<FabricationModel> queued = play.getParcelableArrayListExtra("videos");
        assertEquals(3, queued.size());
        assertEquals("https://cdn.example/videos/v301.mp4", play.getStringExtra("video_url"));

        VideoPlaylistActivity playlist = launch(VideoPlaylistActivity.class, play);
        RecyclerView queue = playlist.findViewById(R.id.related_videos_recyclerview);
        View row = Jobs.row(queue, 2);
        assertEquals("The final over, ball by ball", ((TextView) row.findViewById(R.id.video_title_text_view)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.video_upload_date_text_view)).getText().length() > 0);
    }
}
