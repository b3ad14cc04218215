/*
 * Builds the full UI controller from two core states, a player core, a main-looper handler and the
 * visibility flags, then checks that after setConfig every UiGroup has a view model that follows
 * the player. Events are dispatched into the primary CoreState's stores, the same stores the flags
 * and the UI state tracker were given. Setup drains the main looper after construction and again
 * after setConfig, so that work the controller posts there has run before the tests read any
 * LiveData.
 */
package com.jwplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.events.EventBus;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.controls.ControlsViewModel;
import com.jwplayer.ui.controls.ControlbarViewModel;
import com.jwplayer.ui.models.StreamType;
import com.jwplayer.ui.state.UiStateTracker;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.types.PlayerStateEventType;
import com.longtailvideo.jwplayer.core.events.types.SeekEventType;
import com.longtailvideo.jwplayer.core.model.state.player.CoreState;
import com.longtailvideo.jwplayer.core.model.stores.CastStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player's built-in interface: one component per group, set up from the config, following the player. */
@RunWith(RobolectricTestRunner.class)
public class UiControllerTest {
    /**
     * Only the primary state's stores are wired into the flags and the tracker and receive events;
     * the secondary state is only handed to the controller.
     */
    private final CoreState primary = new CoreState();
    private final CoreState secondary = new CoreState();
    private UiStateTracker state;
    private UiController ui;

    @Before
    public void setUp() {
        // Robolectric's setup() drives a real activity through its start-up lifecycle, giving the
        // flags a live Lifecycle to observe.
        Lifecycle lifecycle = Robolectric.buildActivity(ComponentActivity.class).setup().get().getLifecycle();
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        UiStateFlags flags = new UiStateFlags(lifecycle, handler, primary.itemStore, primary.settingsStore,
                primary.playerApi, primary.routeStore, accessibility);
        // The tracker listens on the same primary stores the tests dispatch into, so its uiState
        // reflects those events.
        state = new UiStateTracker(primary.errorStore, primary.itemStore, primary.settingsStore, primary.playerApi);
        PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), null);
        ui = new UiController(state, primary, secondary, core, handler, flags,
                new ArrayList<JWPlayer.PlayerInitializationListener>(), new EventBus(), null, null, new CastStore());
        shadowOf(Looper.getMainLooper()).idle();

        // The playlist has two items, which is what makes the control bar report multipleItems as
        // true further down.
        List<PlaylistItem> playlist = Arrays.asList(
                new PlaylistItem.Builder().file("http://127.0.0.1/live.m3u8").title("Live").build(),
                new PlaylistItem.Builder().file("http://127.0.0.1/vod.mp4").title("Replay").build());
        ui.setConfig(new PlayerConfig.Builder().playlist(playlist).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controlsFollowPlaybackAndTheStreamKind() {
        // Each group's name is the assertion message, so a group without a view model is reported
        // by name.
        for (UiGroup group : UiGroup.values()) {
            assertNotNull(group.name(), ui.getGroup(group));
        }
        // The casts hold the test to these concrete view model classes for the centre controls and
        // the control bar.
        ControlsViewModel center = (ControlsViewModel) ui.getGroup(UiGroup.CENTER_CONTROLS);
        ControlbarViewModel controlBar = (ControlbarViewModel) ui.getGroup(UiGroup.CONTROLBAR);
        assertEquals(Boolean.TRUE, controlBar.multipleItems.getValue());

        primary.itemStore.dispatch(PlayerStateEventType.PLAY, new PlayEvent(null));
        assertEquals(UiState.PLAYING, state.uiState.getValue());
        assertEquals(Boolean.TRUE, center.playingVisible.getValue());
        assertEquals(Boolean.FALSE, center.playVisible.getValue());

        // A duration of -1 is a live stream: no seeking.
        primary.playlistStore.dispatch(SeekEventType.TIME, new TimeEvent(null, 12, -1));
        assertEquals(StreamType.LIVE, controlBar.streamType.getValue());
        assertEquals(Boolean.FALSE, center.seekEnabled.getValue());
        // A negative duration below -1 is a live stream with a seekable window.
        primary.playlistStore.dispatch(SeekEventType.TIME, new TimeEvent(null, -20, -120));
        assertEquals(StreamType.DVR, controlBar.streamType.getValue());
        assertEquals(Double.valueOf(100), controlBar.positionLiveData.getValue());

        // Pausing swaps the two centre flags back, so the play button shows and the playing state
        // hides.
        primary.itemStore.dispatch(PlayerStateEventType.PAUSE, new PauseEvent(null));
        assertEquals(Boolean.TRUE, center.playVisible.getValue());
        assertEquals(Boolean.FALSE, center.playingVisible.getValue());
    }

    @Test
    public void hidingTheControlsReachesEveryGroup() {
        // No looper draining follows, so hiding must reach every group's controls-visible value
        // synchronously.
        ui.setControlsVisible(false);
        for (UiGroup group : UiGroup.values()) {
            assertEquals(group.name(), Boolean.FALSE, ui.getGroup(group).getControlsVisible().getValue());
        }
    }
}
