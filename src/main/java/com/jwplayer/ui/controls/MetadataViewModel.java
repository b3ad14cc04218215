/*
 * Keeps the title, description and poster image of the current playlist item in LiveData fields
 * for the UI, along with flags that say whether the title and description may show. start seeds
 * the fields from the config and subscribes this object to five dispatchers, detach unsubscribes
 * it, and release drops the references, so the three must run in that order. Playlist item events
 * fill in the text and image. Play, buffer and before-play events tie the view's visibility to
 * whether the player is playing, ready and playlist-complete show it, and a setup error hides it.
 * Fullscreen changes toggle the title and description flags.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.BeforePlayEvent;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.FullscreenEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.jwplayer.eventbus.PlayerEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

public final class MetadataViewModel extends BaseViewModel implements
    AdvertisingEvents.OnBeforePlayListener,
    VideoPlayerEvents.OnBufferListener,
    VideoPlayerEvents.OnFullscreenListener,
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPlaylistCompleteListener,
    VideoPlayerEvents.OnPlaylistItemListener,
    VideoPlayerEvents.OnReadyListener,
    VideoPlayerEvents.OnSetupErrorListener {

  /**
   * Title of the current item, empty from start until the first playlist item event arrives.
   */
  public MutableLiveData<String> title = new MutableLiveData<>();
  /**
   * Whether the title may show. start sets it from the config and the fullscreen handler later
   * replaces it.
   */
  public MutableLiveData<Boolean> titleVisible = new MutableLiveData<>();
  public MutableLiveData<String> description = new MutableLiveData<>();
  public MutableLiveData<Boolean> descriptionVisible = new MutableLiveData<>();
  /**
   * Poster image address as a string; protocol-relative values are stored with an https scheme.
   */
  public MutableLiveData<String> image = new MutableLiveData<>();
  private EventDispatcher playbackEvents;
  private PlaylistEventDispatcher playlistEvents;
  /**
   * Queried for isPlaying in the before-play, buffer and play handlers.
   */
  private PlayerCore player;
  private AdvertisingEventDispatcher advertisingEvents;
  private LifecycleEventDispatcher lifecycleEvents;
  private FullscreenEventDispatcher fullscreenEvents;

  /**
   * Only stores collaborators; no listener is registered until start runs.
   */
  public MetadataViewModel(@NonNull PlayerCore player, @NonNull EventDispatcher playbackEvents,
      @NonNull PlaylistEventDispatcher playlistEvents,
      @NonNull LifecycleEventDispatcher lifecycleEvents,
      @NonNull PlayerContext playerContext,
      @NonNull AdvertisingEventDispatcher advertisingEvents,
      @NonNull FullscreenEventDispatcher fullscreenEvents) {
    super(playerContext);
    this.playbackEvents = playbackEvents;
    this.playlistEvents = playlistEvents;
    this.advertisingEvents = advertisingEvents;
    this.lifecycleEvents = lifecycleEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.player = player;
  }

  @Override
  public void start(PlayerConfig config) {
    super.start(config);
    // Clears metadata left from an earlier start, so nothing stale shows before the next playlist
    // item event.
    title.setValue("");
    description.setValue("");
    image.setValue("");
    // The config decides whether title and description may show at all, until a fullscreen event
    // overwrites these flags.
    titleVisible.setValue(config.getDisplayTitle());
    descriptionVisible.setValue(config.getDisplayDescription());
    // Every listener added here has a matching removal in detach. Keep the two lists in step, or
    // events keep reaching a stale model.
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    playbackEvents.addListener(PlayerEventType.PLAY, this);
    playbackEvents.addListener(PlayerEventType.BUFFER, this);
    lifecycleEvents.addListener(LifecycleEventType.READY, this);
    lifecycleEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
    advertisingEvents.addListener(AdvertisingEventType.BEFORE_PLAY, this);
    fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
  }

  @Override
  public void detach() {
    super.detach();
    playbackEvents.removeListener(PlayerEventType.PLAY, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    lifecycleEvents.removeListener(LifecycleEventType.READY, this);
    lifecycleEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
    advertisingEvents.removeListener(AdvertisingEventType.BEFORE_PLAY, this);
    playbackEvents.removeListener(PlayerEventType.BUFFER, this);
    fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
  }

  @Override
  public void release() {
    super.release();
    // The handlers dereference player, so detach must run before this. An event delivered
    // afterwards would fail on the null fields.
    this.playbackEvents = null;
    this.playlistEvents = null;
    this.advertisingEvents = null;
    this.lifecycleEvents = null;
    this.fullscreenEvents = null;
    this.player = null;
  }

  @Override
  public void onBeforePlay(BeforePlayEvent beforePlayEvent) {
    // Visibility follows the player's playing state at the moment the event arrives. The buffer
    // and play handlers make the same check.
    setVisible(player.isPlaying());
  }

  @Override
  public void onBuffer(BufferEvent bufferEvent) {
    setVisible(player.isPlaying());
  }

  @Override
  public void onFullscreen(FullscreenEvent fullscreenEvent) {
    // This overwrites the config-based flags from start. Leaving fullscreen shows title and
    // description even if the config disabled them.
    titleVisible.setValue(!fullscreenEvent.getFullscreen());
    descriptionVisible.setValue(!fullscreenEvent.getFullscreen());
  }

  @Override
  public void onPlay(PlayEvent playEvent) {
    setVisible(player.isPlaying());
  }

  @Override
  public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
    // Once the whole playlist has finished, the view is shown whatever the player state is.
    setVisible(true);
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // Each field passes through ValueUtils.orEmpty before it is published to title, description
    // and image.
    String playlistItemTitle = ValueUtils.orEmpty(playlistItemEvent.getPlaylistItem().getTitle());
    String playlistItemDescription = ValueUtils.orEmpty(playlistItemEvent.getPlaylistItem().getDescription());
    String playlistItemImage = ValueUtils.orEmpty(playlistItemEvent.getPlaylistItem().getImage());
    title.setValue(playlistItemTitle);
    description.setValue(playlistItemDescription);
    // Protocol-relative image URLs get an https scheme
    if (playlistItemImage.startsWith("//")) {
      playlistItemImage = "https:" + playlistItemImage;
    }
    image.setValue(playlistItemImage);
  }

  @Override
  public void onReady(ReadyEvent readyEvent) {
    // Setup finished, so the view is shown.
    setVisible(true);
  }

  @Override
  public void onSetupError(SetupErrorEvent setupErrorEvent) {
    // A failed setup hides the view and publishes nothing to the metadata fields.
    setVisible(false);
  }
}
