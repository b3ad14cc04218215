/*
 * Loads one page of a title's shelf issues from the shelf API and hands the result to
 * ShelfTitleIssuesActivity. loadIssues builds a paged URL; a successful response advances page_num
 * and is stored, then parsed on an AsyncTask. The parsed list goes to setShelfIssuesLayout, or to
 * onIssuesLoadedFailure when it is empty. Repeated loadIssues calls therefore fetch successive
 * pages. An error code of 1102 clears contentAvailable so callers can stop paging.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.EPaper.shelf.parser.ShelfVolumesParser;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfIssuesHelper {
    public static final String SHELF_TITLE_ALLISSUES_URL = AppConfiguration.BASE_API_URL_V2
            + "user/shelf/titleissues/";
    /**
     * Page numbers start at 1 and advance only after a response whose status is true.
     */
    public int page_num = 1;
    /**
     * Page size placed in the request URL.
     */
    public int record = 40;
    private final Context context;
    private ShelfTitleIssuesActivity activity;
    /**
     * Written on the response callback just before the parse task starts; the task reads it in the
     * background.
     */
    private JSONObject issuesResponse;
    /**
     * Filled in doInBackground and read in onPostExecute, which runs after it.
     */
    private ArrayList<ShelfVolumes> volumes;
    private boolean contentAvailable = true;

    public ShelfIssuesHelper(ShelfTitleIssuesActivity activity) {
        context = activity;
        this.activity = activity;
        this.page_num = 1;
    }

    private void parseIssues() {
        new IssuesParseTask().execute();
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    /**
     * isFree is unboxed, so it must not be null. Example: titleId "42", isFree true, page 1 gives
     * ".../title_id/42/status/0/record/40/page/1".
     */
    public void loadIssues(String titleId, Boolean isFree) {

        int ezine = 0;
        if (!isFree)
            ezine = 1;

        String url = SHELF_TITLE_ALLISSUES_URL + "title_id/" +
                titleId + "/status/" + ezine + "/record/" + record + "/page/" + page_num;
        Response.Listener listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null && response.has("status") && response.getBoolean("status")) {
                        page_num++;
                        issuesResponse = response;
                        parseIssues();
                    } else {
                        // Any response without a true status reports failure; only error code 1102
                        // also sets contentAvailable to false. A JSONException only prints a stack
                        // trace, and neither activity callback runs.
                        if (response.has("error")) {
                            JSONObject error = response.getJSONObject("error");
                            int code = 0;
                            if (error.has("code"))
                                code = error.getInt("code");
                            if (code == 1102) {
                                contentAvailable = false;
                            }
                        }
                        activity.onIssuesLoadedFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors report failure but leave page_num and contentAvailable unchanged,
                // so the same page is requested again next time.
                activity.onIssuesLoadedFailure();
            }
        };

        NetworkUtil.getInstance(this.context).ObjectRequest(url, listener, error, true, false);

    }

    private class IssuesParseTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... jsonObject) {
            ShelfVolumesParser shelfVolumesParser = new ShelfVolumesParser(context);
            shelfVolumesParser.parseDataByJSONObj(issuesResponse);
            volumes = shelfVolumesParser.getShelfVolumeList();
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // A successful page that parses to no volumes is still reported as a failure.
            if (volumes != null && volumes.size() > 0) {
                activity.setShelfIssuesLayout(volumes);
            } else {
                activity.onIssuesLoadedFailure();
            }
        }
    }
}
