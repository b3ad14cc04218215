/*
 * Shows the current page as a single child view and swaps it in showPage. showPage first hands the
 * outgoing view to the recycler under its page and type, then asks the adapter for the new one.
 * onInterceptTouchEvent takes over a touch once it moves past the touch slop. onTouchEvent then
 * turns the drag into a tilt through setProgress and, on release, chooses a target page that
 * settle animates to. The swap and the listener call happen when that animation ends, and a
 * currentPage of -1 marks that nothing is shown.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows the pages of a list adapter one at a time and flips between them with a vertical drag:
 * the page turns about its horizontal axis as it is dragged, and a drag past a third of the
 * height (or a fling) turns to the next or previous page. Dragging past the first or last page
 * glows at that edge. Pages are recycled by view type.
 */
public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    /**
     * Compared with the drag divided by the view height: on a 900 px tall view, a release after
     * 301 px up flips forward, while one after 299 px settles back.
     */
    private static final float FLIP_THRESHOLD = 1f / 3f;
    private static final int FLIP_DURATION_MS = 250;

    private ListAdapter adapter;
    private final Recycler recycler = new Recycler();
    private final OverFlipper overFlipper;
    private OnFlipListener onFlipListener;
    private int currentPage = -1;
    private View currentView;
    private int currentViewType;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The current page is kept when it still exists, else clamped: with page 5 showing, a
            // count that drops to 3 moves to page 2 without telling the flip listener.
            showPage(clampPage(currentPage));
        }

        @Override
        public void onInvalidated() {
            showPage(clampPage(currentPage));
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        overFlipper = OverFlipperFactory.create(this, OverFlipMode.GLOW);
        setWillNotDraw(false);
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public boolean isFlippingVertically() {
        return true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        removeAllViews();
        currentView = null;
        currentPage = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            // Keeps at least one type bucket, even for an adapter that reports no types.
            recycler.setViewTypeCount(Math.max(1, adapter.getViewTypeCount()));
            if (adapter.getCount() > 0) {
                showPage(0);
                notifyFlipped();
            }
        }
    }

    /**
     * Shows the page at once, without turning; the listener hears of it when the page changes.
     */
    public void flipTo(int page) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range pages are clamped: flipTo(10) on four pages shows page 3, and flipTo(-2)
        // shows page 0.
        int target = clampPage(page);
        boolean changed = target != currentPage;
        showPage(target);
        if (changed) {
            notifyFlipped();
        }
    }

    private int clampPage(int page) {
        if (adapter == null || adapter.getCount() == 0) {
            return -1;
        }
        return Math.max(0, Math.min(adapter.getCount() - 1, page));
    }

    private void showPage(int page) {
        // A negative page, which clampPage gives for an empty adapter, clears the view.
        if (adapter == null || page < 0) {
            removeAllViews();
            currentView = null;
            currentPage = -1;
            return;
        }
        View convert = null;
        // The outgoing view goes to the recycler before the lookup, so it can come straight back
        // as the convert view.
        if (currentView != null) {
            removeView(currentView);
            recycler.addScrapView(currentView, currentPage, currentViewType);
        }
        int viewType = adapter.getItemViewType(page);
        // Negative view types share the first bucket.
        if (viewType < 0) {
            viewType = 0;
        }
        Recycler.ScrappedView scrap = recycler.getScrapView(page, viewType);
        if (scrap != null) {
            convert = scrap.view;
        }
        View view = adapter.getView(page, convert, this);
        // A recycled view may still carry the tilt and fade from setProgress, so both are reset.
        view.setRotationX(0);
        view.setAlpha(1f);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentView = view;
        currentPage = page;
        currentViewType = viewType;
    }

    private void notifyFlipped() {
        if (onFlipListener != null && adapter != null && currentPage >= 0) {
            onFlipListener.onFlippedToPage(this, currentPage, adapter.getItemId(currentPage));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement counts; once past the slop, the gesture stays intercepted
                // until the next down and the children stop receiving it.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || currentView == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // At least 1, so the divisions below are defined before the view is laid out.
        float height = Math.max(1, getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A down that reaches this view stops a running settle where it is. Because its
                // listeners are removed, the pending page swap is dropped and the drag starts
                // again from the current page.
                cancelAnimation();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up. On page 0 of 3 with height 1000, min is 0 and
                // max is 2000, so any downward drag is handed to the over-flip effect.
                float distance = downY - ev.getY();
                float min = -currentPage * height;
                float max = (adapter.getCount() - 1 - currentPage) * height;
                if (distance < min || distance > max) {
                    distance = overFlipper.calculate(distance, min, max);
                    invalidate();
                }
                setProgress(distance / height);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is in pixels per second and negative when moving up. A fling needs ten
                // times the system minimum, for example 500 px/s when that minimum is 50.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                overFlipper.overFlipEnded();
                // Progress uses the raw drag, not the over-flip value from the move events.
                float progress = (downY - ev.getY()) / height;
                int target = currentPage;
                if (progress > FLIP_THRESHOLD || velocity < -minFlingVelocity * 10) {
                    target = currentPage + 1;
                } else if (progress < -FLIP_THRESHOLD || velocity > minFlingVelocity * 10) {
                    target = currentPage - 1;
                }
                // Clamping keeps the target in range: a forward flip on the last page settles back
                // onto it.
                settle(clampPage(target));
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Turns the page by a share of a flip: positive towards the next page, negative towards the
     * previous one.
     */
    private void setProgress(float progress) {
        if (currentView == null) {
            return;
        }
        // A progress of 0.5 tilts the page by 45 degrees and fades it to 0.75 alpha; anything past
        // 1 or -1 stops at 90 degrees and half alpha.
        float clamped = Math.max(-1f, Math.min(1f, progress));
        currentView.setRotationX(clamped * 90f);
        currentView.setAlpha(1f - Math.abs(clamped) * 0.5f);
    }

    private void settle(final int target) {
        cancelAnimation();
        if (currentView == null) {
            return;
        }
        // Starts from the current tilt, so the animation continues from where the finger left the
        // page.
        final float start = currentView.getRotationX() / 90f;
        // An end of 1 or -1 turns the page edge-on before the swap; 0 lays it flat again.
        final float end = target == currentPage ? 0f : (target > currentPage ? 1f : -1f);
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(FLIP_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != currentPage) {
                    showPage(target);
                    notifyFlipped();
                } else {
                    setProgress(0f);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Listeners come off first because cancel also reports the end of the animation, which
            // would otherwise swap the page.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // While the over-flip effect's draw returns true, another frame is requested.
        if (overFlipper.draw(canvas)) {
            invalidate();
        }
    }
}
