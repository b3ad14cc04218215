// Stand-in for Prebid Mobile (org.prebid.mobile.BannerBaseAdUnit), which no registry serves.
package org.prebid.mobile;

import java.util.List;

/**
 * Only holds the banner parameters; nothing here sends them with a request.
 */
public abstract class BannerBaseAdUnit extends AdUnit {
    public static class Parameters {
        private List<Signals.Api> api;

        public List<Signals.Api> getApi() {
            return api;
        }

        public void setApi(List<Signals.Api> api) {
            this.api = api;
        }
    }

    private Parameters parameters;

    BannerBaseAdUnit(String configId) {
        super(configId);
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
