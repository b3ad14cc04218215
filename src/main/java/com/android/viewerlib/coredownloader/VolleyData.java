/*
 * Sends Volley requests whose JSON results go to an iMyVolleyMediator: the constructor fires
 * VPreExecute, and each request later calls VResponse or VError with the caller's tag. GET
 * requests may be answered from a cache read through CustomVolleyRequestQueue before any network
 * call. POST requests skip that lookup and are marked not cacheable. Both send a User-Agent header
 * from Helper and are queued on the shared CustomVolleyRequestQueue instance.
 */
package com.android.viewerlib.coredownloader;

import android.content.Context;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.volley.CustomVolleyRequest;
import com.android.viewerlib.volley.CustomVolleyRequestQueue;
import com.android.viewerlib.volley.iMyVolleyMediator;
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

public class VolleyData {

	/**
	 * One mediator receives the callbacks of every request made through this instance; the tag is
	 * what tells them apart.
	 */
	private iMyVolleyMediator mediator;
	private Context context;
	public VolleyData(Context context,iMyVolleyMediator mediator){
		this.mediator=mediator;
		this.context=context;
		// Fires at construction, before any request exists, so creating a VolleyData is itself the
		// start signal.
		mediator.VPreExecute();
	}
	
	
	/**
	 * this method fetch the data in org.json.JSONObject form from the given url
	 * @param url 
	 */

	public void getJsonObject(String url, Boolean cache, final String tag) {

		RWViewerLog.d("public_key pininig url getJsonObject >",url);
				
		//-- caching
		String cache_data=CustomVolleyRequestQueue.getInstance(context).getCache(url,context,0);
			
		// The cache is read even when cache is false but only used when it is true; a cached
		// string that fails to parse as JSON falls through to a network request instead of
		// returning.
		if(cache && cache_data!=null){
			RWViewerLog.d(tag,"cached response >>>"+cache_data);
			try {
				mediator.VResponse(new JSONObject(cache_data), tag);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						RWViewerLog.d(tag," volley response Response.Listener >>"+response);
						mediator.VResponse(response,tag);
					}
				} ,new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						RWViewerLog.d(tag," volley Error: " + error.getMessage());
						mediator.VError(error,tag);
					}
				}){
					@Override
				    public Map<String, String> getHeaders() throws AuthFailureError {
				        HashMap<String, String> headers = new HashMap<String, String>();
				        headers.put("User-Agent", Helper.getDefaultUserAgent());
				        return headers;
				    }
				};
				
		// Volley stores this response only when the caller asked for caching.
		jsonObjectRequest.setShouldCache(cache);
		jsonObjectRequest.setTag(tag);
		// First attempt times out after 10000 ms; one retry follows with the timeout grown by the
		// default multiplier of 1, giving 10000 + 10000*1 = 20000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		CustomVolleyRequestQueue.getInstance(context).addToRequestQueue(
				jsonObjectRequest,url);
		

	}
	
	
	/**
	 * this method is used to POST data to the provided url
	 * @param url
	 * @param data
	 */

	public void getPOSTJsonObject(String url, final String tag,final HashMap<String,String> data) {

		RWViewerLog.d("public_key pininig url getPOSTJsonObject >",url);
		
		Request<JSONObject> customRequest = new CustomVolleyRequest(Request.Method.POST, url,data,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						RWViewerLog.d(tag," volley response Response.Listener >>"+response);
						mediator.VResponse(response,tag);
					}
				} ,new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mediator.VError(error,tag);
					}
				}){
					@Override
				    public Map<String, String> getHeaders() throws AuthFailureError {
				        HashMap<String, String> headers = new HashMap<String, String>();
				        headers.put("User-Agent", Helper.getDefaultUserAgent());
				        return headers;
				    }
				};
		// POST responses are never cached, matching the absence of any cache lookup before
		// sending.
		customRequest.setShouldCache(false);
		customRequest.setTag(tag);
		customRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		CustomVolleyRequestQueue.getInstance(context).addToRequestQueue(
				customRequest,url);
		

	}
}
