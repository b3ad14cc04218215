/*
 * Mirrors a remote Cast media client into the local player and its web casting plugin. Status
 * callbacks map the remote player state to setState calls. They handle completion by advancing the
 * playlist or ending the session, and keep a 100 ms progress listener registered only while
 * playing. Each progress tick sends a TimeEvent to the primary sink, then a triggerTime call to
 * the JavaScript bridge, then the same event to the secondary sink.
 */
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.TimeEvent;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.jwplayer.eventbus.PlayerEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastProgressListener extends RemoteMediaClient.Callback implements RemoteMediaClient.ProgressListener {
    final RemoteMediaClient remoteMediaClient;
    private final CastContext castContext;
    private final EventSink<PlayerEventType> primaryEvents;
    private final EventSink<PlayerEventType> secondaryEvents;
    private final JWPlayer player;
    private final JavaScriptBridge bridge;
    /**
     * Starts as unknown, so the first status update that reports any other state is handled.
     */
    private int lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;

    public CastProgressListener(CastContext context, RemoteMediaClient remoteMedia, JavaScriptBridge bridge, EventSink<PlayerEventType> primary, EventSink<PlayerEventType> secondary, JWPlayer player) {
        this.castContext = context;
        this.remoteMediaClient = remoteMedia;
        this.bridge = bridge;
        this.player = player;
        this.primaryEvents = primary;
        this.secondaryEvents = secondary;
        // Registering here is what makes onStatusUpdated fire; onProgressUpdated only fires after
        // the playing branch adds the progress listener.
        remoteMedia.registerCallback(this);
    }

    @Override
    public final void onProgressUpdated(long position, long duration) {
        long start = this.remoteMediaClient.getApproximateLiveSeekableRangeStart();
        long end = this.remoteMediaClient.getApproximateLiveSeekableRangeEnd();
        // Milliseconds become seconds, so a 12500 ms position is sent as 12.5.
        double positionSeconds = ((double) position) / 1000.0d;
        double durationSeconds = ((double) duration) / 1000.0d;
        this.primaryEvents.dispatchEvent(PlayerEventType.TIME, new TimeEvent(this.player, positionSeconds, durationSeconds));
        JSONObject json = new JSONObject();
        try {
            // The seekable range values from the client go into the JSON unchanged; a
            // JSONException is only printed, and the partial object is still sent.
            json.put("start", start);
            // Without a live seekable range the end falls back to the duration in seconds.
            json.put("end", end == 0 ? durationSeconds : end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("triggerTime(");
        sb.append(positionSeconds);
        sb.append(",");
        sb.append(durationSeconds);
        sb.append(",");
        sb.append(json.toString());
        sb.append(");");
        // For position 12.5 and duration 60 this evaluates triggerTime(12.5,60.0,...) on the
        // plugin, with the serialized range object as the third argument.
        this.bridge.evaluate(sb.toString());
        this.secondaryEvents.dispatchEvent(PlayerEventType.TIME, new TimeEvent(this.player, positionSeconds, durationSeconds));
    }

    @Override
    public final void onStatusUpdated() {
        super.onStatusUpdated();
        // Idle-state handling in CastStatusHelper runs on every status update, before the change
        // check below.
        CastStatusHelper.handleIdleState(this.remoteMediaClient.getMediaStatus());
        int playerState = this.remoteMediaClient.getPlayerState();
        // PLAYER_STATE_IDLE is handled on every update, even when unchanged. Other states are
        // handled only when they change.
        if (this.lastPlayerState != playerState || playerState == MediaStatus.PLAYER_STATE_IDLE) {
            this.lastPlayerState = playerState;
            // The progress listener is dropped on every handled state and re-added only in the
            // playing branch, so time updates stop while paused, buffering or idle.
            this.remoteMediaClient.removeProgressListener(this);
            if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
                // IDLE_REASON_FINISHED is treated as completion. It moves to the next playlist
                // item or, after the last one, stops background audio and ends the session.
                if (this.remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                    this.bridge.evaluate("triggerComplete();");
                    // With 3 items and current index 2, nextItem is 3, which equals the size, so
                    // the session ends; at index 1 the plugin is told to load item 2 instead.
                    int nextItem = this.player.getPlaylistIndex() + 1;
                    if (nextItem == this.player.getPlaylist().size()) {
                        this.player.allowBackgroundAudio(false);
                        this.castContext.getSessionManager().endCurrentSession(true);
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("playlistItem(");
                    sb.append(nextItem);
                    sb.append(");");
                    this.bridge.evaluate(sb.toString());
                    return;
                }
                this.bridge.sendPlayerState(PlayerState.IDLE);
            } else if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
                // States other than paused and buffering send nothing, but they have still removed
                // the progress listener above.
                if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                    this.bridge.sendPlayerState(PlayerState.PAUSED);
                } else if (playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                    this.bridge.sendPlayerState(PlayerState.BUFFERING);
                }
            } else {
                this.bridge.sendPlayerState(PlayerState.PLAYING);
                // Progress ticks are requested every 100 ms while playing, and background audio
                // stays allowed until completion of the last item turns it off.
                this.remoteMediaClient.addProgressListener(this, 100);
                this.player.allowBackgroundAudio(true);
            }
        }
    }
}
