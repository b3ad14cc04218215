package com.ralvotor.whitelabel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger's tap on what a screen shows: a touch down and up at the centre of the part of a view that is on
 * screen, dispatched to its window, so it reaches whatever view the window's layout puts there.
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View shown) {
        Rect onScreen = new Rect();
        assertTrue("not on screen: " + shown, shown.isShown() && shown.getGlobalVisibleRect(onScreen) && !onScreen.isEmpty());
        View window = shown.getRootView();
        long at = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(at, at, action, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
