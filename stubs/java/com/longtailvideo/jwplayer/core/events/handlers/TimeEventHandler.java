// Stand-in for a dispatcher role of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.handlers;

import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;

public interface TimeEventHandler extends EventSink {
}
