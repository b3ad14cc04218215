package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedJobs.await;
import static com.ralvotor.whitelabel.FeedJobs.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Job 19: in a short-news app the story cards take likes and dislikes (E20, E21), which the server keeps
 * per reader; the reader's activities (E23) come back with the next start.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = FeedJobs.DEVICE, shadows = FeedJobs.CastDevice.class)
public class VoteJobTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = FeedJobs.start();
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("short_news", 1)
                .put("short_news_tour", 0));
    }

    private static LikeButton shownButton(MainActivityNewDesign main, int id) throws Exception {
        LikeButton[] button = new LikeButton[1];
        assertTrue(await(() -> (button[0] = shown(main, id)) != null));
        return button[0];
    }

    private static LikeButton shown(MainActivityNewDesign main, int id) {
        LikeButton button = main.findViewById(id);
        return button != null && button.isShown() ? button : null;
    }

    /** The main screen on a category's tab: its stories as swipe cards. */
    private static MainActivityNewDesign onCategory(String name) throws Exception {
        MainActivityNewDesign main = launch(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        assertTrue(await(() -> tabs.getTabCount() > 1));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        return main;
    }

    @Test
    public void likeADislikeAndTheReadersActivitiesComeBack() throws Exception {
        FeedJobs.signIn("meera.iyer@reader.example", "Forgot#2024");
        MainActivityNewDesign main = onCategory("World");
        LikeButton like = shownButton(main, R.id.btnLike);
        TextView likes = ((android.view.View) like.getParent().getParent()).findViewById(R.id.tvLikeCount);
        int before = Integer.parseInt(likes.getText().toString());

        like.performClick();
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before + 1))));

        // A dislike takes the like back.
        LikeButton dislike = shownButton(main, R.id.btnDisLike);
        dislike.performClick();
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before)) && !like.isLiked()));

        // The next start learns what the reader did from the server.
        AppConfiguration.getInstance().disLikesActivities.clear();
        MainActivityNewDesign again = onCategory("World");
        assertTrue(await(() -> !AppConfiguration.getInstance().disLikesActivities.isEmpty()));
        LikeButton dislikedAgain = shownButton(again, R.id.btnDisLike);
        assertTrue(await(dislikedAgain::isLiked));
        assertFalse(shownButton(again, R.id.btnLike).isLiked());
    }
}
