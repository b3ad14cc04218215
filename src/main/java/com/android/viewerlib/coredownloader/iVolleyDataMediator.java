/*
 * Callbacks for a start hook, a tagged JSON response and a tagged Volley error.
 */
package com.android.viewerlib.coredownloader;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface iVolleyDataMediator {
	
	public void VPreExecute();
	public void VResponse(JSONObject response,String tag);
	public void VError(VolleyError error,String tag);
	

}
