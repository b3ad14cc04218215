/*
 * Base for the SDK's web services, which share one HttpClient and one config provider. A subclass
 * first waits for the SDK config through getSdkConfigProvider and then builds its URL from
 * createBaseUriBuilder. Both steps answer through callbacks. It then hands the request to
 * executeRequest, which turns the raw HTTP answer into either a parsed result or an error message.
 */
package com.torneren.ads.base;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.toolkit.JsonStringDeserialization;

import org.json.JSONException;

/**
 * Base of the SDK's web services: waits for the SDK config, starts URLs at the preferred
 * reachable host (WebServiceConfig) and runs requests, parsing a 2xx body for the callback.
 */
public abstract class BaseWebService<T extends SdkConfig> {

    /**
     * Receives a fresh builder that already holds the preferred scheme and host, so the caller
     * only appends the path and query.
     */
    public interface OnCreateUriBuilder {
        void onCreate(@NonNull Uri.Builder uriBuilder);
    }

    @NonNull
    private final HttpClient httpClient;
    @NonNull
    private final SdkConfigProvider<T> sdkConfigProvider;

    protected BaseWebService(@NonNull HttpClient httpClient, @NonNull SdkConfigProvider<T> sdkConfigProvider) {
        this.httpClient = httpClient;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    @NonNull
    protected HttpClient getHttpClient() {
        return httpClient;
    }

    protected void getSdkConfigProvider(@NonNull SdkConfigProvider.OnSdkConfig<T> onSdkConfig) {
        sdkConfigProvider.getSdkConfig(onSdkConfig);
    }

    protected void createBaseUriBuilder(@NonNull OnCreateUriBuilder onCreateUriBuilder) {
        // The preferred host is chosen asynchronously, so the builder reaches the caller only
        // through the callback. Each call gets a new builder, so callers never share one.
        WebServiceConfig.getPreferredConfig(config -> onCreateUriBuilder.onCreate(
                new Uri.Builder().scheme(config.getScheme()).authority(config.getHost())));
    }

    @NonNull
    protected String getAuthorizationToken(@NonNull String key) {
        // For example, the key "abc" gives "Bearer abc".
        return "Bearer " + key;
    }

    protected <R> void executeRequest(@NonNull Request request, @NonNull final WebServiceCallback<R> callback,
                                      @NonNull final JsonStringDeserialization<R> deserialization) {
        httpClient.executeAsync(request, new HttpClient.Callback() {
            @Override
            public void onResponse(int code, @NonNull String body) {
                // Only 2xx counts as success. A 404, for example, reports "HTTP 404" and never
                // reaches the parser.
                if (code < 200 || code >= 300) {
                    callback.onFailure("HTTP " + code);
                    return;
                }
                R result;
                // A body that fails to parse, including an empty one, is reported as a failure
                // rather than thrown out of the HTTP callback.
                try {
                    result = deserialization.deserialize(body);
                } catch (JSONException | RuntimeException e) {
                    callback.onFailure("Invalid response: " + e.getMessage());
                    return;
                }
                // onSuccess runs outside the try, so an exception thrown by the caller's own
                // callback is not mistaken for an invalid response.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(@NonNull String error) {
                callback.onFailure(error);
            }
        });
    }
}
