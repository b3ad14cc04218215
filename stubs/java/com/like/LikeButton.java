/*
 * Stand-in for LikeButton (com.github.jd-alexander:LikeButton, not served): a toggle that a tap turns on or
 * off, telling its listener; a plain solid square shows the state (red liked, grey not).
 */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setContentDescription("Like");
        show();
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) listener.liked(this);
                else listener.unLiked(this);
            }
        });
    }

    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        show();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    private void show() {
        setImageDrawable(new ColorDrawable(liked ? Color.rgb(211, 47, 47) : Color.rgb(158, 158, 158)));
    }
}
