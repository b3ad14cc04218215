// Stand-in for the InMobi SDK's entry point (com.inmobi.sdk.InMobiSdk, not served in a fitting
// version): initialisation only, which reports success at once. Ads themselves load no fill.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }
}
