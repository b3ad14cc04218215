// Stand-in for the Google Mobile Ads SDK (play-services-ads 20.x API) class of the same name; the
// served 19.0.1 does not fit the calling code (its AdRequest is final), so the SDK is left out of
// the build.
// An AdRequest carrying Ad Manager custom targeting and a publisher-provided id.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;

public final class AdManagerAdRequest extends AdRequest {
    public static final class Builder {
        private final Bundle customTargeting = new Bundle();
        private String publisherProvidedId;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(customTargeting), publisherProvidedId);
        }
    }

    private final Bundle customTargeting;
    private final String publisherProvidedId;

    private AdManagerAdRequest(Bundle customTargeting, String publisherProvidedId) {
        super(Collections.emptyMap());
        this.customTargeting = customTargeting;
        this.publisherProvidedId = publisherProvidedId;
    }
}
