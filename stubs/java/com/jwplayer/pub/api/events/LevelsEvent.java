// Stand-in for the video player SDK's public event class (not served by any registry).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import java.util.List;

public class LevelsEvent extends Event {
    private final List<QualityLevel> levels;
    private final int currentQualityIndex;

    public LevelsEvent(JWPlayer player, List<QualityLevel> levels, int currentQualityIndex) {
        super(player);
        this.levels = levels;
        this.currentQualityIndex = currentQualityIndex;
    }

    public List<QualityLevel> getLevels() {
        return levels;
    }

    public int getCurrentQualityIndex() {
        return currentQualityIndex;
    }
}
