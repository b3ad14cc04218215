/*
 * Gives over-flips a rubber-band resistance. The drag accumulated past a bound is raised to the
 * power 0.85 and capped at 70, so the returned position moves less and less beyond the bound.
 * Nothing is drawn.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.graphics.Canvas;

public class RubberBandOverFlipper implements OverFlipper {
	private float totalOverFlip;
	private float displacement;

	@Override
	public float calculate (float position, float minPos, float maxPos) {
		float dd = (position < minPos ? position - minPos : position - maxPos) - displacement;
		totalOverFlip += dd;
		float absOverFlip = Math.abs(totalOverFlip);
		// Example: a total of 10 past maxPos gives 10^0.85 ≈ 7.1, which is added to maxPos.
		displacement = (float) Math.pow(absOverFlip, 0.85f) * Math.signum(totalOverFlip);

		if (displacement < 0)
			displacement = Math.max(-70, displacement);
		else
			displacement = Math.min(70, displacement);
		return displacement + (displacement < 0 ? minPos : maxPos);
	}

	@Override
	public float getTotalOverFlip () {
		return totalOverFlip;
	}

	@Override
	public void overFlipEnded () {
		totalOverFlip = 0;
		displacement = 0;
	}

	@Override
	public boolean draw (Canvas canvas) {
		return false;
	}
}
