// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.events;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands the quality levels of the current media to its listeners.
 */
public final class QualityLevelsProvider {
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public void setQualityLevels(List<QualityLevel> levels) {
        for (Listener listener : listeners) {
            listener.setQualityLevels(levels);
        }
    }

    public interface Listener {
        void setQualityLevels(List<QualityLevel> levels);
    }
}
