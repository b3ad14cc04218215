/*
 * Drives a shelf of recommended or playlist items that opens as an overlay when playback pauses.
 * Each view, click and play is reported to the discovery controller. Items come from the start
 * config, from playlist events or from related playlist results, and usingRelatedPlaylist records
 * which source came last. A click on a related item rebuilds the player around that one item. A
 * click on a regular item only jumps within the current playlist. The shelf itself shows only
 * while fullscreen, with the control bar visible and with the caller's flag set. start and stop
 * add and remove the same listeners, and stop must run before release clears the dispatchers it
 * uses.
 */
package com.jwplayer.ui.controls;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.api.internal.json.JsonHelperProvider;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent;
import com.jwplayer.pub.api.events.FirstFrameEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.PlayerControl;
import com.jwplayer.ui.VisibilityHelper;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.FullscreenEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ViewableEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.ControlsEventType;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;
import com.longtailvideo.jwplayer.discovery.DiscoveryController;
import com.longtailvideo.jwplayer.discovery.results.DiscoveryResult;
import com.longtailvideo.jwplayer.discovery.results.RelatedPlaylistResult;
import com.longtailvideo.jwplayer.webutil.BooleanHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShelfViewModel extends BaseControlsViewModel implements VideoPlayerEvents.OnControlBarVisibilityListener, VideoPlayerEvents.OnFirstFrameListener, VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnViewableListener, DiscoveryController.Listener {
  private PlaylistEventDispatcher playlistEvents;
  private ViewableEventDispatcher viewableEvents;
  private EventDispatcher playEvents;
  private PlayerCore player;
  private FullscreenEventDispatcher fullscreenEvents;

  /**
   * fullscreen and controlBarVisible are cached because each visibility update combines both with
   * the incoming flag.
   */
  private boolean fullscreen;
  private boolean controlBarVisible;
  /**
   * Set by related playlist results and cleared by playlist events. It chooses which branch
   * playRelatedItem takes.
   */
  private boolean usingRelatedPlaylist;

  private List<PlayerControl> discoveryItems;

  /**
   * The last viewability reported. It is passed along with every impression and click report.
   */
  public boolean viewable;
  public MutableLiveData<List<PlaylistItem>> playlistItems;
  public MutableLiveData<Boolean> discoveryVisible;
  public List<PlaylistItem> relatedItems;
  public int currentIndex;
  public DiscoveryController discoveryController;

  /**
   * Opens the overlay, records its open state with the button that caused it, and reports an
   * "overlay" impression for the current items.
   */
  public final void showOverlay(String actionButton, String shelfLabel) {
    setDiscoveryVisible(true);
    discoveryController.reportOverlayState(true, actionButton);
    discoveryController.reportImpression(shelfLabel, "overlay", currentIndex, relatedItems, viewable, -1);
  }

  public final void hideOverlay(String actionButton) {
    setDiscoveryVisible(false);
    discoveryController.reportOverlayState(false, actionButton);
  }

  /**
   * For a normal playlist, the index is played in place. For related items, the player is set up
   * again with only the chosen item.
   */
  public final void playRelatedItem(int index) {
    if (!usingRelatedPlaylist) {
      player.playlistItem(index);
      hideOverlay("play");
      return;
    }

    // Pop in the next recommended video
    PlaylistItem newPlaylistItem = playlistItems.getValue().get(index);
    discoveryController.reportItemClick("shelf", currentIndex, relatedItems, newPlaylistItem, viewable);
    // The reported position comes from indexOf, which is the first item equal to the chosen one.
    discoveryController.reportItemPlay(-1, newPlaylistItem, playlistItems.getValue().indexOf(newPlaylistItem));
    hideOverlay("play");

    List<PlaylistItem> nextPlaylist = new ArrayList<>();
    nextPlaylist.add(newPlaylistItem);
    // The new config carries the controller's relatedConfig over, together with the single chosen
    // item.
    PlayerConfig config = new PlayerConfig.Builder()
            .playlist(nextPlaylist)
            .relatedConfig(discoveryController.relatedConfig)
            .build();
    player.setup(config);
    // The chosen item is serialized to JSON and passed to the player before play starts.
    String playlistItemJson = JsonHelperProvider.providePlaylistItemJsonHelperInstance().toJson(newPlaylistItem).toString();
    player.setPlaylistItemJson(playlistItemJson);
    player.play();
  }

  private void setDiscoveryVisible(boolean visible) {
    // The control bar is locked or unlocked from the requested value, even when the effective
    // visibility below becomes false.
    if (visible) {
      controlBar.lock();
    } else {
      controlBar.unlock();
    }

    // Only shown while playing and outside of an ad break
    visible = visible && BooleanHelper.valueOrDefault(playing.getValue(), false) && !adBreakActive;
    VisibilityHelper.setVisible(discoveryItems, visible);
    discoveryVisible.setValue(visible);
  }

  @Override
  public final void start(PlayerConfig playerConfig) {
    super.start(playerConfig);
    discoveryController.addListener(this);
    playEvents.addListener(PlaybackEventType.PAUSE, this);
    playEvents.addListener(PlaybackEventType.PLAY, this);
    playEvents.addListener(PlaybackEventType.FIRST_FRAME, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.addListener(ViewabilityEventType.VIEWABLE, this);
    uiEvents.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
    fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

    List<PlaylistItem> items = playerConfig.getPlaylist();
    // A config without a playlist leaves any earlier items in place.
    if (items != null) {
      playlistItems.setValue(items);
    }
  }

  @Override
  public final void stop() {
    super.stop();
    discoveryController.removeListener(this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.removeListener(ViewabilityEventType.VIEWABLE, this);
    playEvents.removeListener(PlaybackEventType.PAUSE, this);
    playEvents.removeListener(PlaybackEventType.PLAY, this);
    playEvents.removeListener(PlaybackEventType.FIRST_FRAME, this);
    uiEvents.removeListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
    fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
  }

  @Override
  public final void release() {
    super.release();
    this.playlistEvents = null;
    this.viewableEvents = null;
    this.player = null;
  }

  @Override
  public final void onControlBarVisibilityChanged(ControlBarVisibilityEvent controlBarVisibilityEvent) {
    controlBarVisible = controlBarVisibilityEvent.isVisible();
    updateVisibility(controlBarVisible);
  }

  @Override
  public final void onFirstFrame(FirstFrameEvent firstFrameEvent) {
    updateVisibility(true);
  }

  @Override
  public final void onFullscreen(FullscreenEvent fullscreenEvent) {
    fullscreen = fullscreenEvent.getFullscreen();
    updateVisibility(fullscreen);
  }

  @Override
  public final void onPause(PauseEvent pauseEvent) {
    // The overlay opens only when at least one item is known. playlistItems must not be null here.
    if (playlistItems.getValue().size() > 0) {
      showOverlay("on_pause", "discoveryOnPause");
    }
  }

  @Override
  public final void onPlay(PlayEvent playEvent) {
    hideOverlay("play");
  }

  @Override
  public final void onPlaylist(PlaylistEvent playlistEvent) {
    usingRelatedPlaylist = false;
    playlistItems.setValue(playlistEvent.getPlaylist());
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // A new item closes the overlay and hides the shelf until the next first frame.
    setDiscoveryVisible(false);
    updateVisibility(false);
  }

  @Override
  public final void onViewable(ViewableEvent viewableEvent) {
    viewable = viewableEvent.getViewability();
  }

  @Override
  public final void onDiscoveryResult(DiscoveryResult discoveryResult) {}

  @Override
  public final void onRelatedPlaylist(RelatedPlaylistResult relatedPlaylistResult) {
    usingRelatedPlaylist = true;
    // A result with a null playlist keeps the earlier items, but later clicks still take the
    // related branch.
    if (relatedPlaylistResult.playlist != null) {
      playlistItems.setValue(relatedPlaylistResult.playlist);
    }
  }

  @Override
  public final void updateVisibility(Boolean enabled) {
    // All three conditions must hold. Example: fullscreen with the control bar hidden gives false,
    // even after a first frame.
    super.updateVisibility(fullscreen && controlBarVisible && enabled);
  }

  @Override
  public final void setVisible(boolean visible) {
    // Whenever the component becomes visible, the overlay is reset to closed, which also unlocks
    // the control bar.
    super.setVisible(visible);
    if (visible) {
      setDiscoveryVisible(false);
    }
  }

  protected ShelfViewModel() {
    super(null, null, null, null);
  }
}
