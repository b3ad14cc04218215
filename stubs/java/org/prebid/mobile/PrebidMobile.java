// Stand-in for Prebid Mobile (org.prebid.mobile.PrebidMobile), which no registry serves: it keeps the
// settings; nothing in the tree fetches demand through it.
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {
    private static Host host;
    private static String accountId;
    private static boolean pbsDebug;
    private static boolean shareGeoLocation;
    private static Context applicationContext;

    public static void setPrebidServerHost(Host serverHost) {
        host = serverHost;
    }

    public static void setPrebidServerAccountId(String serverAccountId) {
        accountId = serverAccountId;
    }

    public static void setPbsDebug(boolean debug) {
        pbsDebug = debug;
    }

    public static void setShareGeoLocation(boolean share) {
        shareGeoLocation = share;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
