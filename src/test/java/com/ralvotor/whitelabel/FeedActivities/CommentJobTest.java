package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.TornerenActivity;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A story's comments and a signed-in reader's new comment, which the server keeps and
 * lists with the others; a reader who is not signed in is sent to sign in and posts nothing; a story page
 * opens the comment widget of a site with comments on.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class CommentJobTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = FeedJobs.start();
    }

    private static CommentActivity comments(String storyId) throws Exception {
        return launch(CommentActivity.class, new Intent().putExtra("story", FeedJobs.story(storyId)));
    }

    private static void post(CommentActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.etComment)).setText(text);
        screen.findViewById(R.id.imgBtnSend).performClick();
    }

    @Test
    public void signedInReaderPostsACommentAndReadsItBack() throws Exception {
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        CommentActivity screen = comments("1001");
        assertNotNull(awaitText(screen, "It rained here all morning."));

        post(screen, "Roads were dry by noon.");
        assertNotNull(awaitText(screen, "Roads were dry by noon."));
        assertTrue(await(() -> ((EditText) screen.findViewById(R.id.etComment)).getText().length() == 0));

        CommentActivity reopened = comments("1001");
        assertNotNull(awaitText(reopened, "Roads were dry by noon."));
    }

    /** On a phone, a story's first comment takes the place of "No Comments Available". */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void firstCommentTakesThePlaceOfNoComments() throws Exception {
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        CommentActivity screen = comments("1003");
        TextView none = awaitText(screen, "No Comments");
        assertNotNull(none);
        post(screen, "First to write here.");
        // the box is emptied once the server took the comment, which then shows in the list
        assertTrue(await(() -> ((EditText) screen.findViewById(R.id.etComment)).getText().length() == 0 && !none.isShown()));
        assertNotNull(awaitText(screen, "First to write here."));
    }

    /**
     * On a story page of the site (its comments keys set), a tap on "Comments" opens the story's comment widget, whose
     * web view loads the widget's pages for the story: the comments page lists the story's comments and its form
     * posts one, which the story's comments then hold.
     */
    @Test
    public void storyPageOpensTheStorysCommentWidget() throws Exception {
        StoryDetailActivity detail = launch(StoryDetailActivity.class, new Intent().putExtra("postId", "1001")
                .putExtra("notification", true).putExtra("position", "0"));
        assertNotNull(awaitText(detail, "Monsoon reaches the coast a week early"));
        Taps.tap(awaitText(detail, "Comments"));
        TornerenActivity widget = follow(detail, TornerenActivity.class);
        assertNotNull(awaitText(widget, "Comments"));
        String id = "id=" + FeedJobs.story("1001").guid;
        assertTrue(shadowOf((WebView) widget.findViewById(R.id.shareBarView)).getLastLoadedUrl().contains(id));
        // the page as the web view asks for it (spaces escaped)
        String page = shadowOf((WebView) widget.findViewById(R.id.commentsView)).getLastLoadedUrl().replace(" ", "%20");
        assertTrue(page.contains(id));
        assertTrue(fetch(page, null).contains("It rained here all morning."));
        assertTrue(fetch(page, "name=Ravi&comment=Clear+skies+by+evening.").contains("Clear skies by evening."));
        assertNotNull(awaitText(comments("1001"), "Clear skies by evening."));
    }

    /** A page as a web view gets it; with a form's fields, as the form posts them. */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A reader who opened the comments offline pulls them down once online: they show, and the offline notice goes. */
    @Test
    public void pullingDownOnceOnlineShowsTheCommentsWithoutTheOfflineNotice() throws Exception {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        CommentActivity screen = comments("1001");
        View offline = screen.findViewById(R.id.ll_no_internet);
        assertTrue(await(offline::isShown));

        shadowOf(network).setActiveNetworkInfo(online);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeRefresh))).onRefresh();
        assertNotNull(awaitText(screen, "It rained here all morning."));
        assertFalse(offline.isShown());
    }

    /** Spaces alone are no comment: a signed-in reader's tap on send posts nothing. */
    @Test
    public void spacesAloneAreNotPosted() throws Exception {
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        CommentActivity screen = comments("1002");
        assertNotNull(awaitText(screen, "No Comments"));
        post(screen, "   ");
        assertFalse(screen.findViewById(R.id.prgressLoader).isShown());
    }

    @Test
    public void readerWhoIsNotSignedInIsSentToSignIn() throws Exception {
        CommentActivity screen = comments("1002");
        assertNotNull(awaitText(screen, "No Comments"));
        post(screen, "Anonymous note");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SsoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("screen_open"));

        CommentActivity reopened = comments("1002");
        assertNotNull(awaitText(reopened, "No Comments"));
        assertNull(FeedJobs.find(reopened.getWindow().getDecorView(), "Anonymous note"));
    }
}
