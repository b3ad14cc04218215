// Stand-in for ExoPlayer's media session extension connector (extension-mediasession, not served for
// 2.14.2), over the served androidx.media MediaSessionCompat: the session's playback state follows
// the player, and the session's transport controls drive the player.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {

    private final MediaSessionCompat mediaSession;
    /**
     * Only these three events refresh the session state, so a speed change alone leaves the
     * published speed stale.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            updatePlaybackState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updatePlaybackState();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            updatePlaybackState();
        }
    };
    @Nullable
    private Player player;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player == null) {
            mediaSession.setCallback(null);
            return;
        }
        player.addListener(playerListener);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (MediaSessionConnector.this.player != null) MediaSessionConnector.this.player.play();
            }

            @Override
            public void onPause() {
                if (MediaSessionConnector.this.player != null) MediaSessionConnector.this.player.pause();
            }

            @Override
            public void onStop() {
                if (MediaSessionConnector.this.player != null) MediaSessionConnector.this.player.stop();
            }

            @Override
            public void onSeekTo(long positionMs) {
                if (MediaSessionConnector.this.player != null) MediaSessionConnector.this.player.seekTo(positionMs);
            }
        });
        updatePlaybackState();
    }

    private void updatePlaybackState() {
        Player p = player;
        if (p == null) {
            return;
        }
        int state;
        switch (p.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_READY:
                state = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
        }
        // The action set is fixed and a player error is never published as STATE_ERROR, whereas
        // ExoPlayer's connector derives both from the player.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, p.getCurrentPosition(), p.getPlaybackParameters().speed)
                .build());
    }
}
