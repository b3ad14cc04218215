// Stand-in for MoPub's com.mopub.mobileads.CreativeExperienceSettings, which no served MoPub version
// (5.17.0 is the newest served) has.
package com.mopub.mobileads;

public class CreativeExperienceSettings {
}
