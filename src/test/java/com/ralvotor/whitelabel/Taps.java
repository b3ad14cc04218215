package com.ralvotor.whitelabel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger's tap on what a screen shows: a touch down and up at the centre of the part of a view that is on
 * screen, dispatched to its window, so it reaches whatever view the window's layout puts there (a 0 px group
 * beside the view cannot take it).
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View shown) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Rect onScreen = new Rect();
        assertTrue("not on screen: " + shown, shown.isShown() && shown.getGlobalVisibleRect(onScreen) && !onScreen.isEmpty());
        View window = shown.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
            // The finger rests a moment on the glass, past the tap timeout, as a finger does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        }
    }
}
