/*
 * Toggles playback of the fragment's media player on a button click, reading the player and the
 * button through the PlaybackPreparedListener that installs it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final PlaybackPreparedListener preparedListener;

    PlayPauseClickListener(PlaybackPreparedListener playerPreparedListener) {
        this.preparedListener = playerPreparedListener;
    }

    @Override
    public void onClick(View view) {
        // Pausing puts the fragment's placeholderDrawable on the button, and starting puts its
        // errorDrawable there.
        if (preparedListener.fragment.mediaPlayer.isPlaying()) {
            preparedListener.fragment.mediaPlayer.pause();
            preparedListener.playPauseButton.setImageDrawable(preparedListener.fragment.placeholderDrawable);
        } else {
            preparedListener.fragment.mediaPlayer.start();
            preparedListener.playPauseButton.setImageDrawable(preparedListener.fragment.errorDrawable);
        }
    }
}
