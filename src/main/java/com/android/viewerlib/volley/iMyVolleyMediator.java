package com.android.viewerlib.volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callbacks that MyVolley drives: VPreExecute at construction, then VResponse or VError with the
 * caller's tag.
 */
public interface iMyVolleyMediator {
    void VPreExecute();
    void VResponse(JSONObject response, String tag);
    void VError(VolleyError error, String tag);
}
