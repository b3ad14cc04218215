/*
 * A popup that lists the user's clipbooks for one clip and lets the clip be added to or removed
 * from each. onCreate reads the session token and "clip_id", and loadClipbooks runs
 * Async_LoadClipBooks, whose list is handled by onClipbooklistLoad. That method inflates one row
 * per clipbook, with a button whose tag holds the clipbook id and the action the button performs
 * next. A click starts a ClipAddTask that posts to the add or remove endpoint and, on a true
 * status, flips the button's label and tag. The popup finishes whenever it stops, and onDestroy
 * cancels running tasks.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RWClipbookListPopupActivity extends Activity implements iActivityClipbooklistMediator {

    private static final String logTag = "com.ralvotor.app.v3.activity.RWClipbookListPopupActivity";
    private RWClipbookListPopupActivity activity;
    private Context appContext;
    private LinearLayout listLayout;
    /**
     * Reassigned for each row while the list is built; click handling reads the clicked view
     * instead.
     */
    private Boolean alreadyAdded;
    private Button addButton;
    private TextView emptyText;
    private ProgressBar progressBar;
    private Button createButton;
    /**
     * Most recent add or remove task; a click is ignored while it is running.
     */
    private ClipAddTask addTask;
    private ArrayList<ClipBook> clipbooks;
    private String sessionKey;
    private String clipId;
    private Async_LoadClipBooks loadTask;
    /**
     * Set in ClipAddTask.doInBackground and cleared in its onPostExecute.
     */
    private Boolean busy = false;

    private void bindViews() {

        listLayout = findViewById(R.id.ll_clipbooks);
        progressBar = findViewById(R.id.pbProgressFull);
        emptyText = findViewById(R.id.tv_no_clipbook);
        createButton = findViewById(R.id.btn_create_clipbbok);

    }

    /**
     * The request URL carries the session key and clip id, and each returned ClipBook reports
     * through getAlreadyAdded whether it already holds the clip.
     */
    private void loadClipbooks() {

        // No load happens offline or without a session, and the progress bar is then hidden.
        if (Helper.isNetworkAvailable(appContext) && sessionKey != null) {
            String url = APIURLHelper.getAPIBaseURLForGetReq(appContext) + "v1/clipbook/getallbyuser/session_key/" + sessionKey + "/clip_id/" + clipId;
            loadTask = new Async_LoadClipBooks(activity, url);
            loadTask.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(appContext, "Unable to load clipbooks", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the popup.
     */
    public void close(View view) {

        finish();
    }

    /**
     * Offline it only toasts. With no session it opens the login class configured in Viewerlib.
     * Otherwise it opens RWCreateClipbookActivity with the clip id and closes this popup.
     */
    public void createClipBook(View view) {

        if (!Helper.isNetworkAvailable(activity)) {
            Toast.makeText(appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sessionKey == null) {
            Toast.makeText(appContext, "Please login", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, Viewerlib.getInstance().getLoginClass());
            startActivity(i);
            return;
        }

        Intent i = new Intent(this, RWCreateClipbookActivity.class);
        i.putExtra("clip_id", clipId);
        startActivity(i);
        finish();
    }

    @Override
    public void onClipbooklistLoad(ArrayList<ClipBook> clipbooks) {

        this.clipbooks = clipbooks;

        // The progress bar is hidden first so it goes away for both the filled and the empty case.
        progressBar.setVisibility(View.GONE);

        if (this.clipbooks != null && this.clipbooks.size() != 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < this.clipbooks.size(); i++) {
                // Rows are inflated with no parent and then added to listLayout in list order.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.clipbook_item, null);
                ClipBook clipbook = this.clipbooks.get(i);

                TextView name = (TextView) view.findViewById(R.id.tv_clipbook_name);
                name.setText(clipbook.getName());

                addButton = view.findViewById(R.id.btn_addToClipbook);
                alreadyAdded = clipbook.getAlreadyAdded();

                // Tag format is the clipbook id, "!@#", then the next action; e.g. clipbook 7 that
                // already holds the clip gets label "Remove" and tag "7!@#Remove".
                if (alreadyAdded) {
                    addButton.setText("Remove");
                    RWViewerLog.d(logTag, " inside already added true setting button new tag " + clipbook.getClipbookId() + "  Remove");
                    addButton.setTag(null);

                    addButton.setTag(clipbook.getClipbookId() + "!@#" + "Remove");
                } else {
                    addButton.setText("Add");
                    RWViewerLog.d(logTag, " inside already added false setting button new tag " + clipbook.getClipbookId() + "  Add");
                    addButton.setTag(null);

                    addButton.setTag(clipbook.getClipbookId() + "!@#" + "Add");
                }

                addButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Button btn = (Button) v;

                        // While the previous task runs, a click only logs.
                        if (addTask != null && addTask.getStatus() == AsyncTask.Status.RUNNING) {

                            RWViewerLog.d(logTag, "onClick already loading >>");

                        } else {
                            String tag_full = v.getTag() + "";

                            // Splits the tag back into clipbook id and action.
                            String[] tag = tag_full.split("!@#");
                            String clipbookId = tag[0];
                            String buttonText = tag[1];
                            String action;
                            String analyticsEvent;
                            RWViewerLog.d(logTag, "button action >>>" + buttonText);
                            // Either the tag or the visible label saying "Remove" makes this a
                            // removal; the progress label stays until the task's onPostExecute
                            // sets it.
                            if (buttonText.equals("Remove") || btn.getText().equals("Remove")) {
                                btn.setText("Removing...");
                                analyticsEvent = "clip_removed_from_clipbook";
                                action = "Remove";
                            } else {
                                btn.setText("Adding...");
                                analyticsEvent = "clip_added_to_clipbook";
                                action = "Add";
                            }
                            Helper.AnalyticsEvent(appContext, analyticsEvent, "click", "RWClipbookListPopupActivity", 0);

                            // The task keeps the button so it can update this row's label and tag
                            // when the request finishes.
                            addTask = new ClipAddTask(clipId, clipbookId, action, btn);
                            addTask.execute();
                        }

                    }
                });

                listLayout.addView(view);

            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_clipbooklistpopup);

        appContext = this;
        activity = this;

        RWViewerLog.d(logTag, "onCreate");

        // A null token means no logged-in user; the token is sent with every request from this
        // popup.
        sessionKey = Helper.getRWToken(appContext);

        if (sessionKey == null) {
            Toast.makeText(appContext, "Please login", Toast.LENGTH_SHORT).show();
            finish();
        }

        clipId = getIntent().getStringExtra("clip_id");

        if (clipId == null)

        {
            Toast.makeText(appContext, "Unable to load clipbooks", Toast.LENGTH_SHORT).show();
            finish();
        }

        Helper.AnalyticsPage(activity, "clipbooklistpopup");
        // bindViews must run before loadClipbooks, since loadClipbooks' offline branch uses
        // progressBar.
        bindViews();
        loadClipbooks();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancels both background tasks if either is still running.
        if (addTask != null &&
                addTask.getStatus() == AsyncTask.Status.RUNNING) {
            addTask.cancel(true);
        }
        if (loadTask != null &&
                loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onStop() {
        // Finishing on stop closes the popup whenever it leaves the foreground, e.g. after opening
        // the create or login screen.
        super.onStop();
        finish();
    }

    /**
     * Posts session_key, clip_id and clipbook_id as form fields to the add or remove endpoint and
     * returns the raw response text for onPostExecute.
     */
    private class ClipAddTask extends AsyncTask<String, String, String> {

        String clipId;
        String clipbookId;
        String action;
        Button button;

        public ClipAddTask(String clipId, String clipbookId, String action, Button button) {

            this.clipId = clipId;
            this.clipbookId = clipbookId;
            this.action = action;
            this.button = button;
        }

        @Override
        protected String doInBackground(String... strings) {

            if (busy) {
                RWViewerLog.d(logTag + ".Async_AddClipToClipbook", "doInBackground already loading >>");
                cancel(true);
            }

            busy = true;
            String api;
            // The action from the clicked button picks the endpoint: "Remove" goes to removeclip,
            // anything else to addclip.
            if (action.equalsIgnoreCase("Remove")) {
                api = APIURLHelper.getAPIBaseURLForPostReq() + "v1/clipbook/removeclip";
            } else {
                api = APIURLHelper.getAPIBaseURLForPostReq() + "v1/clipbook/addclip";
            }

            RWViewerLog.d(logTag + ".Async_AddClipToClipbook", "doInBackground::api>>clip_id>>clipbbok_id>>action" + api + "  " + clipId + "  " + clipbookId + "   " + action);

            List<NameValuePair> list = new ArrayList<NameValuePair>(3);
            list.add(new BasicNameValuePair("session_key", sessionKey));
            list.add(new BasicNameValuePair("clip_id", clipId));
            list.add(new BasicNameValuePair("clipbook_id", clipbookId));
            // A null result is treated in onPostExecute as a failed request.
            String jsonForAdClip = Download.postHttpResponse(api, list);
            RWViewerLog.d(logTag + ".Async_AddClipToClipbook", "doInBackground::jsonForAdClip>>>>>>>>>>>>>>>> " + jsonForAdClip);
            return jsonForAdClip;

        }

        @Override
        protected void onPostExecute(String result) {

            RWViewerLog.d(logTag + ".Async_AddClipToClipbook", "onPostExecute>>");
            super.onPostExecute(result);
            busy = false;
            if (result == null) {
                Toast.makeText(appContext, "Please try later", Toast.LENGTH_SHORT).show();
                button.setText(action);
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    String newAction;

                    if (object.has("status") && object.getBoolean("status")) {

                        if (action.equalsIgnoreCase("Remove")) {
                            newAction = "Add";
                        } else {
                            newAction = "Remove";
                        }
                        button.setText(newAction);
                        RWViewerLog.d(logTag + ".Async_AddClipToClipbook", " inside if setting button new tag " + clipbookId + "  " + newAction);
                        button.setTag(null);

                        button.setTag(clipbookId + "!@#" + newAction);

                    } else {
                        // The message uses the action in lower case, e.g. "Unable to add
                        // clip.Please try later."
                        Toast.makeText(appContext, "Unable to " + action.toLowerCase() + " clip.Please try later.", Toast.LENGTH_SHORT).show();
                        button.setText(action);

                        RWViewerLog.d(logTag + ".Async_AddClipToClipbook", " inside else setting button new tag " + clipbookId + "  " + action);
                        button.setTag(null);

                        button.setTag(clipbookId + "!@#" + action);
                    }
                } catch (Exception e) {
                    Toast.makeText(appContext, "Please try later", Toast.LENGTH_SHORT).show();
                    button.setText(action);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            // Cancelling in onPreExecute skips doInBackground, so busy is not set. Offline, the
            // button label goes back to its action.
            if (!(Helper.isNetworkAvailable(activity))) {
                Toast.makeText(appContext, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                button.setText(action);
                cancel(true);
            } else if (sessionKey == null) {
                Toast.makeText(appContext, "Please log in", Toast.LENGTH_SHORT).show();
                cancel(true);
            }
        }
    }

}
