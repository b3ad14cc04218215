/*
 * Reads the expand parameters and forwards them to the display controller's expand.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class ExpandCommand extends MraidCommand {
    ExpandCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
        // A missing or non-numeric "w" or "h" comes back as -1. So "w"="320" with no "h" expands
        // to 320 by the controller's default height.
        int w      = getInt("w");
        int h      = getInt("h");
        String url = getString("url");
        boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");


        boolean lockOrientation      = getBoolean("lockOrientation");

        // fall back to the controller's default size when width or height is not positive
        int adWidth = w > 0 ? w : view.getDisplayController().defaultWidth;
        int adHeight = h > 0 ? h : view.getDisplayController().defaultHeight;
        
		view.getDisplayController().expand(url, adWidth, adHeight, shouldUseCustomClose, lockOrientation);
	}
}
