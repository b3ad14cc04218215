/*
 * Builds request values for HttpClient. The Builder collects the URL, method, headers and body,
 * and build() picks the default method and snapshots the headers, so a built request no longer
 * changes with its Builder.
 */
package com.torneren.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: URL, method, headers and an optional text body. A request with a body and no
 * method set is a POST; without a body it is a GET.
 */
public final class Request {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public static final class Builder {
        private final String url;
        private Method method;
        /**
         * Keeps insertion order; a repeated name overwrites the earlier value but keeps its first
         * position.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder(@NonNull String url) {
            this.url = url;
        }

        @NonNull
        public Builder method(@NonNull Method method) {
            this.method = method;
            return this;
        }

        /**
         * A null value leaves the header out.
         */
        @NonNull
        public Builder header(@NonNull String name, @Nullable String value) {
            if (value != null) headers.put(name, value);
            return this;
        }

        @NonNull
        public Builder body(@Nullable String body) {
            // Passing null clears a body set earlier, which also makes the default method GET
            // again.
            this.body = body;
            return this;
        }

        @NonNull
        public Request build() {
            // An explicit method wins over the body rule, e.g. method(GET) with a body stays GET.
            Method m = method != null ? method : (body != null ? Method.POST : Method.GET);
            return new Request(url, m, headers, body);
        }
    }

    private final String url;
    private final Method method;
    private final Map<String, String> headers;
    private final String body;

    private Request(String url, Method method, Map<String, String> headers, String body) {
        this.url = url;
        this.method = method;
        // Copying before wrapping stops later Builder calls from reaching a built request, and the
        // wrapper makes getHeaders read-only.
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.body = body;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public Method getMethod() {
        return method;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public String getBody() {
        return body;
    }
}
