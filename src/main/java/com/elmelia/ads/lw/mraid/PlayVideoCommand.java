/*
 * Plays the video named by the "uri" parameter, not "url". A missing or empty value fires a
 * playVideo error event instead.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class PlayVideoCommand extends MraidCommand {
	public PlayVideoCommand(Map<String, String> params, LVDOMraidView view) {
		super(params, view);
	}

	@Override
	void execute() {
		String url = getString("uri");
		if( url == null || url.equals("") )
			view.fireErrorEvent("playVideo", "Video can't be played with null or empty URL");
		else
			view.getDisplayController().playVideo(url);
	}
}
