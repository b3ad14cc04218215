/*
 * Lazily created singleton that posts a title id, volume id and publisher id to a read-tracking
 * endpoint through NetworkUtil. The outcome is only logged, and nothing is returned to the caller.
 * The callback counts a response as a success only when its "status" field is true.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackVolumeReadAfterLoginUtil {

    private static TrackVolumeReadAfterLoginUtil instance;
    private final Context context;
    private final String logTag;

    /**
     * The log tag is built from the first caller's class, and its application context stays held
     * for the life of the process.
     */
    private TrackVolumeReadAfterLoginUtil(Context context) {
        this.context = context.getApplicationContext();
        logTag = context.getClass().getSimpleName() + "track_login";
    }

    /**
     * Not synchronized; whichever caller creates the instance first fixes the log tag for the rest
     * of the process.
     */
    public static TrackVolumeReadAfterLoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TrackVolumeReadAfterLoginUtil(context);
        }
        return instance;
    }

    public void trackVolumeWork(String titleId, String volumeId) {
        // The endpoint is always built on the staging base constant plus this path.
        String url = AppConfiguration.API_BASE_STAGING + "v2/track/loginread";
        HashMap<String, String> params = new HashMap<>();
        // Null ids are put into the map as they are; NetworkUtil decides how they are sent.
        params.put("title_id", titleId);
        params.put("volume_id", volumeId);
        params.put("publisher_id", Volume.PUBLIHSER_ID);
        WLLog.d(logTag,"paramsApi- "+params.toString());
        NetworkUtil.getInstance(context).getPOSTJsonObject(
                url, params, new NetworkUtil.IResult() {
                    @Override
                    public void notifySuccess(JSONObject response) {
                        if(response!=null) {
                            WLLog.d(logTag,"$response- "+response);
                            // optBoolean gives false when "status" is missing or not a boolean, so
                            // such a response is logged as a failure.
                            if (response.optBoolean("status")) {
                                WLLog.e(logTag, "ralvotor track api sucsess");
                            } else {
                                WLLog.e(logTag,"ralvotor track api failed");
                            }
                        }else {
                            WLLog.e(logTag, "ralvotor track api failed");
                        }
                    }
                    @Override
                    public void notifyError(VolleyError error) {
                        // Volley errors often carry no message, so the plain failure line is
                        // logged in that case.
                        if (error != null && error.getMessage() != null) {
                            WLLog.e(logTag, "ralvotor track api failed- " + error.getMessage());
                        }else {
                            WLLog.e(logTag, "ralvotor track api failed");
                        }

                    }
                });
    }
}
