package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.PlayerControl;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher2;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.dispatchers.ViewableEventDispatcher;
import com.jwplayer.eventbus.PlayerEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewableEventType;
import com.longtailvideo.jwplayer.analytics.Analytics;
import com.longtailvideo.jwplayer.analytics.data.PlaylistData;
import com.longtailvideo.jwplayer.analytics.data.PlaylistItemData;
import com.longtailvideo.jwplayer.webutil.BooleanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the Next Up card once playback enters the window set by nextUpOffset. The next item comes
 * from the main playlist or, after analytics loads one, from the alternate item list.
 */
public final class NextUpViewModel extends BaseViewModel implements VideoPlayerEvents.OnPlaylistItemListener,
    VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnSeekListener, VideoPlayerEvents.OnTimeListener,
    VideoPlayerEvents.OnViewableListener, PlayerControl, Analytics.PlaylistListener {
    private PlaylistEventDispatcher playlistEvents;
    private EventDispatcher2 progressEvents;
    private ViewableEventDispatcher viewableEvents;
    public PlayerCore nextUpController;
    public Analytics analytics;
    public MutableLiveData<String> imageUrl;
    public MutableLiveData<String> itemTitle;
    /**
     * Null means there is nothing to show next, and updateNextUpState then does nothing.
     */
    @Nullable private PlaylistItem nextItem;
    /**
     * nextUpOffset sets the position at which Next Up appears.
     * If positive, it counts forward from the start of the media; otherwise it counts back from the end.
     */
    private int nextUpOffset;
    private boolean nextUpSuppressed;

    /**
     * Stays null when the config has no UI section, and null is read as true.
     */
    private Boolean nextUpDisplayed;

    /**
     * itemPending: while set, the Next Up state is not updated.
     * It is cleared whenever a new playlist item starts.
     */
    public boolean itemPending;
    public List<PlaylistItem> playlist;
    public int currentIndex;
    public boolean viewable = false;
    public boolean usingAlternatePlaylist = false;
    public List<PlaylistItem> upcomingItems = new ArrayList<>();
    public int remainingSeconds;
    /**
     * Both stay -1 until the first TIME event. The negative duration keeps Next Up out of its
     * window until then.
     */
    private double duration = -1;
    private double position = -1;
    public MutableLiveData<Integer> remainingTime;

    public NextUpViewModel(@NonNull PlayerContext playerEvents, @NonNull PlaylistEventDispatcher playlistEvents,
                           @NonNull EventDispatcher2 progressEvents, @NonNull ViewableEventDispatcher viewableEvents,
                           @NonNull PlayerCore nextUpController, @NonNull Analytics analytics) {
        super(playerEvents);
        this.playlistEvents = playlistEvents;
        this.progressEvents = progressEvents;
        this.viewableEvents = viewableEvents;
        this.nextUpController = nextUpController;
        this.analytics = analytics;
        this.imageUrl = new MutableLiveData<>();
        this.itemTitle = new MutableLiveData<>();
        this.remainingTime = new MutableLiveData<>();
    }

    @SuppressWarnings("ConstantConditions")
    private void updateNextUpState(double position) {
        // With no next item, or while an item is pending, visibility is left as it is.
        if (nextItem == null || itemPending) {
            return;
        }
        boolean videoWithinNextUpWindow = false;
        // A negative duration keeps Next Up out of its window
        if (!(duration < 0)) {
            // If next up display isn't set explicitly, show whenever we can
            boolean shouldDisplay = BooleanUtils.getOrDefault(nextUpDisplayed, true);
            if (nextUpOffset > 0) {
                // Example: offset 10 shows the card from position 10 s. Offset -10 with duration
                // 60 shows it from 50 s. Offset 0 shows it only once position reaches duration.
                videoWithinNextUpWindow = shouldDisplay && position >= nextUpOffset;
            } else {
                // Otherwise count back from the end of the video
                videoWithinNextUpWindow = shouldDisplay && position >= duration + nextUpOffset;
            }
        }
        // Seconds left until the end of the video
        remainingSeconds = (int) (duration - position);

        // Visibility changes only when the window state differs from it and Next Up is not
        // suppressed. setDisabled(false) calls this again to catch up.
        if (!nextUpSuppressed && videoWithinNextUpWindow != visible.getValue()) {
            setVisible(videoWithinNextUpWindow);

            // Only reported when the next item comes from the alternate playlist
            if (videoWithinNextUpWindow && usingAlternatePlaylist) {
                analytics.trackEvent("time", "nextup", currentIndex, getCurrentItems(), viewable, remainingSeconds);
            }
        }
    }

    private void updateNextUpItem(@Nullable PlaylistItem nextItem) {
        imageUrl.setValue(nextItem == null ? null : nextItem.getImage());
        itemTitle.setValue(nextItem == null ? null : nextItem.getTitle());
    }

    @Override
    public final void start(PlayerConfig playerConfig) {
        super.start(playerConfig);
        analytics.addListener(this);
        // The offset is read once per start, so a config change takes effect only on the next
        // start.
        this.nextUpOffset = playerConfig.getNextUpOffset();
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        progressEvents.addListener(PlayerEventType.SEEK, this);
        progressEvents.addListener(PlayerEventType.TIME, this);
        viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
        if (playerConfig.getUiConfig() != null) {
            nextUpDisplayed = playerConfig.getUiConfig().isNextUpDisplayed();
        }
    }

    @Override
    public final void detach() {
        super.detach();
        analytics.removeListener(this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        progressEvents.removeListener(PlayerEventType.SEEK, this);
        progressEvents.removeListener(PlayerEventType.TIME, this);
        viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
    }

    @Override
    public final void release() {
        super.release();
        playlistEvents = null;
        progressEvents = null;
        viewableEvents = null;
        nextUpController = null;
        analytics = null;
    }

    @Override
    public final void onPlaylist(PlaylistEvent playlistEvent) {
        usingAlternatePlaylist = false;
        playlist = playlistEvent.getPlaylist();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item clears the pending flag and the controller's request flag, and hides the card
        // until its window is reached again.
        itemPending = false;
        nextUpController.nextUpRequested = false;
        setVisible(false);

        // Use the index of the next item in the playlist
        currentIndex = playlistItemEvent.getIndex() + 1;
        // currentIndex is the next item's index. Example: a 3-item playlist at index 2 gives 3,
        // which yields null. playlist must have been set by an earlier PLAYLIST event.
        nextItem = currentIndex == playlist.size() ? null : playlist.get(currentIndex);
        // If there is no next item in the original playlist but there are alternate items, set the next item
        if (nextItem == null && upcomingItems.size() > 0) {
            // The first alternate item follows the end of the main playlist.
            currentIndex = 0;
            nextItem = upcomingItems.get(currentIndex);
        }
        updateNextUpItem(nextItem);
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        updateNextUpState(seekEvent.getOffset());
    }

    @Override
    public final void onTime(TimeEvent timeEvent) {
        this.duration = timeEvent.getDuration();
        this.position = timeEvent.getPosition();
        // Truncation to int means the card hides during the last second. Example: duration 30.4
        // and position 29.6 give 0.
        final int remainingSeconds = (int) (duration - position);
        this.remainingTime.setValue(remainingSeconds);
        if (remainingSeconds == 0) {
            this.setVisible(false);
        } else {
            updateNextUpState(timeEvent.getPosition());
        }
    }

    @Override
    public final void onViewable(ViewableEvent viewableEvent) {
        this.viewable = viewableEvent.getViewability();
    }

    /**
     * Returns a one-element view at currentIndex, so currentIndex must be below the size of the
     * active list.
     */
    public final List<PlaylistItem> getCurrentItems() {
        return usingAlternatePlaylist ? upcomingItems.subList(currentIndex, currentIndex + 1) : playlist.subList(currentIndex, currentIndex + 1);
    }

    @Override
    public final void setDisabled(boolean suppressed) {
        nextUpSuppressed = suppressed;
        if (suppressed) {
            setVisible(false);
        } else {
            updateNextUpState(position);
        }
    }

    @Override
    public final void onPlaylistLoaded(PlaylistData playlistData) {
        // The alternate flag is cleared for an empty list. In that case currentIndex and nextItem
        // keep their previous values.
        upcomingItems = playlistData.playlist;
        usingAlternatePlaylist = upcomingItems.size() > 0;
        if (upcomingItems.size() > 0) {
            currentIndex = 0;
            nextItem = upcomingItems.get(currentIndex);
        }
    }

    @Override
    public final void onPlaylistItemLoaded(PlaylistItemData playlistItemData) {
        updateNextUpItem(playlistItemData.item);
    }
}
