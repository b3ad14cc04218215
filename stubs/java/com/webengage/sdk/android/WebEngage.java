/*
 * Stand-in for the WebEngage SDK (not served). Its engagement service can't be had: events and push
 * payloads are kept in memory, the push registration id is remembered.
 */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();
    private final Analytics analytics = new Analytics();
    private final List<Map<String, String>> received = new ArrayList<>();
    private String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public synchronized void receive(Map<String, String> data) {
        received.add(data);
    }

    public void setRegistrationID(String id) {
        registrationId = id;
    }
}
