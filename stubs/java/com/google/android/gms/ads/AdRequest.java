// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code (it declares AdRequest final, while the Ad Manager
// request extends it), so the SDK is left out of the build.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * Extras for one mediation adapter, keyed by the adapter's class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }

    private final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = new HashMap<>(networkExtras);
    }
}
