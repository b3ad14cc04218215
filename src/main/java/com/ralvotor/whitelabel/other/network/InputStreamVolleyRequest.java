/*
 * Fetches a response as raw bytes instead of parsing it. Caching is turned off, so each send goes
 * to the network. The response headers are saved in a public field during parsing, so the listener
 * can read them alongside the bytes delivered through deliverResponse. The params map supplies the
 * request body through Volley's default encoding.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class InputStreamVolleyRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> responseListener;
    /**
     * Written on Volley's network thread in parseNetworkResponse, before the response is
     * delivered.
     */
    public Map<String, String> responseHeaders;
    private Map<String, String> params;

    public InputStreamVolleyRequest(int method, String mUrl,
                                    Response.Listener<byte[]> listener, Response.ErrorListener errorListener,
                                    HashMap<String, String> params) {
        super(method, mUrl, errorListener);
        // With caching off, Volley neither stores these downloads nor serves them from disk.
        setShouldCache(false);
        this.responseListener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley URL-encodes this map into the body for methods that carry one; a null map gives
        // no body.
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        responseHeaders = response.headers;
        // The bytes are passed on unchanged; no charset or content check is made.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        responseListener.onResponse(response);
    }
}
