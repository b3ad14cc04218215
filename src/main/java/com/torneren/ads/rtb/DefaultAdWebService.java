/*
 * Builds and sends the request URL for an RTB ad. getRtbAd first gets the SdkConfig from the
 * provider. executeRtbAdRequest then adds to the base URI the "ad" path, the query parameters that
 * are always sent, and the optional ones that are not null. Any extra raw query text is appended
 * after that. The request carries an Authorization header made from the config key and a
 * User-Agent header. It goes through the base class with a raw JSON deserializer, so the callback
 * receives the response body as a String.
 */
package com.torneren.ads.rtb;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.toolkit.JsonStringDeserialization;
import com.torneren.toolkit.RawJsonStringDeserialization;

public final class DefaultAdWebService extends BaseWebService<SdkConfig> implements AdWebService {

    /**
     * Query parameter names. platform, bundle, format, gdpr_consent and adid are written inline
     * below.
     */
    protected static final String PARAM_API = "api";
    protected static final String PARAM_H = "h";
    protected static final String PARAM_W = "w";
    protected static final String PARAM_DEVW = "devw";
    protected static final String PARAM_DEVH = "devh";
    protected static final String PARAM_PPI = "ppi";
    protected static final String PARAM_PXRATIO = "pxratio";
    protected static final String PARAM_LINEARITY = "linearity";
    protected static final String PARAM_ANDROIDID = "androidid";
    protected static final String PARAM_OSV = "osv";
    protected static final String PARAM_MODEL = "model";
    protected static final String PARAM_LANGUAGE = "language";
    protected static final String PARAM_CARRIER = "carrier";
    protected static final String PARAM_CONNECTIONTYPE = "connectiontype";
    protected static final String PARAM_LAT = "lat";
    protected static final String PARAM_LON = "lon";
    protected static final String PARAM_VER = "ver";
    protected static final String PARAM_REQUEST = "request";
    protected static final String PARAM_JS = "js";
    private static final String PATH_AD = "ad";
    protected static final String PARAM_JS_DEFAULT_VALUE = "1";

    public DefaultAdWebService(@NonNull HttpClient httpClient, @NonNull SdkConfigProvider<SdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void getRtbAd(@NonNull final RtbAdRequest rtbAdRequest, @NonNull WebServiceCallback<String> callback) {
        // The URL can only be built inside this callback, because platform, bundle, key, ad ID and
        // user agent all come from the SdkConfig.
        getSdkConfigProvider(sdkConfig ->
                executeRtbAdRequest(rtbAdRequest, sdkConfig, callback, new RawJsonStringDeserialization()));
    }

    /**
     * Generic over the result type so the deserializer decides what the callback gets; getRtbAd
     * asks for a raw String.
     */
    private <T> void executeRtbAdRequest(@NonNull final RtbAdRequest rtbAdRequest, @NonNull final SdkConfig sdkConfig, @NonNull WebServiceCallback<T> callback, @NonNull JsonStringDeserialization<T> deserialization) {
        createBaseUriBuilder(new OnCreateUriBuilder() {
            @Override
            public void onCreate(@NonNull Uri.Builder uriBuilder) {
                // These parameters are always sent. Numbers go through String.valueOf, so a pixel
                // ratio of 2.0 is sent as "2.0", and consent is sent as "1" or "0".
                uriBuilder.appendPath(PATH_AD)
                        .appendQueryParameter(PARAM_JS, PARAM_JS_DEFAULT_VALUE)
                        .appendQueryParameter("platform", sdkConfig.getPlatform())
                        .appendQueryParameter("bundle", sdkConfig.getBundle())
                        .appendQueryParameter("format", rtbAdRequest.getFormat())
                        .appendQueryParameter(PARAM_LINEARITY, String.valueOf(rtbAdRequest.getLinearity()))
                        .appendQueryParameter(PARAM_DEVW, String.valueOf(rtbAdRequest.getDeviceWidth()))
                        .appendQueryParameter(PARAM_DEVH, String.valueOf(rtbAdRequest.getDeviceHeight()))
                        .appendQueryParameter(PARAM_PPI, String.valueOf(rtbAdRequest.getPpi()))
                        .appendQueryParameter(PARAM_PXRATIO, String.valueOf(rtbAdRequest.getPixelRatio()))
                        .appendQueryParameter("gdpr_consent", rtbAdRequest.isGdprConsent() ? "1" : "0")
                        .appendQueryParameter(PARAM_W, String.valueOf(rtbAdRequest.getAdWidth()))
                        .appendQueryParameter(PARAM_H, String.valueOf(rtbAdRequest.getAdHeight()));
                // Optional fields are added only when non-null, so a missing value is left out of
                // the query instead of being sent as "null".
                if (rtbAdRequest.getAndroidId() != null) uriBuilder.appendQueryParameter(PARAM_ANDROIDID, rtbAdRequest.getAndroidId());
                if (rtbAdRequest.getOsVersion() != null) uriBuilder.appendQueryParameter(PARAM_OSV, rtbAdRequest.getOsVersion());
                if (rtbAdRequest.getModel() != null) uriBuilder.appendQueryParameter(PARAM_MODEL, rtbAdRequest.getModel());
                if (rtbAdRequest.getLanguage() != null) uriBuilder.appendQueryParameter(PARAM_LANGUAGE, rtbAdRequest.getLanguage());
                if (rtbAdRequest.getCarrier() != null) uriBuilder.appendQueryParameter(PARAM_CARRIER, rtbAdRequest.getCarrier());
                if (rtbAdRequest.getConnectionType() != null) uriBuilder.appendQueryParameter(PARAM_CONNECTIONTYPE, rtbAdRequest.getConnectionType());
                // Latitude and longitude are null-checked, so they are object types;
                // String.valueOf turns 51.5 into "51.5".
                if (rtbAdRequest.getLat() != null) uriBuilder.appendQueryParameter(PARAM_LAT, String.valueOf(rtbAdRequest.getLat()));
                if (rtbAdRequest.getLon() != null) uriBuilder.appendQueryParameter(PARAM_LON, String.valueOf(rtbAdRequest.getLon()));
                if (rtbAdRequest.getApi() != null) uriBuilder.appendQueryParameter(PARAM_API, rtbAdRequest.getApi());
                if (rtbAdRequest.getVer() != null) uriBuilder.appendQueryParameter(PARAM_VER, rtbAdRequest.getVer());
                if (rtbAdRequest.getRequest() != null) uriBuilder.appendQueryParameter(PARAM_REQUEST, rtbAdRequest.getRequest());
                if(sdkConfig.getAdId() != null) uriBuilder.appendQueryParameter("adid", sdkConfig.getAdId());

                String url = uriBuilder.build().toString();
                // The extra query is joined after build, so Uri.Builder does not encode it. It
                // must already be encoded and must not start with "&". The URL already has a "?"
                // because js is always added. For example, "a=1&b=2" becomes "...&a=1&b=2".
                if (rtbAdRequest.getExtraUrlQuery() != null) {
                    url += "&" + rtbAdRequest.getExtraUrlQuery();
                }

                String userAgent = sdkConfig.getUserAgent();
                // With no user agent in the config, the system http.agent property is used.
                if (userAgent == null) {
                    userAgent = System.getProperty("http.agent");
                }
                // The Authorization value comes from getAuthorizationToken applied to the config
                // key.
                Request request = new Request.Builder(url)
                        .header("Authorization", getAuthorizationToken(sdkConfig.getKey()))
                        .header("User-Agent", userAgent)
                        .build();
                executeRequest(request, callback, deserialization);
            }
        });
    }
}
