/*
 * Sends a JSONObject as a UTF-8 JSON body with caller-supplied headers, and parses the response
 * body into a JSONObject. When no body or no headers are given, Volley's defaults apply instead.
 * Parse failures become Volley errors for the error listener, and parsed objects go to
 * responseListener through deliverResponse.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRequest extends Request<JSONObject> {
    private final Map<String, String> headers;
    private final JSONObject body;
    private final Response.Listener<JSONObject> responseListener;

    public CustomRequest(int method, String url, Map<String, String> headers, JSONObject   body, Response.Listener<JSONObject> responseListener, Response.ErrorListener listener) {
        super(method, url, listener);
        this.headers = headers;
        this.body = body;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        if (this.body != null) {
            // The object is serialized with toString and encoded as UTF-8, matching the charset
            // declared in getBodyContentType.
            body = this.body.toString().getBytes(Charset.forName("UTF-8"));
        } else {
            // With no JSON body, Volley's default builds the body from getParams, which is not
            // overridden here.
            body = super.getBody();
        }
        return body;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers; a non-null map is returned as
        // is.
        if (this.headers == null) {
            return super.getHeaders();
        } else {
            return this.headers;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response Content-Type header, with Volley's default when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response's cache headers, so cacheability follows
            // the server.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A bad charset or invalid JSON becomes a ParseError, which Volley hands to the error
            // listener instead of responseListener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        this.responseListener.onResponse(response);
    }


    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }
}
