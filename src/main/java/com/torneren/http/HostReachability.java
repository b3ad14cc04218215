package com.torneren.http;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A host counts as reached when it answers an HTTP HEAD request at all, whatever the status.
 */
public final class HostReachability {

    private static final int TIMEOUT_MS = 5000;

    private HostReachability() {
    }

    public static boolean hostIsReached(@NonNull String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
