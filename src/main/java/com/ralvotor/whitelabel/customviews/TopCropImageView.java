/*
 * Sets MATRIX scaling in every constructor and rebuilds a scale-only matrix each time setFrame
 * gives the view its bounds. Because there is no translation, the picture stays anchored at its
 * top-left corner, and whatever overflows is cut off on the right or at the bottom.
 */
package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that scales the picture to its width and shows it from the top, cutting off what
 * lies below the view.
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable drawable = getDrawable();
        // Without a drawable or an intrinsic size, the previous matrix stays in place.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float viewWidth = r - l - getPaddingLeft() - getPaddingRight();
            float viewHeight = b - t - getPaddingTop() - getPaddingBottom();
            // This is a cover scale. For a 300x200 view and a 100x100 picture, scale = max(3, 2) =
            // 3, so the picture becomes 300x300 and everything below row 200 is hidden. A 100x200
            // picture in a 300x100 view gets max(3, 0.5) = 3.
            float scale = Math.max(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return changed;
    }
}
