/*
 * A Volley request that sends its params map as form parameters, which Volley encodes into the
 * body for POST and PUT. On a worker thread it turns the response bytes into a JSONObject, then
 * delivers that object to the listener. Decoding or JSON failures go to the error listener given
 * to the base class instead.
 */
package com.android.viewerlib.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends params form-encoded and hands the answer on as a JSONObject.
 */
public class CustomVolleyRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public CustomVolleyRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response headers, so Volley can cache this answer
            // by the server's rules.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Either kind of failure becomes a ParseError, which goes to the error listener rather
            // than the response listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only after a successful parse.
        listener.onResponse(response);
    }
}
