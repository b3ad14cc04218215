package com.ralvotor.whitelabel.entity;

/**
 * One app of the publisher chooser (test build): its name, meta key (kept as the package name),
 * latest version and logo.
 */
public class PublishersDao {
    private String appName;
    private String packageName;
    private String versionName;
    private String logoPath;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}
