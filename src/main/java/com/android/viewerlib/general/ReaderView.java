package com.android.viewerlib.general;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the adapter's page fitted to the view, with pinch zoom (1x to 5x) and panning. While a
 * gesture moves the page it is "unsettled"; once the fingers are off it is "settled" again, which
 * is when subclasses add the page's high-quality layer.
 */
public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private Adapter mAdapter;
    private View mChild;
    private float mScale = 1.0f;
    private int mXScroll;
    private int mYScroll;
    private boolean mSettled = false;
    private boolean mTouching = false;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        removeView();
        mAdapter = adapter;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mChild;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Releases the page shown and forgets it; the adapter builds it again on the next layout.
     */
    public void removeView() {
        if (mChild != null) {
            onNotInUse(mChild);
            removeViewInLayout(mChild);
            mChild = null;
            mSettled = false;
        }
    }

    /**
     * Whether a sideways drag by dx (positive to the right) still pans the page rather than
     * reaching its edge.
     */
    public boolean canScrollHor(int dx) {
        if (mChild == null) {
            return false;
        }
        if (dx > 0) {
            return mChild.getLeft() < 0;
        }
        return dx < 0 && mChild.getRight() > getWidth();
    }

    /** Called when a page leaves the view, so it can free its bitmaps. */
    protected void onNotInUse(View child) {
    }

    /** Called when the page comes to rest. */
    protected void onSettle(View child) {
    }

    /** Called when the page starts to move. */
    protected void onUnsettle(View child) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mChild != null) {
            mChild.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (mChild == null) {
            mChild = mAdapter.getView(0, null, this);
            LayoutParams params = mChild.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(mChild, 0, params, true);
            mChild.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int width = right - left;
        int height = bottom - top;
        int childWidth = mChild.getMeasuredWidth();
        int childHeight = mChild.getMeasuredHeight();
        // A page smaller than the view is centred; a larger one pans, kept within its edges.
        int x = childWidth <= width ? (width - childWidth) / 2 : clamp(-mXScroll, width - childWidth, 0);
        int y = childHeight <= height ? (height - childHeight) / 2 : clamp(-mYScroll, height - childHeight, 0);
        mXScroll = -x;
        mYScroll = -y;
        mChild.layout(x, y, x + childWidth, y + childHeight);
        if (!mSettled && !mTouching) {
            mSettled = true;
            final View settled = mChild;
            post(new Runnable() {
                public void run() {
                    if (settled == mChild && mSettled) {
                        onSettle(settled);
                    }
                }
            });
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void unsettle() {
        if (mSettled && mChild != null) {
            mSettled = false;
            onUnsettle(mChild);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mSettled) {
            // the next layout settles the page where the gesture left it
            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        unsettle();
        mXScroll += (int) distanceX;
        mYScroll += (int) distanceY;
        requestLayout();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previous = mScale;
        mScale = Math.min(Math.max(mScale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);
        if (mScale != previous && mChild != null) {
            float factor = mScale / previous;
            // keep the point under the fingers where it is
            float focusX = detector.getFocusX() - mChild.getLeft();
            float focusY = detector.getFocusY() - mChild.getTop();
            mXScroll += (int) (focusX * factor - focusX);
            mYScroll += (int) (focusY * factor - focusY);
            if (mChild instanceof PageView) {
                ((PageView) mChild).setScale(mScale);
            }
            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        unsettle();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
