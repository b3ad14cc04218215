// Stand-in for the video player SDK's public listener interfaces (not served by any registry).
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.*;

/**
 * This stub declares fewer listeners than the SDK. For example, DisplayClickEvent and WarningEvent
 * exist as event classes, but no listener here takes them, while the SDK declares display-click
 * and warning listeners. Code that implements such a listener will not compile against this stub.
 */
public interface VideoPlayerEvents {
    interface OnAudioTrackChangedListener extends EventListener {
        void onAudioTrackChanged(AudioTrackChangedEvent event);
    }

    interface OnAudioTracksListener extends EventListener {
        void onAudioTracks(AudioTracksEvent event);
    }

    interface OnBufferChangeListener extends EventListener {
        void onBufferChange(BufferChangeEvent event);
    }

    interface OnBufferListener extends EventListener {
        void onBuffer(BufferEvent event);
    }

    interface OnCaptionsChangedListener extends EventListener {
        void onCaptionsChanged(CaptionsChangedEvent event);
    }

    interface OnCaptionsListListener extends EventListener {
        void onCaptionsList(CaptionsListEvent event);
    }

    interface OnCompleteListener extends EventListener {
        void onComplete(CompleteEvent event);
    }

    interface OnControlBarVisibilityListener extends EventListener {
        void onControlBarVisibilityChanged(ControlBarVisibilityEvent event);
    }

    interface OnControlsListener extends EventListener {
        void onControls(ControlsEvent event);
    }

    interface OnErrorListener extends EventListener {
        void onError(ErrorEvent event);
    }

    interface OnEventMessageMetadataListener extends EventListener {
        void onMeta(EventMessageMetadataEvent event);
    }

    interface OnFirstFrameListener extends EventListener {
        void onFirstFrame(FirstFrameEvent event);
    }

    interface OnFullscreenListener extends EventListener {
        void onFullscreen(FullscreenEvent event);
    }

    interface OnIdleListener extends EventListener {
        void onIdle(IdleEvent event);
    }

    interface OnInPlaylistTimedMetadataListener extends EventListener {
        void onMeta(InPlaylistTimedMetadataEvent event);
    }

    interface OnLevelsChangedListener extends EventListener {
        void onLevelsChanged(LevelsChangedEvent event);
    }

    interface OnLevelsListener extends EventListener {
        void onLevels(LevelsEvent event);
    }

    interface OnMetaListener extends EventListener {
        void onMeta(MetaEvent event);
    }

    interface OnMuteListener extends EventListener {
        void onMute(MuteEvent event);
    }

    interface OnPauseListener extends EventListener {
        void onPause(PauseEvent event);
    }

    interface OnPlayListener extends EventListener {
        void onPlay(PlayEvent event);
    }

    interface OnPlaybackRateChangedListener extends EventListener {
        void onPlaybackRateChanged(PlaybackRateChangedEvent event);
    }

    interface OnPlaylistCompleteListener extends EventListener {
        void onPlaylistComplete(PlaylistCompleteEvent event);
    }

    interface OnPlaylistItemListener extends EventListener {
        void onPlaylistItem(PlaylistItemEvent event);
    }

    interface OnPlaylistListener extends EventListener {
        void onPlaylist(PlaylistEvent event);
    }

    interface OnReadyListener extends EventListener {
        void onReady(ReadyEvent event);
    }

    interface OnSeekListener extends EventListener {
        void onSeek(SeekEvent event);
    }

    interface OnSeekedListener extends EventListener {
        void onSeeked(SeekedEvent event);
    }

    interface OnSetupErrorListener extends EventListener {
        void onSetupError(SetupErrorEvent event);
    }

    interface OnTimeListener extends EventListener {
        void onTime(TimeEvent event);
    }

    interface OnViewableListener extends EventListener {
        void onViewable(ViewableEvent event);
    }

    interface OnVisualQualityListener extends EventListener {
        void onVisualQuality(VisualQualityEvent event);
    }
}
