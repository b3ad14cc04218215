/*
 * Callbacks for a player client: errors, play and pause, orientation, loading and casting changes,
 * plus start, completion and skip events for pre-roll and mid-roll ads.
 */
package com.evvolin.livemidroll.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VidExoPlayerCallBack {

    void onError(Exception e);

    void onPlayerPlay();

    void onPlayerPause();

    void onLandScape();

    void onPortrait();

    void onPreRollAdCompleted();

    void onPreRollAdStarted();

    void onLoadingChanged(boolean isLoading);

    void onPreRollAdSkipped();

    void onMidRollAdCompleted();

    void onMidRollAdStarted();

    void onMidRollAdSkipped();

    void onPlayerError(ExoPlaybackException exoPlaybackException);

    void onPlayerStateChanged(boolean playWhenReady,String state);

    void onCastingStarted();

    void onCastingEnded();

}
