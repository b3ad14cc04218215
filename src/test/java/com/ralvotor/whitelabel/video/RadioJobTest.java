package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.audio.MediaPlayerService;
import com.ralvotor.whitelabel.audio.RadioActivity;
import com.ralvotor.whitelabel.entity.NameConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The radio: RadioActivity's play button starts the foreground MediaPlayerService, whose notification
 * reopens the screen and whose play button pauses and resumes; the screen follows the service's state.
 */
@RunWith(AppTestRunner.class)
public class RadioJobTest {
    private final VideoJobs jobs = new VideoJobs();

    @Before
    public void setUp() throws Exception {
        jobs.start();
        VideoJobs.reset(MediaPlayerService.class, "playerService");
        VideoJobs.reset(RadioActivity.class, "preferences");
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    private static int icon(RadioActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.playBT)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playStartsTheRadioServiceWhoseNotificationAndTheScreenPauseItAndStopEndsIt() throws Exception {
        // The device's media player knows the stream the service sets (the service names no other).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        RadioActivity screen = jobs.open(RadioActivity.class, new Intent());
        screen.findViewById(R.id.playBT).performClick();

        // The service the screen started (other parts of the app may start theirs, e.g. the ad identifier's).
        Intent start;
        do {
            start = shadowOf((android.app.Application) jobs.app).getNextStartedService();
        } while (start != null && (start.getComponent() == null || !MediaPlayerService.class.getName().equals(start.getComponent().getClassName())));
        assertEquals(NameConstant.STARTFOREGROUND_ACTION, start.getAction());
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        MediaPlayerService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(RadioActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service prepares its player off the main thread and starts it once prepared.
        VideoJobs.waitFor(() -> service.mPlayer != null && shadowOf(service.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);

        // The notification's play button: the service starts its player and tells the screen, which shows pause.
        controller.withIntent(new Intent(service, MediaPlayerService.class).setAction(NameConstant.PLAY_ACTION)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.playing);
        assertEquals(R.drawable.apollo_holo_dark_pause, icon(screen));

        // The screen's play button, the service running: a pause.
        screen.findViewById(R.id.playBT).performClick();
        assertFalse(service.playing);
        assertEquals(R.drawable.apollo_holo_dark_play, icon(screen));

        // Stop: the screen closes and the next play starts the service anew.
        screen.findViewById(R.id.stopIV).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MediaPlayerService.class.getName(), shadowOf((android.app.Application) jobs.app).getNextStoppedService().getComponent().getClassName());
        assertTrue(RadioActivity.getPreferences(screen).getBoolean("FirstTime", false));
    }

    @Test
    public void theNotificationsStopButtonShowsTheScreenStopped() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        RadioActivity screen = jobs.open(RadioActivity.class, new Intent());
        screen.findViewById(R.id.playBT).performClick();
        Intent start = new Intent(screen, MediaPlayerService.class).setAction(NameConstant.STARTFOREGROUND_ACTION);
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
        MediaPlayerService service = controller.get();
        VideoJobs.waitFor(() -> service.mPlayer != null && shadowOf(service.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        controller.withIntent(new Intent(service, MediaPlayerService.class).setAction(NameConstant.PLAY_ACTION)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.apollo_holo_dark_pause, icon(screen));

        // The notification's stop button: the service stops, and the screen shows play (a device's player
        // throws when a released player is used).
        shadowOf(service.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.withIntent(new Intent(service, MediaPlayerService.class).setAction(NameConstant.STOPFOREGROUND_ACTION)).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.playing);
        assertEquals(R.drawable.apollo_holo_dark_play, icon(screen));
    }
}
