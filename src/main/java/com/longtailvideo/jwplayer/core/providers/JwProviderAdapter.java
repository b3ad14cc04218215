/*
 * Adapts an ExoPlayer-based media player to the provider interface. It takes a playlist item and
 * source, prepares playback through the PlaybackController, and turns the player's state,
 * timeline, video format, cue and error callbacks into ProviderCallback notifications and event
 * bus dispatches. init and setSource store the item, normalized URL, start position, captions and
 * the resume flag. load and play release and re-prepare the player; attachPlayer then receives the
 * ExoMediaPlayer and registers this object with helper listeners, and releasePlayer undoes that.
 * onTimelineChanged sets the live and time-shift state, which getDurationMs, getPositionMs and
 * seek read; the resume flag holds back onReady and seek-range reporting until play.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.jwplayer.api.internal.json.PlaylistItemJsonHelper;
import com.jwplayer.player.core.model.SeekRange;
import com.jwplayer.eventbus.PlayerEventType;
import com.jwplayer.eventbus.SeekRangeEvent;
import com.jwplayer.provider.common.ControllableProvider;
import com.jwplayer.provider.ProviderEventHandler;
import com.jwplayer.provider.UrlNormalizer;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.PlaybackMonitor;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.ProviderCallback;
import com.longtailvideo.jwplayer.core.ProviderState;
import com.longtailvideo.jwplayer.core.handlers.errors.ExceptionStore;
import com.jwplayer.events.EventBus;
import com.longtailvideo.jwplayer.core.handlers.events.EventEmitter;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.core.handlers.media.ErrorHolder;
import com.longtailvideo.jwplayer.core.handlers.media.MediaHolder;
import com.longtailvideo.jwplayer.listeners.CueEventsListener;
import com.longtailvideo.jwplayer.listeners.MetadataEventsListener;
import com.longtailvideo.jwplayer.listeners.PlayerSetupListener;
import com.longtailvideo.jwplayer.listeners.PlayerStateEventsListener;
import com.longtailvideo.jwplayer.listeners.TimelineEventsListener;
import com.longtailvideo.jwplayer.listeners.VideoEventsListener;
import com.longtailvideo.jwplayer.metadata.EventMessageDispatcher;
import com.longtailvideo.jwplayer.metadata.TimedMetadataScheduler;
import com.longtailvideo.jwplayer.player.ExoMediaPlayer;
import com.longtailvideo.jwplayer.player.PlaybackController;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.player.TrackManager;
import com.longtailvideo.jwplayer.player.captions.CaptionFormatUtils;
import com.longtailvideo.jwplayer.player.captions.CaptionsController;
import com.longtailvideo.jwplayer.player.errors.ErrorMapper;
import com.longtailvideo.jwplayer.player.errors.MappedError;
import com.longtailvideo.jwplayer.webutil.DebugUtils;
import com.longtailvideo.jwplayer.webutil.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so one instance receives video, state, setup, cue and
 * timeline callbacks from the media player once attachPlayer registers it.
 */
