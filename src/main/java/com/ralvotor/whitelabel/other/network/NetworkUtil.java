/*
 * Acts as a singleton facade that builds Volley requests and hands them to MyRequestQueue. The GET
 * helpers build JsonObjectRequests with User-Agent and session-key headers, and the POST helpers
 * build form-encoded CustomVolleyRequests that report back through IResult or IResultWithTag.
 * Every helper except the timeout overload of ObjectRequest sets the queue's routing flag
 * immediately before adding its request. The timeout overload leaves the flag where the last call
 * set it. Requests are tagged with their URL, which is the tag that cancelParticularRequests
 * takes.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkUtil {
    private static NetworkUtil instance;
    /**
     * Replaced with the application context on every getInstance call, and used later when headers
     * are built at send time.
     */
    private Context context;
    /**
     * Seconds per first attempt. With Volley's default of one retry and a backoff multiplier of 1,
     * a timed-out request gets a second try with 20000 + 20000 × 1 = 40000 ms.
     */
    int timeoutSeconds = 20;

    private NetworkUtil() {

    }

    public static NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void ObjectRequest(String apiURl, Response.Listener<JSONObject> returnResponse, Response.ErrorListener errorListener, boolean encryptionRequired, boolean isForConfigRequest) {
        Request<JSONObject> jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, apiURl, null, returnResponse, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request, so the session key is read
                // then, not when the request is created.
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("User-Agent", Helper.getDefaultUserAgent());
                UserPreferences userPreferences = new UserPreferences(context);
                String sessionKey = userPreferences.getSessionKey();
                if (sessionKey != null) {
                    header.put("session-key", sessionKey);
                }
                return header;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutSeconds * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        WLLog.AppDebugFlag=(Helper.isDebuggableMode(context));
        WLLog.d("API_CALL", apiURl);

        // encryptionRequired decides caching directly: true stores and serves the response from
        // the disk cache, and false bypasses it.
        jsObjRequest.setShouldCache(encryptionRequired);

        // A missing platform config counts as pinning enabled.
        boolean shouldNotPinned = false;
        if (AppConfiguration.getInstance().platFormConfig != null) {
            shouldNotPinned = AppConfiguration.getInstance().platFormConfig.isShouldNotPinned();
        }
        WLLog.e("api", "isForConfigRequest " + isForConfigRequest + " isShouldNotPinned- " + shouldNotPinned);

        // True routes to the simple queue. Example: isForConfigRequest false with no platform
        // config gives false, so the request goes to the queue using the PubKeyManager trust
        // manager.
        MyRequestQueue.Instance(context).setShouldPinnedOrNot(isForConfigRequest || shouldNotPinned ? true : false);

        MyRequestQueue.Instance(context).addToRequestQueue(jsObjRequest, apiURl);
    }

    public void ObjectRequestWithHeader(String apiURl, Response.Listener<JSONObject> returnResponse, Response.ErrorListener errorListener, boolean encryptionRequired, boolean isForConfigRequest, HashMap<String, String> headersParameters) {
        Request<JSONObject> jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, apiURl, null, returnResponse, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Caller headers replace the defaults entirely, so no User-Agent or session-key is
                // added when a map is given.
                if (headersParameters != null) {
                    return headersParameters;

                }
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("User-Agent", Helper.getDefaultUserAgent());
                UserPreferences userPreferences = new UserPreferences(context);
                String sessionKey = userPreferences.getSessionKey();
                if (sessionKey != null) {
                    header.put("session-key", sessionKey);
                }
                return header;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutSeconds * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        WLLog.AppDebugFlag=(Helper.isDebuggableMode(context));
        WLLog.d("API_CALL", apiURl);

        jsObjRequest.setShouldCache(encryptionRequired);

        boolean shouldNotPinned = false;
        if (AppConfiguration.getInstance().platFormConfig != null) {
            shouldNotPinned = AppConfiguration.getInstance().platFormConfig.isShouldNotPinned();
        }
        WLLog.e("api", "isForConfigRequest " + isForConfigRequest + " isShouldNotPinned- " + shouldNotPinned);

        MyRequestQueue.Instance(context).setShouldPinnedOrNot(isForConfigRequest || shouldNotPinned ? true : false);

        MyRequestQueue.Instance(context).addToRequestQueue(jsObjRequest, apiURl);
    }

    public void getPOSTJsonObject(String URL, HashMap<String, String> stringStringHashMap, final IResult iResult) {
        // The form map becomes the URL-encoded POST body, and the parsed JSON or the VolleyError
        // goes to iResult.
        Request stringRequest = new CustomVolleyRequest(context, com.android.volley.Request.Method.POST, URL, stringStringHashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        iResult.notifySuccess(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iResult.notifyError(error);
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutSeconds * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // POST requests set the routing flag from the platform config only, never from the
        // last GET call.
        MyRequestQueue.Instance(context).setShouldPinnedOrNot(AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldNotPinned());
        MyRequestQueue.Instance(context).addToRequestQueue(stringRequest, URL);
    }

    public void getPOSTJsonObjectWithTag(String URL, HashMap<String, String> stringStringHashMap, final String tag, final IResultWithTag iResult) {
        Request stringRequest = new CustomVolleyRequest(context, com.android.volley.Request.Method.POST, URL, stringStringHashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        iResult.notifySuccessWithTag(response, tag);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iResult.notifyErrorWithTag(error, tag);
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutSeconds * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Routing follows the platform config just as in getPOSTJsonObject; the tag is only echoed
        // back to iResult.
        MyRequestQueue.Instance(context).setShouldPinnedOrNot(AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldNotPinned());
        MyRequestQueue.Instance(context).addToRequestQueue(stringRequest, URL);
    }

    public void cancelParticularRequests(String tagName) {
        // Each getter builds and starts its queue if it does not exist yet, so cancelling by tag
        // creates both queues.
        MyRequestQueue.Instance(context).getRequestQueue().cancelAll(tagName);
        if (MyRequestQueue.Instance(context).getSimpleRequestQueue() != null) {
            MyRequestQueue.Instance(context).getSimpleRequestQueue().cancelAll(tagName);
        }


    }

    public void cleanAllVolleyCache() {
        // Both caches are cleared, and as with cancelling, either queue is created if missing.
        MyRequestQueue.Instance(context).getRequestQueue().getCache().clear();
        if (MyRequestQueue.Instance(context).getSimpleRequestQueue() != null) {
            MyRequestQueue.Instance(context).getSimpleRequestQueue().getCache().clear();
        }


    }

    /**
     * The timeout is in seconds, for example 5 gives 5000 ms on the first attempt. The routing
     * flag is not touched here.
     */
    public void ObjectRequest(String apiURl, Response.Listener<JSONObject> returnResponse, Response.ErrorListener errorListener, boolean encryptionRequired, int timeout) {
        Request<JSONObject> jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, apiURl, null, returnResponse, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("User-Agent", Helper.getDefaultUserAgent());
                UserPreferences userPreferences = new UserPreferences(context);
                String sessionKey = userPreferences.getSessionKey();
                if (sessionKey != null) {
                    header.put("session-key", sessionKey);
                }
                return header;
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeout * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        WLLog.AppDebugFlag=(Helper.isDebuggableMode(context));
        WLLog.d("API_CALL", apiURl);

        jsObjRequest.setShouldCache(encryptionRequired);
        MyRequestQueue.Instance(context).addToRequestQueue(jsObjRequest, apiURl);
    }

    /**
     * Callbacks for getPOSTJsonObject: one for the parsed JSON response, one for any Volley error,
     * including parse failures.
     */
    public interface IResult {
        void notifySuccess(JSONObject jsonObject);

        void notifyError(VolleyError error);
    }

    /**
     * Like IResult, but each callback also gets back the tag given to getPOSTJsonObjectWithTag, so
     * one receiver can tell its requests apart.
     */
    public interface IResultWithTag {
        void notifySuccessWithTag(JSONObject jsonObject, String tag);

        void notifyErrorWithTag(VolleyError error, String tag);
    }
}
