/*
 * Checks four interface view models against the player's events: the UI state tracker, the
 * controls' auto-hide flags, the error view model and the quality submenu. A single raw
 * EventDispatcher is passed for every store argument, so each dispatched event reaches every
 * listener registered by the subject under test. Each test builds its subject, dispatches events
 * in order and reads LiveData values synchronously; only the auto-hide test advances the main
 * looper's clock.
 */
package com.jwplayer.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.LevelsChangedEvent;
import com.jwplayer.pub.api.events.LevelsEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.UiStateFlags;
import com.jwplayer.ui.state.UiStateTracker;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.LevelEventType;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerStateEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the interface view models follow as the player's events come in. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelRulesTest {
    /**
     * The dispatcher is a raw type, so the one instance accepts lifecycle, player-state, ad,
     * playlist and level event types alike.
     */
    private final EventDispatcher events = new EventDispatcher();
    private UiStateFlags flags;

    @Before
    public void setUp() {
        Lifecycle lifecycle = Robolectric.buildActivity(ComponentActivity.class).setup().get().getLifecycle();
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        // The same dispatcher fills all four store parameters, alongside a lifecycle from a set-up
        // activity and a main-looper handler for delayed work.
        flags = new UiStateFlags(lifecycle, new Handler(Looper.getMainLooper()), events, events, events, events, accessibility);
    }

    /**
     * Builds a playlist item event with the given index and a distinct file URL per index.
     */
    private static PlaylistItemEvent item(int index) {
        return new PlaylistItemEvent(null, index, new PlaylistItem.Builder().file("http://127.0.0.1/v" + index + ".mp4").build());
    }

    @Test
    public void interfaceStateFollowsThePlayer() {
        UiStateTracker tracker = new UiStateTracker(events, events, events, events);
        // Before any event arrives, the state is UNSET rather than IDLE.
        assertEquals(UiState.UNSET, tracker.uiState.getValue());

        // Worked sequence: SETUP gives IDLE, BUFFER gives LOADING and PLAY gives PLAYING.
        // PLAYLIST_COMPLETE then gives COMPLETE, and a setup error still moves the state on to
        // ERROR.
        events.dispatch(LifecycleEventType.SETUP, null);
        assertEquals(UiState.IDLE, tracker.uiState.getValue());
        events.dispatch(PlayerStateEventType.BUFFER, new BufferEvent(null));
        assertEquals(UiState.LOADING, tracker.uiState.getValue());
        events.dispatch(PlayerStateEventType.PLAY, new PlayEvent(null));
        assertEquals(UiState.PLAYING, tracker.uiState.getValue());
        // Ad break start and end flip the separate inAdBreak boolean.
        events.dispatch(AdEventType.AD_BREAK_START, new AdBreakStartEvent(null, AdClient.IMA));
        assertTrue(tracker.inAdBreak);
        events.dispatch(AdEventType.AD_BREAK_END, new AdBreakEndEvent(null, AdClient.IMA));
        assertFalse(tracker.inAdBreak);
        events.dispatch(PlaylistEventType.PLAYLIST_COMPLETE, new PlaylistCompleteEvent(null));
        assertEquals(UiState.COMPLETE, tracker.uiState.getValue());
        events.dispatch(LifecycleEventType.SETUP_ERROR, new SetupErrorEvent(null, "bad key", 100012));
        assertEquals(UiState.ERROR, tracker.uiState.getValue());
    }

    @Test
    public void controlsHideAfterTheDelayWhilePlaying() {
        List<String> calls = new ArrayList<>();
        // Records each show and hide call in order, so the assertion can check both the count and
        // the order.
        flags.listeners.add(new UiStateFlags.VisibilityListener() {
            @Override
            public void show() {
                calls.add("show");
            }

            @Override
            public void hide() {
                calls.add("hide");
            }
        });
        // PLAY is dispatched before the flags are unlocked; playing while unlocked is the
        // condition under which the hide delay runs.
        events.dispatch(PlayerStateEventType.PLAY, new PlayEvent(null));
        flags.setLocked(false);

        // Advancing the main looper's clock by 2 seconds runs the delayed hide. A result of
        // exactly ["hide"] means hide ran once and show never ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("hide"), calls);
    }

    @Test
    public void errorIsShownUntilTheNextItem() {
        ErrorViewModel error = new ErrorViewModel(events, events, events, events);
        // Started with a default config, the view model shows an empty message before any error.
        error.start(new PlayerConfig.Builder().build());
        assertEquals("", error.errorMessage.getValue());

        // An ERROR event fills in the message and code and makes the error view visible.
        events.dispatch(PlayerStateEventType.ERROR, new ErrorEvent(null, "Cannot load the stream", 232011, null));
        assertEquals("Cannot load the stream", error.errorMessage.getValue());
        assertEquals(Integer.valueOf(232011), error.errorCode.getValue());
        assertEquals(Boolean.TRUE, error.visible.getValue());

        // The next PLAYLIST_ITEM resets everything: an empty message, code -1 and a hidden view.
        events.dispatch(PlaylistEventType.PLAYLIST_ITEM, item(1));
        assertEquals("", error.errorMessage.getValue());
        assertEquals(Integer.valueOf(-1), error.errorCode.getValue());
        assertEquals(Boolean.FALSE, error.visible.getValue());

        // After detach the view model hears no more errors.
        error.detach();
        // After detach, this error leaves the message empty, so the view model's listeners no
        // longer run.
        events.dispatch(PlayerStateEventType.ERROR, new ErrorEvent(null, "Later", 1, null));
        assertEquals("", error.errorMessage.getValue());
    }

    @Test
    public void chosenQualityIsKeptWhenTheLevelsChange() {
        // The player core is built with a null second argument and is only passed to the submenu.
        PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), null);
        QualitySubmenu quality = new QualitySubmenu(core, events, events, events, flags);
        quality.start(new PlayerConfig.Builder().build());
        // Before any levels arrive, the submenu is hidden.
        assertFalse(quality.getVisibility().getValue());

        List<QualityLevel> first = Arrays.asList(new QualityLevel(0, "Auto", 0),
                new QualityLevel(1, "1080p", 5000), new QualityLevel(2, "720p", 2500));
        // With current index 0 the Auto level is selected, and three levels give the submenu
        // something to offer, so it becomes visible.
        events.dispatch(LevelEventType.LEVELS, new LevelsEvent(null, first, 0));
        assertEquals("Auto", quality.getSelectedLevel().getValue().getLabel());
        assertTrue(quality.getVisibility().getValue());
        // LEVELS_CHANGED with index 2 selects the "720p" entry of the current list.
        events.dispatch(LevelEventType.LEVELS_CHANGED, new LevelsChangedEvent(null, 2));
        assertEquals("720p", quality.getSelectedLevel().getValue().getLabel());

        // A new list labels the levels differently: the one with the same height stays chosen.
        List<QualityLevel> second = Arrays.asList(new QualityLevel(0, "Auto", 0),
                new QualityLevel(1, "720p HD", 2400), new QualityLevel(2, "1080p HD", 5100));
        events.dispatch(LevelEventType.LEVELS, new LevelsEvent(null, second, 0));
        assertEquals("720p HD", quality.getSelectedLevel().getValue().getLabel());

        // A single level leaves nothing to choose.
        events.dispatch(LevelEventType.LEVELS, new LevelsEvent(null, Arrays.asList(new QualityLevel(0, "Auto", 0)), 0));
        assertFalse(quality.getVisibility().getValue());
    }
}
