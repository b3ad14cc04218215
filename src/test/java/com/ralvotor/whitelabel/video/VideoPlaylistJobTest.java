/*
 * Exercises the video playlist screens against StandInServer's seeded videos. fabricatedVideos
 * builds the list the player is handed, newest first, and playing polls the ExoPlayer view until
 * it has a media item, returning its URI. Rows are laid out by hand so their views can be clicked,
 * and the swipe to delete is driven by calling the ItemTouchHelper callback directly. The saved
 * playlist lives in Room, whose singleton is cleared before and after each test so saved videos do
 * not carry over.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.database.AppRoomDb;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.StandInServer;

/**
 * A video playlist: the fabricated videos' list opens VideoPlaylistActivity with the tapped video
 * and those after it, as FabricateAllPostsAdapter hands them over; the player plays the tapped one, a row of the
 * list plays another, and "watch later" keeps a video in the saved playlist (Room), which PlaylistActivity lists,
 * deletes from on a left swipe and plays back.
 */
@RunWith(AppTestRunner.class)
public class VideoPlaylistJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        // Clears the Room singleton so this test writes to a fresh database rather than one a
        // previous test filled.
        VideoJobs.reset(AppRoomDb.class, "instance");
        jobs.loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
        // Cleared again after close so the next test class does not reuse this test's database.
        VideoJobs.reset(AppRoomDb.class, "instance");
    }

    /**
     * Fabricated videos as FabricateAllPostActivity makes its models of the server's items (created_on in seconds, as the
     * playlist screens read it), newest first.
     */
    private static ArrayList<FabricationModel> fabricatedVideos() throws Exception {
        JSONArray videos = StandInServer.seed().getJSONObject("video").getJSONArray("videos");
        ArrayList<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) sorted.add(videos.getJSONObject(i));
        // Sorts descending by created_on; optLong gives 0 when the field is missing, so such items
        // sort last. For example, created_on 200 and 100 give the 200 item first.
        sorted.sort((a, b) -> Long.compare(b.optLong("created_on"), a.optLong("created_on")));
        ArrayList<FabricationModel> models = new ArrayList<>();
        for (JSONObject v : sorted) {
            // created_on stays a string of seconds here, the form the playlist screens read.
            models.add(new FabricationModel(v.optString("video_id"), v.optString("cover_image"), v.optString("title"),
                    v.optString("video_url"), v.optString("created_on"), v.optString("share_url")));
        }
        return models;
    }

    private static String playing(Activity screen) {
        PlayerView view = screen.findViewById(R.id.player_view);
        // The player and its item are set up asynchronously, so this polls until both exist.
        VideoJobs.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        return view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920 so its rows are bound; with no
        // laid-out holder, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aPlaylistPlaysItsVideosAndWatchLaterKeepsThemInTheSavedPlaylist() throws Exception {
        ArrayList<FabricationModel> videos = fabricatedVideos();
        Intent intent = new Intent(jobs.app, VideoPlaylistActivity.class);
        intent.putParcelableArrayListExtra("videos", videos);
        // The extras copy what the adapter hands over: the whole list, the tapped video's URL, its
        // type, and an empty playlist name for a list that is not a saved playlist.
        intent.putExtra("video_url", videos.get(0).getVideoUrl());
        intent.putExtra("video_url_type", "native");
        intent.putExtra("PLAYLIST_NAME", "");
        Activity player = jobs.open(VideoPlaylistActivity.class, intent);
        assertEquals(videos.get(0).getVideoUrl(), playing(player));

        player.findViewById(R.id.addToWatchlistImageView).performClick();
        RecyclerView related = player.findViewById(R.id.related_videos_recyclerview);
        // The related list holds every handed-over video, the playing one included.
        assertEquals(videos.size(), related.getAdapter().getItemCount());
        row(related, 1).itemView.performClick();
        assertEquals(videos.get(1).getVideoUrl(), playing(player));
        // Saves the second video too, so the saved playlist should hold two, in the order saved.
        player.findViewById(R.id.addToWatchlistImageView).performClick();

        PlaylistActivity saved = jobs.open(PlaylistActivity.class, new Intent());
        RecyclerView list = saved.findViewById(R.id.playlistVideosRecyclerView);
        // Room loads off the main thread, so the list is polled until both saved videos show.
        VideoJobs.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Watch Later", ((TextView) saved.findViewById(R.id.playlistTitleTextView)).getText().toString());
        assertEquals(videos.get(0).getTitle(), ((TextView) row(list, 0).itemView.findViewById(R.id.video_title_text_view)).getText().toString());

        // A left swipe asks first; "Yes, Remove It" deletes the video from the saved playlist.
        ItemTouchHelper touch = null;
        // ItemTouchHelper attaches to the RecyclerView as an item decoration, which is how it is
        // found here.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) touch = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // The callback is read by reflection so onSwiped can be called directly instead of driving
        // a touch gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(touch)).onSwiped(row(list, 0), ItemTouchHelper.LEFT);
        // The swipe only asks for confirmation; nothing is deleted until the dialog's positive
        // button is pressed.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VideoJobs.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // After the first row is removed, the second saved video moves up to position 0.
        assertEquals(videos.get(1).getTitle(), ((TextView) row(list, 0).itemView.findViewById(R.id.video_title_text_view)).getText().toString());

        // Play: the saved playlist opens in the player under its name, and this screen closes.
        saved.findViewById(R.id.playlistPlayImageView).performClick();
        assertTrue(saved.isFinishing());
        Activity again = jobs.openNext(saved);
        // The saved playlist is handed over under its name, unlike the empty name a plain video
        // list uses.
        assertEquals("Watch Later", again.getIntent().getStringExtra("PLAYLIST_NAME"));
        assertEquals(videos.get(1).getVideoUrl(), playing(again));
        // The watch later button is hidden when a saved playlist is played back.
        assertFalse(again.findViewById(R.id.addToWatchlistImageView).isShown());
    }

    @Test
    public void removingTheLastSavedVideoEmptiesTheList() throws Exception {
        ArrayList<FabricationModel> videos = fabricatedVideos();
        Intent intent = new Intent(jobs.app, VideoPlaylistActivity.class);
        intent.putParcelableArrayListExtra("videos", videos);
        intent.putExtra("video_url", videos.get(0).getVideoUrl());
        intent.putExtra("video_url_type", "native");
        intent.putExtra("PLAYLIST_NAME", "");
        Activity player = jobs.open(VideoPlaylistActivity.class, intent);
        assertEquals(videos.get(0).getVideoUrl(), playing(player));
        player.findViewById(R.id.addToWatchlistImageView).performClick();

        PlaylistActivity saved = jobs.open(PlaylistActivity.class, new Intent());
        RecyclerView list = saved.findViewById(R.id.playlistVideosRecyclerView);
        VideoJobs.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ItemTouchHelper touch = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) touch = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(touch)).onSwiped(row(list, 0), ItemTouchHelper.LEFT);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The play button disappears once the list is empty, so this waits for that before
        // checking the count.
        VideoJobs.waitFor(() -> !saved.findViewById(R.id.playlistPlayImageView).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
