package com.elmelia.ads.lw.mraid;

import com.elmelia.ads.lw.LVDOAdUtil;

import java.util.Map;

class SetResizePropertiesCommand extends MraidCommand {
    SetResizePropertiesCommand(Map<String, String> params, LVDOMraidView view) {
        super(params, view);
    }

	@Override
	void execute() {
            LVDOAdUtil.log("mraid", "width in SetResizeProperties : "+getString("width"));
            LVDOAdUtil.log("mraid", "height in SetResizeProperties : "+getString("height"));
		// Only width and height are logged; the whole parameter map is passed on unchanged to the
		// display controller.
		view.getDisplayController().setResizeProperties(params);
	}
}
