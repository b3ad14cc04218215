/*
 * Drives the shelf and next-up overlay shown when playback completes, holding the playlist,
 * related items and autoplay countdown in LiveData for the UI. start seeds state from the config
 * and subscribes to player events and the NextUpModel; detach unsubscribes, and release cancels
 * any pending countdown and drops references. A related playlist replaces the playlist and enables
 * autoplay. On completion, the related config chooses between a timed countdown on the main-thread
 * handler, an immediate advance, or only showing the overlay. Showing the shelf stops the player,
 * hiding it can resume playback, and analytics go out through the NextUpModel.
 */
package com.jwplayer.ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.api.internal.json.JsonHelperProvider;
import com.jwplayer.api.internal.json.PlaylistItemJsonHelper;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.ControlVisibility;
import com.jwplayer.ui.PlayerControl;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerStateSource;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.FullscreenEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ViewableEventDispatcher;
import com.jwplayer.eventbus.PlayerEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.FullscreenEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewableEventType;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.related.NextUpModel;
import com.longtailvideo.jwplayer.related.data.DiscoveryResult;
import com.longtailvideo.jwplayer.related.data.RelatedPlaylistEvent;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfActions extends BaseViewModel
    implements
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnFullscreenListener,
    VideoPlayerEvents.OnPlaylistItemListener,
    VideoPlayerEvents.OnPlaylistListener,
    VideoPlayerEvents.OnViewableListener,
    NextUpModel.Listener {

  public PlayerCore player;
  public MutableLiveData<List<PlaylistItem>> playlist = new MutableLiveData<>();
  public MutableLiveData<List<PlaylistItem>> relatedPlaylist = new MutableLiveData<>();
  public MutableLiveData<Integer> playlistIndex = new MutableLiveData<>();
  /**
   * Seconds the countdown starts from, copied from the related config.
   */
  public int autoPlayTimer = 0;
  public MutableLiveData<Boolean> autoPlayEnabled = new MutableLiveData<>();
  public MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
  public MutableLiveData<Boolean> countdownVisible = new MutableLiveData<>();
  public MutableLiveData<String> nextUpText = new MutableLiveData<>();
  private int currentItemIndex = 0;
  /**
   * Seconds left in the running countdown. It is also passed to playItem and to the shown event.
   */
  private int autoPlayCountdown = 0;
  private boolean viewable = false;
  /**
   * Null until a completion applies a related config; while it is null, the controls follow the
   * shelf's visibility.
   */
  private Boolean autoAdvance = null;
  private PlayerStateSource stateSource;
  /**
   * Player state captured when the shelf is shown, used to decide whether to resume when the shelf
   * hides.
   */
  private PlayerState state;
  private List<PlayerControl> uiComponents;
  private EventDispatcher completeEvents;
  private PlaylistEventDispatcher playlistEvents;
  private ViewableEventDispatcher viewableEvents;
  private FullscreenEventDispatcher fullscreenEvents;
  private NextUpModel nextUpModel;
  /**
   * Bound to the main looper, so countdown ticks run on the UI thread, where LiveData setValue is
   * allowed.
   */
  private Handler mainHandler;
  /**
   * Each tick shows the remaining count, decrements it and reposts itself a second later. At zero
   * it reports the auto-advance, plays the first related item and clears the countdown. With a
   * timer of 3, the text reads 3, 2, 1 over three ticks, and the advance happens on the fourth
   * run, about three seconds after the first.
   */
  private Runnable autoPlayTask = new Runnable() {
    @Override
    public void run() {
      if (autoPlayCountdown > 0) {
        updateNextUpText();
        autoPlayCountdown--;
        mainHandler.postDelayed(this, 1000);
      } else {
        RelatedConfig relatedConfig = nextUpModel.relatedConfig;
        int timer = ValueUtils.toInt(relatedConfig.getAutoPlayTimer());
        sendAutoAdvance(timer);
        // Index 0 because onRelatedPlaylist puts the related items into playlist starting there.
        playAtIndex(0);
        hideNextUp();
      }
    }
  };
  /**
   * Copy of the related items, passed to the NextUpModel analytics calls.
   */
  private List<PlaylistItem> relatedItems = new ArrayList<>();

  public ShelfActions(@NonNull PlayerContext playerContext,
      @NonNull PlaylistEventDispatcher playlistEvents,
      @NonNull ViewableEventDispatcher viewableEvents,
      @NonNull EventDispatcher completeEvents,
      @NonNull FullscreenEventDispatcher fullscreenEvents,
      @NonNull PlayerCore player,
      @NonNull PlayerStateSource stateSource,
      @NonNull List<PlayerControl> uiComponents,
      @NonNull NextUpModel nextUpModel) {
    super(playerContext);
    this.playlistEvents = playlistEvents;
    this.viewableEvents = viewableEvents;
    this.completeEvents = completeEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.player = player;
    this.stateSource = stateSource;
    this.uiComponents = uiComponents;
    this.nextUpModel = nextUpModel;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void start(PlayerConfig config) {
    super.start(config);
    autoPlayEnabled.setValue(false);
    countdownVisible.setValue(false);
    nextUpModel.addListener(this);
    completeEvents.addListener(PlayerEventType.COMPLETE, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
    fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    List<PlaylistItem> playlist = config.getPlaylist();

    // -1 marks that no playlist is configured; otherwise the config's starting index is used.
    int index = -1;
    if (playlist != null && playlist.size() > 0) {
      this.playlist.setValue(playlist);
      index = config.getPlaylistIndex();
    } else {
      this.playlist.setValue(null);
    }
    this.playlistIndex.setValue(index);
    // A fresh list on each start, so items from an earlier start are not reported.
    this.relatedItems = new ArrayList<>();
  }

  @Override
  public void detach() {
    super.detach();
    nextUpModel.removeListener(this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
    completeEvents.removeListener(PlayerEventType.COMPLETE, this);
    fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    // Empties the related list in place instead of calling setValue, so observers are not notified
    // of the change.
    if (relatedPlaylist.getValue() != null) {
      relatedPlaylist.getValue().clear();
    }
  }

  @Override
  public void release() {
    super.release();
    this.playlistEvents = null;
    this.viewableEvents = null;
    this.completeEvents = null;
    this.fullscreenEvents = null;
    this.player = null;
    // Cancelling the pending tick before nextUpModel is nulled keeps a queued countdown from
    // running against released state.
    mainHandler.removeCallbacks(autoPlayTask);
    this.nextUpModel = null;
    this.stateSource = null;
  }

  @Override
  public void onComplete(CompleteEvent completeEvent) {
    // autoPlayEnabled becomes true only in onRelatedPlaylist, and onPlaylist resets it. Both it
    // and playlist must be set, which start does.
    if (!autoPlayEnabled.getValue() || playlist.getValue().size() <= 0) {
      return;
    }
    // Rewinds to the first item of the current playlist, which after onRelatedPlaylist holds the
    // related items.
    playlistIndex.setValue(0);
    RelatedConfig relatedConfig = nextUpModel.relatedConfig;
    if (relatedConfig == null) {
      return;
    }
    String onComplete = relatedConfig.getOnComplete();
    // The mode sets two flags: "autoplay" sets both, "none" only plays, "show" only shows the
    // overlay, and any other value sets neither.
    boolean autoPlay = onComplete.equals("autoplay") || onComplete.equals("none");
    autoAdvance = onComplete.equals("autoplay") || onComplete.equals("show");
    // Nothing auto-plays while an ad is playing.
    if (autoPlay && !player.adPlaying) {
      // A positive timer starts the countdown. Otherwise the advance happens at once, and
      // autoAdvance is cleared so the overlay is not shown afterwards.
      if (relatedConfig.getAutoPlayTimer() > 0) {
        autoPlayTimer = relatedConfig.getAutoPlayTimer();
        autoPlayCountdown = autoPlayTimer;
        countdownVisible.setValue(true);
        updateNextUpText();
        autoPlayTask.run();
      } else {
        autoAdvance = false;
        sendAutoAdvance(relatedConfig.getAutoPlayTimer());
        playAtIndex(0);
      }
    }
    // When the overlay is not shown, the shelf shows only if an ad is playing, since autoAdvance
    // is false on this branch.
    if (autoAdvance) {
      setOverlayVisible("complete", "complete");
    } else {
      setVisible(autoAdvance || player.adPlaying);
    }
  }

  @Override
  public void onFullscreen(FullscreenEvent fullscreenEvent) {
    fullscreen.setValue(fullscreenEvent.getFullscreen());
  }

  @Override
  public void onPlaylist(PlaylistEvent playlistEvent) {
    // A new playlist from the player turns autoplay off until related items arrive again.
    autoPlayEnabled.setValue(false);
    playlist.setValue(playlistEvent.getPlaylist());
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // Starting any item hides the shelf and stops a running countdown.
    playlistIndex.setValue(playlistItemEvent.getIndex());
    setVisible(false);
    nextUpText.setValue("Next Up");
    hideNextUp();
  }

  @Override
  public void onViewable(ViewableEvent viewableEvent) {
    this.viewable = viewableEvent.getViewability();
  }

  public void onRelatedItemClicked(int index) {
    // Indexes at or beyond the related list's size are ignored.
    if (relatedPlaylist.getValue() != null && index < relatedPlaylist.getValue().size()) {
      // Without autoplay, the next-up model is dismissed before the item plays.
      if (!autoPlayEnabled.getValue()) {
        nextUpModel.dismiss();
      }
      PlaylistItem item = relatedPlaylist.getValue().get(index);
      sendOverlayItem(item);
      hideOverlay("play");
      player.playItem(item, index, autoPlayCountdown);
    }
  }

  private void updateNextUpText() {
    RelatedConfig config = nextUpModel.relatedConfig;
    String message = "Next Up in xx";
    // Falls back to the built-in template when there is no related config or no message.
    if (config != null && config.getAutoPlayMessage() != null) {
      message = config.getAutoPlayMessage();
    }
    if (autoPlayCountdown > 0) {
      // Replaces an "xx" token that follows whitespace and is followed by whitespace or the end of
      // the text. "Next Up in xx" with 5 left gives "Next Up in 5". At zero the template is
      // published unchanged.
      message = message.replaceAll("(?<=\\s)xx((?=\\s)|$)", String.valueOf(autoPlayCountdown));
    }
    nextUpText.setValue(message);
  }

  private void sendOverlayItem(PlaylistItem item) {
    nextUpModel.sendItemEvent("overlay", currentItemIndex, relatedItems, item, viewable);
  }

  private void playItem(int index) {
    // Takes the item from the playlist LiveData, which holds the related items when autoplay is
    // enabled.
    PlaylistItem item = playlist.getValue().get(index);
    sendOverlayItem(item);
    hideOverlay("play");
    player.playItem(item, index, autoPlayCountdown);
  }

  private void sendAutoAdvance(int value) {
    // The ui field is "nextup" when the timer is 0 and "overlay" otherwise.
    String ui = (value == 0) ? "nextup" : "overlay";
    NextUpModel model = this.nextUpModel;
    AnalyticsTracker tracker = model.tracker;
    String mode = model.mode;
    List<PlaylistItem> itemsShown = model.itemsShown;
    PlaylistItem target = model.targetItem;
    JSONObject feedData = model.feedData;
    String trackingId = model.trackingId;
    String feedShownId = model.feedShownId;
    JSONObject payload = new JSONObject();
    PlaylistItemJsonHelper jsonHelper = JsonHelperProvider.providePlaylistItemJsonHelperInstance();
    try {
      payload.put("mode", mode);
      payload.put("feedData", feedData);
      payload.put("feedShownId", feedShownId);
      payload.put("itemsShown", jsonHelper.toJsonArray(itemsShown));
      payload.put("ui", ui);
      payload.put("target", jsonHelper.toJson(target));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    tracker.eventSink.send("feedAutoAdvance", AnalyticsTracker.buildPayload(payload, trackingId));
  }

  @Override
  public void onRelatedPlaylistUpdated(RelatedPlaylistEvent value) {
    relatedPlaylist.setValue(value.items);
  }

  @Override
  public void setVisible(Boolean visible) {
    // Without a playlist, the shelf and all controls are hidden whatever value is asked for.
    if (playlist.getValue() == null) {
      super.setVisible(false);
      ControlVisibility.setGroupVisible(uiComponents, false);
      return;
    }
    // A null argument counts as hidden.
    boolean shelfVisible = ValueUtils.toBoolean(visible, false);
    super.setVisible(shelfVisible);
    // Controls stay hidden while the overlay advances on its own
    boolean showControls = shelfVisible;
    if (autoAdvance != null) {
      showControls = !autoAdvance && shelfVisible;
    }
    ControlVisibility.setGroupVisible(uiComponents, showControls);
    // Showing the shelf records the player state and stops the player. Hiding it resumes playback
    // only when the state recorded at the last show was playing.
    if (shelfVisible) {
      state = stateSource.getState();
      player.stop();
    } else {
      if (state == PlayerState.PLAYING) {
        player.resume();
      }
    }
  }

  public void setOverlayVisible(String source, String uiSection) {
    // Shows the shelf first, then the overlay, then reports the shown event with the current
    // countdown.
    setVisible(true);
    nextUpModel.show(true, source);
    nextUpModel.sendShownEvent(uiSection, "overlay", currentItemIndex, relatedItems, viewable, autoPlayCountdown);
  }

  public void hideOverlay(String source) {
    nextUpModel.show(false, source);
  }

  public void playAtIndex(int index) {
    // Without autoplay, the player's own playlist is used by index. With autoplay, the item comes
    // from the related list and an overlay analytics event is sent.
    if (!autoPlayEnabled.getValue()) {
      player.playItemAt(index);
      setVisible(false);
      hideOverlay("play");
    } else {
      playItem(index);
    }
  }

  public void hideNextUp() {
    countdownVisible.setValue(false);
    // Removes any queued tick so the countdown stops.
    mainHandler.removeCallbacks(autoPlayTask);
    if (nextUpModel.relatedConfig != null) {
      nextUpText.setValue("Next Up");
    }
  }

  @Override
  public void onRelatedPlaylist(RelatedPlaylistEvent value) {
    List<PlaylistItem> playlist = value.items;
    // Related items enable autoplay and become the playlist, starting at index 0.
    autoPlayEnabled.setValue(true);
    if (playlist != null) {
      this.playlist.setValue(playlist);
      playlistIndex.setValue(0);
      relatedItems = new ArrayList<>(playlist);
    }
    RelatedConfig relatedConfig = nextUpModel.relatedConfig;
    if (relatedConfig != null) {
      // Only the timer is copied here; the countdown itself starts in onComplete.
      autoPlayTimer = relatedConfig.getAutoPlayTimer();
    }
  }

  @Override
  public void onDiscoveryResult(DiscoveryResult result) {
    // Discovery results are not used here
  }
}
