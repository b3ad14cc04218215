package com.ralvotor.whitelabel.NewPhotoGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.entity.NewsStory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.StandInServer;

/** A photo-gallery story opened from a feed, on a phone: its pictures one by one with their captions, and shared. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoGalleryTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Jobs.start gives each test an app without an earlier test's push client or
        // auto-preferred categories.
        app = Jobs.start();
    }

    @Test
    public void swipeThroughTheGalleryAndShareIt() throws Exception {
        // This post is a gallery of three pictures, as the "1/3" counter below shows.
        JSONObject post = StandInServer.seed().getJSONObject("features").getJSONArray("posts").getJSONObject(0);
        // a site that shares through the system's share sheet
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("is_native_share", 1));
        NewsStory story = new NewsStory(post);
        ArrayList<NewsStory> stories = new ArrayList<>();
        stories.add(story);
        // as the feed opens it (StoriesFragment.openGallery)
        DataHolder.setData(stories);
        // "pos" 0 opens the gallery on its first story; "post" carries that story, so NewsStory
        // must be Parcelable or Serializable.
        PhotoGalleryActivity gallery = Jobs.open(PhotoGalleryActivity.class, new Intent(app, PhotoGalleryActivity.class)
                .putExtra("post", story).putExtra("pos", 0).putExtra("title", story.title));
        View screen = gallery.getWindow().getDecorView();
        // Waits until the pager exists and the first picture's caption is on screen.
        Jobs.idle(() -> screen.findViewById(R.id.pager) != null && Jobs.text(screen).contains("Lanterns over the river"));
        // the story's page (its pictures' pager and its title bar)
        View page = (View) screen.findViewById(R.id.pager).getParent();
        // The counter is the current picture's index plus one over the picture count, so item 0 of
        // three reads "1/3".
        assertEquals("1/3", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // the picture takes most of the screen, and its caption reads on what is behind it
        assertTrue(page.findViewById(R.id.pager).getHeight() > screen.getHeight() * 3 / 4);
        TextView caption = page.findViewById(R.id.imageCaption);
        assertTrue(caption.isShown());
        // 4.5 is the WCAG minimum contrast ratio for normal-size text; ground gives the opaque
        // colour actually behind the caption.
        assertTrue(ColorUtils.calculateContrast(caption.getCurrentTextColor(), ground(caption)) >= 4.5);

        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        Jobs.idle(() -> Jobs.text(screen).contains("The night market"));
        // After paging to item 1, the counter follows to "2/3".
        assertEquals("2/3", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

        Taps.tap(page.findViewById(R.id.shareIV));
        // The share may start on a later looper turn; peek leaves the intent in place so Jobs.next
        // can still take it.
        Jobs.idle(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent share = Jobs.next(gallery);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text starts with the
        // story's title, then its share URL, each ending in a newline.
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(story.title + "\n" + story.shareUrl + "\n"));
    }

    /** Swiped on to the next gallery story of the feed, the screen's share action shares that story. */
    @Test
    public void theShareActionSharesTheStoryOnScreen() throws Exception {
        JSONObject post = StandInServer.seed().getJSONObject("features").getJSONArray("posts").getJSONObject(0);
        ArrayList<NewsStory> stories = new ArrayList<>();
        stories.add(new NewsStory(post));
        // The copy goes through toString, so the puts change only the second story; it keeps the
        // first story's pictures but has its own id, guid, title and share URL.
        stories.add(new NewsStory(new JSONObject(post.toString()).put("id", "1052").put("guid", "story-1052")
                .put("t", "Kites over the old fort").put("share_url", "https://www.publisher.example/story-1052")));
        DataHolder.setData(stories);
        PhotoGalleryActivity gallery = Jobs.open(PhotoGalleryActivity.class, new Intent(app, PhotoGalleryActivity.class)
                .putExtra("post", stories.get(0)).putExtra("pos", 0).putExtra("title", stories.get(0).title));
        ((ViewPager) gallery.findViewById(R.id.galleryViewPager)).setCurrentItem(1);
        // After swiping to item 1, the options-menu share must use the second story's title and
        // URL, not those of the story the screen opened with.
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        Intent share = Jobs.next(gallery);
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Kites over the old fort\nhttps://www.publisher.example/story-1052\n"));
    }

    /** Turned (or restored by the system), the gallery shows its story's pictures again. */
    @Test
    public void theGalleryShowsItsStoryAgainAfterTheScreenTurns() throws Exception {
        NewsStory story = new NewsStory(StandInServer.seed().getJSONObject("features").getJSONArray("posts").getJSONObject(0));
        ArrayList<NewsStory> stories = new ArrayList<>();
        stories.add(story);
        DataHolder.setData(stories);
        // The controller is kept so that recreate can destroy and rebuild the activity with its
        // saved state; no "title" extra is given here.
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                new Intent(app, PhotoGalleryActivity.class).putExtra("post", story).putExtra("pos", 0)).setup();
        gallery.recreate();
        // gallery.get() now returns the rebuilt activity, so its views are the ones shown after
        // the turn.
        View page = (View) gallery.get().findViewById(R.id.pager).getParent();
        Jobs.idle(() -> Jobs.text(page).contains("Lanterns over the river"));
        assertEquals("1/3", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The colour a view is drawn on: its background over those of the views holding it, down to the window's. */
    private static int ground(View view) {
        // Only ColorDrawable backgrounds count; any other background is treated as transparent.
        int colour = view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
        // The walk stops at an opaque colour or at the decor view, whose parent is not a View. For
        // example, 50%-black over an opaque white parent composites to about mid grey.
        if (Color.alpha(colour) == 255 || !(view.getParent() instanceof View)) return colour;
        return ColorUtils.compositeColors(colour, ground((View) view.getParent()));
    }
}
