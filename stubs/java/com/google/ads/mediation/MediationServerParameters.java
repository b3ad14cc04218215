// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// The server-side parameters of a mediation network, handed over as a string map.
package com.google.ads.mediation;

import java.util.Map;

public abstract class MediationServerParameters {
    public static final class MappingException extends Exception {
    }

    /**
     * The base class declares no parameter fields of its own, so it maps nothing; subclasses
     * read what they need from the map.
     */
    public void load(Map<String, String> parameters) throws MappingException {
    }
}
