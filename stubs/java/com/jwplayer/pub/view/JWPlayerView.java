// Stand-in for the video player SDK's player view (not served by any registry).
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jwplayer.api.JWPlayerImpl;
import com.jwplayer.pub.api.JWPlayer;
import com.longtailvideo.jwplayer.R;

/**
 * The view the player plays in. Nothing is rendered here: the view shows a plain placeholder and
 * hands out its one player.
 */
public class JWPlayerView extends FrameLayout {
    private final JWPlayer player = new JWPlayerImpl();

    public JWPlayerView(Context context) {
        this(context, null);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JWPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context, R.color.video_player_placeholder_background));
        TextView label = new TextView(context);
        label.setText(R.string.video_player_placeholder);
        label.setTextColor(ContextCompat.getColor(context, R.color.video_player_placeholder_text));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
