/*
 * Drives ShortsActivity end to end through VideoJobs. Each test puts what it needs into
 * StandInServer's posts or config, loads the config, and opens the screen from a plain host
 * Activity the way Helper opens it from a feed. The helper playing then polls until a pager page
 * has a media item, so the test can compare its URI with the story's yt_url. Two tests build the
 * screen through openFirstShort rather than jobs.open so they can recreate it, and they destroy it
 * themselves. Changes to the server made with jobs.posts and jobs.config are undone in tearDown.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ShortStory.ShortsActivity;
import com.ralvotor.whitelabel.ShortStory.ShortsFragment;
import com.ralvotor.whitelabel.ShortStory.ShortsJwFragment;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.license.LicenseUtil;
import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * Short stories: a "shorts" story of the feed opens ShortsActivity (Helper.openShortsListing), whose
 * pages each play their story's video; near the end of the handed-over list the screen pages in the rest of the
 * first story's category (20 a page).
 */
@RunWith(AppTestRunner.class)
public class ShortsJobTest {
    /**
     * Started in setUp and closed in tearDown, so every test gets a fresh config singleton and the
     * server's seed back as it was.
     */
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    /** The video the page at a position plays. */
    private static String playing(FragmentActivity screen, int position) {
        // Pages are created lazily as the pager shows them, so this polls the main looper until
        // the page exists and its player has loaded an item.
        VideoJobs.waitFor(() -> {
            // The page is found by the fragment tag "f" followed by its pager position.
            ShortsFragment page = (ShortsFragment) screen.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.getPlayer() != null && page.getPlayer().getCurrentMediaItem() != null;
        });
        // Looked up again because the fragment found inside the lambda cannot leave it.
        ShortsFragment page = (ShortsFragment) screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        // The media item's URI, which the tests compare with a story's yt_url.
        return page.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void aShortStoryPlaysItsVideoAndTheScreenPagesInTheRestOfItsCategory() throws Exception {
        // The seed object is shared and mutable, so this array is read from the same data the
        // server answers with.
        JSONArray shorts = StandInServer.seed().getJSONObject("video").getJSONArray("shorts");
        // Puts the shorts into the posts listing so the category the screen pages in returns them;
        // they are taken out again in close.
        jobs.posts(shorts);
        // Must come after the posts and before the screen opens, since the screen reads the loaded
        // config.
        jobs.loadConfig();
        ArrayList<NewsStory> feed = new ArrayList<>();
        feed.add(new NewsStory(shorts.getJSONObject(0)));
        Activity host = jobs.open(Activity.class, new Intent());
        // Only the first short is handed over, so any further pages must come from the category
        // request.
        Helper.openShortsListing(host, feed, 0);
        ShortsActivity screen = (ShortsActivity) jobs.openNext(host);

        assertEquals(shorts.getJSONObject(0).getString("yt_url"), playing(screen, 0));
        ViewPager2 pager = screen.findViewById(R.id.vpStory);
        // Three items means the paged-in category added two stories to the one that was handed
        // over.
        VideoJobs.waitFor(() -> pager.getAdapter().getItemCount() == 3);
        // Without smooth scrolling the page is created at once, and idling the looper runs its
        // fragment transaction.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shorts.getJSONObject(2).getString("yt_url"), playing(screen, 2));
        // performClick is true only when a click listener handled the tap, so this also checks
        // that the back button has one.
        assertTrue(screen.findViewById(R.id.imgBtnBack).performClick() && screen.isFinishing());
    }

    /** Turned on its side, the screen is made again and its page, restored by the system, still shows its story. */
    @Test
    public void aPageShowsItsStoryAgainAfterTheScreenTurns() throws Exception {
        JSONArray shorts = StandInServer.seed().getJSONObject("video").getJSONArray("shorts");
        jobs.loadConfig();
        ActivityController<ShortsActivity> screen = openFirstShort(shorts);
        // Waits for the first page to be fully set up before the screen is recreated.
        playing(screen.get(), 0);

        // Runs the whole teardown and rebuild of a configuration change, so the page at f0 is the
        // one the fragment manager restored, not a fresh one.
        screen.recreate();
        ShortsFragment page = (ShortsFragment) screen.get().getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(shorts.getJSONObject(0).getString("t"), ((TextView) page.requireView().findViewById(R.id.tvTitle)).getText().toString());
        // This controller is not in jobs' list of screens, so close would not bring it down.
        screen.pause().stop().destroy();
    }

    /** With the JW shorts player, a page restored after the screen turns sets its story's video up again. */
    @Test
    public void aJwPageSetsItsStoryUpAgainAfterTheScreenTurns() throws Exception {
        JSONArray shorts = StandInServer.seed().getJSONObject("video").getJSONArray("shorts");
        // Sets settings.cms_features.video_player.shorts in the served config; it has to be in
        // place before loadConfig reads it.
        jobs.config("jwplayer", "settings", "cms_features", "video_player", "shorts");
        jobs.config("jw-site-key", "settings", "cms_features", "video_player", "key");
        jobs.loadConfig();
        ActivityController<ShortsActivity> screen = openFirstShort(shorts);
        // The page type shows the config's player choice was taken up before the screen turns.
        VideoJobs.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0") instanceof ShortsJwFragment);

        screen.recreate();
        JWPlayer player = ((JWPlayerView) screen.get().getSupportFragmentManager().findFragmentByTag("f0").requireView()
                .findViewById(R.id.jWplayerView)).getPlayer();
        assertEquals(shorts.getJSONObject(0).getString("yt_url"), player.getPlaylist().get(0).getFile());
        screen.pause().stop().destroy();
    }

    /** The shorts screen opened, as a feed opens it, on a feed of the first short alone. */
    private ActivityController<ShortsActivity> openFirstShort(JSONArray shorts) throws Exception {
        ArrayList<NewsStory> feed = new ArrayList<>();
        feed.add(new NewsStory(shorts.getJSONObject(0)));
        Activity host = jobs.open(Activity.class, new Intent());
        Helper.openShortsListing(host, feed, 0);
        // setup runs create, start and resume on the intent Helper started, returning the
        // controller so the caller can recreate it.
        return Robolectric.buildActivity(ShortsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** A short tapped in a feed row (Helper.openShorts) opens on that short, not on the row's first. */
    @Test
    public void aTappedShortOpensOnThatShort() throws Exception {
        JSONArray shorts = StandInServer.seed().getJSONObject("video").getJSONArray("shorts");
        jobs.posts(shorts);
        jobs.loadConfig();
        ArrayList<NewsStory> feed = new ArrayList<>();
        for (int i = 0; i < shorts.length(); i++) feed.add(new NewsStory(shorts.getJSONObject(i)));
        Activity host = jobs.open(Activity.class, new Intent());
        // Index 1 of a three-story row: the screen should start on that story, so pager position 0
        // plays short 1.
        Helper.openShorts(host, feed, 1);
        ShortsActivity screen = (ShortsActivity) jobs.openNext(host);

        assertEquals(shorts.getJSONObject(1).getString("yt_url"), playing(screen, 0));
    }

    /** Handed 21 of a category's 25 shorts, the screen pages in the other 4 once, however fast the reader swipes near the end. */
    @Test
    public void theNextPageAddsOnlyTheStoriesNotYetShownAndComesOnce() throws Exception {
        JSONObject short0 = StandInServer.seed().getJSONObject("video").getJSONArray("shorts").getJSONObject(0);
        JSONArray shorts = new JSONArray();
        ArrayList<NewsStory> feed = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Each copy starts from short0's JSON text, so the puts change neither short0 nor the
            // other copies; dt falls by one per index, which gives every copy a distinct,
            // decreasing date.
            shorts.put(new JSONObject(short0.toString()).put("id", String.valueOf(6000 + i)).put("guid", "short-" + (6000 + i))
                    .put("yt_url", "https://cdn.example/shorts/" + (6000 + i) + ".mp4").put("dt", short0.getLong("dt") - i));
            if (i < 21) feed.add(new NewsStory(shorts.getJSONObject(i)));
        }
        jobs.posts(shorts);
        jobs.loadConfig();
        Activity host = jobs.open(Activity.class, new Intent());
        // Opening at 18 of 21 places the reader near the end of the handed-over list from the
        // start.
        Helper.openShortsListing(host, feed, 18);
        ShortsActivity screen = (ShortsActivity) jobs.openNext(host);
        ViewPager2 pager = screen.findViewById(R.id.vpStory);
        pager.setCurrentItem(19, false);
        // Two page changes in a row near the end; a request per change, or stories added twice,
        // would push the count past 25.
        pager.setCurrentItem(20, false);
        VideoJobs.waitFor(() -> pager.getAdapter().getItemCount() >= 25);
        // Lets any second page request land before the exact count is checked, so a late duplicate
        // would make it fail.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(25, pager.getAdapter().getItemCount());
        pager.setCurrentItem(24, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 24 holds a story paged in, not handed over, so this checks the added stories
        // play too.
        assertEquals(shorts.getJSONObject(24).getString("yt_url"), playing(screen, 24));
    }

    /**
     * With the config's shorts player set to JW, each page sets the JW player up with its story's video and the
     * config's key; the licence check refuses the play, and the page's keep-screen-on handler lets the screen sleep.
     */
    @Test
    public void withTheJwShortsPlayerAPageSetsItsStoryUpAndLetsTheScreenSleepWhenThePlayIsRefused() throws Exception {
        JSONArray shorts = StandInServer.seed().getJSONObject("video").getJSONArray("shorts");
        jobs.posts(shorts);
        jobs.config("jwplayer", "settings", "cms_features", "video_player", "shorts");
        jobs.config("jw-site-key", "settings", "cms_features", "video_player", "key");
        jobs.loadConfig();
        ArrayList<NewsStory> feed = new ArrayList<>();
        for (int i = 0; i < shorts.length(); i++) feed.add(new NewsStory(shorts.getJSONObject(i)));
        Activity host = jobs.open(Activity.class, new Intent());
        Helper.openShortsListing(host, feed, 1);
        ShortsActivity screen = (ShortsActivity) jobs.openNext(host);

        VideoJobs.waitFor(() -> {
            androidx.fragment.app.Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f1");
            return page instanceof ShortsJwFragment && page.getView() != null;
        });
        JWPlayer player = ((JWPlayerView) screen.getSupportFragmentManager().findFragmentByTag("f1").getView()
                .findViewById(R.id.jWplayerView)).getPlayer();
        assertEquals(shorts.getJSONObject(1).getString("yt_url"), player.getPlaylist().get(0).getFile());
        assertEquals("jw-site-key", LicenseUtil.getLicenseKey(screen));

        // The flag is set first so the check below can only pass if the page's handler clears it.
        screen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        // Masking with the flag gives 0 only once the bit has been cleared from the window
        // attributes.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(PlayerState.IDLE, player.getState());
    }
}
