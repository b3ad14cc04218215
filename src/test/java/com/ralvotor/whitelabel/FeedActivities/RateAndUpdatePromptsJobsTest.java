package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AppRatingDialog;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rate-us and update prompts: with the seed's "user_rating" (5 stories, pop-up), a reader past
 * the story count is asked to rate the app in a story and on the home; a site whose "app_upgrade" asks for a
 * newer version than the app's prompts the update when the main screen opens (from another app, or in-app
 * through Play).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class RateAndUpdatePromptsJobsTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        FeedJobs.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The reader opens six stories and pages through them: each page shown is marked read. */
    private void readSixStories() throws Exception {
        ArrayList<NewsStory> six = new ArrayList<>();
        for (String id : new String[] {"1001", "1002", "1003", "1004", "1005", "1006"}) six.add(FeedJobs.story(id));
        Helper.openDetailPage(host, six, 0, null, "India");
        StoryDetailActivity reading = follow(host, StoryDetailActivity.class);
        ViewPager pager = reading.findViewById(R.id.storydetailviewpager);
        for (int i = 1; i < six.size(); i++) pager.setCurrentItem(i);
        FeedJobs.settle(200);
    }

    /** The last of the screens an activity has started. */
    private static Intent lastStarted(Activity from) {
        Intent last = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    /** A story opened after the reader has read past the story count. */
    private StoryDetailActivity storyPastTheStoryCount() throws Exception {
        readSixStories();
        Helper.openDetailPage(host, new ArrayList<>(Arrays.asList(FeedJobs.story("1007"))), 0, null, "India");
        return follow(host, StoryDetailActivity.class);
    }

    /** The rating pop-up the story shows. */
    private static View ratingPopUp(StoryDetailActivity story) throws InterruptedException {
        AppRatingDialog[] ask = new AppRatingDialog[1];
        assertTrue(await(() -> (ask[0] = (AppRatingDialog) story.getSupportFragmentManager().findFragmentByTag("AppRatingDialog")) != null));
        return ask[0].requireView();
    }

    /** Past the story count a story asks in a pop-up for stars; five open the app's store page. */
    @Test
    public void aStoryAsksAReaderPastTheStoryCountToRateTheApp() throws Exception {
        StoryDetailActivity story = storyPastTheStoryCount();
        View rating = ratingPopUp(story);
        // the pop-up asks its question with the stars and its buttons, its feedback step hidden
        assertNotNull(FeedJobs.find(rating, "Enjoying the app?"));
        assertEquals("Not now", ((TextView) rating.findViewById(R.id.negativeButton)).getText().toString());
        assertFalse(rating.findViewById(R.id.feedbackMessageTIL).isShown());
        assertFalse(rating.findViewById(R.id.submitFeedbackButton).isShown());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        Taps.tap(FeedJobs.find(rating, "Submit"));
        Intent store = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + story.getPackageName(), store.getDataString());
    }

    /** The screen turns while the pop-up shows: the story is made again and the restored pop-up still asks for stars. */
    @Test
    public void theRatingPopUpStaysWhenTheScreenTurns() throws Exception {
        readSixStories();
        Helper.openDetailPage(host, new ArrayList<>(Arrays.asList(FeedJobs.story("1007"))), 0, null, "India");
        ActivityController<StoryDetailActivity> story = Robolectric.buildActivity(StoryDetailActivity.class, lastStarted(host)).setup();
        ratingPopUp(story.get());
        story.recreate();
        assertTrue(ratingPopUp(story.get()).findViewById(R.id.ratingBar).isShown());
    }

    /** Fewer than five stars swap the stars for the feedback step: a message box and its buttons. */
    @Test
    public void fewerStarsAskForWrittenFeedback() throws Exception {
        View rating = ratingPopUp(storyPastTheStoryCount());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3);
        Taps.tap(FeedJobs.find(rating, "Submit"));
        assertEquals("Share your feedback", ((TextView) rating.findViewById(R.id.text)).getText().toString());
        assertFalse(rating.findViewById(R.id.ratingBar).isShown());
        assertTrue(rating.findViewById(R.id.feedbackMessageTIL).isShown());
        assertNotNull(FeedJobs.find(rating, "Send"));
    }

    /** Written feedback goes to the feedback address whole, with its '&', '?' and '%'. */
    @Test
    public void writtenFeedbackReachesTheMailWhole() throws Exception {
        StoryDetailActivity story = storyPastTheStoryCount();
        View rating = ratingPopUp(story);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3);
        Taps.tap(FeedJobs.find(rating, "Submit"));
        ((TextView) rating.findViewById(R.id.feedbackMessageET)).setText("Slow & crashes? 100% sure");
        Taps.tap(FeedJobs.find(rating, "Send"));
        Intent mail = lastStarted(story);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A mail app splits the mailto query at each '&', then decodes each part.
        String body = "";
        for (String part : mail.getData().getEncodedSchemeSpecificPart().split("\\?", 2)[1].split("&")) {
            if (part.startsWith("body=")) body = Uri.decode(part.substring(5));
        }
        assertTrue(body, body.contains("feedback: Slow & crashes? 100% sure"));
    }

    /** The home's rating section shows past the story count; thumbs down opens the feedback form with the config's title. */
    @Test
    public void theHomeAsksAReaderPastTheStoryCountToRateTheApp() throws Exception {
        readSixStories();
        FeedJobs.configure(config -> {
            JSONObject home = config.getJSONObject("design").getJSONObject("home").getJSONObject("design");
            JSONArray sections = new JSONArray().put(new JSONObject().put("section_type", "user_rating")
                    .put("value", new JSONObject().put("id", "user_rating").put("name", "Rate us")));
            for (int i = 0; i < home.getJSONArray("sections").length(); i++) sections.put(home.getJSONArray("sections").get(i));
            home.put("sections", sections);
        });
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        View[] down = new View[1];
        assertTrue(await(() -> (down[0] = main.findViewById(R.id.rateDownIB)) != null && down[0].isShown()));
        down[0].performClick();
        Intent form = lastStarted(main);
        assertEquals(FeedBackFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Tell us what went wrong", form.getStringExtra("title"));
    }

    /** A site asking for a newer version, to be had from another app, prompts on the main screen and leads to that app's store page. */
    @Test
    public void aNewerVersionRequiredPromptsTheUpdate() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").put("app_upgrade", new JSONObject().put("s", true)
                .put("details", new JSONObject().put("version", "2.0").put("trigger", "other").put("package", "com.publisher.newsnext")
                        .put("type", "flexible").put("interval", 12).put("msg", "Our news has moved to a new app.")
                        .put("title", "New app").put("buttonText", "Get it"))));
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        // The prompt is one of the dialogs the main screen opens on its start (a location request follows it).
        AlertDialog prompt = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "New app".contentEquals(shadowOf((AlertDialog) shown).getTitle())) prompt = (AlertDialog) shown;
        }
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Our news has moved to a new app.", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedJobs.settle(100);
        Intent store = lastStarted(main);
        assertEquals("market://details?id=com.publisher.newsnext", store.getDataString());
    }

    /**
     * A newer version on Play is offered as a flexible in-app update; once it has downloaded, the main screen
     * offers the restart that installs it.
     */
    @Test
    @Config(shadows = PlayStore.class)
    public void aNewerVersionOnPlayIsOfferedAsAnInAppUpdate() throws Exception {
        PlayStore.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        PlayStore.store.setUpdateAvailable(2);
        FeedJobs.configure(config -> config.getJSONObject("design").put("app_upgrade", new JSONObject().put("s", true)
                .put("details", new JSONObject().put("version", "2.0").put("trigger", "play").put("type", "flexible").put("interval", 12))));
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        assertTrue(await(PlayStore.store::isConfirmationDialogVisible));
        PlayStore.store.userAcceptsUpdate();
        PlayStore.store.downloadStarts();
        PlayStore.store.downloadCompletes();
        assertNotNull(FeedJobs.awaitText(main, "An update has just been downloaded."));
        FeedJobs.click(FeedJobs.awaitText(main, "RESTART"));
        assertTrue(PlayStore.store.isInstallSplashScreenVisible());
    }

    @After
    public void tearDown() {
        PlayStore.store = null;
    }

    /** The device's Play Store, which the test device lacks: the Play Core library's own fake of it. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayStore {
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }
}
