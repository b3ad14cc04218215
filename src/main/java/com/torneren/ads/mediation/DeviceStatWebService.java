/*
 * Reports device details such as screen size, density, identifiers and location to the stat
 * endpoint as a fire-and-forget PUT. sendStat waits for a MediationSdkConfig, and
 * executeStatRequest then puts every value in query parameters with no body. The request goes to
 * getHttpClient().executeAsync without a callback, so the caller learns nothing of the outcome.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;

public final class DeviceStatWebService extends BaseWebService<MediationSdkConfig> implements
        StatWebService {

    private static final String PATH_STAT = "stat";

    /**
     * The s.-prefixed names are the query keys for device fields, kept apart from the shared
     * platform, bundle and adid keys.
     */
    private static final String PARAM_S_HEIGHT = "s.height";
    private static final String PARAM_S_WIDTH = "s.width";
    private static final String PARAM_S_DENSITY = "s.density";
    private static final String PARAM_S_ADID = "s.adid";
    private static final String PARAM_S_ANDROIDID = "s.androidid";
    private static final String PARAM_S_MANUFACTURER = "s.manufaturer";
    private static final String PARAM_S_MODEL = "s.model";
    private static final String PARAM_S_LAT = "s.lat";
    private static final String PARAM_S_LON = "s.lon";

    public DeviceStatWebService(@NonNull HttpClient httpClient,
                                @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void sendStat(@NonNull final StatRequest statRequest) {
        getSdkConfigProvider(sdkConfig -> executeStatRequest(statRequest, sdkConfig));
    }

    /**
     * Takes the base SdkConfig type because only platform, bundle and adId are read from it.
     */
    private void executeStatRequest(@NonNull final StatRequest statRequest,
                                    @NonNull final SdkConfig sdkConfig) {
        createBaseUriBuilder(ub -> {
            // Height, width and density are always sent, turned into text with String.valueOf.
            ub.appendPath(PATH_STAT)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("bundle", sdkConfig.getBundle())
                    .appendQueryParameter(PARAM_S_HEIGHT, String.valueOf(statRequest.getHeight()))
                    .appendQueryParameter(PARAM_S_WIDTH, String.valueOf(statRequest.getWidth()))
                    .appendQueryParameter(PARAM_S_DENSITY, String.valueOf(statRequest.getDensity()));

            // When an ad id exists it is sent twice, as s.adid and as plain adid; when it is null,
            // neither key appears.
            if (sdkConfig.getAdId() != null) {
                ub.appendQueryParameter(PARAM_S_ADID, sdkConfig.getAdId());
                ub.appendQueryParameter("adid", sdkConfig.getAdId());
            }

            // Each optional field is appended only when non-null, so an absent value leaves its
            // key out of the URL entirely.
            if (statRequest.getAndroidId() != null) {
                ub.appendQueryParameter(PARAM_S_ANDROIDID, statRequest.getAndroidId());
            }

            if (statRequest.getManufacturer() != null) {
                ub.appendQueryParameter(PARAM_S_MANUFACTURER, statRequest.getManufacturer());
            }

            if(statRequest.getModel() != null) {
                ub.appendQueryParameter(PARAM_S_MODEL, statRequest.getModel());
            }

            if(statRequest.getLat() != null) {
                ub.appendQueryParameter(PARAM_S_LAT, String.valueOf(statRequest.getLat()));
            }

            if(statRequest.getLon() != null) {
                ub.appendQueryParameter(PARAM_S_LON, String.valueOf(statRequest.getLon()));
            }

            final String url = ub.build().toString();

            // Only the method is set; all the data travels in the URL.
            final Request request = new Request.Builder(url)
                    .method(Request.Method.PUT)
                    .build();

            getHttpClient().executeAsync(request);
        });
    }
}
