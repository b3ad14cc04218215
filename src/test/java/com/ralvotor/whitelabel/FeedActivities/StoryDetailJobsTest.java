package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.click;
import static com.ralvotor.whitelabel.FeedJobs.follow;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.feed.sdk.push.model.ModelDeviceApp;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Taps;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.MyRequestQueue;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import standin.StandInServer;

/**
 * The story page: opened from a story link or a notification, its related
 * stories, speech, sharing, the SSO read credit, web stories and the third-party tagging call.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE)
public class StoryDetailJobsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = FeedJobs.start();
    }

    /** The story page a notification for the story opens (the extras the push service passes). */
    private static StoryDetailActivity openFromNotification(String postId) {
        return launch(StoryDetailActivity.class, new Intent().putExtra("postId", postId).putExtra("notification", true)
                .putExtra("position", "0").putExtra("story_referrer", "MyFirebaseMessagingService"));
    }

    private static String body(Activity detail) {
        WebView body = detail.findViewById(R.id.storyBodyWV);
        return body == null || shadowOf(body).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(body).getLastLoadDataWithBaseURL().data;
    }

    /** A link to a story (its share URL) opens the story page, found by the guid the link ends with. */
    @Test
    public void storyLinkOpensTheStoryPage() throws Exception {
        DeepLinkActivity link = launch(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.publisher.example/story-1002")));
        StoryDetailActivity detail = follow(link, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "City metro opens its third line"));
        assertTrue(await(() -> String.valueOf(body(detail)).contains("City metro opens its third line. The full story")));
    }

    /** The related stories of a story show on its page; a tap on one's title opens its own page, with its body. */
    @Test
    public void relatedStoryOpensItsPage() throws Exception {
        StoryDetailActivity detail = openFromNotification("1001");
        assertNotNull(awaitText(detail, "Monsoon reaches the coast a week early"));
        Taps.tap(awaitText(detail, "Floods ease across the river valley"));
        StoryDetailActivity page = follow(detail, StoryDetailActivity.class);
        assertNotNull(awaitText(page, "Floods ease across the river valley"));
        assertTrue(await(() -> String.valueOf(body(page)).contains("Floods ease across the river valley. The full story")));
    }

    /**
     * On a phone the story takes the page between its bars, and the actions a reader taps (comments and the bar's
     * buttons, which the first-start tooltips point at) lie inside the window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void storyPageFitsAPhone() throws Exception {
        StoryDetailActivity detail = openFromNotification("1001");
        TextView title = awaitText(detail, "Monsoon reaches the coast a week early");
        assertNotNull(title);
        View window = detail.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight()), shown = new Rect();
        assertTrue(title.getGlobalVisibleRect(shown) && screen.contains(shown));
        assertTrue(detail.findViewById(R.id.storydetailviewpager).getHeight() > screen.height() * 3 / 4);
        for (int id : new int[] {R.id.ll_comments, R.id.action_share, R.id.action_favorite, R.id.action_font}) {
            View action = detail.findViewById(id);
            assertTrue(detail.getResources().getResourceEntryName(id) + " on screen",
                    action != null && action.isShown() && action.getGlobalVisibleRect(shown) && screen.contains(shown));
        }
    }

    /**
     * The font action opens the size and reading-mode buttons, each showing its word in a colour apart from its
     * background: the size a reader taps turns blue, with a white word. On a phone the five sizes share their row,
     * each word whole on one line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fontButtonsShowTheirWords() throws Exception {
        StoryDetailActivity detail = openFromNotification("1002");
        assertNotNull(awaitText(detail, "City metro opens its third line"));
        shadowOf(detail).clickMenuItem(R.id.action_font);
        TextView larger = detail.findViewById(R.id.fontPlusOne);
        assertTrue(await(larger::isShown));
        Taps.tap(larger);
        assertEquals(Color.parseColor("#2196f3"), background(larger));
        for (int id : new int[] {R.id.fontMinusOne, R.id.fontZero, R.id.fontPlusOne, R.id.fontPlusTwo, R.id.fontPlusThree, R.id.dayMode, R.id.nightMode}) {
            TextView button = detail.findViewById(id);
            assertTrue(button.getText() + " readable", button.getText().length() > 0 && button.getCurrentTextColor() != background(button));
        }
        View window = detail.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight()), shown = new Rect();
        for (int id : new int[] {R.id.fontMinusOne, R.id.fontZero, R.id.fontPlusOne, R.id.fontPlusTwo, R.id.fontPlusThree}) {
            TextView size = detail.findViewById(id);
            assertTrue(size.getText() + " whole", size.getGlobalVisibleRect(shown) && screen.contains(shown) && size.getLineCount() == 1
                    && size.getPaint().measureText(size.getText().toString()) <= size.getWidth() - size.getTotalPaddingLeft() - size.getTotalPaddingRight());
        }
    }

    private static int background(View button) {
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /**
     * The device's speech engine, with voices for English. (It answers by the language alone: the JVM's
     * locales know no three-letter country code such as the app's "IND", so the shadow's lookup fails.)
     */
    @Implements(TextToSpeech.class)
    public static class EnglishSpeechEngine extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected int setLanguage(Locale locale) {
            super.setLanguage(locale);
            return "en".equals(locale.getLanguage()) ? TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE : TextToSpeech.LANG_NOT_SUPPORTED;
        }
    }

    /** The speak action reads the title and the story aloud in the site's language. */
    @Test
    @Config(shadows = EnglishSpeechEngine.class)
    public void speakReadsTheStoryAloud() throws Exception {
        StoryDetailActivity detail = openFromNotification("1002");
        assertNotNull(awaitText(detail, "City metro opens its third line"));
        shadowOf(detail).clickMenuItem(R.id.action_speak);
        // The speech engine binds and reports ready.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(await(() -> String.valueOf(shadowOf(engine).getLastSpokenText()).startsWith("City metro opens its third line")));
    }

    /** Sharing offers the apps that take a story and hands the chosen one its title and link. */
    @Test
    public void shareSendsTheStoryLink() throws Exception {
        // A messaging app on the device takes shared text and pictures.
        ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.ShareActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(messages);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(messages, send);

        StoryDetailActivity detail = openFromNotification("1003");
        assertNotNull(awaitText(detail, "Farmers get new crop insurance plan"));
        shadowOf(detail).clickMenuItem(R.id.action_share);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView apps = FeedJobs.first(sheet, RecyclerView.class);
        assertTrue(await(() -> apps.getChildCount() > 0));
        apps.getChildAt(0).performClick();
        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(messages, shared.getComponent());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.publisher.example/story-1003"));
    }

    /** A signed-in reader earns the read credit of a story once, and the page shows the points. */
    @Test
    public void readingEarnsTheSsoCredit() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("sso").put("hit_api", 1).put("app_name", "standin"));
        UserPreferences reader = FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        StoryDetailActivity detail = openFromNotification("1004");
        assertNotNull(awaitText(detail, "Schools reopen after the summer break"));
        assertTrue(await(() -> reader.getCredits() > 0));
    }

    /** A web story opens as its page. */
    @Test
    public void webStoryOpensItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsStory story = FeedJobs.story("1009");
        Helper.openWebStory(host, story);
        WebStoryActivity web = follow(host, WebStoryActivity.class);
        ViewPager pager = web.findViewById(R.id.viewPagerWebStory);
        assertTrue(await(() -> pager.getChildCount() > 0));
        assertEquals("https://www.publisher.example/story-1009", shadowOf((WebView) pager.getChildAt(0)).getLastLoadedUrl());
    }

    /** Reading a story of a tagged category tags the device at the third-party host. */
    @Test
    public void storyOfASegmentTagsTheDevice() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("pnType", "feedify")
                .put("feed_segment", new JSONArray().put(new JSONObject().put("cat_id", "2").put("cat_key", "sports-readers"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsStory> cards = new ArrayList<>(Arrays.asList(FeedJobs.story("1005"), FeedJobs.story("1006")));
        Helper.openDetailPage(host, cards, 1, null, "Sports");
        StoryDetailActivity detail = follow(host, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Young sprinter sets a national record"));
        String device = ModelDeviceApp.getInstance(app).getDevice_uuid();
        assertTrue(await(() -> tags(device).contains("sports-readers")));
    }

    /** Swiping through a category's last three stories before the next page answers asks that page alone, none past it. */
    @Test
    public void lastStoriesSwipedQuicklyAskTheNextPageOnly() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsStory> cards = new ArrayList<>(Arrays.asList(FeedJobs.story("1001"), FeedJobs.story("1002"), FeedJobs.story("1003"), FeedJobs.story("1004")));
        Helper.openDetailPage(host, cards, 0, new Category(StandInServer.seed().getJSONArray("categories").getJSONObject(0)), "India");
        StoryDetailActivity detail = follow(host, StoryDetailActivity.class);
        assertNotNull(awaitText(detail, "Monsoon reaches the coast a week early"));
        ViewPager pager = detail.findViewById(R.id.storydetailviewpager);
        for (int i = 1; i < 4; i++) pager.setCurrentItem(i, false);
        Set<String> pages = new HashSet<>();
        // The page each story request still waiting for its answer asks (Volley's filter only looks, cancelling none).
        for (RequestQueue queue : new RequestQueue[] {MyRequestQueue.Instance(app).getRequestQueue(), MyRequestQueue.Instance(app).getSimpleRequestQueue()}) {
            queue.cancelAll(r -> {
                if (!r.isCanceled() && r.getUrl().contains("/listposts/")) pages.add(r.getUrl().replaceAll(".*/page/(\\d+)/.*", "$1"));
                return false;
            });
        }
        assertEquals(new HashSet<>(Arrays.asList("2")), pages);
    }

    private static String tags(String device) {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL("https://feedify.org/api/v1/tag/" + device).openConnection();
            return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
