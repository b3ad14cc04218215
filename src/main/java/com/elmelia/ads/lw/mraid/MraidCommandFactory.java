/*
 * Maps a command name to a new command object bound to the given parameters and view; nothing is
 * executed here. Names match exactly and case-sensitively, mostly in camelCase. "usecustomclose"
 * is all lowercase, so "useCustomClose" or "Close" finds no match.
 */
package com.elmelia.ads.lw.mraid;

import java.util.Map;

class MraidCommandFactory {
    static MraidCommand create(String commandString, Map<String, String> params, LVDOMraidView view) {
        if ("close".equals(commandString)) {
            return new CloseCommand(params, view);
        }
        else if ("expand".equals(commandString)) {
            return new ExpandCommand(params, view);
        }
        else if ("usecustomclose".equals(commandString)) {
            return new UseCustomCloseCommand(params, view);
        }
        else if ("open".equals(commandString)) {
            return new OpenCommand(params, view);
        }
        else if ("resize".equals(commandString)) {
            return new ResizeCommand(params, view);
        }
        else if ("getResizeProperties".equals(commandString)) {
            // This name builds a command that only reports the action as unsupported.
            return new GetResizePropertiesCommand(params, view);
        }
        else if ("setResizeProperties".equals(commandString)) {
            return new SetResizePropertiesCommand(params, view);
        }
        else if ("playVideo".equals(commandString)) {
        	return new PlayVideoCommand(params, view);
        }
        else if ("getCurrentPosition".equals(commandString)) {
            return new GetCurrentPositionCommand(params, view);
        }
        else if ("getDefaultPosition".equals(commandString)) {
            return new GetDefaultPositionCommand(params, view);
        }
        else if ("getMaxSize".equals(commandString)) {
            return new GetMaxSizeCommand(params, view);
        }
        else if ("getScreenSize".equals(commandString)) {
            return new GetScreenSizeCommand(params, view);
        }
        else if ("createCalendarEvent".equals(commandString)) {
        	return new CreateCalendarEventCommand(params, view);
        }

        // Unknown names give null, so callers must check before calling execute. For example,
        // "resize" builds a ResizeCommand, while "resizeAd" reaches here.
        return null;
    }
}
