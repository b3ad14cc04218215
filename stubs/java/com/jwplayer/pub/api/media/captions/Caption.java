// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.captions;

import java.util.Objects;

/**
 * A text track of a playlist item: its file, kind, label and whether it is the default.
 */
public class Caption {
    private final String file;
    private final CaptionType kind;
    private final String label;
    private final boolean isDefault;

    private Caption(Builder builder) {
        this.file = builder.file;
        this.kind = builder.kind;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
    }

    public String getFile() {
        return file;
    }

    public CaptionType getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Caption)) {
            return false;
        }
        Caption other = (Caption) o;
        return isDefault == other.isDefault && Objects.equals(file, other.file) && kind == other.kind
                && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, kind, label, isDefault);
    }

    public static class Builder {
        private String file;
        private CaptionType kind = CaptionType.CAPTIONS;
        private String label;
        private boolean isDefault;

        public Builder() {
        }

        public Builder(Caption caption) {
            this.file = caption.file;
            this.kind = caption.kind;
            this.label = caption.label;
            this.isDefault = caption.isDefault;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder kind(CaptionType kind) {
            this.kind = kind;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder isDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public Caption build() {
            return new Caption(this);
        }
    }
}
