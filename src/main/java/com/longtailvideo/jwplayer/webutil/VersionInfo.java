package com.longtailvideo.jwplayer.webutil;

import com.longtailvideo.jwplayer.BuildMetadata;

public final class VersionInfo {
    /**
     * Retrieves the current SDK version string.
     *
     * @return the current SDK version string
     */
    public static String getVersion() {
        String version = "4.0.0";
        // The result is the fixed version joined to the build id with a plus sign, like
        // "4.0.0+<buildId>".
        String buildVersion = java.lang.String.format("%s+%s", version, BuildMetadata.buildId);

        return buildVersion;
    }
}
