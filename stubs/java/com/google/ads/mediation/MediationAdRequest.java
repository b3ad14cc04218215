// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// What the app's ad request tells a mediation adapter about the user.
package com.google.ads.mediation;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {
    Integer getAgeInYears();

    Date getBirthday();

    AdRequest.Gender getGender();

    Set<String> getKeywords();

    Location getLocation();
}
