package com.jwplayer.eventbus;

import com.jwplayer.pub.api.events.EventListener;

/**
 * Listener interfaces for player events; SeekRangeListener is the one bound to a PlayerEventType.
 */
public interface PlayerEventListeners {

    interface ActionEventListener extends EventListener {
        void onAction();
    }

    /**
     * PlayerEventType.SEEK_RANGE names this interface as its listener class.
     */
    interface SeekRangeListener extends EventListener {
        /**
         * This method is called when the SeekRangeEvent is received.
         */
        void onSeekRange(SeekRangeEvent e);
    }
}
