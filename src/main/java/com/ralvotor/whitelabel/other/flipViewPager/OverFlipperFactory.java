/*
 * Maps an OverFlipMode to its OverFlipper; GLOW needs the FlipView for its edge effects.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

public class OverFlipperFactory {
	static OverFlipper create(FlipView flipView, OverFlipMode mode) {
		switch (mode) {
			case GLOW:
				return new GlowOverFlipper(flipView);
			case RUBBER_BAND:
				return new RubberBandOverFlipper();
		}
		return null;
	}
}
