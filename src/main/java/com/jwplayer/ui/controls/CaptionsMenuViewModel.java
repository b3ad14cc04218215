/*
 * Backs the captions submenu. It keeps only CAPTIONS-kind tracks in levels, mirrors the player's
 * current caption into selected, and sends a user's choice back to the player by index. Listeners
 * are added in start and removed in detach, which also clears the list and selection. The menu is
 * shown through the inherited enabled flag, true only when more than one caption track remains
 * after filtering.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.CaptionsChangedEvent;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.ui.UiGroupManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.CaptionEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.CaptionEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import java.util.ArrayList;
import java.util.List;

public final class CaptionsMenuViewModel extends SelectableComponent<Caption> implements
                                                                                VideoPlayerEvents.OnCaptionsChangedListener,
                                                                                VideoPlayerEvents.OnCaptionsListListener,
                                                                                VideoPlayerEvents.OnPlaylistItemListener {
  private CaptionEventDispatcher captionEvents;
  private PlaylistEventDispatcher playlistEvents;
  private PlayerCore player;

  public CaptionsMenuViewModel(@NonNull PlayerCore player,
      @NonNull CaptionEventDispatcher captionEvents,
      @NonNull PlaylistEventDispatcher playlistEvents,
      @NonNull PlayerContext eventDispatcher,
      @NonNull UiGroupManager g) {
    super(eventDispatcher, UiGroup.SETTINGS_CAPTIONS_SUBMENU, g);
    this.player = player;
    this.captionEvents = captionEvents;
    this.playlistEvents = playlistEvents;
  }

  @Override
  public void detach() {
    super.detach();
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    captionEvents.removeListener(CaptionEventType.CAPTIONS_CHANGED, this);
    captionEvents.removeListener(CaptionEventType.CAPTIONS_LIST, this);
    // Unlike a playlist change, detach resets only the list and selection, not enabled.
    levels.setValue(null);
    selected.setValue(null);
  }

  @Override
  public void release() {
    super.release();
    playlistEvents = null;
    captionEvents = null;
  }

  @Override
  public void onCaptionsChanged(CaptionsChangedEvent event) {
    // With two captions listed, 1 selects the second; any index outside the list leaves selected
    // as it was.
    int trackIndex = event.getCurrentTrack();
    List<Caption> tracks = levels.getValue();

    if (tracks != null && trackIndex >= 0 && trackIndex < tracks.size()) {
      Caption selectedTrack = levels.getValue().get(trackIndex);
      selected.setValue(selectedTrack);
    }
  }

  @Override
  public void onCaptionsList(CaptionsListEvent event) {
    // Only add captions to menu, filter out other kinds of tracks.
    List<Caption> captionsList = new ArrayList<>();
    // Example: kinds CAPTIONS, another kind, CAPTIONS give a two-entry list, which also enables
    // the menu.
    for (Caption caption : event.getCaptions()) {
      if (caption.getKind() == CaptionType.CAPTIONS) {
        captionsList.add(caption);
      }
    }
    levels.setValue(captionsList);
    enabled.setValue(captionsList.size() > 1);

    // The event's index is applied to the filtered list; for the example above, 1 picks the
    // event's third track. An index out of range clears the selection.
    int selectedIndex = event.getCurrentCaptionIndex();
    if (captionsList.size() > 0 && selectedIndex >= 0 && selectedIndex < captionsList.size()) {
      Caption selectedTrack = captionsList.get(selectedIndex);
      selected.setValue(selectedTrack);
    } else {
      selected.setValue(null);
    }
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent event) {
    // Clears the previous item's captions and disables the menu until a new CAPTIONS_LIST event
    // arrives.
    levels.setValue(null);
    selected.setValue(null);
    enabled.setValue(false);
  }

  @Override
  public void start(PlayerConfig playerConfig) {
    super.start(playerConfig);
    captionEvents.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
    captionEvents.addListener(CaptionEventType.CAPTIONS_LIST, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    // The menu stays hidden until a list with more than one caption arrives.
    enabled.setValue(false);
    setVisible(Boolean.FALSE);
  }

  @Override
  public void onSelected(Caption level) {
    super.onSelected(level);
    List<Caption> tracklist = levels.getValue();
    if (level != null && tracklist != null) {
      // indexOf returns -1 for a caption not in the list, and the clamp turns that into 0, so the
      // first caption is chosen.
      int foundIdx = tracklist.indexOf(level);
      foundIdx = Math.max(0, foundIdx);
      player.setCurrentCaptions(foundIdx);
    }
  }

  @NonNull
  @Override
  public final LiveData<Boolean> getVisibility() {
    // Visibility follows enabled, not the inherited visible value.
    return enabled;
  }
}
