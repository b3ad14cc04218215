/*
 * Answers getResizeProperties only with an error event that reports the action as unsupported;
 * nothing is forwarded.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class GetResizePropertiesCommand extends MraidCommand {
    GetResizePropertiesCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		view.fireErrorEvent("getResizeProperties", "Unsupported action getResizeProperties.");
	}
}
