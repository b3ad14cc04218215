// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
package com.google.ads.mediation;

public interface MediationAdapter<ADDITIONAL_PARAMETERS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters> {
    void destroy();

    Class<ADDITIONAL_PARAMETERS> getAdditionalParametersType();

    Class<SERVER_PARAMETERS> getServerParametersType();
}
