/*
 * Passes the raw parameter map unchanged to the display controller to create a calendar event.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class CreateCalendarEventCommand extends MraidCommand {
    CreateCalendarEventCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
		view.getDisplayController().createCalendarEvent(params);
	}
}
