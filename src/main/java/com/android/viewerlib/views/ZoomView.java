package com.android.viewerlib.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.general.MUPdfView;
import com.android.viewerlib.general.PluginHandler;
import com.android.viewerlib.general.PluginView;

/**
 * Holds one image-mode page with its plugin boxes on top, and lets the reader pinch it from 1x to
 * 5x and pan it. A tap goes to the page's plugins; the end of a pinch is reported to the page
 * view.
 */
public class ZoomView extends FrameLayout {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private final MUPdfView pdfView;
    private final int pageNumber;
    private PluginView pluginView;
    private float scale = 1.0f;
    private float transX = 0;
    private float transY = 0;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomView(Context context, MUPdfView pdfView, int pageNumber) {
        super(context);
        this.pdfView = pdfView;
        this.pageNumber = pageNumber;
        if (context instanceof ImageViewerActivity) {
            pluginView = new PluginView(context, pageNumber, true);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (getContext() instanceof ImageViewerActivity) {
                    // taps are passed in unzoomed page units, as the plugin hit test expects
                    PluginHandler.checkPluginClick((ImageViewerActivity) getContext(), ZoomView.this.pageNumber,
                            e.getX() / scale, e.getY() / scale);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > MIN_SCALE) {
                    transX -= distanceX;
                    transY -= distanceY;
                    applyTransform();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float previous = scale;
                scale = Math.min(Math.max(scale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);
                float factor = scale / previous;
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * factor;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * factor;
                applyTransform();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                ZoomView.this.pdfView.loadZoomedImage(detector.getFocusX(), detector.getFocusY(), scale, scale,
                        ZoomView.this.pageNumber, transX);
            }
        });
    }

    /**
     * Adds the page, then the plugin boxes over it at the page's size.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (pluginView != null) {
            removeView(pluginView);
            LayoutParams params = new LayoutParams(child.getLayoutParams().width, child.getLayoutParams().height);
            super.addView(pluginView, params);
        }
        applyTransform();
    }

    /** Keeps the zoomed page over the whole view: no gap opens at an edge. */
    private void applyTransform() {
        float maxX = 0;
        float minX = Math.min(0, getWidth() - getWidth() * scale);
        float minY = Math.min(0, getHeight() - getHeight() * scale);
        transX = Math.max(minX, Math.min(maxX, transX));
        transY = Math.max(minY, Math.min(0, transY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(transX);
            child.setTranslationY(transY);
        }
    }

    /** While zoomed, a drag pans the page until its edge shows; only then does the pager turn. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= MIN_SCALE) {
            return false;
        }
        return direction < 0 ? transX < 0 : transX > getWidth() - getWidth() * scale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
