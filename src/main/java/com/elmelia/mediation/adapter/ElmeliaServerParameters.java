package com.elmelia.mediation.adapter;

import com.google.ads.mediation.MediationServerParameters;

import java.util.Map;

/**
 * Server Parameters are loaded up based here. These strings are keys to a map are provided for you in the MediationServerParameters class.
 */
public class ElmeliaServerParameters extends MediationServerParameters {
    /**
     * This is the key in the server parameter map that holds the publisher id.
     */
    public static final String PUBLISHER_ID = "pubid";
    private Map<String, String> parameters = null;
    
    /**
     * Returns null until load has run, and also when the key is absent.
     */
    public String getParameter(String key) {
        if(parameters != null) {
            return parameters.get(key);
        } else {
            return null;
        }
    }
    
    @Override
    public void load(Map<String, String> parameters) throws MediationServerParameters.MappingException {
        // The base class mapping runs first, so if it throws, the map is never stored.
        super.load(parameters);
        // This keeps a reference to the caller's map, not a copy.
        this.parameters = parameters;
    }
}
