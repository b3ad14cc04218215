// Stand-in for the Adman voice-ad SDK (com.pelrorio.adman.AdmanRequest), which no registry serves.
package com.pelrorio.adman;

public class AdmanRequest {
    public static class Builder {
        private int siteId;
        private Region region;
        private Type type;

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public AdmanRequest build() {
            return new AdmanRequest(siteId, region, type);
        }
    }

    private final int siteId;
    private final Region region;
    private final Type type;

    private AdmanRequest(int siteId, Region region, Type type) {
        this.siteId = siteId;
        this.region = region;
        this.type = type;
    }
}
