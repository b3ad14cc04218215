/*
 * Carries the package name, platform and result callback for a hello call. The nested Builder
 * collects them through chained setters, and build checks that both strings are filled before it
 * creates the request.
 */
package com.fennerix.lib.requests;

import android.text.TextUtils;

import com.fennerix.lib.network.ApiCallback;

/**
 * Request Data Model for the {@link HelloRequest} calls.
 * <p>
 * Use the Builder to create the call
 * <p>
 *  String packageName, String platform, Callback object for receiving the response
 */
public class HelloRequest {

    private String packageName;
    private String platform;

    /**
     * Component for receiving response.
     */
    private ApiCallback apiCallback;

    /**
     * This public constructor skips the Builder's checks, so it accepts null or empty strings.
     */
    public HelloRequest(String packageName, String platform, ApiCallback apiCallback) {
        this.packageName = packageName;
        this.platform = platform;
        this.apiCallback = apiCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ApiCallback getApiCallback() {
        return apiCallback;
    }

    public String getPackageName(){
        return packageName;
    }

    public String getPlatform(){
        return platform;
    }

    public static class Builder {

        private String packageName;

        private String platform;

        /**
         * The callback is optional; build passes it through even when it was never set, leaving it
         * null.
         */
        private ApiCallback apiCallback;

        public HelloRequest build() {

            // TextUtils.isEmpty is true for both null and "", so either case throws here, and it
            // throws NullPointerException even for an empty string.
            if (TextUtils.isEmpty(packageName)) {
                throw new NullPointerException("packageName name cannot be null");
            }

            if (TextUtils.isEmpty(platform)) {
                throw new NullPointerException("platform name cannot be null");
            }

            return new HelloRequest(packageName,platform,apiCallback);
        }

        /**
         * Each setter returns this builder so calls can be chained, e.g.
         * builder().setPackageName(name).setPlatform(platform).build().
         */
        public Builder setApiCallback(ApiCallback apiCallback) {
            this.apiCallback = apiCallback;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }


    }

}
