// Stand-in for MoPub's com.mopub.common.CESettingsCacheService (its listener only), which no served
// MoPub version (5.17.0 is the newest served) has.
package com.mopub.common;

import com.mopub.mobileads.CreativeExperienceSettings;

public class CESettingsCacheService {
    public interface CESettingsCacheListener {
        void onSettingsReceived(CreativeExperienceSettings settings);

        void onHashReceived(String hash);
    }
}
