package com.elmelia.ads.lw.mraid;

import java.util.Map;

class UseCustomCloseCommand extends MraidCommand {
    UseCustomCloseCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		// The flag is read from the "shouldUseCustomClose" entry of the command's parameter map.
		boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
		view.getDisplayController().useCustomClose(shouldUseCustomClose);
	}
}
