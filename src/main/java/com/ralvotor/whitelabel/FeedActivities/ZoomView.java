package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Container that lets the user pinch to zoom its content (1x to 4x) and drag it while zoomed.
 * Gestures are read in dispatchTouchEvent, before any touch listener set on the view, so a
 * listener that consumes the touches (taps, as the photo viewer sets) still gets them all. While
 * zoomed in, the parent (the gallery pager) is asked not to take the drag for a page swipe.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private float zoom = 1f;
    private float offsetX, offsetY;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public ZoomView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Keeps the point under the fingers in place while the zoom changes.
     */
    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        offsetX = focusX - (focusX - offsetX) * newZoom / zoom;
        offsetY = focusY - (focusY - offsetY) * newZoom / zoom;
        zoom = newZoom;
        clampOffsets();
        invalidate();
    }

    /**
     * The zoomed content always covers the view: it can't be dragged past its own edges.
     */
    private void clampOffsets() {
        float minX = getWidth() - getWidth() * zoom;
        float minY = getHeight() - getHeight() * zoom;
        offsetX = Math.max(minX, Math.min(0f, offsetX));
        offsetY = Math.max(minY, Math.min(0f, offsetY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        int index = ev.getActionIndex();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int remaining = index == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
                    offsetX += ev.getX() - lastX;
                    offsetY += ev.getY() - lastY;
                    clampOffsets();
                    invalidate();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            default:
                break;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || ev.getPointerCount() > 1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(zoom, zoom);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
