// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.webutil;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.util.Map;

/**
 * Adds an ad break's custom parameters to its ad request, as the cust_params of the ad tag.
 */
public final class AdRequestUtils {
    private AdRequestUtils() {
    }

    public static void applyCustomParams(AdsRequest request, Map<String, String> customParams) {
        if (customParams == null || customParams.isEmpty() || request.getAdTagUrl() == null) {
            return;
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        String tag = request.getAdTagUrl();
        request.setAdTagUrl(tag + (tag.contains("?") ? "&" : "?") + "cust_params=" + Uri.encode(params.toString()));
    }
}
