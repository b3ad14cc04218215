/*
 * Backs the audio track submenu. It mirrors the player's track list and current track into the
 * inherited levels and selected LiveData, and sends a user's choice back to the player by index.
 * start registers the audio and playlist listeners, detach removes them and release drops the
 * references, so detach and onSelected cannot run after release. The menu's visibility comes from
 * audioTracksEnabled, which is true only when a valid list holds more than one track.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AudioTrackChangedEvent;
import com.jwplayer.pub.api.events.AudioTracksEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.ui.UiGroupManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.AudioEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AudioEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import java.util.List;

public final class AudioTracksMenuViewModel extends SelectableComponent<AudioTrack> implements
                                                                                    VideoPlayerEvents.OnAudioTrackChangedListener,
                                                                                    VideoPlayerEvents.OnAudioTracksListener,
                                                                                    VideoPlayerEvents.OnPlaylistItemListener {
  /**
   * Returned by getVisibility instead of the inherited visible value.
   */
  private MutableLiveData<Boolean> audioTracksEnabled = new MutableLiveData<>();

  private AudioEventDispatcher audioEvents;
  private PlaylistEventDispatcher playlistEvents;
  private PlayerCore player;

  public AudioTracksMenuViewModel(@NonNull PlayerCore player,
      @NonNull AudioEventDispatcher audioEvents,
      @NonNull PlaylistEventDispatcher playlistEvents,
      @NonNull PlayerContext eventDispatcher,
      @NonNull UiGroupManager g) {
    super(eventDispatcher, UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, g);
    this.player = player;
    this.audioEvents = audioEvents;
    this.playlistEvents = playlistEvents;
  }

  @Override
  public void detach() {
    super.detach();
    audioEvents.removeListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
    audioEvents.removeListener(AudioEventType.AUDIO_TRACKS, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
  }

  @Override
  public void release() {
    super.release();
    playlistEvents = null;
    audioEvents = null;
    player = null;
  }

  @Override
  public void onAudioTrackChanged(AudioTrackChangedEvent event) {
    // The event index points into levels: with three tracks, 1 selects the second, while 5 or -1
    // leaves selected unchanged and disables the menu.
    int trackId = event.getCurrentTrack();
    List<AudioTrack> currentList = levels.getValue();

    AudioTrack selectedTrack = null;
    if (currentList != null && trackId < currentList.size() && trackId >= 0) {
      selectedTrack = currentList.get(trackId);
    }

    audioTracksEnabled.setValue(selectedTrack != null && hasMultipleTracks());

    if (selectedTrack != null) {
      selected.setValue(selectedTrack);
    }
  }

  @Override
  public void onAudioTracks(AudioTracksEvent event) {
    // getAudioTracks must be non-null, since isEmpty and the loop call it without a check.
    levels.setValue(event.getAudioTracks());
    audioTracksEnabled.setValue(hasMultipleTracks());

    if (!event.getAudioTracks().isEmpty()) {
      for (AudioTrack track : event.getAudioTracks()) {
        // Picks the first track that is both default and auto-select; if none qualifies, selected
        // keeps its value.
        if (track.isDefaultTrack() && track.isAutoSelect()) {
          selected.setValue(track);
          break;
        }
      }
    }
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent event) {
    // A new playlist item clears the old item's tracks until the next AUDIO_TRACKS event refills
    // them.
    levels.setValue(null);
    selected.setValue(null);
    audioTracksEnabled.setValue(false);
  }

  @Override
  public void start(PlayerConfig playerConfig) {
    super.start(playerConfig);
    audioEvents.addListener(AudioEventType.AUDIO_TRACKS, this);
    audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    // The menu stays hidden until a track list with more than one entry arrives.
    audioTracksEnabled.setValue(false);
    setVisible(Boolean.FALSE);
  }

  @Override
  public void onSelected(AudioTrack level) {
    // Maps the chosen track back to its list position by equals; a track not in the list, or no
    // list at all, leaves the player untouched.
    super.onSelected(level);
    Integer foundIdx = null;
    List<AudioTrack> tracklist = levels.getValue();

    if (tracklist != null && tracklist.contains(level)) {
      foundIdx = tracklist.indexOf(level);
    }
    if (foundIdx != null) {
      player.setCurrentAudioTrack(foundIdx);
    }
  }

  private boolean hasMultipleTracks() {
    List<AudioTrack> availableTracks = levels.getValue();
    // Example: one track gives false, so a single-track item shows no menu.
    return availableTracks != null && availableTracks.size() > 1;
  }

  @NonNull
  @Override
  public final LiveData<Boolean> getVisibility() {
    return audioTracksEnabled;
  }
}
