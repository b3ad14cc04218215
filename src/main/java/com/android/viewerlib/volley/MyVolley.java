/*
 * Builds Volley JSON GET and POST requests and reports each result or failure to an
 * iMyVolleyMediator, together with the caller's tag. Both constructors call VPreExecute
 * immediately, so the mediator must be ready before MyVolley is created. GET requests carry a
 * session header, an optional user-auth header and a user agent. Every request uses the singleton
 * queue and a 20-second timeout with one retry. addToRequestQueue then replaces the request tag
 * with the URL, so the caller's tag reaches only the mediator callbacks, and cancelling works by
 * URL.
 */
package com.android.viewerlib.volley;

import android.app.Activity;
import android.content.Context;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Generic utility class that performs the actual interaction with volley library
public class MyVolley {

    private Context context;
    private Activity activity;
    private iMyVolleyMediator mediator;

    public MyVolley(Context context,iMyVolleyMediator iMyVolleyMediator) {
        // With this constructor the mediator is supplied directly, and the activity field stays
        // null.
        this.mediator = iMyVolleyMediator;
        this.context = context;
        mediator.VPreExecute();
    }

    public MyVolley(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // The activity must implement iMyVolleyMediator; otherwise this cast throws
        // ClassCastException.
        iMyVolleyMediator iMyVolleyMediator = (iMyVolleyMediator) activity;
        this.mediator = iMyVolleyMediator;
        iMyVolleyMediator.VPreExecute();
    }

    public void getCachedJsonObject(String url, Boolean shouldCache,String tag){
        RWViewerLog.d("GET Request URL >> "+ url);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mediator.VResponse(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mediator.VError(error, tag);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String rw_token = Helper.getRWToken(context);
                if (rw_token != null) {
                    headers.put("session-key", rw_token);
                }

                String infinite_wl_usr_token = Viewerlib.getInstance().getInfiniteWLUserAuth();
                // The user-auth header is sent only when infinite reading on WL is enabled and a
                // token exists.
                if (Viewerlib.getInstance().getInfiniteReadingOnWL() && infinite_wl_usr_token != null){
                    headers.put("user-auth-token", infinite_wl_usr_token);
                }

                // set default User-Agent
                headers.put("User-Agent", Helper.getDefaultUserAgent());
                return headers;
            }
        };
        jsonObjectRequest.setShouldCache(shouldCache);
        jsonObjectRequest.setTag(tag);
        // Initial timeout of 20000 ms, one retry, and a backoff multiplier of 1.0, so the retry
        // also waits 20000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Passing the URL as the queue tag overwrites the tag set just above.
        CustomVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, url);
    }

    public void getFreshJSONObject(String url, Boolean shouldCache,String tag){

        // check if no internet
        // then load from cache if exists
        String cachedJsonStr = CustomVolleyRequestQueue.getInstance(context).getCache(url, context, 0);
        // The cached copy is served only when the network is down and a copy exists. When online,
        // or offline with no cached copy, the code goes to the server.
        if (!Helper.isNetworkAvailable(context) && cachedJsonStr != null){
            JSONObject cachedJson = null;
            try {
                cachedJson = new JSONObject(cachedJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing failed, cachedJson is still null and the mediator receives a null
            // response.
            mediator.VResponse(cachedJson, tag);
        }else{
            // if internet is available
            // then load from server and update cache

            CustomVolleyRequestQueue.getInstance(context.getApplicationContext()).getRequestQueue()
                    .getCache()
                    .remove("0:" + url);

            // The "0:" entry for this URL has just been removed, so the earlier cached body cannot
            // be returned in place of this fetch.
            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mediator.VResponse(response, tag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mediator.VError(error, tag);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String rw_token = Helper.getRWToken(context);
                    if (rw_token != null) {
                        headers.put("session-key", rw_token);
                    }

                    String infinite_wl_usr_token = Viewerlib.getInstance().getInfiniteWLUserAuth();
                    if (Viewerlib.getInstance().getInfiniteReadingOnWL() && infinite_wl_usr_token != null){
                        headers.put("user-auth-token", infinite_wl_usr_token);
                    }


                    // set default User-Agent
                    headers.put("User-Agent", Helper.getDefaultUserAgent());

                    return headers;
                }
            };
            jsonObjectRequest.setShouldCache(shouldCache);
            jsonObjectRequest.setTag(tag);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            CustomVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, url);
        }

    }

    public void getPOSTJsonObject(String url, String tag, HashMap<String, String> postParams){
        RWViewerLog.d("POST Request URL >> "+ url);

        // The postParams map is handed to CustomVolleyRequest unchanged.
        Request<JSONObject> jsonObjectRequest = new CustomVolleyRequest(Request.Method.POST, url, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mediator.VResponse(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mediator.VError(error, tag);
            }
        });
        // POST responses are never cached, regardless of caller input.
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(tag);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        CustomVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, url);
    }


}
