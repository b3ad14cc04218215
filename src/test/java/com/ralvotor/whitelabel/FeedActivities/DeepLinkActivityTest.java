package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A link opens its story by guid, a gallery story in the gallery, and what the site doesn't know in the web view. */
@RunWith(AppTestRunner.class)
public class DeepLinkActivityTest {
    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    /** Opens a link as the system hands it on (the splash forwards the same intent) and returns the screen it opens. */
    private static Intent follow(String url) {
        DeepLinkActivity link = Jobs.open(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        Jobs.idle(() -> shadowOf(link).peekNextStartedActivity() != null);
        return Jobs.next(link);
    }

    @Test
    public void linksOpenTheirStoryTheirGalleryOrTheWebView() {
        Intent story = follow("https://www.publisher.example/story-1005");
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1005", DataHolder.getData().get(Integer.parseInt(story.getStringExtra("position"))).postId);

        Intent gallery = follow("https://www.publisher.example/story-1051/");
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());

        Intent page = follow("https://www.publisher.example/about-the-paper-99");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.publisher.example/about-the-paper-99", page.getStringExtra("url"));
    }
}
