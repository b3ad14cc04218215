/*
 * Asks a remote endpoint on a background thread whether ads may play for a token, and hands the
 * boolean answer to an AdsEnabledListener. doInBackground runs one HTTP GET and parses the body as
 * JSON; onPostExecute forwards the result unless the task was cancelled.
 */
package com.jwplayer.ima;

import android.os.AsyncTask;

import com.jwplayer.ima.ads.EntitlementService;
import com.longtailvideo.jwplayer.webutil.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntitlementCheckTask extends AsyncTask<Void, Void, Boolean> {

    private static final String ENTITLEMENT_CHECK_URL = "https://entitlements.example/#TOKEN#.json";
    /**
     * Used for both connecting and reading, so a slow endpoint gives up after about one second per
     * phase and the method falls back to true.
     */
    private static final int TIMEOUT_MS = 1000;

    private AdsEnabledListener listener;
    private String token;

    public EntitlementCheckTask(EntitlementService container, AdsEnabledListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    private Boolean checkEntitlement() {
        // The token is substituted into the template in place of the #TOKEN# marker.
        String urlString = ENTITLEMENT_CHECK_URL.replace("#TOKEN#", token);
        BufferedReader in = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);

            // Any status other than 200 skips reading the body and reports true, leaving ads
            // enabled.
            if (con.getResponseCode() != 200) {
                return true;
            }

            in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            JSONObject json = new JSONObject(sb.toString());
            // getBoolean throws JSONException when canPlayAds is missing or is not a boolean; the
            // catch below logs it and the method then returns true.
            return json.getBoolean("canPlayAds");
        }
        catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including the early return, so an opened reader is always
            // closed.
            StreamUtils.closeQuietly(in);
        }

        return true;
    }

    protected Boolean doInBackground(Void[] params) { return checkEntitlement(); }

    @Override
    protected void onPostExecute(Boolean entitled) {
        // A cancelled task never calls the listener, so the current ads-enabled flag stays as it
        // was.
        if (!isCancelled()) {
            listener.onAdsEnabledChanged(entitled);
        }
    }
}
