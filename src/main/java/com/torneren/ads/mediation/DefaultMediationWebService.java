/*
 * Fetches mediation credentials from the credentials endpoint and hands the parsed result to a
 * WebServiceCallback. Each public entry point waits for a MediationSdkConfig from
 * getSdkConfigProvider. executeCredentialsRequest then builds the URL through getUriBuilder, sets
 * the Authorization header and body from that config, and passes the request to executeRequest.
 * The three public methods share this path and differ only in the deserializer, which decides
 * whether the callback gets a CredentialsResponse, a JSONObject or the raw String.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.toolkit.JsonObjectJsonStringDeserialization;
import com.torneren.toolkit.JsonStringDeserialization;
import com.torneren.toolkit.RawJsonStringDeserialization;

import org.json.JSONObject;

public class DefaultMediationWebService extends BaseWebService<MediationSdkConfig>
        implements MediationWebService {

    /**
     * Path segment appended after the base URI, giving .../credentials ahead of the query string.
     */
    private static final String PATH_CREDENTIALS = "credentials";

    private static final String PARAM_PLUGIN = "plugin";
    private static final String PARAM_OPEN_DATE = "open_date";
    private static final String PARAM_CLICK_ID = "click_id";

    public DefaultMediationWebService(@NonNull HttpClient httpClient,
                                      @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void getCredentials(@NonNull final CredentialsRequest credentialsRequest,
                               @NonNull final WebServiceCallback<CredentialsResponse> callback) {
        // The request cannot be built until the config arrives, so all work happens inside this
        // lambda; CredentialsJsonStringDeserialization turns the reply into a CredentialsResponse.
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(credentialsRequest,
                sdkConfig,
                callback,
                new CredentialsJsonStringDeserialization()));
    }

    @Override
    public void getCredentialsJson(@NonNull final CredentialsRequest credentialsRequest,
                                   @NonNull final WebServiceCallback<JSONObject> callback) {
        // Same request as getCredentials, but the reply is parsed only as far as a JSONObject.
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(credentialsRequest,
                sdkConfig,
                callback,
                new JsonObjectJsonStringDeserialization()));
    }

    @Override
    public void getCredentialsRaw(@NonNull CredentialsRequest credentialsRequest,
                                  @NonNull WebServiceCallback<String> callback) {
        // Same request again; RawJsonStringDeserialization passes the reply text to the callback
        // as a String.
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(credentialsRequest,
                sdkConfig,
                callback,
                new RawJsonStringDeserialization()));
    }

    /**
     * The shared type parameter T ties the callback to the deserializer, so a mismatched pair does
     * not compile.
     */
    private <T> void executeCredentialsRequest(@NonNull final CredentialsRequest credentialsRequest,
                                               @NonNull final MediationSdkConfig sdkConfig,
                                               @NonNull final WebServiceCallback<T> callback,
                                               @NonNull final JsonStringDeserialization<T> jsonStringDeserialization) {
        getUriBuilder(credentialsRequest, sdkConfig, PATH_CREDENTIALS, ub -> {
            final String url = ub.build().toString();

            final Request request = new Request.Builder(url)
                    .header("Authorization", getAuthorizationToken(sdkConfig.getKey()))
                    .body(sdkConfig.getInstalledProvidersJsonString())
                    .build();

            executeRequest(request, callback, jsonStringDeserialization);
        });
    }

    /**
     * Protected so a subclass can change how the credentials URI is built; the builder reaches
     * onCreateUriBuilder only after every parameter is appended.
     */
    protected void getUriBuilder(final CredentialsRequest credentialsRequest,
                                 final MediationSdkConfig sdkConfig,
                                 final String path,
                                 final OnCreateUriBuilder onCreateUriBuilder) {
        createBaseUriBuilder(ub -> {
            ub.appendPath(path)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("bundle", sdkConfig.getBundle())
                    .appendQueryParameter("version", sdkConfig.getVersion())
                    .appendQueryParameter(PARAM_PLUGIN, sdkConfig.getPlugin())
                    .appendQueryParameter(PARAM_OPEN_DATE, credentialsRequest.getOpenDate());

            // adid and click_id are added only when non-null, so a missing value leaves its key
            // out of the query.
            if (sdkConfig.getAdId() != null) {
                ub.appendQueryParameter("adid", sdkConfig.getAdId());
            }

            if (credentialsRequest.getClickId() != null) {
                ub.appendQueryParameter(PARAM_CLICK_ID, credentialsRequest.getClickId());
            }

            // One format parameter per entry: formats ["banner", "video"] give
            // format=banner&format=video, and an empty list adds none.
            for (String format : credentialsRequest.getFormats()) {
                ub.appendQueryParameter("format", format);
            }

            onCreateUriBuilder.onCreate(ub);
        });
    }
}
