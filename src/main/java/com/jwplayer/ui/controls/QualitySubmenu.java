/*
 * Keeps the list of quality levels the player reports and the level currently selected, and
 * exposes them to a settings submenu. When a new list arrives, onLevels tries to keep the viewer
 * on an equivalent level. It matches the previous selection first by label, then by a height token
 * such as "720p", then by a bitrate token such as "500kbps", and last by numeric bitrate. It asks
 * the player to switch only when the track differs. onSelected sends a user's choice to the
 * player. The menu is enabled, and so visible, only while more than one level is known. detach
 * dereferences the dispatchers that release clears, so it has to run before release.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.LevelsChangedEvent;
import com.jwplayer.pub.api.events.LevelsEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.ComponentHost;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatch.LevelEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.LevelEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link SelectableComponent} that maintains a list of available {@link QualityLevel} and
 * provides events to change the current selected level.
 */
public final class QualitySubmenu extends SelectableComponent<QualityLevel> implements VideoPlayerEvents.OnLevelsChangedListener, VideoPlayerEvents.OnLevelsListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnVisualQualityListener {
  /**
   * Finds the first run of digits followed by "p" in any case, e.g. "1080p" inside "HD 1080P".
   */
  private static final Pattern heightPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
  /**
   * Allows an optional space before "kbps". The matched text is compared as a whole, so "500 kbps"
   * and "500kbps" do not count as equal.
   */
  private static final Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);

  private LevelEventDispatcher levelEvents;
  private PlaylistEventDispatcher playlistEvents;
  private PlayerCore player;

  private MutableLiveData<String> visualQualityLabel;

  /**
   * Used both as the whole label and as the prefix of the automatic-mode label.
   */
  public final String autoLabel = "Auto";

  public QualitySubmenu(@NonNull PlayerCore player,
                        @NonNull LevelEventDispatcher levelEventDispatcher,
                        @NonNull PlaylistEventDispatcher playlistEventDispatcher,
                        @NonNull PlayerContext playerContext,
                        @NonNull ComponentHost componentHost) {
    super(playerContext, UiGroup.SETTINGS_QUALITY_SUBMENU, componentHost);

    this.player = player;
    this.levelEvents = levelEventDispatcher;
    this.playlistEvents = playlistEventDispatcher;

    this.visualQualityLabel = new MutableLiveData<>();
  }

  @Override
  public final void start(PlayerConfig config) {
    super.start(config);
    levelEvents.addListener(LevelEventType.LEVELS, this);
    levelEvents.addListener(LevelEventType.LEVELS_CHANGED, this);
    levelEvents.addListener(LevelEventType.VISUAL_QUALITY, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    // Until a visual quality event arrives, the label reads just "Auto".
    visualQualityLabel.setValue(autoLabel);
    // The menu starts disabled and hidden until onLevels reports more than one level.
    enabled.setValue(false);
    setVisible(false);
  }

  @Override
  public final LiveData<Boolean> getVisibility() {
    // Visibility is tied to the enabled flag, so a single-level or empty stream hides the menu.
    return enabled;
  }

  @Override
  public final void detach() {
    super.detach();
    levelEvents.removeListener(LevelEventType.LEVELS, this);
    levelEvents.removeListener(LevelEventType.LEVELS_CHANGED, this);
    levelEvents.removeListener(LevelEventType.VISUAL_QUALITY, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);

    // Clearing the selection means the next onLevels uses the event's own current index instead of
    // matching a stale level.
    levels.setValue(null);
    selected.setValue(null);
  }

  @Override
  public final void release() {
    super.release();
    this.levelEvents = null;
    this.playlistEvents = null;
  }

  @Override
  public final void onLevels(LevelsEvent event) {
    // Find last selected quality level from previous level event and try to match it in this list
    int levelIndex = event.getCurrentQualityIndex();
    // Matching runs only when a level was selected before, for example one kept from the previous
    // playlist item, because onPlaylistItem clears only the list.
    if (selected.getValue() != null) {
      QualityLevel currentLevel = selected.getValue();

      // Match the stable item properties (bitrate, resolution etc.)
      // to determine which index of the current list should be selected.
      int matchIndex;
      boolean match = false;
      // The three label tests run on each level in list order, and the first level that passes any
      // test wins. An earlier level with the same height therefore beats a later level with the
      // exact same label.
      for (QualityLevel level : event.getLevels()) {
        if (level.getLabel().equals(currentLevel.getLabel())) {
          matchIndex = event.getLevels().indexOf(level);
          levelIndex = matchIndex;
          match = true;
          break;
        } else {
          // Try to match by height (eg. 1080p) and then by bitrate (eg. 500kbps)
          String levelHeight = "";
          String labelHeight = "";
          Matcher matcher = heightPattern.matcher(level.getLabel());
          if (matcher.find()) {
            levelHeight = matcher.group(1);
          }
          Matcher labelMatcher = heightPattern.matcher(currentLevel.getLabel());
          if (labelMatcher.find()) {
            labelHeight = labelMatcher.group(1);
          }

          // Both labels need a height token, so two labels that both lack one never count as a
          // match here.
          if (!levelHeight.isEmpty() && !labelHeight.isEmpty() && levelHeight.equalsIgnoreCase(labelHeight)) {
            matchIndex = event.getLevels().indexOf(level);
            levelIndex = matchIndex;
            match = true;
            break;
          } else {
            String levelBitrate = "";
            String labelBitrate = "";
            matcher = bitratePattern.matcher(level.getLabel());
            if (matcher.find()) {
              levelBitrate = matcher.group(1);
            }
            labelMatcher = bitratePattern.matcher(currentLevel.getLabel());
            if (labelMatcher.find()) {
              labelBitrate = labelMatcher.group(1);
            }

            if (!levelBitrate.isEmpty() && !labelBitrate.isEmpty() && levelBitrate.equalsIgnoreCase(labelBitrate)) {
              matchIndex = event.getLevels().indexOf(level);
              levelIndex = matchIndex;
              match = true;
              break;
            }
          }
        }
      }

      if (match) {
        // Example: the old selection was "720p" on track 2, and the new list has "720p" at index
        // 1, also on track 2. The selection moves to index 1 and no switch is requested.
        if (currentLevel.getTrackIndex() != event.getLevels().get(levelIndex).getTrackIndex()) {
          player.setCurrentQuality(levelIndex);
        }
      } else {
        // If no match, try to match bitrate
        for (QualityLevel level : event.getLevels()) {
          // This is the last fallback. If no bitrate is equal, levelIndex stays at the event's
          // current quality index.
          if (level.getBitrate() == currentLevel.getBitrate()) {
            matchIndex = event.getLevels().indexOf(level);
            if (currentLevel.getTrackIndex() != level.getTrackIndex()) {
              player.setCurrentQuality(matchIndex);
            }
            levelIndex = matchIndex;
            break;
          }
        }
      }
    }

    // An index outside the list, such as -1, leaves the previous selection in place.
    selectLevel(event.getLevels(), levelIndex);
    levels.setValue(event.getLevels());
    // Enabled is computed after the new list is stored, so it reflects this event's level count.
    enabled.setValue(hasMultipleLevels());
  }

  /**
   * Selects the level at the given index if it is within the list.
   *
   * @param levels The available levels.
   * @param levelIndex Index of the level to select.
   */
  private void selectLevel(List<QualityLevel> levels, int levelIndex) {
    if (levelIndex >= 0 && levelIndex < levels.size()) {
      selected.setValue(levels.get(levelIndex));
    }
  }

  /**
   * Checks if more than one level is available.
   *
   * @return Boolean indicating if more than one level exists.
   */
  private boolean hasMultipleLevels() {
    // A null list, as after a playlist item or detach, counts as having no levels.
    return levels.getValue() != null && levels.getValue().size() > 1;
  }

  /**
   * Builds the label shown for the playing quality. A label appears only when the list has more
   * than one level.
   */
  @Override
  public final void onVisualQuality(VisualQualityEvent event) {
    QualityLevel qualityLevel = event.getQualityLevel();
    // True only when the player changed level by itself, with reason AUTO, or picked its first
    // level, with reason INITIAL.
    boolean users = event.getReason() == VisualQualityEvent.Reason.AUTO || event.getReason() == VisualQualityEvent.Reason.INITIAL;

    // Example: in AUTO mode with reason AUTO and a level labelled "480p", the label becomes "Auto
    // - 480p". Any other mode or reason gives plain "Auto".
    String newQuality = (event.getMode() == VisualQualityEvent.Mode.AUTO && users) ? autoLabel + " - " + qualityLevel.getLabel() : autoLabel;

    visualQualityLabel.setValue(newQuality);
    enabled.setValue(hasMultipleLevels());
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent event) {
    // A null list makes hasMultipleLevels false, which keeps the menu hidden until the new item's
    // levels arrive.
    levels.setValue(null);
    enabled.setValue(false);
  }

  @Override
  public final void onLevelsChanged(LevelsChangedEvent event) {
    // The list is null between a playlist item event and the next levels event, and a change
    // during that gap is ignored.
    if (levels.getValue() != null) {
      selectLevel(levels.getValue(), event.getCurrentQualityIndex());
    }
    enabled.setValue(hasMultipleLevels());
  }

  /**
   * Sets the current quality level to the selected level.
   *
   * @param selected The quality level selected by the user.
   */
  @Override
  public final void onSelected(QualityLevel selected) {
    super.onSelected(selected);

    // This relies on the list being non-null. A level that is not in the list gives -1, and then
    // nothing is sent to the player.
    int levelIndex = levels.getValue().indexOf(selected);
    if (levelIndex >= 0 && levelIndex < levels.getValue().size()) {
      player.setCurrentQuality(levelIndex);
    }
  }
}
