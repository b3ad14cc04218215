package com.ralvotor.whitelabel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger on the screen: a touch down and up at the centre of a view as it shows, handed to its window,
 * which gives it to whatever view lies there (a 0 px group beside the view cannot take it).
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
            // The finger rests a moment on the glass, past the tap timeout, as a finger does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        }
    }
}
