package com.elmelia.ads.lw.mraid;

import java.util.Map;

class UseCustomCloseCommand extends MraidCommand {
    UseCustomCloseCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		// Takes no parameters; the value sent with the command is not read.
		view.getDisplayController().useCustomClose();
	}
}
