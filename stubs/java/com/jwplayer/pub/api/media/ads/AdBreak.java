// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad break: its ad tag URLs (the first is requested first), its offset ("pre", "post", a time
 * or empty) and the custom parameters added to the ad request.
 */
public class AdBreak {
    private final List<String> tag;
    private final String offset;
    private final Map<String, String> customParams;

    private AdBreak(Builder builder) {
        this.tag = builder.tag;
        this.offset = builder.offset;
        this.customParams = builder.customParams;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getOffset() {
        return offset;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public static class Builder {
        private List<String> tag = new ArrayList<>();
        private String offset;
        private Map<String, String> customParams = new HashMap<>();

        public Builder tag(String tag) {
            this.tag = new ArrayList<>(Collections.singletonList(tag));
            return this;
        }

        public Builder offset(String offset) {
            this.offset = offset;
            return this;
        }

        public AdBreak build() {
            return new AdBreak(this);
        }
    }
}
