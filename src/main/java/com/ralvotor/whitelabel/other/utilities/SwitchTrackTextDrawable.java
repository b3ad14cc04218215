/*
 * Draws two string resources side by side, each horizontally centred in its own half of the
 * drawable's clip area. The first text is drawn at a quarter of the width in a dark grey, and the
 * second at three quarters in a lighter grey. Both texts share one baseline, which is computed
 * from the clip height. The strings are resolved once in the constructor. Each paint is set up in
 * its own factory method before any drawing happens.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class SwitchTrackTextDrawable extends Drawable {

    private final String primaryText, secondaryText;

    private final Paint primaryPaint, secondaryPaint;

    public SwitchTrackTextDrawable(
            @NonNull Context context,
            @StringRes int textOneResId,
            @StringRes int textTwoResId
    ) {
        primaryText = context.getString(textOneResId);
        primaryPaint = createPrimaryPaint();

        secondaryText = context.getString(textTwoResId);
        secondaryPaint = createSecondaryPaint();
    }

    /**
     * Centre alignment makes the x passed to drawText the middle of the text rather than its left
     * edge.
     */
    private Paint createPrimaryPaint() {
        Paint primaryPaint = new Paint();

        primaryPaint.setColor(Color.parseColor("#2F3339"));
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setTextAlign(Paint.Align.CENTER);

        return primaryPaint;
    }

    private Paint createSecondaryPaint() {
        Paint secondaryPaint = new Paint();

        secondaryPaint.setColor(Color.parseColor("#8A919C"));
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);

        return secondaryPaint;
    }

    @Override
    public void draw(Canvas canvas) {
        // Both measurements write into the same Rect, so the second text's bounds decide the
        // baseline for both texts.
        Rect bounds = new Rect();

        primaryPaint.getTextBounds(primaryText, 0, primaryText.length(), bounds);
        secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), bounds);

        // Example: with a 100x40 clip and a measured text height of 12, the baseline is 20 + 6 =
        // 26. The texts are then centred at x = 25 and x = 75.
        int textY = canvas.getClipBounds().height() / 2 + bounds.height() / 2;
        int textX = canvas.getClipBounds().width() / 4;

        canvas.drawText(
                primaryText, 0, primaryText.length(),
                textX, textY,
                primaryPaint
        );

        canvas.drawText(
                secondaryText, 0, secondaryText.length(),
                textX * 3, textY,
                secondaryPaint
        );
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Reports the drawable as translucent, so the areas outside the text are treated as
     * see-through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
