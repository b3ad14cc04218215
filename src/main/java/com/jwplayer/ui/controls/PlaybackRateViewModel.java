/*
 * Offers the configured playback rates as a selectable list in the playback settings submenu and
 * applies the user's pick to the player. start loads the rates and subscribes to rate-change,
 * playlist-item and time events; detach unsubscribes and release drops the references. Rates
 * travel as strings: config doubles are formatted into levels, and a chosen string is parsed back
 * to a float for the player. Visibility lives in its own LiveData, returned by getVisibility, and
 * is switched by rate loading, duration changes and rate changes.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.PlaybackRateChangedEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.ui.ComponentListener;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.TimeEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.jwplayer.eventbus.PlayerEventType;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackRateViewModel extends SelectableComponent<String> implements
    VideoPlayerEvents.OnPlaybackRateChangedListener,
    VideoPlayerEvents.OnPlaylistItemListener,
    VideoPlayerEvents.OnTimeListener {

  /**
   * Backs getVisibility. It is separate from the base class state that setVisible changes.
   */
  private MutableLiveData<Boolean> visible = new MutableLiveData<>();
  private EventDispatcher rateEvents;
  private TimeEventDispatcher timeEvents;
  private PlaylistEventDispatcher playlistEvents;
  private PlayerCore player;

  /**
   * Last duration seen in a time event, so visibility is recomputed only when the duration
   * changes. It starts at 0.0, so early events that report 0.0 are skipped.
   */
  private double lastDuration = 0.0;

  public PlaybackRateViewModel(@NonNull PlayerCore player, @NonNull EventDispatcher rateEvents,
      @NonNull PlaylistEventDispatcher playlistEvents, @NonNull TimeEventDispatcher timeEvents,
      @NonNull PlayerContext playerContext,
      @NonNull ComponentListener componentListener) {
    super(playerContext, UiGroup.SETTINGS_PLAYBACK_SUBMENU, componentListener);
    this.player = player;
    this.rateEvents = rateEvents;
    this.timeEvents = timeEvents;
    this.playlistEvents = playlistEvents;
  }

  @Override
  public void detach() {
    super.detach();
    rateEvents.removeListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
    timeEvents.removeListener(TimeEventType.TIME, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
  }

  @Override
  public void release() {
    super.release();
    this.playlistEvents = null;
    this.timeEvents = null;
    this.rateEvents = null;
    this.player = null;
  }

  @Override
  public void onPlaybackRateChanged(PlaybackRateChangedEvent playbackRateChangedEvent) {
    // Mirrors the player's current rate into selected as text and shows the control.
    selected.setValue(String.valueOf(playbackRateChangedEvent.getPlaybackRate()));
    visible.setValue(true);
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // Hides the control for the new item, then reloads rates from the player's stored config. The
    // reload shows the control again when any rates are configured.
    visible.setValue(false);
    loadPlaybackRates(player.config.playerConfig);
  }

  @Override
  public void onTime(TimeEvent timeEvent) {
    double newDuration = timeEvent.getDuration();
    // Returning on an unchanged duration avoids setting the same visibility again on every time
    // event.
    if (newDuration == lastDuration) {
      return;
    }
    lastDuration = newDuration;
    // A duration of -1.0 hides the control; any other new value shows it.
    visible.setValue(newDuration != -1.0);
  }

  @Override
  public void start(PlayerConfig config) {
    super.start(config);
    // Both the control's own visibility and the base visibility start hidden; loadPlaybackRates at
    // the end may show the control.
    visible.setValue(false);
    setVisible(false);
    rateEvents.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    timeEvents.addListener(TimeEventType.TIME, this);
    loadPlaybackRates(config);
  }

  private void loadPlaybackRates(PlayerConfig config) {
    // Each rate becomes its String.valueOf form: 1.5 gives "1.5" and 1 gives "1.0". This is why
    // the default selection is the string "1.0".
    List<String> playbackRates = new ArrayList<>();
    double[] cfgRates = config.getPlaybackRates();
    for (double rate : cfgRates) {
      playbackRates.add(String.valueOf(rate));
    }
    levels.setValue(playbackRates);
    selected.setValue("1.0");
    // An empty rate list leaves visibility as it was rather than hiding the control.
    if (playbackRates.size() > 0) {
      visible.setValue(true);
    }
  }

  @Override
  @NonNull
  public LiveData<Boolean> getVisibility() {
    return visible;
  }

  @Override
  public void onSelected(String selected) {
    super.onSelected(selected);
    // The base class is told of every selection, but a null one stops here. Otherwise the string
    // is parsed ("1.5" becomes 1.5f), applied to the player and kept as the selection.
    if (selected != null) {
      player.setPlaybackRate(Float.parseFloat(selected));
      this.selected.setValue(selected);
    }
  }
}
