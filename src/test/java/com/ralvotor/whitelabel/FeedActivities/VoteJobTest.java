package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.like.LikeButton;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * In a short-news app the first brief cards a reader sees open the brief tour, a swipe up turns
 * the cards (and brings the brief ad pages), and the story cards take likes and dislikes, which the server keeps
 * per reader, and keep and comment their story; the reader's activities come back with the next start.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class VoteJobTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = FeedJobs.start();
        // A reader who has seen the home page's tooltips (on a first start they cover the screen until dismissed).
        Helper.saveStringShared(app, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("short_news", 1)
                .put("short_news_tour", 0));
        // India's stories show as brief cards.
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("other_category").getJSONArray("list")
                .getJSONObject(0).put("cat_id", "1"));
    }

    private static LikeButton shownButton(MainActivityNewDesign main, int id) throws Exception {
        assertTrue(await(() -> shown(main, id) != null));
        // The brief page builds its cards again 100 ms after its stories arrive (refreshAdapter): a finger taps those.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LikeButton[] button = new LikeButton[1];
        assertTrue(await(() -> (button[0] = shown(main, id)) != null));
        return button[0];
    }

    private static boolean whole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    private static LikeButton shown(MainActivityNewDesign main, int id) {
        LikeButton button = main.findViewById(id);
        return button != null && button.isShown() ? button : null;
    }

    /** The main screen swiped on to the first category (India), whose stories show as swipe cards. */
    private static MainActivityNewDesign onBriefCategory() throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        ViewPager2 pages = main.findViewById(R.id.shortStoryPager);
        // India is the page after Home; the pager makes a page's fragment when it comes near.
        assertTrue(await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 1));
        pages.setCurrentItem(1, false);
        assertTrue(await(() -> briefPage(main) != null));
        return main;
    }

    /**
     * The first brief cards the reader sees open the brief tour, and the app keeps that it was shown; the
     * tour tells in words what it teaches, and its Skip closes it.
     */
    @Test
    public void firstBriefCardsOpenTheTour() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("short_news_tour", 1));
        MainActivityNewDesign main = onBriefCategory();
        TripToBriefLayoutActivity tour = follow(main, TripToBriefLayoutActivity.class);
        assertFalse(Helper.getBooleanShared(app, MainActivityNewDesign.class.getName(), "first_time_brief", true));
        assertNotNull(awaitText(tour, app.getString(R.string.brief_tour_cards)));
        Taps.tap(awaitText(tour, app.getString(R.string.brief_tour_skip)));
        assertTrue(tour.isFinishing());
    }

    /**
     * On a phone: a brief card's link to the next story opens it; a finger's swipe up on a brief card
     * turns to the next card, and the next swipe to the brief ad page, which the config puts after every two stories.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipeUpTurnsToTheNextCardThenTheBriefAd() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("ads").put("s", 1).put("feed", new JSONObject()
                .put("nativeAdsConfig", new JSONObject().put("s", 1).put("brief", new JSONObject().put("s", 1)
                        .put("count", 2).put("type", "static").put("b_url", "https://cdn.example/ads/brief.png")))));
        MainActivityNewDesign main = onBriefCategory();
        View cards = main.findViewById(R.id.viewPager);
        assertTrue(await(() -> FeedJobs.frame(main) && title(seen(cards, R.id.textView)).equals("Monsoon reaches the coast a week early")));
        // The card's link to the next story reads whole above its like bar (at a 0 sp size it was 3 px); a tap opens that story.
        TextView next = (TextView) seen(cards, R.id.readTV);
        assertEquals("City metro opens its third line", title(next));
        Rect link = new Rect(), bar = new Rect();
        assertTrue(next.getGlobalVisibleRect(link) && seen(cards, R.id.rlInteract).getGlobalVisibleRect(bar) && link.bottom <= bar.top);
        assertTrue(next.getTextSize() >= 12 * app.getResources().getDisplayMetrics().scaledDensity && next.getHeight() >= next.getLineHeight());
        Taps.tap(next);
        assertNotNull(awaitText(follow(main, StoryDetailActivity.class), "City metro opens its third line"));

        Taps.swipe(cards, 0, -2 / 3f);
        assertTrue(await(() -> FeedJobs.frame(main) && title(seen(cards, R.id.textView)).equals("City metro opens its third line")));
        Taps.swipe(cards, 0, -2 / 3f);
        assertTrue(await(() -> FeedJobs.frame(main) && seen(cards, R.id.ivImage) != null));
    }

    /** The view of that id under the root that shows whole on the screen (a page off the screen shows nothing). */
    private static View seen(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id && whole(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = seen(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the view changes what its window draws (one drawn in the colour under it does not). */
    private static boolean shows(View view) {
        Bitmap with = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap without = with.copy(Bitmap.Config.ARGB_8888, true);
        view.getRootView().draw(new Canvas(with));
        view.setVisibility(View.INVISIBLE);
        view.getRootView().draw(new Canvas(without));
        view.setVisibility(View.VISIBLE);
        return !with.sameAs(without);
    }

    private static String title(View view) {
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static Fragment briefPage(MainActivityNewDesign main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BriefNewsFragment) return page;
        }
        return null;
    }

    /**
     * From a brief card on a phone (a site without the breaking-news ticker, so the card has
     * the page): like, dislike, bookmark, share and comments, each tapped where it shows; its words open the story.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likeADislikeAndTheReadersActivitiesComeBack() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("breaking_news", 0));
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        MainActivityNewDesign main = onBriefCategory();
        LikeButton like = shownButton(main, R.id.btnLike);
        // The card takes the page's height: its picture shows whole, and its like button inside the window.
        View card = (View) like.getParent().getParent().getParent().getParent();
        assertTrue(await(() -> whole(card.findViewById(R.id.featuredCellImageView)) && whole(like)));
        TextView likes = ((View) like.getParent().getParent()).findViewById(R.id.tvLikeCount);
        int before = Integer.parseInt(likes.getText().toString());

        Taps.tap(like);
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before + 1))));

        // A dislike takes the like back.
        LikeButton dislike = shownButton(main, R.id.btnDisLike);
        Taps.tap(dislike);
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before)) && !like.isLiked()));

        // The next start learns what the reader did from the server.
        AppConfiguration.getInstance().disLikesActivities.clear();
        MainActivityNewDesign again = onBriefCategory();
        assertTrue(await(() -> !AppConfiguration.getInstance().disLikesActivities.isEmpty()));
        LikeButton dislikedAgain = shownButton(again, R.id.btnDisLike);
        assertTrue(await(dislikedAgain::isLiked));
        assertFalse(shownButton(again, R.id.btnLike).isLiked());

        // The card's bookmark and share icons, drawn white, show (on its white bar they showed nothing); its bookmark
        // keeps the story among the saved ones, its share opens the share sheet, its comments icon the story's comments.
        View page = (View) dislikedAgain.getParent().getParent().getParent().getParent();
        View bookmark = page.findViewById(R.id.bookmarkIV), share = page.findViewById(R.id.shareIV);
        assertTrue(shows(bookmark) && shows(share));
        Taps.tap(bookmark);
        assertEquals(1, FeedWLDBHelper.getFeedWLDBHelperInstance(app).getAllPostsBookmarked().size());
        Taps.tap(share);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && FeedJobs.find(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), app.getString(R.string.mac_chooser_title)) != null));
        Taps.tap(again.findViewById(R.id.ivComments));
        assertNotNull(awaitText(follow(again, CommentActivity.class), "It rained here all morning."));
        // A tap on the card's words, on no control, opens its story page.
        Taps.tap(again.findViewById(R.id.textView_link));
        follow(again, StoryDetailActivity.class);
    }
}
