/*
 * Runs each request on a background pool and reports the outcome through an optional callback, on
 * the pool thread rather than the caller's. executeAsync opens the connection and copies the
 * request's method and headers. It writes the body when there is one, then reads the status and
 * the matching stream through readAll. The connection is disconnected in the finally block once it
 * has been opened.
 */
package com.torneren.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests over HttpURLConnection on a background pool. The callback gets the status code
 * and body of any answer; only a failure to talk to the server goes to onFailure.
 */
public class HttpClient {

    public interface Callback {
        void onResponse(int code, @NonNull String body);

        void onFailure(@NonNull String error);
    }

    /**
     * Used for both connecting and reading. A stalled server ends in a SocketTimeoutException,
     * which reaches onFailure.
     */
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void executeAsync(@NonNull Request request) {
        // Without a callback, both the answer and any failure are dropped.
        executeAsync(request, null);
    }

    public void executeAsync(@NonNull final Request request, @Nullable final Callback callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(request.getMethod().name());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getBody() != null) {
                    connection.setDoOutput(true);
                    // This is set after the request's own headers, so it replaces any Content-Type
                    // the caller gave.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // For 4xx and 5xx answers, HttpURLConnection throws from getInputStream, so those
                // bodies come from the error stream. That stream may be null, which yields an
                // empty body.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String body = in == null ? "" : readAll(in);
                if (callback != null) callback.onResponse(code, body);
            } catch (IOException | RuntimeException e) {
                // getMessage can be null. String.valueOf turns it into the text "null", keeping
                // onFailure's argument non-null.
                if (callback != null) callback.onFailure(String.valueOf(e.getMessage()));
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }

    /**
     * Drains and closes the stream, decoding the whole body as UTF-8 whatever charset the response
     * declares.
     */
    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
