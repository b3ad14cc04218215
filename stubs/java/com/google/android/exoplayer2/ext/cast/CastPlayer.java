// Stand-in for ExoPlayer's cast extension player (extension-cast, not served for 2.14.2), over the
// served cast framework: it follows the cast session of the given context, loads queues into the
// session's remote media client and reads play state and position back from it.
package com.google.android.exoplayer2.ext.cast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike ExoPlayer's CastPlayer, this class does not implement Player: it keeps no timeline and
 * offers only the members here.
 */
public final class CastPlayer {

    private final SessionManager sessionManager;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final SessionListener sessionListener = new SessionListener();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            boolean playWhenReady = getPlayWhenReady();
            int state = playbackState();
            // Every status update from the remote client reaches each listener, through
            // onPlayerStateChanged alone, even when neither value changed, while ExoPlayer's
            // CastPlayer reports only changes.
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    };
    @Nullable
    private SessionAvailabilityListener sessionAvailabilityListener;
    @Nullable
    private RemoteMediaClient remoteMediaClient;
    private boolean playWhenReady;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        setRemoteMediaClient(session != null ? session.getRemoteMediaClient() : null);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** Loads the queue into the cast session; null when no session is connected. */
    @Nullable
    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItems(MediaQueueItem[] items, int startIndex,
                                                                       long positionMs, int repeatMode) {
        if (remoteMediaClient == null) {
            return null;
        }
        playWhenReady = true;
        // positionMs goes to queueLoad as given, so C.TIME_UNSET is not turned into 0 here as
        // ExoPlayer's CastPlayer does.
        return remoteMediaClient.queueLoad(items, startIndex, castRepeatMode(repeatMode), positionMs, null);
    }

    /** Loads one item into the cast session; null when no session is connected. */
    @Nullable
    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItem(MediaQueueItem item, long positionMs) {
        return loadItems(new MediaQueueItem[] {item}, 0, positionMs, Player.REPEAT_MODE_OFF);
    }

    /** Removes the queue item with that id from the cast session; null when no session is connected. */
    @Nullable
    public PendingResult<RemoteMediaClient.MediaChannelResult> removeItem(int itemId) {
        if (remoteMediaClient == null) {
            return null;
        }
        return remoteMediaClient.queueRemoveItem(itemId, null);
    }

    /** Whether a cast session is connected. */
    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (remoteMediaClient == null) {
            return;
        }
        if (playWhenReady) {
            remoteMediaClient.play();
        } else {
            remoteMediaClient.pause();
        }
    }

    public boolean getPlayWhenReady() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaStatus() != null) {
            return remoteMediaClient.isPlaying() || remoteMediaClient.isBuffering();
        }
        return playWhenReady;
    }

    public long getCurrentPosition() {
        // With no session this gives 0, where ExoPlayer's CastPlayer gives the last position it
        // read from the session.
        return remoteMediaClient == null ? 0 : remoteMediaClient.getApproximateStreamPosition();
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        MediaStatus status = remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus();
        if (status == null) {
            return 0;
        }
        Integer index = status.getIndexById(status.getCurrentItemId());
        return index == null ? 0 : index;
    }

    public void release() {
        sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        setRemoteMediaClient(null);
        listeners.clear();
        sessionAvailabilityListener = null;
    }

    private int playbackState() {
        MediaStatus status = remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus();
        if (status == null) {
            return Player.STATE_IDLE;
        }
        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
            case MediaStatus.PLAYER_STATE_PAUSED:
                return Player.STATE_READY;
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                return Player.STATE_BUFFERING;
            default:
                return status.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED ? Player.STATE_ENDED : Player.STATE_IDLE;
        }
    }

    private static int castRepeatMode(int repeatMode) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_ONE:
                return MediaStatus.REPEAT_MODE_REPEAT_SINGLE;
            case Player.REPEAT_MODE_ALL:
                return MediaStatus.REPEAT_MODE_REPEAT_ALL;
            default:
                return MediaStatus.REPEAT_MODE_REPEAT_OFF;
        }
    }

    private void setRemoteMediaClient(@Nullable RemoteMediaClient client) {
        if (remoteMediaClient == client) {
            return;
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(statusCallback);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.registerCallback(statusCallback);
            if (sessionAvailabilityListener != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            }
        } else if (sessionAvailabilityListener != null) {
            sessionAvailabilityListener.onCastSessionUnavailable();
        }
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }
    }
}
