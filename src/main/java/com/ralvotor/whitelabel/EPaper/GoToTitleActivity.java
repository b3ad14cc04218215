/*
 * Sends the user on from a title id. onCreate sets up a portrait screen with a branded toolbar,
 * clears the Volley cache, records a page view and reads the "title_id" extra. fetchVolumeAndOpen
 * requests the issue list for that id. When the response has status true and at least one previous
 * volume, it starts TitleDescriptionActivity with the first volume's title id. Every other result
 * falls back to HomeActivity through openHomeActivity, and each network path then finishes this
 * activity.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeLoader;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoToTitleActivity extends BaseActivity {

    private Context context;
    private GoToTitleActivity activity;

    /**
     * Set from the "title_id" extra only when the intent carries extras; it is null if that key is
     * absent.
     */
    String titleId;
    private String logTag = "com.ralvotor.whitelabel.paper.GoToTitleActivity";
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView noTextView;
    private ImageView noFileImage;
    ImageView toolbarIcon;

    /**
     * Must run after setContentView because it looks views up in the inflated layout. The progress
     * overlay it shows stays visible for the whole request, since nothing in this class hides it
     * again.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        progressLayout = findViewById(com.ralvotor.whitelabel.R.id.RL_progress_bar);
        noFileImage = findViewById(com.indiaglobal.zee.R.id.nofile);
        noTextView = findViewById(com.ralvotor.whitelabel.R.id.notext);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void fetchVolumeAndOpen(Context context, String titleID){
        // The id is appended to the configured base with no separator added; for example, titleID
        // "42" gives ALL_ISSUE_URL immediately followed by "42".
        String url = AppConfiguration.ALL_ISSUE_URL +titleID;

        NetworkUtil.getInstance(context).ObjectRequest(
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject issueListResponse) {

                        try{
                            // getBoolean throws a JSONException when "status" is missing or not a
                            // boolean. The catch below then sends the user to the home screen.
                            boolean issueApiStatus = issueListResponse.getBoolean("status");

                            if (issueApiStatus == true) {
                                // create a list of prevVols

                                VolumeLoader volumeLoader = new VolumeLoader();
                                // The loader parses the whole response, and getPreVolArrList then
                                // exposes the previous volumes it found.
                                volumeLoader.handleJSONForSingleVolume(issueListResponse);
                                ArrayList<Volume> prevIssuelist = volumeLoader.getPreVolArrList();

                                if (prevIssuelist != null && prevIssuelist.size()>0){
                                    WLLog.d(logTag, "prevIssuelist size>>>"+prevIssuelist.size());
                                    Intent intent = new Intent(context,TitleDescriptionActivity.class);
                                    // Only the first volume's title id is passed on, even when the
                                    // list holds several entries.
                                    intent.putExtra("title_id",prevIssuelist.get(0).getTitleID());
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even if
                                    // the Context passed in is not an Activity. openHomeActivity
                                    // sets the same flag.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else {
                                    WLLog.d(logTag, "prevIssuelist null>>>");
                                    openHomeActivity(context);
                                }
                                // finish() also runs after the home screen opens on status false,
                                // a parse exception or a Volley error.
                                finish();
                            }
                            else{
                                WLLog.d(logTag, "api status false>>>");
                                openHomeActivity(context);
                                finish();
                            }
                        }catch (Exception e){
                            // Any exception in the handler lands here, from JSON parsing or from
                            // starting the next screen, so a bad response still ends on the home
                            // screen.
                            WLLog.d(logTag, "in exception >>>");
                            openHomeActivity(context);
                            finish();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure also falls back to the home screen rather
                        // than leaving this loading screen open.
                        WLLog.d(logTag, "in volley error>>>");
                        openHomeActivity(context);
                        finish();

                    }
                },
                true,false);

    }

    private void openHomeActivity(Context context){
        Intent i = new Intent(context, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(com.ralvotor.whitelabel.R.layout.gototitle);

        // Clearing the cache first means the issue-list request below is not answered from data
        // Volley stored earlier.
        NetworkUtil.getInstance(this).cleanAllVolleyCache();

        toolbarIcon = findViewById(com.ralvotor.whitelabel.R.id.toolbar_icon);
        Picasso.get().load(AppConfiguration.getInstance(this).appLogo)
                .placeholder(com.ralvotor.whitelabel.R.drawable.splash_text)
                .into(toolbarIcon);
        Toolbar toolbar = findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);

        //set the toolbar color
        Helper.setToolbarColor(this);

        //hide the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The title was just set to "", so the span covers the range 0 to 0. Color.parseColor
        // expects a value such as "#RRGGBB" and throws IllegalArgumentException on anything
        // malformed, which is not caught here.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        activity = this;
        // Both fields point at this activity. They are set before initViews and before the
        // request, since context is passed into the network call and the intent launches.
        context = this;
        initViews();

        try {
            // The page-view call is wrapped so that an analytics failure cannot stop the redirect
            // that follows.
            AnalyticsHelper.getInstance(context).trackPageView("gototitle", context);
        }catch (Exception e){
            e.printStackTrace();
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null ) {
            // Notification-tap analytics are recorded from the same extras before the title id is
            // read.
            Helper.setNotificationTapAnalytics(context, extras);

            titleId = extras.getString("title_id"); //retrieve the id of the title
            fetchVolumeAndOpen(context, titleId);

        }
        else {
            // With no extras there is no title to look up, so the home screen opens without any
            // request being made.
            openHomeActivity(context);
        }

    }
}
