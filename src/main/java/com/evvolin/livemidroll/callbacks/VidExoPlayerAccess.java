/*
 * A lazily created shared holder for a single listener that receives player, ad, orientation,
 * full-screen activity, picture-in-picture and casting events. Setting a listener replaces any
 * previous one, and the getter returns null until one is set.
 */
package com.evvolin.livemidroll.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;

public class VidExoPlayerAccess {

    private VidExoPlayerAccessListener vidExoPlayerAccessListener;

    private static VidExoPlayerAccess vidExoPlayerAccess;

    private VidExoPlayerAccess() {

    }

    /**
     * Creates the holder on first call and returns the same object afterwards.
     */
    public static VidExoPlayerAccess getVidExoPlayerAccess() {
        if (vidExoPlayerAccess == null) {
            vidExoPlayerAccess = new VidExoPlayerAccess();
        }

        return vidExoPlayerAccess;
    }

    public VidExoPlayerAccessListener getVidExoPlayerAccessListener() {
        return vidExoPlayerAccessListener;
    }

    public void setVidExoPlayerAccessListener(VidExoPlayerAccessListener vidExoPlayerAccessListener) {
        this.vidExoPlayerAccessListener = vidExoPlayerAccessListener;
    }


    /**
     * Callbacks that the holder's listener must implement. The full-screen activity lifecycle and
     * picture-in-picture changes are reported separately from playback events.
     */
    public interface VidExoPlayerAccessListener{

        void onError(Exception e);

        void onPlayerPlay();
        void onPlayerPause();
        void onLoadingChanged(boolean isLoading);

        void onPreRollAdCompleted();

        void onPreRollAdStarted();

        void onLandScape();

        void onPortrait();

        void onCreateLiveTVFullScreenActivity();

        void onResumeLiveTVFullScreenActivity();

        void onPauseLiveTVFullScreenActivity();

        void onDestroyLiveTVFullScreenActivity();

        /**
         * The player state arrives as a String, together with whether playback is requested.
         */
        void onPlayerStateChanged(boolean playWhenReady,String state);

        void inPIPModeLiveTVFullScreenActivity();

        void notInPIPModeLiveTVFullScreenActivity();

        void onPlayerError(ExoPlaybackException exoPlaybackException);

        void onCastingStarted();

        void onCastingEnded();
    }
}
