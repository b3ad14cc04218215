// Stand-in for the error dispatcher role of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events.dispatch;

import com.jwplayer.pub.api.events.ErrorEvent;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.types.PlayerStateEventType;

public interface ErrorEventDispatcher extends EventSink {
    /**
     * Reports a failure that has only a message: the error listeners get an ErrorEvent with no
     * code (-1) and no exception.
     */
    default void dispatchError(String message) {
        dispatchEvent(PlayerStateEventType.ERROR, new ErrorEvent(null, message, -1, null));
    }
}
