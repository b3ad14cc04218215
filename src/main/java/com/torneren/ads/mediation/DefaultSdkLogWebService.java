/*
 * Uploads a LogRequest to the stat endpoint once a MediationSdkConfig is available, and reports
 * the parsed BaseResponse to the caller's callback. sendLog waits on getSdkConfigProvider;
 * executeSendLogRequest then builds the query from the config, serializes the log request as the
 * body and sends it with PUT.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.ResponseJsonStringDeserialization;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;

public final class DefaultSdkLogWebService extends BaseWebService<MediationSdkConfig> implements SdkLogWebService {

    private static final String PATH_STAT = "stat";

    public DefaultSdkLogWebService(@NonNull HttpClient httpClient,
                                   @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void sendLog(@NonNull final LogRequest logRequest,
                        @NonNull final WebServiceCallback<BaseResponse> callback) {
        getSdkConfigProvider(sdkConfig -> executeSendLogRequest(logRequest, sdkConfig, callback));
    }

    private void executeSendLogRequest(@NonNull final LogRequest logRequest,
                                       @NonNull final MediationSdkConfig sdkConfig,
                                       @NonNull final WebServiceCallback<BaseResponse> callback) {
        createBaseUriBuilder(ub -> {
            // Unlike the credentials and device stat requests, adid is appended here without a
            // null check, and no Authorization header is set.
            ub.appendPath(PATH_STAT)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("version", sdkConfig.getVersion())
                    .appendQueryParameter("bundle", sdkConfig.getBundle())
                    .appendQueryParameter("adid", sdkConfig.getAdId());

            final String url = ub.build().toString();

            // The whole LogRequest travels in the body; the query carries only the config fields
            // above.
            final String body = new LogRequestJsonStringSerialization().serialize(logRequest);

            final Request request = new Request.Builder(url)
                    .method(Request.Method.PUT)
                    .body(body)
                    .build();

            // ResponseJsonStringDeserialization turns the reply into the BaseResponse handed to
            // the callback.
            executeRequest(request, callback, new ResponseJsonStringDeserialization());
        });
    }
}
