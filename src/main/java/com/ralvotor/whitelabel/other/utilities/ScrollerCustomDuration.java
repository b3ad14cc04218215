/*
 * A Scroller whose scroll animations last a settable multiple of the requested duration, given
 * through setScrollDurationFactor and defaulting to 1, which keeps the normal timing.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {
    private double durationFactor = 1;

    public ScrollerCustomDuration(Context context) {
        super(context);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public ScrollerCustomDuration(Context context, Interpolator interpolator,
                                  boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /*
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated toward zero: 333 ms with a factor of 0.5 gives 166.5
        // and then 166 ms, while a factor of 2 turns 250 ms into 500 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }

}
