/*
 * ViewPager that reports attempts to swipe past its first or last page. onInterceptTouchEvent
 * records the touch-down x and, on each move, compares the current x to it to tell the listener
 * about a start, end or ordinary swipe. Paging behaviour itself is left to ViewPager.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPagerEndSwipe extends ViewPager
{
    OnSwipeOutListener swipeListener;
    float lastX;

    public CustomViewPagerEndSwipe(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        float curX = ev.getX();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN updates lastX, so every move is measured from the point where
                // the touch began.
                lastX = curX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving right on page 0 is a swipe out at the start; moving left on the last page
                // is one at the end. With a single page, a rightward move is reported as the
                // start. A listener must be set before moves arrive, since there is no null check.
                if (lastX < curX && getCurrentItem() == 0)
                {
                    swipeListener.onSwipeOutAtStart();
                } else if (lastX > curX && getCurrentItem() == getAdapter().getCount() - 1)
                {
                    swipeListener.onSwipeOutAtEnd();
                } else
                {
                    swipeListener.onSimpleMove();
                }
                break;
        }

        // The parent's result is returned unchanged, so normal page dragging still works.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener)
    {
        this.swipeListener = listener;
    }

    public interface OnSwipeOutListener
    {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();

        void onSimpleMove();

    }

}
