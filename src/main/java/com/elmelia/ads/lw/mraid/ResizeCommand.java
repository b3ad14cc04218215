/*
 * Reads the resize parameters, logs the requested size and forwards everything to the display
 * controller's resize.
 */
package com.elmelia.ads.lw.mraid;

import com.elmelia.ads.lw.LVDOAdUtil;

import java.util.Map;

class ResizeCommand extends MraidCommand {
    ResizeCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
        int width = getInt("w");
        LVDOAdUtil.log("mraid", "width in resize: " + width);
        int height = getInt("h");
        // Offsets have no fallback, so a missing or non-numeric "x" or "y" reaches the controller
        // as -1.
        int offsetX = getInt("x");
        int offsetY = getInt("y");
        String customClosePosition = getString("customClosePosition");
        // Only the exact string "true" allows offscreen placement. The close-position string and
        // url pass through unchanged and may be null.
        boolean allowOffscreen = getBoolean("allowOffscreen");
        LVDOAdUtil.log("mraid", "height in resize: " + height);
        String url = getString("url");


        // fall back to the controller's default size when width or height is not positive
        int adWidth = width > 0 ? width : view.getDisplayController().defaultWidth;
        int adHeight = height > 0 ? height : view.getDisplayController().defaultHeight;

		view.getDisplayController().resize(
                url,
                adWidth,
                adHeight,
                offsetX,
                offsetY,
                customClosePosition,
                allowOffscreen);
	}
}
