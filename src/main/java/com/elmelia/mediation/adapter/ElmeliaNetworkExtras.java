/*
 * Holds string key/value extras that the adapter reads when it builds its ad request.
 */
package com.elmelia.mediation.adapter;

import com.google.ads.mediation.NetworkExtras;

import java.util.HashMap;

public class ElmeliaNetworkExtras implements NetworkExtras {

    /**
     * An unset key returns null from getExtra; a repeated addExtra replaces the earlier value.
     */
    private HashMap<String, String> extras = new HashMap<String, String>();

    public void addExtra(final String key, final String value) {
        extras.put(key, value);
    }

    public String getExtra(final String key) {
        return extras.get(key);
    }
    // for other extras
    final static public String EXTRA_MARITAL_STATUS = "extra_maerital_status";
}
