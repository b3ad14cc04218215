// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.UiGroup;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Which groups of the built-in interface are displayed. A new builder displays every group;
 * hide takes one away and hideAllControls takes them all away.
 */
public class UiConfig {
    private final Set<UiGroup> displayedUiGroups;

    private UiConfig(Builder builder) {
        this.displayedUiGroups = Collections.unmodifiableSet(EnumSet.copyOf(builder.displayed));
    }

    public Set<UiGroup> getDisplayedUiGroups() {
        return displayedUiGroups;
    }

    public boolean isPlayerControlsContainerDisplayed() {
        return displayedUiGroups.contains(UiGroup.PLAYER_CONTROLS_CONTAINER);
    }

    public boolean isCenterControlsDisplayed() {
        return displayedUiGroups.contains(UiGroup.CENTER_CONTROLS);
    }

    public boolean isPlaylistDisplayed() {
        return displayedUiGroups.contains(UiGroup.PLAYLIST);
    }

    public boolean isNextUpDisplayed() {
        return displayedUiGroups.contains(UiGroup.NEXT_UP);
    }

    public static class Builder {
        private final EnumSet<UiGroup> displayed = EnumSet.allOf(UiGroup.class);

        public Builder hide(UiGroup group) {
            displayed.remove(group);
            return this;
        }

        public Builder hideAllControls() {
            displayed.clear();
            return this;
        }

        public UiConfig build() {
            return new UiConfig(this);
        }
    }
}
