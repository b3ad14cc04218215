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
 * A finger's tap (or swipe) on what a screen shows: a touch down and up at the centre of the part of a view that is
 * on screen, dispatched to its window, so it reaches whatever view the window's layout puts there (a 0 px group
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

    /**
     * A finger's swipe through the centre of the part of a view that is on screen, by those parts of what shows
     * (-2/3f: up or to the left; 2/3f: down or to the right), resting before it lifts.
     */
    public static void swipe(View shown, float partX, float partY) {
        Rect onScreen = new Rect();
        assertTrue("not on screen: " + shown, shown.getGlobalVisibleRect(onScreen));
        float byX = onScreen.width() * partX, byY = onScreen.height() * partY;
        float x = onScreen.exactCenterX() - byX / 2, y = onScreen.exactCenterY() - byY / 2;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 12; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float done = Math.min(step, 10) / 10f;
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + byX * done, y + byY * done, 0);
            shown.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
