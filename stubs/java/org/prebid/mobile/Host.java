// Stand-in for Prebid Mobile (org.prebid.mobile.Host), which no registry serves.
package org.prebid.mobile;

public enum Host {
    CUSTOM;

    private String hostUrl;

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
