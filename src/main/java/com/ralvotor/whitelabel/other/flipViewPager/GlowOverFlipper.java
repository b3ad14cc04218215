/*
 * Turns a drag past the first or last page into Android edge-glow effects for a FlipView.
 * calculate clamps the position to a bound and hands the excess to the start or end
 * EdgeEffectCompat as a fraction of the view's size in the flip direction. draw paints whichever
 * glows are still animating and reports whether another frame is needed. overFlipEnded releases
 * both glows and resets the running total.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.graphics.Canvas;

import androidx.core.widget.EdgeEffectCompat;

public class GlowOverFlipper implements OverFlipper {
	private float totalOverFlip;
	private EdgeEffectCompat startEdge;
	private EdgeEffectCompat endEdge;
	private FlipView flipView;

	public GlowOverFlipper (FlipView flipView) {
		this.flipView = flipView;
		startEdge = new EdgeEffectCompat(flipView.getContext());
		endEdge = new EdgeEffectCompat(flipView.getContext());
	}

	/**
	 * The effect draws along the top of its canvas, so the canvas is turned to the bottom edge
	 * (180°) when flipping vertically or to the right edge (90°) when flipping horizontally. Width
	 * and height are swapped in the horizontal case because the canvas is rotated.
	 */
	private boolean drawEndEdge (Canvas canvas) {
		if (!endEdge.isFinished()) {
			canvas.save();
			if (flipView.isFlippingVertically()) {
				endEdge.setSize(flipView.getWidth(), flipView.getHeight());
				canvas.rotate(180);
				canvas.translate(-flipView.getWidth(), -flipView.getHeight());
			} else {
				endEdge.setSize(flipView.getHeight(), flipView.getWidth());
				canvas.rotate(90);
				canvas.translate(0, -flipView.getWidth());
			}
			boolean ret = endEdge.draw(canvas);
			canvas.restore();
			return ret;
		}
		return false;
	}

	private boolean drawStartEdge (Canvas canvas) {
		if (!startEdge.isFinished()) {
			canvas.save();
			if (flipView.isFlippingVertically()) {
				startEdge.setSize(flipView.getWidth(), flipView.getHeight());
				canvas.rotate(0);
			} else {
				startEdge.setSize(flipView.getHeight(), flipView.getWidth());
				canvas.rotate(270);
				canvas.translate(-flipView.getHeight(), 0);
			}
			boolean ret = startEdge.draw(canvas);
			canvas.restore();
			return ret;
		}
		return false;
	}

	@Override
	public float calculate (float position, float minPos, float maxPos) {
		// The bound is picked by the sign of position. With minPos 0 and maxPos 4, position -0.3
		// gives overFlip -0.3 and pulls the start glow by 0.3 over the view size, and 0 is
		// returned. Position 4.2 gives +0.2 to the end glow, and 4 is returned.
		float overFlip = position - (position < 0 ? minPos : maxPos);
		totalOverFlip += overFlip;
		if (overFlip > 0)
			endEdge.onPull(overFlip / (flipView.isFlippingVertically() ? flipView.getHeight() : flipView.getWidth()));
		else if (overFlip < 0)
			startEdge.onPull(-overFlip / (flipView.isFlippingVertically() ? flipView.getHeight() : flipView.getWidth()));
		return position < 0 ? minPos : maxPos;
	}

	@Override
	public boolean draw (Canvas canvas) {
		boolean needsRedraw = false;
		// |= is used instead of || so both edges are drawn every frame, even when the first
		// already needs a redraw.
		needsRedraw |= drawStartEdge(canvas);
		needsRedraw |= drawEndEdge(canvas);
		return needsRedraw;
	}

	@Override
	public float getTotalOverFlip () {
		return totalOverFlip;
	}

	@Override
	public void overFlipEnded () {
		startEdge.onRelease();
		endEdge.onRelease();
		totalOverFlip = 0;
	}

}
