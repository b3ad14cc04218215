package com.elmelia.ads.lw.mraid;

import java.util.Map;

class UseCustomCloseCommand extends MraidCommand {

	UseCustomCloseCommand(Map<String, String> properties,
			LVDOMraidView adView) {
		super(properties, adView);
	}

	@Override
	void execute() {
		// The flag is read from the "shouldUseCustomClose" entry of the command's property map.
		boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
		view.getDisplayController().useCustomClose(shouldUseCustomClose);
	}

}
