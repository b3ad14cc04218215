package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/**
 * Job 45, a fabricated video (FabricationVideoPlayActivity, started with a video's URL and its type as the
 * video lists pass them): the player plays the video, and a comment written under it joins the comment list.
 */
@RunWith(AppTestRunner.class)
public class FabricationVideoJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        jobs.loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    @Test
    public void aFabricatedVideoPlaysAndTakesComments() throws Exception {
        JSONObject video = StandInServer.seed().getJSONObject("video").getJSONArray("videos").getJSONObject(1);
        Intent intent = new Intent(jobs.app, FabricationVideoPlayActivity.class)
                .putExtra("video_url", video.getString("video_url")).putExtra("video_url_type", "native");
        Activity screen = jobs.open(FabricationVideoPlayActivity.class, intent);

        PlayerView view = screen.findViewById(R.id.playerView);
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals(video.getString("video_url"), view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        ((EditText) screen.findViewById(R.id.commentET)).setText("Great view of the ferry");
        screen.findViewById(R.id.sendCommentTV).performClick();
        RecyclerView comments = screen.findViewById(R.id.commentsRV);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("", ((EditText) screen.findViewById(R.id.commentET)).getText().toString());
    }
}
