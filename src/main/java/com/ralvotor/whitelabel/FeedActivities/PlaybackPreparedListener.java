/*
 * Starts the fragment's media player as soon as it is prepared and fills in the seek bar range and
 * the duration label. Only then does it attach the play/pause click handler, which reads this
 * object's fragment and button.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final StoriesFragment fragment;
    final SeekBar seekBar;
    final TextView durationText;
    final FloatingActionButton playPauseButton;

    PlaybackPreparedListener(StoriesFragment fragment, SeekBar seekBar, TextView duration, FloatingActionButton playPause) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.durationText = duration;
        this.playPauseButton = playPause;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // The seek bar counts whole seconds: 125400 ms gives a maximum of 125, because integer
        // division drops the remainder.
        seekBar.setMax(mediaPlayer.getDuration() / 1000);
        durationText.setText(StoriesFragment.formateMilliSeccond(mediaPlayer.getDuration()));

        playPauseButton.setOnClickListener(new PlayPauseClickListener(PlaybackPreparedListener.this));
    }
}
