/*
 * Builds a form-encoded Volley request whose response is parsed as a JSONObject. Each send adds a
 * User-Agent header, a form Content-Type and, when one is stored, the session key from
 * UserPreferences. Volley turns the params map into the request body, and the parsed object goes
 * to responseListener. The context-taking constructor also sets the global debug-log flag and logs
 * the URL.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVolleyRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> responseListener;
    private Map<String, String> params;
    /**
     * Set only by the context-taking constructor; getHeaders passes it to UserPreferences.
     */
    private Context context;

    public CustomVolleyRequest(String apiURl, Map<String, String> params, Response.Listener<JSONObject> returnresponse, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        super(0, apiURl, errorListener);
        responseListener = returnresponse;
        this.params = params;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> header = new HashMap<>();
        header.put("User-Agent", Helper.getDefaultUserAgent());
        header.put("Content-Type", "application/x-www-form-urlencoded");
        UserPreferences userPreferences = new UserPreferences(context);

        String sessionKey = userPreferences.getSessionKey();
        // The session-key header is added only when a key is stored, so requests made before a
        // session exists carry none.
        if (sessionKey != null) {
            header.put("session-key", sessionKey);
        }
        return header;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default body encoding turns this map into URL-encoded pairs. For example, {a=1,
        // b=x y} becomes "a=1&b=x+y". A null or empty map gives no body.
        return this.params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Invalid JSON is reported to the error listener as a ParseError, as is an unsupported
            // charset.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        responseListener.onResponse(response);
    }

    public CustomVolleyRequest(Context context, int method, String apiURl, Map<String, String> params, Response.Listener<JSONObject> returnresponse, Response.ErrorListener errorListener) {
        super(method, apiURl, errorListener);
        // The global debug flag is reset from the given context every time one of these requests
        // is built.
        WLLog.AppDebugFlag=(Helper.isDebuggableMode(context));
        WLLog.d("API_CALL", "post_request- " + apiURl);
        responseListener = returnresponse;
        this.params = params;
        this.context = context;
    }


    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
