/*
 * Shows a drawable through one Matrix that starts as a centred fit and is then changed by pinch
 * and drag gestures. fit rebuilds the matrix from scratch whenever the picture or the view size
 * changes, and resets the zoom counter to 1. The gesture listeners post their changes onto that
 * same matrix and then call keepInside, which shifts the picture back so no gap opens and pushes
 * the result to the view. The zoom counter is relative to the fitted size, so the 1x to 5x bounds
 * always mean multiples of the fit, whatever the picture's pixel size.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture and lets the reader pinch it from 1x to 5x, pan it and double
 * tap back to the fit.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 5.0f;
    /**
     * Shared by fit, keepInside and both gesture listeners; every change is made on it and then
     * applied with setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted picture, not the matrix's absolute scale, which also holds the
     * fit factor.
     */
    private float scale = 1.0f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix set with setImageMatrix only takes effect under the MATRIX scale type; other
        // types lay the picture out themselves.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The new zoom is clamped to 1 to 5, and the factor actually applied is recomputed
                // from it. For example, zoom 4 and a pinch factor of 1.5 give 6, which is clamped
                // to 5, so the matrix is scaled by 5 / 4 = 1.25.
                float next = Math.min(Math.max(scale * factor, 1.0f), MAX_SCALE);
                factor = next / scale;
                scale = next;
                // Scaling about the fingers' focus point keeps the spot under the fingers in
                // place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports distance as the previous position minus the current one, so
                // it is negated to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fit();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the super constructor may set a picture before this class's fields exist
        if (matrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so it is redone here; before layout the size is 0
        // and fit only resets the matrix.
        fit();
    }

    /** Centres the whole picture in the view at the largest size that fits. */
    private void fit() {
        Drawable drawable = getDrawable();
        scale = 1.0f;
        matrix.reset();
        // With no picture, a non-positive intrinsic size or a view of zero size, the matrix stays
        // at identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio keeps the whole picture visible. A 1000x500 view and a 2000x500
            // picture give min(0.5, 1.0) = 0.5, so the picture is drawn at 1000x250 and moved down
            // by (500 - 250) / 2 = 125.
            float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2,
                    (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        }
        setImageMatrix(matrix);
    }

    /** Pulls the picture back so that no gap opens where it is larger than the view. */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // The displayed size comes from the matrix's total scale, which includes both the fit and
        // the zoom.
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        // If the picture is no wider than the view, it is centred. Otherwise x is clamped to
        // [viewWidth - width, 0]. For example, a view of 1000, a width of 1500 and x = 100 give
        // min(0, max(-500, 100)) - 100 = -100, which brings the left edge back to 0.
        float dx = width <= getWidth() ? (getWidth() - width) / 2 - x : Math.min(0, Math.max(getWidth() - width, x)) - x;
        float dy = height <= getHeight() ? (getHeight() - height) / 2 - y : Math.min(0, Math.max(getHeight() - height, y)) - y;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view, so the two detectors
        // see every touch.
        return true;
    }
}
