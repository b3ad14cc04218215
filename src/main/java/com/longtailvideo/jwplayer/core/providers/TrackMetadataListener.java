/*
 * Turns player track and metadata callbacks into published data. On track changes it folds the
 * selected video and audio formats into one cumulative Metadata snapshot and stores its JSON in
 * the DataStore under metadataKey. On timed metadata it splits entries into ID3 frames, sent as a
 * META event, and event messages, handed to the EventMessageDispatcher. The other listener
 * callbacks do nothing.
 */
package com.longtailvideo.jwplayer.core.providers;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.jwplayer.api.internal.json.MetadataSerializer;
import com.jwplayer.eventbus.PlayerEventType;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.MetaEvent;
import com.jwplayer.pub.api.media.meta.Metadata;
import com.longtailvideo.jwplayer.core.DataStore;
import com.longtailvideo.jwplayer.metadata.EventMessageDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes Track Metadata (selected video and audio formats) and dispatches ID3 metadata events and event messages.
 */
public final class TrackMetadataListener  implements com.longtailvideo.jwplayer.listeners.ExoPlayerEventListener, com.longtailvideo.jwplayer.listeners.ExoPlayerOutputListener {
    private final ExoPlayerController player;
    private final DataStore dataStore;
    private final String metadataKey;
    /**
     * Last published snapshot, null until the first publish; each new builder copies it, so video
     * and audio fields accumulate rather than replacing one another.
     */
    private Metadata metadata;
    private final com.longtailvideo.jwplayer.core.events.dispatchers.PlayerEventDispatcher eventDispatcher;
    private EventMessageDispatcher eventMessageHandler;
    private JWPlayer jwPlayer;

    public TrackMetadataListener(ExoPlayerController player, DataStore dataStore, com.longtailvideo.jwplayer.core.events.dispatchers.PlayerEventDispatcher eventDispatcher, EventMessageDispatcher eventMessageHandler, String metadataKey, JWPlayer jwPlayer) {
        this.player = player;
        this.dataStore = dataStore;
        this.eventDispatcher = eventDispatcher;
        this.metadataKey = metadataKey;
        this.eventMessageHandler = eventMessageHandler;
        this.jwPlayer = jwPlayer;
    }

    private Metadata.Builder createBuilder() {
        return (metadata == null) ? new Metadata.Builder() : new Metadata.Builder(metadata);
    }

    private void publishMetadata(Metadata.Builder builder) {
        // The field is updated before serializing, so the next createBuilder starts from these
        // values.
        metadata = builder.build();
        dataStore.put(metadataKey, new MetadataSerializer().toJson(metadata).toString());
    }

    // Handle available qualities / audio tracks changes
    @Override
    public void onTracksChanged() {
        // Index 0 is read as the video list and index 1, below, as the audio list.
        List<Format> qualityFormats = player.getTrackFormats(0);
        int selectedQualityTrack = player.getSelectedTrackIndex(0);
        // Publishes only when there are at least two formats and a non-negative selection; for
        // example 3 formats with index 2 selected publishes the third format, while a
        // single-format stream leaves the snapshot unchanged.
        if (qualityFormats.size() > 1 && selectedQualityTrack >= 0) {
            Format format = qualityFormats.get(selectedQualityTrack);
            publishMetadata(createBuilder()
                    .videoBitrate(format.bitrate)
                    .frameRate(format.frameRate)
                    .height(format.height)
                    .width(format.width)
                    .videoId(format.id)
                    .videoMimeType(format.sampleMimeType));
        }
        List<Format> audioTracks = player.getTrackFormats(1);
        int selectedAudioTrack = player.getSelectedTrackIndex(1);
        // When both blocks run there are two publishes, and the second one keeps the video fields
        // from the first through createBuilder.
        if (audioTracks.size() > 1 && selectedAudioTrack >= 0) {
            Format audioFormat = audioTracks.get(selectedAudioTrack);
            publishMetadata(createBuilder()
                            .audioChannels(audioFormat.channelCount)
                            .audioSamplingRate(audioFormat.sampleRate)
                            .audioBitrate(audioFormat.bitrate)
                            .language(audioFormat.language)
                            .audioMimeType(audioFormat.sampleMimeType));
        }
    }

    /**
     * Required by the listener interfaces; these events carry nothing this class publishes.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) { }

    @Override
    public void onPlayerError(Exception error) { }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }

    @Override
    public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        // The parameter is the ExoPlayer Metadata and hides the field of the same simple name;
        // null or empty input dispatches nothing.
        if (metadata == null || metadata.length() == 0) {
            return;
        }
        List<Id3Frame> id3Frames = new ArrayList<>();
        List<EventMessage> eventMessages = new ArrayList<>();

        for (int i = 0; i < metadata.length(); i++) {
            com.google.android.exoplayer2.metadata.Metadata.Entry entry = metadata.get(i);
            // Entries of any other type are ignored.
            if (entry instanceof Id3Frame) {
                id3Frames.add((Id3Frame) entry);
            } else if (entry instanceof EventMessage) {
                eventMessages.add((EventMessage) entry);
            }
        }
        if (eventMessages.size() > 0) {
            eventMessageHandler.dispatchMetadata(eventMessages);
        }

        if (id3Frames.size() > 0) {
            // A fresh builder is used, so ID3 events neither carry nor change the cumulative track
            // snapshot, and nothing is written to the DataStore.
            Metadata.Builder metadataBuilder = new Metadata.Builder().id3Metadata(id3Frames);
            MetaEvent metaEvent = new MetaEvent(jwPlayer, metadataBuilder.build());
            eventDispatcher.dispatch(PlayerEventType.META, metaEvent);
        }

    }
}
