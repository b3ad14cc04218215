/*
 * Holds one volume's identifiers and read percentage and posts a "vol_read" event to a tracking
 * endpoint through MyVolley, acting as its own Volley callback. createObject fills the fields,
 * trackVolumeRead checks three preconditions, builds the POST parameters and sends them under a
 * fixed volley tag, and VResponse and VError check that tag and only write the outcome to the log.
 * Nothing is retried, and no result is reported back to the caller.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeReadTracker implements Serializable, iMyVolleyMediator {

    private static final long serialVersionUID = 1L;
    private String volumeId = "";
    private String titleId = "";
    private String pubId = "";
    private String volType = "";
    private String language = "";

    /**
     * Must be above 0 for trackVolumeRead to send anything; 0, a negative value or NaN all make
     * the check !(readPercent > 0f) true and stop it.
     */
    private float readPercent = 0f;

    /**
     * Used in place of a public constructor; null arguments are stored as given, replacing the
     * empty-string defaults.
     */
    public static VolumeReadTracker createObject(String volumeId,
                                                 String titleId,
                                                 String pubId,
                                                 String volType,
                                                 String language,
                                                 float readPercent) {
        VolumeReadTracker tracker = new VolumeReadTracker();
        tracker.volumeId = volumeId;
        tracker.titleId = titleId;
        tracker.pubId = pubId;
        tracker.volType = volType;
        tracker.language = language;
        tracker.readPercent = readPercent;
        return tracker;
    }

    @Override
    public void VPreExecute() {
    }

    @Override
    public void VError(VolleyError error, String volleyTag) {
        // Compared case-insensitively with the tag that trackVolumeRead sends, so callbacks
        // carrying any other tag are ignored.
        if (volleyTag.equalsIgnoreCase("track.vol.read.volley.tag")) {
            Log.d("infinite>>", "Error in tracking volume read");
        }
    }

    @Override
    public void VResponse(JSONObject response, String volleyTag) {
        if (volleyTag.equalsIgnoreCase("track.vol.read.volley.tag")) {
            try {
                // A missing or false status counts as failure; a status that cannot be read as a
                // boolean makes getBoolean throw JSONException, which is caught and dropped
                // without any log line.
                if (response != null && response.has("status")
                        && response.getBoolean("status")) {
                    Log.d("infinite>>", "Volume read event tracked");
                } else {
                    Log.d("infinite>>", "Error in tracking volume read");
                }
            } catch (JSONException e) {
            }
        }
    }

    public void trackVolumeRead(Context context, String pageNo, String pageKey) {

        // The RW token is sent as user_id; a null token stops the call before any request is
        // built.
        String userId = Helper.getRWToken(context);

        // Sends only when all three hold: a token exists, readPercent is above 0, and tracking is
        // enabled in Viewerlib.
        if (userId  == null || !(readPercent > 0f) || !Viewerlib.getInstance().getInfiniteEnableTracking())
            return;

        MyVolley volley = new MyVolley(context, this);
        HashMap<String, String> params = new HashMap<>();
        try {
            // If the package lookup throws, the stack trace is printed and the method returns
            // without sending.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("event", "vol_read");
            params.put("page_key", pageKey);
            params.put("page_no", pageNo);
            params.put("vol_id", volumeId);
            params.put("title_id", titleId);
            params.put("pub_id", pubId);
            params.put("vol_type", volType);
            params.put("language", language);
            params.put("user_id", userId);
            params.put("platform", "android");
            params.put("app_package", context.getPackageName());
            params.put("app_version", packageInfo.versionName);
            params.put("institutional_reference", Viewerlib.getInstance().getInfiniteInstitutionReference());

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        Log.d("infinite>>", "Call to track volume ");
        // Uses the same tag string that VResponse and VError compare against, so the three must be
        // changed together.
        volley.getPOSTJsonObject("https://infinitetracker.pageviewer.example/ntracker/track/dotrack", "track.vol.read.volley.tag", params);
    }


}
