/*
 * Single taps are caught by a GestureDetector that is fed each event in dispatchTouchEvent, before
 * the pager or its pages handle it, so swiping between pages still works as in a plain ViewPager.
 * On a tap, the current item is folded into the wrapped adapter's range and handed to the listener
 * set through setOnItemClickListener.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for an InfinitePagerAdapter that reports taps on its page: the listener gets the index in
 * the wrapped adapter.
 */
public class InfiniteViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Nothing is reported while no listener is set, or while the adapter is missing or
                // empty.
                if (onItemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    int position = getCurrentItem();
                    if (getAdapter() instanceof InfinitePagerAdapter) {
                        // Example: current item 7 with a real count of 3 gives index 1. Any other
                        // adapter gets the raw position.
                        position = position % ((InfinitePagerAdapter) getAdapter()).getRealCount();
                    }
                    onItemClickListener.onItemClick(position);
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches here: its result is ignored, and every event still goes on to
        // the normal dispatch.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
