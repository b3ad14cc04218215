/*
 * Listens to one ExoPlayer instance tied to one channel key and mirrors its playback state onto
 * the UI held by PlayerManager. Errors are only logged, and then the track button is refreshed.
 * State changes hide the loading indicators once playback is ready. They keep the progress bar
 * hidden while a VMAP channel buffers during a midroll. When playback ends on a VMAP channel after
 * both completion flags are set, they hand control back through resumeContent. Last, the live
 * button is recoloured by how near the player is to the live edge. Every flag and view it reads or
 * writes belongs to the shared PlayerManager.
 */
package com.evvolin.livemidroll.evvolinPlayerManager;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.evvolin.livemidroll.R;

/**
 * Holds no state of its own beyond its three constructor arguments; progressBar, loadingVisible,
 * liveButton and the midroll and ad flags are all read from playerManager on each event.
 */
class MidrollPlayerListener implements Player.EventListener {

    final PlayerManager playerManager;

    final String channelKey;

    final SimpleExoPlayer player;

    /**
     * channelKey is not resolved here but looked up through getChannel on each event, so a channel
     * that is gone by then makes the VMAP branches below skip instead of acting.
     */
    MidrollPlayerListener(PlayerManager playerManager, String channelKey, SimpleExoPlayer player) {

        this.playerManager = playerManager;
        this.channelKey = channelKey;
        this.player = player;

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {


        // Playback is neither retried nor stopped here; the error only reaches the log before the
        // same track button refresh that state changes run.
        Log.d(PlayerManager.LOG_TAG, "inside startMidroll onPlayerError error.type: " + error.type + " with message: " + error.getMessage());

        playerManager.updateTrackButton();

    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Any exception from the steps below is printed and swallowed, so one failing step skips
        // every later UI update for this event.
        try {

            Log.d(PlayerManager.LOG_TAG, "onPlayerStateChanged playbackState: " + playbackState);
            if (playbackState == Player.STATE_READY) {

                playerManager.hideMidrollLoading();

                // loadingVisible is cleared only together with the bar; when progressBar is null
                // the flag keeps its previous value.
                if (playerManager.progressBar != null) {
                    playerManager.progressBar.setVisibility(View.GONE);
                    playerManager.loadingVisible = false;
                }
            }


            if (playbackState == Player.STATE_BUFFERING) {
                // All three must hold: a midroll is running, the channel still resolves, and it is
                // a VMAP channel; otherwise buffering leaves the progress bar as it was.
                if ((playerManager.midrollRunning) && (playerManager.getChannel(channelKey) != null) && (playerManager.getChannel(channelKey).getIsVmap())) {

                    if (playerManager.progressBar != null) {
                        playerManager.progressBar.setVisibility(View.GONE);
                        playerManager.loadingVisible = false;
                    }
                }

            }

            if (playbackState == Player.STATE_ENDED) {
                if ((playerManager.getChannel(channelKey) != null) && (playerManager.getChannel(channelKey).getIsVmap())) {
                    // If either flag is still false, the ended state is ignored here and content
                    // is not resumed.
                    if (playerManager.allAdsCompletedFlag && playerManager.preRollCompletedFlag) {
                        playerManager.resumeContent(player, channelKey);
                    }
                }
            }

            // Runs for every playback state after the branches above, so the track button and live
            // badge refresh even when no branch matched.
            playerManager.updateTrackButton();
            if (playerManager.liveButton != null) {

                // Each branch sets both the icon and the text colour, so the badge never keeps a
                // mix of the near-live and behind-live looks.
                if (playerManager.isNearLive(player)) {

                    playerManager.liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evvolin_red_circle, 0, 0, 0);
                    playerManager.liveButton.setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    playerManager.liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evvolin_grey_circle, 0, 0, 0);
                    playerManager.liveButton.setTextColor(Color.parseColor("#B6B6B6"));
                }

            }

        } catch (Exception ue) {
            ue.printStackTrace();
        }

    }

    /**
     * This and the callbacks below are left empty; the listener acts only on errors and state
     * changes.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
}
