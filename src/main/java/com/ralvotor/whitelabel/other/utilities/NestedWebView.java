/*
 * A WebView that takes part in AndroidX nested scrolling by forwarding every NestedScrollingChild
 * call to a NestedScrollingChildHelper made in the constructor. Touch handling decides whether
 * ancestors may intercept gestures: once 1.5 seconds have passed after the first touch, each later
 * touch asks the parent not to intercept. Reaching a scroll edge hands interception back, so an
 * enclosing scroller can continue the gesture.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper scrollingChildHelper;
    private boolean touchAllowed = false;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper must exist before setNestedScrollingEnabled runs, because that method
        // delegates to it and would dereference a null field if the order were swapped.
        this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Runs when the content hits a scroll bound; re-allowing interception lets the parent take
        // the rest of the drag.
        requestDisallowInterceptTouchEvent(false);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (touchAllowed) {
            requestDisallowInterceptTouchEvent(true);
        }

        // Every touch event posts its own 1500 ms timer, and touchAllowed only ever turns true.
        // Touches within 1.5 s of the first one leave the parent free to intercept, and every
        // touch after that claims the gesture.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                touchAllowed = true;
            }
        }, 1500);

        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.scrollingChildHelper.stopNestedScroll();
    }
}
