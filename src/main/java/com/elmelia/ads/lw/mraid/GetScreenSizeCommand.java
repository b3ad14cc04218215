/*
 * Forwards a screen-size query to the display controller; the command reads no parameters.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class GetScreenSizeCommand extends MraidCommand {
    GetScreenSizeCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		view.getDisplayController().getScreenSize();
	}
}
