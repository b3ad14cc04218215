/*
 * Opens the "url" parameter in the in-app browser; a missing entry is passed on as null.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class OpenCommand extends MraidCommand {
    OpenCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		String url = getString("url");
		view.getBrowserController().openInAppBrowser(url);
	}
}
