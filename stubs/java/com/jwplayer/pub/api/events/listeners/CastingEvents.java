// Stand-in for the video player SDK's public listener interfaces (not served by any registry).
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.*;

public interface CastingEvents {
    interface OnCastListener extends EventListener {
        void onCast(CastEvent event);
    }
}
