/*
 * Turns timed tags from HLS media playlists into ExoPlayer messages that fire at the matching
 * playback positions. Each timeline update cancels earlier messages and parses the playlist tags
 * through HlsTagParser. When a PlayerInstance is set, it schedules one message per event.
 * handleMessage passes each event to the listeners and skips an immediate repeat of the last one
 * until a seek clears it.
 */
package com.longtailvideo.jwplayer.metadata;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.DateRangeEvent;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;
import com.jwplayer.pub.api.events.ProgramDateTimeEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerEventDispatcher;
import com.jwplayer.eventbus.PlayerEventType;
import com.longtailvideo.jwplayer.metadata.hls.HlsTagParser;
import com.longtailvideo.jwplayer.player.PlayerInstance;
import com.longtailvideo.jwplayer.timeline.MetadataProcessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TimedMetadataScheduler implements PlayerMessage.Target, JWPlayer.PlayerInitializationListener,
        VideoPlayerEvents.OnSeekedListener, MetadataProcessor {
    @Nullable
    public PlayerInstance playerInstance;
    public Set<VideoPlayerEvents.OnInPlaylistTimedMetadataListener> listeners = new CopyOnWriteArraySet();
    private JWPlayer player;
    /**
     * Guards against delivering the same event twice in a row; reset to null on every seek.
     */
    private InPlaylistTimedMetadataEvent lastDeliveredEvent;
    private List<InPlaylistTimedMetadataEvent> metadataEvents = new ArrayList();
    /**
     * Playlist start in milliseconds; absolute tag times are made relative to it.
     */
    private long playlistStartTimeMs;
    private List<PlayerMessage> scheduledMessages = new ArrayList();

    public TimedMetadataScheduler(PlayerEventDispatcher playerEventDispatcher) {
        playerEventDispatcher.addListener(PlayerEventType.SEEKED, this);
    }

    @Override
    public final void onTimelineUpdated(Timeline timeline, @Nullable Object manifest) {
        // Pending messages from the previous timeline are cancelled first, so after a non-HLS or
        // changed manifest none of the old positions stay scheduled.
        cancelScheduledMessages();
        if (manifest instanceof HlsManifest) {
            HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
            // Microseconds become milliseconds: 5,000,000 µs gives 5000 ms.
            this.playlistStartTimeMs = playlist.startTimeUs / 1000;
            this.metadataEvents = HlsTagParser.parseTags(playlist.tags, this.player);
            // Without a PlayerInstance the events are parsed but nothing is scheduled.
            if (this.playerInstance != null) {
                for (InPlaylistTimedMetadataEvent metadataEvent : this.metadataEvents) {
                    boolean isProgramDateTime = metadataEvent.getMetadataType() == InPlaylistTimedMetadataEvent.MetadataType.PROGRAM_DATE_TIME;
                    boolean isDateRange = metadataEvent.getMetadataType() == InPlaylistTimedMetadataEvent.MetadataType.DATE_RANGE;
                    long time = 0;
                    if (!isProgramDateTime) {
                        if (isDateRange) {
                            DateRangeEvent dateRangeEvent = (DateRangeEvent) metadataEvent;
                            Date startDate = dateRangeEvent.getStartDate();
                            if (startDate != null) {
                                // A start date 30,000 ms after the playlist start schedules the
                                // message at position 30000.
                                time = startDate.getTime() - this.playlistStartTimeMs;
                            } else {
                                // The fraction is kept when scaling, so 12.7 s becomes 12700
                                // ms.
                                time = (long) (dateRangeEvent.getStart() * 1000);
                            }
                        } else {
                            // Other tag types use their parsed start in seconds, scaled to
                            // milliseconds.
                            time = (long) (metadataEvent.getStart() * 1000);
                        }
                    } else {
                        ProgramDateTimeEvent pdte = (ProgramDateTimeEvent) metadataEvent;
                        // Program date times are absolute milliseconds, so subtracting the
                        // playlist start gives the position; a tag equal to the playlist start
                        // maps to 0.
                        time = pdte.getProgramDateTime().getTime() - this.playlistStartTimeMs;
                    }
                    // Keeping messages after delivery lets ExoPlayer resend them when playback
                    // reaches the position again, for example after seeking back. handleMessage
                    // runs on the looper of the thread that creates this Handler.
                    this.scheduledMessages.add(this.playerInstance.exoPlayer.createMessage(this).setPosition(time).setDeleteAfterDelivery(false).setHandler(new Handler()).setPayload(metadataEvent).send());
                }
            }
        }
    }

    @Override
    public final void handleMessage(int messageType, @Nullable Object message) throws ExoPlaybackException {
        // The repeat check uses equals, so the same event fired twice with no seek in between
        // reaches listeners only once.
        if ((message instanceof InPlaylistTimedMetadataEvent) && !message.equals(this.lastDeliveredEvent)) {
            InPlaylistTimedMetadataEvent metadataEvent = (InPlaylistTimedMetadataEvent) message;
            this.lastDeliveredEvent = metadataEvent;
            for (VideoPlayerEvents.OnInPlaylistTimedMetadataListener onInPlaylistTimedMetadataListener : this.listeners) {
                onInPlaylistTimedMetadataListener.onMeta(metadataEvent);
            }
        }
    }

    @Override
    public final void onPlayerInitialized(JWPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        // Clearing on seek lets an event that was already delivered fire again when playback
        // passes it after the seek.
        this.lastDeliveredEvent = null;
    }

    public final void cancelScheduledMessages() {
        for (PlayerMessage playerMessage : this.scheduledMessages) {
            playerMessage.cancel();
        }
        // Cleared so the list holds only messages scheduled from the latest timeline.
        this.scheduledMessages.clear();
    }
}
