// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// The extras an app hands to one mediation network.
package com.google.ads.mediation;

public interface NetworkExtras {
}
