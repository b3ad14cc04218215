/*
 * Fixed ad slot sizes in dp, each with a flag for spanning the full width.
 */
package com.elmelia.ads.lw;

/**
 * Ad sizes in dp. SMART_BANNER spans the screen's width.
 */
public enum LVDOAdSize {
	BANNER(320, 50, false),
	IAB_MRECT(300, 250, false),
	IAB_BANNER(468, 60, false),
	IAB_LEADERBOARD(728, 90, false),
	SMART_BANNER(320, 50, true),
	/**
	 * Same dimensions as BANNER, but not full width.
	 */
	EXPANDABLE_BANNER(320, 50, false);

	private final int width;
	private final int height;
	private final boolean fullWidth;

	LVDOAdSize(int width, int height, boolean fullWidth) {
		this.width = width;
		this.height = height;
		this.fullWidth = fullWidth;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isFullWidth() {
		return fullWidth;
	}

	/**
	 * Returns false for every size.
	 */
	public boolean isAutoHeight() {
		return false;
	}
}
