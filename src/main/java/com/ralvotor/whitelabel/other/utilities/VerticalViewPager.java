package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that pages up and down: pages are laid out in place and moved vertically (over what a page transformer
 * the caller sets does to them), touches are handed to the pager with their axes swapped, and it scrolls
 * vertically, not horizontally, to its parents. Taps that no view of a page takes are reported with its position.
 */
public class VerticalViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, new VerticalPageTransformer(transformer), pageLayerType);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    /**
     * Cancels the horizontal slide and moves each page by its height instead, after the caller's transformer
     * (if any; without one, pages further than one away are hidden).
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        private final ViewPager.PageTransformer transformer;

        VerticalPageTransformer(ViewPager.PageTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public void transformPage(View view, float position) {
            view.setTranslationY(0);
            if (transformer != null) {
                transformer.transformPage(view, position);
            } else {
                view.setAlpha(position < -1 || position > 1 ? 0 : 1);
            }
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(view.getTranslationY() + position * view.getHeight());
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(swapXY(ev));
    }
}
