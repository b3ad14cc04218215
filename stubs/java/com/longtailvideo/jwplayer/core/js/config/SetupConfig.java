// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js.config;

import com.longtailvideo.jwplayer.core.js.page.ScriptAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player's web page is set up with.
 */
public final class SetupConfig {
    private SetupConfig() {
    }

    /**
     * The page's sections: the primary player's config and the page options.
     */
    public static final class Sections {
        public final Section primarySection;
        public final Options options;

        public Sections(Section primarySection, Options options) {
            this.primarySection = primarySection;
            this.options = options;
        }
    }

    public static final class Section {
        public final String webConfig;

        public Section(String webConfig) {
            this.webConfig = webConfig;
        }
    }

    public static final class Options {
        public final List<ScriptAsset> scripts = new ArrayList<>();
    }
}