public class JwProviderAdapter extends BaseProvider implements ControllableProvider,
        JWPlayer.PlayerInitializationListener, VideoEventsListener, PlayerStateEventsListener,
        PlayerSetupListener, CueEventsListener, TimelineEventsListener {
    private final PlayerModel playerConfig;
    private final PlaybackController mediaController;
    private final MediaHolder mediaHolder;
    private final ProviderListener listener;
    private final PlaylistItemJsonHelper playlistParser;
    private final ErrorHolder errorHolder;
    /**
     * Registered on the player as a listener and given the PlayerInstance in attachPlayer, where
     * its scheduled messages are cancelled first.
     */
    private TimedMetadataScheduler mediaSourceHolder;
    /**
     * Guards onItemLoaded so it is reported once per load; load resets it.
     */
    private boolean itemLoaded;
    private AnalyticsTracker analyticsTracker;
    /**
     * Set by seek and cleared by notifySeekEnd, so onSeeked fires once when the player next
     * becomes ready or ends.
     */
    private boolean seekPending;
    /**
     * True only for live streams whose default position exceeds 120000 ms; it switches duration
     * and position reporting to the time-shift forms.
     */
    public boolean isTimeShift;
    /**
     * Comes from the nullable constructor argument, with true when it is null; it gates the
     * jump-to-default branch in seek.
     */
    private boolean canSeekToLive;
    public boolean isLive;
    private boolean isAd;
    /**
     * -1 means no subtitle track requested; the value is kept so attachPlayer can apply a choice
     * made before a player existed.
     */
    private int subtitlesTrackIndex;
    private EventEmitter primaryAdSource;
    private EventEmitter secondaryAdSource;
    private EventMessageDispatcher captionLoader;
    private TrackManager trackSelector;
    private EventBus eventBus;
    private PlaylistItem playlistItem;
    private List<Caption> captions;
    /**
     * -1 means no start position; otherwise milliseconds, passed to prepare.
     */
    private long startPositionMs;
    private ProviderEventHandler loadScheduler;
    private TrackMetadataListener eventForwarder;
    private float playbackSpeed;
    public ExoMediaPlayer mediaPlayer;
    /**
     * Last range built in onTimelineChanged; play replays it when reporting was deferred by the
     * resume flag.
     */
    private SeekRange seekRange;
    /**
     * -25000 is the "not yet set" value that releasePlayer restores and onTimelineChanged tests;
     * in time-shift mode this is the position getPositionMs reports.
     */
    public long positionOffsetMs;
    /**
     * Controls whether buffering is reported; it starts true and onPlayerStateChanged only keeps
     * or raises it.
     */
    boolean wasPlaying;
    public JWPlayer player;
    /**
     * Default position of the first timeline window, used by seek to return to the live point.
     */
    private long defaultPositionMs;
    /**
     * Read and written only through the synchronized accessors below, because it is touched from
     * both controller calls and player callbacks.
     */
    private boolean resumeAfterLoad;
    private final PlaybackMonitor visibilityTracker;

    /**
     * Stores collaborators and sets the sentinels: -1 start position, -1 subtitle index, -25000
     * offset, rate 1.0.
     */
    public JwProviderAdapter(Lifecycle lifecycle, Handler mainHandler, PlaybackController jwPlaybackController, PlayerModel jwPlayerConfig, MediaHolder jwMediaHolder, ProviderListener listener, TimedMetadataScheduler mediaSourceHolder, AnalyticsTracker analyticsTracker, ErrorHolder errorHolder, PlaylistItemJsonHelper playlistItemJsonHelper, EventMessageDispatcher captionLoader, @Nullable Boolean isResumed, @NonNull EventEmitter primaryAdSource, @NonNull EventEmitter secondaryAdSource, @NonNull PlaybackMonitor visibilityTracker, @NonNull ProviderCallback playerListener, @NonNull UrlNormalizer urlNormalizer, @NonNull ProviderEventHandler loadScheduler, @NonNull EventBus eventBus) {
        super(playerListener, urlNormalizer);
        this.startPositionMs = -1L;
        this.playbackSpeed = 1.0F;
        this.subtitlesTrackIndex = -1;
        this.positionOffsetMs = -25000L;
        this.wasPlaying = true;
        this.canSeekToLive = true;
        this.playerConfig = jwPlayerConfig;
        this.mediaController = jwPlaybackController;
        this.mediaHolder = jwMediaHolder;
        this.listener = listener;
        this.mediaSourceHolder = mediaSourceHolder;
        this.analyticsTracker = analyticsTracker;
        this.errorHolder = errorHolder;
        this.playlistParser = playlistItemJsonHelper;
        this.primaryAdSource = primaryAdSource;
        this.secondaryAdSource = secondaryAdSource;
        this.captionLoader = captionLoader;
        this.eventBus = eventBus;
        // A null argument keeps the default of true.
        if (isResumed == null) {
            this.canSeekToLive = true;
        } else {
            this.canSeekToLive = isResumed;
        }
        this.visibilityTracker = visibilityTracker;
        // Lifecycle observation is posted to the main handler, so it runs later on that thread
        // rather than inside the constructor.
        mainHandler.post(() -> {
            this.observeLifecycle(lifecycle);
        });
        // Gives the playback monitor a back reference so it can reach this provider.
        visibilityTracker.provider = this;
        this.loadScheduler = loadScheduler;
    }

    private void observeLifecycle(Lifecycle lc) {
        new PrivateLifecycleObserverEpp(lc, this);
    }

    /**
     * Clears live and time-shift state, restores the offset sentinel, releases the controller and
     * stops listening to it, then unregisters this object and the helper listeners from the player
     * before dropping it; forceRelease is passed straight to the controller.
     */
    private void releasePlayer(boolean forceRelease) {
        this.isTimeShift = false;
        this.isLive = false;
        this.defaultPositionMs = 0L;
        this.positionOffsetMs = -25000L;
        this.mediaController.release(forceRelease);
        this.mediaController.removeListener(this);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.getListeners().removeListener((CueEventsListener)this);
            this.mediaPlayer.getListeners().removeListener((PlayerStateEventsListener)this);
            this.mediaPlayer.getListeners().removeListener((VideoEventsListener)this);
            this.mediaPlayer.getListeners().removeListener(this.eventForwarder);
            this.mediaPlayer.getListeners().removeListener((TimelineEventsListener)this);
            this.mediaPlayer.getListeners().removeListener(this.mediaSourceHolder);
            this.mediaPlayer = null;
        }

        this.subtitlesTrackIndex = -1;
    }

    /**
     * Paired with the synchronized getter so both threads see one value.
     */
    private synchronized void setResumeAfterLoad(boolean isResumed) {
        this.resumeAfterLoad = isResumed;
    }

    private synchronized boolean isResumeAfterLoad() {
        return this.resumeAfterLoad;
    }

    /**
     * Reports the position in seconds, e.g. 12700 ms becomes 12.7; in time-shift mode that is
     * positionOffsetMs rather than the player position.
     */
    private void notifySeekEnd() {
        if (this.seekPending) {
            this.seekPending = false;
            double playerPosition = (double)this.getPositionMs() / 1000.0D;
            this.providerCallback.onSeeked(this.getProviderId(), playerPosition);
        }

    }

    private void notifyInitialized() {
        this.listener.onReady();
    }

    @Override
    public final void onDetach() {
        this.mediaController.detach();
    }

    @Override
    public final PlaybackController getMediaController() {
        return this.mediaController;
    }

    /**
     * Returns 0 without a player and -1000 for live streams that are not time-shifted; a
     * time-shifted stream reports its duration negated, e.g. 600000 becomes -600000, which
     * mapSeekPosition undoes with Math.abs.
     */
    @Override
    public final synchronized long getDurationMs() {
        if (this.mediaPlayer != null) {
            if (this.isLive && !this.isTimeShift) {
                return -1000L;
            } else {
                return this.isTimeShift ? -1L * this.mediaPlayer.getDuration() : this.mediaPlayer.getDuration();
            }
        } else {
            return 0L;
        }
    }

    /**
     * In time-shift mode the stored offset is reported instead of the player position, so seeks
     * show the requested point.
     */
    @Override
    public final synchronized long getPositionMs() {
        if (this.mediaPlayer != null) {
            return this.isTimeShift ? this.positionOffsetMs : this.mediaPlayer.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Raw player position, unaffected by time-shift.
     */
    @Override
    public final synchronized long getPlayheadMs() {
        return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0L;
    }

    /**
     * True when audio (type 1) tracks exist and there are no video (type 0) tracks; text tracks
     * are ignored here, unlike isAudioFile.
     */
    public final boolean isAudioOnlyStream() {
        if (this.mediaPlayer == null) {
            return false;
        } else {
            List<Format> audioTracks = this.mediaPlayer.getTracks(1);
            List<Format> videoTracks = this.mediaPlayer.getTracks(0);
            return !audioTracks.isEmpty() && videoTracks.isEmpty();
        }
    }

    @Override
    public int getBufferPercentage() {
        return this.mediaPlayer != null ? this.mediaPlayer.getBufferedPercentage() : 0;
    }

    /**
     * Forces a full release, then stops the playback monitor.
     */
    @Override
    public void destroy() {
        new StringBuilder("destroy() pId: ").append(this.providerId);
        this.releasePlayer(true);
        this.visibilityTracker.stop();
    }

    /**
     * playlistItem is cleared first, so a parse failure leaves it null; isAd depends only on
     * whether the JSON has an "adType" key and keeps its old value when parsing fails. providerId
     * is set either way.
     */
    @Override
    public void init(String playlistItemJson, String providerId) {
        new StringBuilder("init() pId: ").append(providerId).append(", playlistItem: ").append(playlistItemJson);
        this.playlistItem = null;

        try {
            JSONObject json = new JSONObject(playlistItemJson);
            this.playlistItem = this.playlistParser.parseJson(json);
            this.isAd = json.has("adType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.providerId = providerId;
    }

    @Override
    public boolean isAudioFile() {
        if (this.mediaPlayer == null) {
            return false;
        } else {
            List<Format> audioTracks = this.mediaPlayer.getTracks(1);
            List<Format> videoTracks = this.mediaPlayer.getTracks(0);
            List<Format> captionTracks = this.mediaPlayer.getTracks(2);
            return !audioTracks.isEmpty() && videoTracks.isEmpty() && captionTracks.isEmpty();
        }
    }

    /**
     * Reports LOADING, then does a full release and an unstarted prepare; readiness and
     * active-provider status are announced now unless the resume flag defers them to play.
     */
    @Override
    public void load() {
        new StringBuilder("load() pId: ").append(this.providerId);

        this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.LOADING);
        if (!this.isResumeAfterLoad()) {
            this.notifyInitialized();
            this.loadScheduler.setActiveProvider(this);
        }

        // Reset so the coming ready state reports onItemLoaded and no stale seek completion.
        this.itemLoaded = false;
        this.seekPending = false;
        new StringBuilder("load() pId: ").append(this.providerId).append(" prepare/release player cycle");
        this.releasePlayer(true);
        this.preparePlayer(false);
    }

    /**
     * Only full volume or silence; without a player nothing happens, and attachPlayer reapplies
     * the configured mute.
     */
    @Override
    public void mute(boolean mute) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(mute ? 0.0F : 1.0F);
        }
    }

    @Override
    public void onPlayerInitialized(JWPlayer player) {
        this.player = player;
    }

    /**
     * PAUSED is reported only when a player exists.
     */
    @Override
    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setPlayWhenReady(false);
            this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.PAUSED);
        }

    }

    /**
     * Makes this the active provider and tells the controller a play was requested before anything
     * else.
     */
    @Override
    public void play() {
        new StringBuilder("play() pId: ").append(this.providerId);
        this.loadScheduler.setActiveProvider(this);
        this.mediaController.onPlayRequested();
        // The first play after a deferred load fires onReady, clears the flag and replays the seek
        // range that onTimelineChanged held back, both as a callback and on the event bus.
        if (this.isResumeAfterLoad()) {
            this.notifyInitialized();
            this.setResumeAfterLoad(false);
            if (this.seekRange != null) {
                this.providerCallback.onSeekRange(this.getProviderId(), this.seekRange.end, this.seekRange.start);
                this.eventBus.dispatch(PlayerEventType.SEEK_RANGE, new SeekRangeEvent(this.player, this.seekRange));
            }
        }

        // An attached player resumes directly; otherwise a non-forced release is followed by a
        // prepare that starts when ready.
        if (this.mediaPlayer != null) {
            new StringBuilder("play() pId: ").append(this.providerId).append(", mMediaPlayer.playWhenReady(true)");
            this.mediaController.onPlaybackStarting();
            this.mediaPlayer.setPlayWhenReady(true);
        } else {
            new StringBuilder("play() pId: ").append(this.providerId).append(", mMediaPlayer was null, release/preparing ExoPlayer");
            this.mediaController.onPlaybackStarting();
            this.releasePlayer(false);
            this.preparePlayer(true);
        }

    }

    /**
     * Maps the requested seconds to milliseconds, then either returns to the default position or
     * seeks to the absolute target and stores it as the offset.
     */
    @Override
    public void seek(float position) {
        new StringBuilder("seek() pId: ").append(this.providerId).append(", position: ").append(position);
        // Set before the player check, so with no player it stays set until the next ready or
        // ended state.
        this.seekPending = true;
        long seekPositionMs = this.mapSeekPosition(position);
        // The offset is turned into whole seconds (e.g. -25000 becomes -25) and mapped the same
        // way, so both values are compared in the same units.
        long offsetPositionMs = this.mapSeekPosition(this.positionOffsetMs / 1000L);
        new StringBuilder("seek() mediaPlayer: ").append(this.mediaPlayer != null);
        new StringBuilder("seek() mappedPosition < Long.MAX_VALUE: ").append(seekPositionMs < Long.MAX_VALUE);
        if (this.mediaPlayer != null && seekPositionMs < Long.MAX_VALUE) {
            if (this.isTimeShift && seekPositionMs == offsetPositionMs && this.canSeekToLive) {
                // Seeking to the current time-shift offset returns to the default position.
                this.positionOffsetMs = this.defaultPositionMs;
                this.providerCallback.onSeek(this.getProviderId());
                this.mediaPlayer.seekToDefaultPosition();
            } else {
                new StringBuilder("seek() pId: ").append(this.providerId).append(", mediaPlayer.seekTo(").append(seekPositionMs).append(")");
                this.providerCallback.onSeek(this.getProviderId());
                // Mapped positions can be negative, for example a negative request past the start
                // of a non-live item, so the absolute value is used; a 570000 ms target is stored
                // unchanged.
                long positionMs = Math.abs(seekPositionMs);
                this.mediaPlayer.seekTo(positionMs);
                this.positionOffsetMs = positionMs;
            }
        }

    }

    /**
     * Type 1 is the audio track group in the track manager.
     */
    @Override
    public void setCurrentAudioTrack(int audioTrackIndex) {
        this.trackSelector.setCurrentTrack(1, audioTrackIndex);
    }

    /**
     * Type 0 is the video group, whose tracks are the quality levels.
     */
    @Override
    public void setCurrentQuality(int qualityIndex) {
        this.trackSelector.setCurrentTrack(0, qualityIndex);
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setPlaybackRate(playbackRate);
        }

    }

    /**
     * Normalizes the URL, converts the start position, rebuilds the caption list and records the
     * resume flag for load and play.
     */
    @Override
    public void setSource(String source, String label, String playlistItemJson, float position, boolean isResumed, float startingPlaybackSpeed) {
        super.setSource(source, label, playlistItemJson, position, isResumed, startingPlaybackSpeed);
        new StringBuilder("setSource() pId: ").append(this.providerId).append(", url: ").append(source).append(", type: ").append(label).append(", position: ").append(position).append(", preload: ").append(isResumed).append(", playbackRate: ").append(startingPlaybackSpeed);
        new StringBuilder("setSource() pId: ").append(this.providerId).append(", playlistItem: ").append(playlistItemJson);
        this.url = this.urlNormalizer.normalize(source);
        this.playbackSpeed = startingPlaybackSpeed;
        // Seconds to milliseconds, e.g. 12.5 becomes 12500; -1 keeps the "no start position"
        // value.
        this.startPositionMs = position != -1.0F ? (long)((int)(position * 1000.0F)) : -1L;
        this.playlistItem = null;

        try {
            this.playlistItem = this.playlistParser.parseJson(playlistItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // The previous item's captions do not belong to this source.
            this.captions = new ArrayList<>();
        }

        // Captions are replaced when the item parses; on failure the list is left empty.
        if (this.playlistItem != null) {
            // Only CAPTIONS-kind tracks are kept, each copied through the builder with its file
            // URL normalized.
            List<Caption> absoluteCaptions = new ArrayList<>();
            Iterator<Caption> trackIterator = this.playlistItem.getTracks().iterator();

            while (trackIterator.hasNext()) {
                Caption caption = trackIterator.next();
                if (caption.getKind() == CaptionType.CAPTIONS) {
                    absoluteCaptions.add((new Caption.Builder(caption)).file(this.urlNormalizer.normalize(caption.getFile())).build());
                }
            }

            this.captions = absoluteCaptions;
        }

        // Set last, so load and play see the flag for this source.
        this.setResumeAfterLoad(isResumed);
    }

    /**
     * The index is stored even without a track manager, so attachPlayer can apply it once a player
     * arrives.
     */
    @Override
    public void setSubtitlesTrack(int subtitlesTrackIndex) {
        if (this.trackSelector != null) {
            this.trackSelector.setCurrentTrack(2, subtitlesTrackIndex);
        }

        this.subtitlesTrackIndex = subtitlesTrackIndex;
    }

    @Override
    public void stop() {
        new StringBuilder("stop() pId: ").append(this.providerId);
        this.releasePlayer(true);
    }

    /**
     * The volume callback fires only when a player exists to apply the level.
     */
    @Override
    public void volume(float level) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(level);
            this.providerCallback.onVolumeChanged(this.getProviderId(), level);
        }

    }

    /**
     * Receives the prepared player, wires this object and the helper listeners to it, builds fresh
     * caption and track managers, reapplies pending subtitle and mute settings and reports the
     * attach.
     */
    @Override
    public final void attachPlayer(ExoMediaPlayer player) {
        this.mediaPlayer = player;
        // Only a PlayerInstance hands its player to the metadata scheduler, after clearing
        // messages queued for the previous one.
        if (player instanceof PlayerInstance) {
            PlayerInstance playerInstance = (PlayerInstance)player;
            this.mediaSourceHolder.cancelScheduledMessages();
            this.mediaSourceHolder.playerInstance = playerInstance;
        }

        // A new forwarder is built on each attach with the current player and provider id, so
        // releasePlayer must remove this instance.
        this.eventForwarder = new TrackMetadataListener(this.mediaPlayer, this.providerCallback, this.analyticsTracker, this.captionLoader, this.getProviderId(), this.player);
        this.mediaPlayer.getListeners().addListener((PlayerStateEventsListener)this);
        this.mediaPlayer.getListeners().addListener((TimelineEventsListener)this);
        this.mediaPlayer.getListeners().addListener(this.mediaSourceHolder);
        this.mediaPlayer.getListeners().addListener((VideoEventsListener)this);
        this.mediaPlayer.getListeners().addListener((MetadataEventsListener)this.eventForwarder);
        this.mediaPlayer.getListeners().addListener((PlayerStateEventsListener)this.eventForwarder);
        this.mediaPlayer.getListeners().addListener((CueEventsListener)this);
        // A new TrackManager per attach means tracksInitialized starts false, and
        // onPlayerStateChanged fills the track lists again.
        CaptionsController abrController = new CaptionsController(this.mediaPlayer, this.primaryAdSource, this.secondaryAdSource, this.player);
        this.trackSelector = new TrackManager(this.mediaPlayer, this.providerCallback, this.getProviderId(), abrController);
        // The media holder shares the same track manager.
        if (this.mediaHolder != null) {
            this.mediaHolder.trackManager = this.trackSelector;
        }

        if (this.subtitlesTrackIndex != -1) {
            this.trackSelector.setCurrentTrack(2, this.subtitlesTrackIndex);
        }

        // Applies the configured mute to the new player.
        this.mute(this.playerConfig.muted);
        this.providerCallback.onPlayerAttached(this.getProviderId());
    }

    /**
     * The item's HTTP headers go with the request; with no item (its JSON failed to parse) the
     * source plays without extra headers.
     */
    private void preparePlayer(boolean playWhenReady) {
        // Values are read into locals before the call; the LOADING state is reported again because
        // play can reach here without load.
        String url = this.url;
        int headerHandling = this.getHeaderHandling();
        long startTimeMs = this.startPositionMs;
        new StringBuilder("preparePlayer() pId: ").append(this.providerId).append(", url: ").append(url);
        this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.LOADING);
        // releasePlayer removes this listener, so each prepare adds it back.
        this.mediaController.addListener(this);
        // The resume flag goes to the controller with the headers, rate and caption list.
        this.mediaController.prepare(url, playWhenReady, startTimeMs, true, headerHandling, this.playlistItem != null ? this.playlistItem.getHttpHeaders() : new HashMap<String, String>(), this.playbackSpeed, this.captions, this.isResumeAfterLoad());
    }

    /**
     * A stream that fell behind the live window is reloaded; every other error is mapped, stored
     * under an id and reported.
     */
    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
        boolean isBehindLiveWindow = false;
        if (e instanceof ExoPlaybackException) {
            ExoPlaybackException eResult = (ExoPlaybackException)e;
            // Type 0 is ExoPlaybackException's source error type; only those are searched through
            // their cause chain.
            if (eResult.type == 0) {
                for (Throwable cause = eResult.getSourceException(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        isBehindLiveWindow = true;
                        break;
                    }
                }
            }
        }

        if (isBehindLiveWindow) {
            // A stream that fell behind the live window is reloaded instead of reported.
            this.mediaPlayer.reset();
            this.releasePlayer(true);
            this.preparePlayer(true);
        } else {
            MappedError eVisResult = ErrorMapper.map(e);
            ExceptionStore exceptionStore = this.errorHolder.exceptionStore;
            int exceptionId;
            // A null exception gets id -1 and is not stored; otherwise it is stored under nextId,
            // which is returned and then incremented, e.g. 4 is stored and returned and the next
            // id becomes 5.
            if (e == null) {
                exceptionId = -1;
            } else {
                exceptionStore.exceptions.put(exceptionStore.nextId, e);
                exceptionId = exceptionStore.nextId++;
            }
            this.providerCallback.onError(this.getProviderId(), eVisResult.key, eVisResult.code, exceptionId);
            this.listener.onFailure(e);
        }
    }

    /**
     * For a PlayerInstance, narrows the audio tracks to the playing variant's audio group and
     * updates the current video index when the playing format matches another listed track.
     */
    @Override
    public final void onVideoFormatChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        if (this.mediaPlayer instanceof PlayerInstance) {
            PlayerInstance playerInstance = (PlayerInstance)this.mediaPlayer;
            List<Format> videoFormats = playerInstance.getTracks(0);
            int index = playerInstance.getSelectedTrack(0);
            Format videoFormat = playerInstance.exoPlayer.getVideoFormat();
            final TrackManager trackSelector = this.trackSelector;
            String videoAudioGroupId = null;
            // Takes the first non-null audio group id found in the HLS variant info of the playing
            // video format.
            if (videoFormat.metadata != null && videoFormat.metadata.length() > 0) {

                for (int j = 0; j < videoFormat.metadata.length(); ++j) {
                    if (videoFormat.metadata.get(j) instanceof HlsTrackMetadataEntry) {
                        Iterator<HlsTrackMetadataEntry.VariantInfo> variantIterator = ((HlsTrackMetadataEntry)videoFormat.metadata.get(j)).variantInfos.iterator();

                        while (variantIterator.hasNext()) {
                            HlsTrackMetadataEntry.VariantInfo variantInfo = variantIterator.next();
                            String groupId = variantInfo.audioGroupId;
                            if (groupId != null) {
                                videoAudioGroupId = groupId;
                                break;
                            }
                        }
                        if (videoAudioGroupId != null) {
                            break;
                        }
                    }
                }
            }

            // Offer only the audio tracks that belong to the current variant's audio group.
            List<Format> tracks = trackSelector.player.getTracks(1);
            // With no group id and some tracks, all audio tracks are offered; otherwise only
            // tracks whose HLS group id equals the found one are kept, which yields an empty list
            // when there are no tracks.
            if (videoAudioGroupId == null && tracks.size() > 0) {
                trackSelector.setAudioTracks(tracks);
            } else {
                List<Format> filteredAudioTracks = new ArrayList<>();
                Iterator<Format> audioIterator = tracks.iterator();

                while (audioIterator.hasNext()) {
                    Format audioTrack = audioIterator.next();
                    if (audioTrack.metadata != null && audioTrack.metadata.length() > 0) {

                        for (int j = 0; j < audioTrack.metadata.length(); ++j) {
                            if (audioTrack.metadata.get(j) instanceof HlsTrackMetadataEntry) {
                                String groupId = ((HlsTrackMetadataEntry)audioTrack.metadata.get(j)).groupId;
                                if (groupId != null && groupId.equals(videoAudioGroupId)) {
                                    filteredAudioTracks.add(audioTrack);
                                }
                            }
                        }
                    }
                }

                trackSelector.setAudioTracks(filteredAudioTracks);
            }

            // Finds the listed track whose width, height and bitrate equal the playing format,
            // only if its index differs from the selected one; it then records that index and
            // dispatches an AUTO visual quality event when a quality level maps.
            for (int i = 0; i < videoFormats.size(); ++i) {
                Format format = videoFormats.get(i);
                boolean currentTrackChanged = index != i;
                if (format.height == videoFormat.height && format.width == videoFormat.width && FormatUtils.getBitrate(format) == FormatUtils.getBitrate(videoFormat) && currentTrackChanged) {
                    playerInstance.currentVideoTrackIndex = i;
                    QualityLevel mappedLevel = trackSelector.getQualityLevel(videoFormat);
                    if (mappedLevel != null) {
                        trackSelector.dispatchVisualQuality(true, mappedLevel, VisualQualityEvent.Reason.AUTO.name());
                    }
                    break;
                }
            }
        }

    }

    /**
     * Reads only the first window; an empty timeline changes nothing.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            this.defaultPositionMs = window.getDefaultPositionMs();
            // Built in whole seconds: the first value is the default position for live windows or
            // the duration otherwise, the second is the default position; e.g. a 600000 ms
            // on-demand window with default 0 gives 600 and 0.
            this.seekRange = new SeekRange(((window.isLive ? window.getDefaultPositionMs() : window.getDurationMs()) / 1000L), (window.getDefaultPositionMs() / 1000L));
            // Deferred loads skip the callback here; play replays it.
            if (!this.isResumeAfterLoad()) {
                this.providerCallback.onSeekRange(this.getProviderId(), this.seekRange.end, this.seekRange.start);
            }

            // HLS is live while its media playlist has no end tag, DASH while its manifest is
            // dynamic; any other manifest counts as not live.
            if (manifest instanceof HlsManifest) {
                this.isLive = !((HlsManifest)manifest).mediaPlaylist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                this.isLive = ((DashManifest)manifest).dynamic;
            } else {
                this.isLive = false;
            }

            // Live streams whose default position lies more than two minutes in are time-shifted.
            this.isTimeShift = this.isLive && this.defaultPositionMs > 120000L;
            // The offset is only seeded while it still holds the -25000 value, so a user seek is
            // not overwritten by later timeline updates; seekRange.offset is in seconds, hence the
            // 1000 factor.
            if (this.isTimeShift && this.positionOffsetMs == -25000L) {
                this.positionOffsetMs = this.seekRange.offset * 1000L;
            }

            // Ads and deferred loads do not dispatch the SEEK_RANGE event here.
            if (!this.isAd && !this.isResumeAfterLoad()) {
                this.eventBus.dispatch(PlayerEventType.SEEK_RANGE, new SeekRangeEvent(this.player, this.seekRange));
            }
        }

    }

    /**
     * A null value resets the player rate to 1.0 without a callback; otherwise the new speed is
     * stored and reported.
     */
    @Override
    public final synchronized void onPlaybackParametersChanged(@Nullable PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            this.setPlaybackRate(1.0F);
        } else {
            this.playbackSpeed = playbackParameters.speed;
            this.providerCallback.onPlaybackRateChanged(this.getProviderId(), this.playbackSpeed);
        }

    }

    /**
     * Converts seconds to milliseconds relative to the current duration. In time-shift mode a
     * negative value counts back from the absolute duration and a positive one passes through:
     * with duration -600000, -30 gives 570000. Otherwise a negative value counts back from the end
     * and a positive one is capped at the duration: with 600000, -30 gives 570000 and 700 gives
     * 600000.
     */
    private long mapSeekPosition(float position) {
        // The fraction is kept when scaling, so 12.7 becomes 12700.
        long seekPositionMs = Math.round(position * 1000.0D);
        long durationMs = this.getDurationMs();
        if (this.isTimeShift) {
            return seekPositionMs < 0L ? Math.abs(durationMs) + seekPositionMs : seekPositionMs;
        } else {
            return seekPositionMs < 0L ? durationMs + seekPositionMs : Math.min(seekPositionMs, durationMs);
        }
    }

    /**
     * Logs the cues and, on the first non-empty batch while an embedded text track is selected,
     * deselects the track and rebuilds the caption list so a default caption can be chosen.
     */
    @Override
    public final void onCues(@NonNull List<Cue> cues) {
        DebugUtils.captionsMonitor(cues);
        if (this.trackSelector != null) {
            CaptionsController qualityController = this.trackSelector.captionsController;
            int textGroupIndex = qualityController.player.getSelectedTrack(2);
            // embeddedCuesReceived stays true afterwards, so this runs at most once per captions
            // controller.
            if ((textGroupIndex != -1 ? CaptionFormatUtils.isEmbedded((Format)qualityController.player.getTracks(2).get(textGroupIndex)) : false) && !qualityController.embeddedCuesReceived && cues != null && !cues.isEmpty()) {
                qualityController.embeddedCuesReceived = true;
                qualityController.selectedIndex = -1;
                qualityController.player.selectTrack(2, qualityController.selectedIndex);
                qualityController.setCaptionTracks(qualityController.player.getTracks(2));
                qualityController.selectDefaultCaption(qualityController.captions, qualityController.preferences);
            }
        }

    }

    @Override
    public final void onRenderStart() {
    }

    /**
     * playbackState follows ExoPlayer's values: 2 buffering, 3 ready, 4 ended.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Whenever playWhenReady is false the playback monitor is stopped.
        boolean isPlaybackStarted = !playWhenReady;
        // Read from the player, or 1 when there is none.
        int previousPlaybackState = this.mediaPlayer == null ? 1 : this.mediaPlayer.getPlaybackState();
        if (isPlaybackStarted) {
            this.visibilityTracker.stop();
        }

        // The monitor restarts when the player wants to play and reports ready.
        if (this.mediaPlayer.getPlayWhenReady() && previousPlaybackState == 3) {
            this.visibilityTracker.start();
        }

        if (playbackState == 3) {
            this.notifySeekEnd();
            PlayerState state = this.playerConfig.state;
            // PAUSED is reported only when the model is paused or buffering and the player is not
            // set to play.
            boolean isPaused = state == PlayerState.PAUSED || state == PlayerState.BUFFERING;
            if (isPaused && !playWhenReady) {
                this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.PAUSED);
            }

            new StringBuilder("onPlayerStateReady() pId: ").append(this.providerId).append(" itemLoadedCalled: ").append(this.itemLoaded);
            if (!this.itemLoaded) {
                this.itemLoaded = true;
                this.providerCallback.onItemLoaded(this.getProviderId());
            }

            if (playWhenReady) {
                this.listener.onFinished();
                TrackManager trackSelector = this.trackSelector;
                // Points the track manager at the current player before reading its tracks.
                trackSelector.player = this.mediaPlayer;
                // Track lists are filled once per TrackManager, and only when some video or audio
                // tracks exist.
                if (!trackSelector.tracksInitialized) {
                    List<Format> videoFormats = trackSelector.player.getTracks(0);
                    List<Format> audioFormats = trackSelector.player.getTracks(1);
                    List<Format> captionFormats = trackSelector.player.getTracks(2);
                    if (videoFormats.size() > 0 || audioFormats.size() > 0) {
                        trackSelector.setVideoTracks(videoFormats);
                        // Audio tracks are set here only for audio-only media; with video,
                        // onVideoFormatChanged sets the filtered audio list.
                        if (videoFormats.size() == 0) {
                            trackSelector.setAudioTracks(audioFormats);
                        }

                        CaptionsController qualityController = trackSelector.captionsController;
                        qualityController.player.resetTextTracks();
                        qualityController.setCaptionTracks(captionFormats);
                        // With more than one caption a default is chosen from preferences;
                        // otherwise the default index is used.
                        if (qualityController.captions.size() > 1) {
                            qualityController.selectDefaultCaption(qualityController.captions, qualityController.preferences);
                        } else {
                            qualityController.selectedIndex = qualityController.defaultIndex;
                        }

                        qualityController.player.selectTrack(2, qualityController.selectedIndex);
                        // The text selection is applied only when a real, non-default caption is
                        // chosen or embedded cues have been seen.
                        boolean captionChanged = qualityController.selectedIndex != -1 && qualityController.selectedIndex != qualityController.defaultIndex;
                        if (captionChanged || qualityController.embeddedCuesReceived) {
                            qualityController.player.applyTextTrackSelection();
                        }

                        trackSelector.tracksInitialized = true;
                    }
                }

                this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.PLAYING);
            }

            // Equivalent to playWhenReady || wasPlaying, so once true it stays true here; e.g.
            // false and playWhenReady true gives true.
            this.wasPlaying = !playWhenReady && !this.wasPlaying ? false : true;
        } else if (playbackState == 2 && this.wasPlaying && !this.isResumeAfterLoad()) {
            this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.BUFFERING);
        } else if (playbackState == 4) {
            this.notifySeekEnd();
            this.providerCallback.onStateChanged(this.getProviderId(), ProviderState.COMPLETE);
            this.visibilityTracker.stop();
        }

    }

    /**
     * onReady comes from notifyInitialized in load or play; onFailure comes from onError for
     * errors other than falling behind the live window; onFinished runs on each ready state with
     * playWhenReady true.
     */
    public interface ProviderListener {
        void onReady();

        void onFailure(Exception e);

        void onFinished();
    }
}
