// Stand-in for the Google Mobile Ads SDK class of the same name from versions newer than 19.0.1 (the
// newest served, which lacks it).
// In the SDK it extends AdRequest, which 19.0.1 declares final, so here it stands alone.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.List;

public final class AdManagerAdRequest {
    public static final class Builder {
        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            if (values != null) customTargeting.putString(key, android.text.TextUtils.join(",", values));
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(customTargeting));
        }
    }

    private final Bundle customTargeting;

    private AdManagerAdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }
}
