/*
 * Callbacks for a player client covering errors, play and pause, orientation, loading, casting,
 * and pre-roll ad start and completion.
 */
package com.evvolin.livemidroll.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VodExoPlayerCallBack {

    void onError(Exception e);

    void onPlayerPlay();

    void onPlayerPause();

    void onLandScape();

    void onPortrait();

    void onPreRollAdCompleted();

    void onPreRollAdStarted();

    void onLoadingChanged(boolean isLoading);

    void onPlayerError(ExoPlaybackException exoPlaybackException);

    void onPlayerStateChanged(boolean playWhenReady,String state);

    void onCastingStarted();

    void onCastingEnded();

}
