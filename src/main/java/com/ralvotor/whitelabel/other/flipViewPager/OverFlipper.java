/*
 * Contract for over-flip handling: clamp positions, track the total, draw, and reset.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.graphics.Canvas;

public interface OverFlipper {
	public float calculate(float position, float minPos, float maxPos);
	public float getTotalOverFlip();
	public boolean draw (Canvas canvas);
	public void overFlipEnded();
}
