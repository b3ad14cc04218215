/*
 * Fetches an RTB ad for the request and hands the response to the callback as a string.
 */
package com.torneren.ads.rtb;

import androidx.annotation.NonNull;

import com.torneren.ads.base.WebServiceCallback;

public interface AdWebService {
    void getRtbAd(@NonNull RtbAdRequest rtbAdRequest, @NonNull WebServiceCallback<String> callback);
}
