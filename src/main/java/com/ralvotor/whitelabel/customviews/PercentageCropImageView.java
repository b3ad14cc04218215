/*
 * Every constructor switches the view to MATRIX scaling, so only the matrix built in applyCrop
 * decides what is drawn. That matrix is rebuilt each time setFrame gives the view its bounds.
 * setCropOffset clamps the offsets and requests a layout, so the new offsets are applied on the
 * next frame.
 */
package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fills its bounds with the picture, scaled to cover them, and shows the part of
 * the picture at the given share of its width and height (the middle, by default).
 */
public class PercentageCropImageView extends AppCompatImageView {

    /**
     * Share of the overflowing part that is shifted out of view; 0.5 centres the picture, 0 keeps
     * its left or top edge and 1 keeps its right or bottom edge.
     */
    private float cropXCenterOffsetPct = 0.5f;
    private float cropYCenterOffsetPct = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
        init();
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropOffset(float xPct, float yPct) {
        // Values are clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        cropXCenterOffsetPct = Math.max(0f, Math.min(1f, xPct));
        cropYCenterOffsetPct = Math.max(0f, Math.min(1f, yPct));
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyCrop();
        return changed;
    }

    private void applyCrop() {
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic size, the matrix is left as it was.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // Taking the larger ratio makes the picture cover both sides. For a 200x100 view and a
        // 100x100 picture, scale = max(2, 1) = 2, giving 200x200. Then dx = 0 and dy = (100 - 200)
        // * 0.5 = -50, so the middle 100 rows show.
        float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
        float dx = (viewWidth - drawableWidth * scale) * cropXCenterOffsetPct;
        float dy = (viewHeight - drawableHeight * scale) * cropYCenterOffsetPct;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
