// Stand-in for Prebid Mobile (org.prebid.mobile.AdUnit), which no registry serves.
package org.prebid.mobile;

public abstract class AdUnit {
    private final String configId;
    private int autoRefreshPeriodMillis;

    AdUnit(String configId) {
        this.configId = configId;
    }

    public String getConfigId() {
        return configId;
    }

    public int getAutoRefreshPeriodMillis() {
        return autoRefreshPeriodMillis;
    }

    /**
     * Stores any period, whereas Prebid ignores ones under its 30-second minimum.
     */
    public void setAutoRefreshPeriodMillis(int autoRefreshPeriodMillis) {
        this.autoRefreshPeriodMillis = autoRefreshPeriodMillis;
    }
}
