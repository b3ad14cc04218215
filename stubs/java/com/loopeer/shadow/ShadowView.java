/*
 * Stand-in for ShadowView (com.loopeer.lib:shadow, not served): a container whose card has rounded corners
 * and sits inside a margin, with a plain elevation for its shadow. Only the members the app calls.
 */
package com.loopeer.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        card.setColor(Color.WHITE);
        setBackground(card);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        card.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        invalidate();
    }

    public void setShadowMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setShadowRadius(float radius) {
        setElevation(radius);
    }
}
