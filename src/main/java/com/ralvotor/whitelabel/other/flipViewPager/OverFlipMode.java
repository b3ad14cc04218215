/*
 * The two over-flip behaviours that OverFlipperFactory can build.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

public enum OverFlipMode {
	GLOW,
	RUBBER_BAND
}
