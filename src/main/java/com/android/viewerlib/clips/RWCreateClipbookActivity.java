/*
 * Lets a logged-in user name a new clipbook, sends that name with the session token to the
 * clipbook create endpoint on a background AsyncTask, shows the result as a toast, and then
 * closes. onCreate reads the token and intent extras and binds the views. createClipbook checks
 * the name and starts CreateClipbookTask. The task's onPreExecute checks the network and the token
 * and swaps the form for the progress bar, doInBackground posts the request, and onPostExecute
 * reads the reply. Both a finished request and the cancel action go through openListAndFinish,
 * which may reopen the clipbook list popup.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.constant.Constant;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RWCreateClipbookActivity extends Activity {
    /**
     * Set to this activity in onCreate and used for toasts and intents, including from the inner
     * task.
     */
    private Context context;
    private RWCreateClipbookActivity activity;
    private String sessionToken;
    private ProgressBar progressBar;
    private RelativeLayout actionLayout;
    private TextView clipbookNameInput;
    private Button createButton;
    /**
     * Kept so onDestroy can stop a request that is still running; each create tap replaces it.
     */
    private CreateClipbookTask createTask;
    /**
     * Clip id from the launching intent, handed back to the list popup when this screen closes.
     */
    private String clipId;
    /**
     * When true, openListAndFinish only closes this screen and does not reopen the clipbook list.
     */
    private Boolean fromUserProfile = false;

    /**
     * Must run after setContentView, because onResume and the task use progressBar and
     * actionLayout.
     */
    private void initViews() {
        clipbookNameInput = (TextView) findViewById(R.id.et_clipbook_name);
        progressBar = (ProgressBar) findViewById(R.id.pbProgressFull);
        createButton = (Button) findViewById(R.id.btn_create_clipbook);

        actionLayout = (RelativeLayout) findViewById(R.id.rl_clipbook_action);
    }

    private void openListAndFinish() {
        // Callers opened from the user profile just close; otherwise the list popup is reopened
        // for the same clip, which might be null if no extra was given.
        if (fromUserProfile == false) {
            Intent intent = new Intent(context, RWClipbookListPopupActivity.class);
            intent.putExtra("clip_id", clipId);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Its View parameter matches the signature Android uses for layout click handlers.
     */
    public void cancel(View view) {
        openListAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_create_clipbook);
        context = this;
        activity = this;
        RWViewerLog.d("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "onCreate");
        this.sessionToken = Helper.getRWToken(context);
        // With no stored token the user is told to log in and the activity is asked to finish.
        if (sessionToken == null) {
            RWViewerLog.d("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "user not logged in");
            Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
            finish();
        }

        clipId = getIntent().getStringExtra("clip_id");
        getIntent().getBooleanExtra("reload_cliplist", false);
        fromUserProfile = getIntent().getBooleanExtra("from_user_profile", false);

        Helper.AnalyticsPage(activity, "createclipbookpopup");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background thread, and a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so no toast or list popup follows.
        if (createTask != null && createTask.getStatus() == AsyncTask.Status.RUNNING) {
            createTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the screen to its input state: progress hidden and the action buttons shown.
        progressBar.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    private class CreateClipbookTask extends AsyncTask<String, String, String> {
        String clipbookName;

        public CreateClipbookTask(String name) {
            this.clipbookName = name;
        }

        @Override
        protected String doInBackground(String... params) {
            // The create path is appended to the POST base URL, so the base must end with a slash.
            String api = APIURLHelper.getAPIBaseURLForPostReq() + "v1/clipbook/create";
            RWViewerLog.d("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook", "doInBackground::api>>clipbbok_name>>session>>" + api + "  " + clipbookName);


            List<NameValuePair> postBodyValues = new ArrayList<NameValuePair>(2);//post body
            postBodyValues.add(new BasicNameValuePair("session_key", sessionToken));
            postBodyValues.add(new BasicNameValuePair("name", clipbookName));
            // Returns the raw response body; a null result is treated as a failed request in
            // onPostExecute.
            String json = Download.postHttpResponse(api, postBodyValues);
            RWViewerLog.d("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook", "doInBackground::json>>>>>>>>>>>>>>>> " + json);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            RWViewerLog.d("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook", "onPostExecute>>");
            super.onPostExecute(s);
            // There are three outcomes: null response, JSON whose status is true, and anything
            // else, including parse errors, which gets the failure toast.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The status key must be present and true; if it is missing or false the
                    // request is reported as failed, and a value that is not a boolean throws and
                    // is caught below.
                    if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                        Toast.makeText(context, "Clipbook created", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Unable to create clipbook.Please try later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to create clipbook.Please try later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show();
            }
            // Runs after every result, success or failure, so the screen always closes once a
            // request completes.
            openListAndFinish();
        }

        @Override
        protected void onPreExecute() {
            //pre task, show the progress bar
            if (!Helper.isNetworkAvailable(activity)) {
                Toast.makeText(context, Constant.NONETWORK_TAG, Toast.LENGTH_SHORT).show();
                cancel(true);
            } else if (sessionToken == null) {
                Toast.makeText(context, "Please log in", Toast.LENGTH_SHORT).show();
                cancel(true);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
            }
        }
    }

    public void createClipbook(View view) {
        // Adding "" turns the field's CharSequence into a String; an empty field gives "".
        String clipbookName = clipbookNameInput.getText() + "";
        if (clipbookName == null || clipbookName.isEmpty() == true) {
            Toast.makeText(context, "Please enter clipbook name", Toast.LENGTH_SHORT).show();
        } else {
            // A new task is made on each tap, because one AsyncTask instance can be executed only
            // once.
            createTask = new CreateClipbookTask(clipbookName);
            createTask.execute();
        }
    }

}
