/*
 * Base for ad commands: holds the view and the string parameter map, with helpers that subclasses
 * use to convert entries before acting in execute.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

abstract class MraidCommand {
    protected LVDOMraidView view;
    protected Map<String, String> params;

    MraidCommand(Map<String, String> params, LVDOMraidView view) {
        this.params = params;
        this.view = view;
    }

    abstract void execute();

    // convert parameters into the expected types
    protected boolean getBoolean(String key) {
        // Only the exact lowercase "true" counts; "TRUE", "1" or a missing entry give false.
        return "true".equals(params.get(key));
    }

    protected int getInt(String key) {
        String val = params.get(key);
        // Missing or unparsable values such as "12px" give -1.
        if (val == null) {
            return -1;
        }
        try {
            return Integer.parseInt(val, 10);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected String getString(String key) {
        return params.get(key);
    }
}
