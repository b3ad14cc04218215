/*
 * Shows the issues of one title in a paged grid and opens a chosen issue in the Viewerlib PDF
 * viewer. onCreate reads the title from the intent extras, sets up the views and asks
 * ShelfIssuesHelper for the first page. The helper reports back through setShelfIssuesLayout or
 * onIssuesLoadedFailure, and onScroll asks it for more pages near the end of the grid, with the
 * loadingMore flag blocking overlapping requests. A tap goes through onItemClick, which may first
 * check a custom profile on the server and send the user to CustomFormActivity. That form's result
 * comes back through onActivityResult, which opens the volume kept in selectedVolume.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.ShelfIssueAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShelfTitleIssuesActivity extends BaseActivity implements AbsListView.OnScrollListener, ShelfIssueAdapter.ShelfIssuesOnItemClickListener{

    private Context context;
    private ShelfTitleIssuesActivity activity;

    private ProgressBar progressBar;
    private TextView errorText;
    private LinearLayout loadMoreLayout;
    private RelativeLayout noInternetLayout;
    private GridView issuesGrid;
    private String titleName;
    /**
     * Set when the first page arrives. After that, a failed load only hides the footer instead of
     * showing the full-screen error.
     */
    private boolean hasLoadedIssues = false;
    /**
     * True while a page request is in flight. onScroll sets it, and both the success and failure
     * callbacks clear it, so only one more page is requested at a time.
     */
    private boolean loadingMore = false;

    private ShelfIssueAdapter issueAdapter;
    private String titleType;
    /**
     * Grows with every page delivered. The adapter is built over this same list, so adding items
     * here and calling notifyDataSetChanged refreshes the grid.
     */
    private ArrayList<ShelfVolumes> volumes = new ArrayList<>();
    private ShelfIssuesHelper issuesHelper;
    public String title_id;
    private String sessionKey;
    private CoordinatorLayout coordinatorLayout;
    private boolean skipLogin;
    /**
     * Kept on every tap because the profile form returns later, and onActivityResult needs to know
     * which issue to open.
     */
    private ShelfVolumes selectedVolume;
    /**
     * Refreshed from the configuration on each tap. It keeps its previous value when the
     * configuration has no read-after-login block.
     */
    private boolean readAfterLoginEnabled = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WLLog.d("TAG", "requestCode: " + requestCode);
        WLLog.d("TAG", "resultCode: " + resultCode);

        // 1234 is the request code used to launch CustomFormActivity. The viewer opens only when
        // that form returns OK with a true status extra.
        if (resultCode == RESULT_OK && requestCode == 1234 && data != null) {
            WLLog.d("TAG", "data not null");
            boolean status = data.getBooleanExtra("status", false);
            WLLog.d("TAG", "data not null " + status);
            if (status && selectedVolume != null) {
                openViewer(selectedVolume);
            }
        }
    }

    /**
     * Asks the server whether the session's user has registered the custom profile for the
     * configured nick. A registered answer is cached under USER_DATA/USER_CUSTOM_PROFILE and the
     * issue opens, and the cache lets later taps skip this request. An unregistered answer starts
     * the form for result. A false status or a network error is logged and tells the user that
     * the issue did not open; missing data is only logged.
     */
    private void checkProfileThenOpen(String sessionToken, ShelfVolumes volume) {
        String VERIFY_CUSTOM_PROFILE_URL = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/"
                + sessionToken + "/nick/" + AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();

        NetworkUtil.getInstance(context).ObjectRequest(VERIFY_CUSTOM_PROFILE_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WLLog.d("TAG", "response: " + response);
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    boolean status = data.optBoolean("registered");

                    Helper.saveBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", status);

                    if (status) {
                        openViewer(volume);
                    } else {
                        Intent intent = new Intent(context, CustomFormActivity.class);
                        startActivityForResult(intent, 1234);
                    }
                } else {
                    Toast.makeText(context, "Unable to open, please try again", Toast.LENGTH_SHORT).show();
                    JSONObject error = response.optJSONObject("error");
                    if (error == null) {
                        return;
                    }
                    error.optInt("code");
                    String message = error.optString("message");

                    WLLog.d("TAG", message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WLLog.d("TAG", error.getLocalizedMessage());
                Toast.makeText(context, "Unable to open, please try again", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view);

        context = this;
        activity = this;

        // Expects the launching intent to carry extras. title_id is required, and the screen
        // closes without it.
        Bundle extras = getIntent().getExtras();
        title_id = extras.getString("title_id");
        titleName = extras.getString("title_name");
        boolean isArchived = extras.getBoolean("is_archived");
        titleType = extras.getString("title_type");

        if (title_id == null) {
            finish();
            return;
        }

        try {
            AnalyticsHelper.getInstance(context).trackPageView("ShelfTitleIssuesActivity", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String label = "";
        if (isArchived) {
            label = "ArchiveSubscription : " + title_id + " : " + titleName;
        } else {
            label = "Shelf : " + title_id + " : " + titleName;
        }

        // The views must exist before loading starts, because the helper's callbacks touch
        // progressBar, the grid and the footer.
        initViews();
        checkSkipLoginExpiry();

        issuesHelper = new ShelfIssuesHelper(activity);
        // Only this first request passes the archived flag. Requests from scrolling and from the
        // retry snackbar always pass false.
        issuesHelper.loadIssues(title_id, isArchived);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the helper when a load fails. Before anything has loaded, the full-screen error
     * replaces the grid, and a retry snackbar is added when there is no network. After the first
     * page, the footer is just hidden, and clearing loadingMore lets the next scroll try again.
     */
    public void onIssuesLoadedFailure() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        loadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);
        if(!hasLoadedIssues){
            //show full screen message
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            noInternetLayout.setVisibility(View.VISIBLE);
            errorText.setText("Unable to load");
            errorText.setVisibility(View.VISIBLE);
            if (!Helper.isNetworkAvailable(context)) {
                showRetrySnackbar();
            }
        }
    }

    @Override
    public void onItemClick(ShelfVolumes v) {

        selectedVolume = v;
        ReadAfterLoginConfig readAfterLoginConfig =
                AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;

        if (readAfterLoginConfig != null) {
            readAfterLoginEnabled = readAfterLoginConfig.isStatus();
            boolean canSkip = readAfterLoginConfig.isShowRalvoTorSignupStatus();
        }

        //Need to check for Read after login
        if (Helper.isContainValue(sessionKey) && readAfterLoginEnabled) {

            boolean profileCompleted = Helper.getBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", false);

            if (!profileCompleted) {
                checkProfileThenOpen(sessionKey, v);
                return;
            }
        }

        openViewer(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the next page when fewer than 10 items remain from the first visible position to
     * the end. For example, with 30 items, firstVisibleItem 22 gives 8 and starts a load, while 20
     * gives 10 and does not. Nothing is requested before the first page arrives, while a request
     * is in flight, or once the helper reports no more content.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        if (volumes != null && volumes.size() > 0) {
            if (!loadingMore) {
                if ((totalItemCount - firstVisibleItem) < 10) {
                    if (issuesHelper.isContentAvailable()) {
                        loadingMore = true;
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        issuesHelper.loadIssues(title_id, false);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adds a delivered page to volumes. On the first page it creates the adapter and registers
     * this activity as its click listener; later pages reuse that adapter. The column count is
     * recomputed for every page.
     */
    public void setShelfIssuesLayout(ArrayList<ShelfVolumes> issues) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!hasLoadedIssues) {
            hasLoadedIssues = true;
        }
        volumes.addAll(issues);
        loadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);
        updateGridColumns();
        if (issueAdapter == null) {
            issueAdapter = new ShelfIssueAdapter(context, volumes, titleType, title_id, titleName);
            issuesGrid.setAdapter(issueAdapter);
            issueAdapter.setListener(this);
        } else {
            issueAdapter.setList(volumes);
            issueAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {

        // Read once here and used for both the profile check and the viewer login.
        sessionKey = new UserPreferences(context).getSessionKey();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        progressBar = (ProgressBar) findViewById(com.facebook.R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        errorText = (TextView) findViewById(R.id.errorTV);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        loadMoreLayout = (LinearLayout) findViewById(R.id.ll_load_more);
        loadMoreLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        issuesGrid = (GridView) findViewById(R.id.gvIssues);

        Toolbar toolbar = (Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Issues");
    }

    /**
     * Matches the viewer's login state to this app's session before opening: a session key logs
     * the viewer in, and no key logs it out. Clip and HD settings come from the platform
     * configuration, and the volume id is then opened as a pdf.
     */
    private void openViewer(ShelfVolumes v) {

        if (Helper.isContainValue(sessionKey)) {
            Viewerlib.getInstance().dologin(context, sessionKey);
        } else {
            Viewerlib.getInstance().dologout(context);
        }
        Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        Viewerlib.getInstance().setHDViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        Viewerlib.getInstance().openViewer(context, "pdf", v.getVolumeId(), false);
    }

    private void updateGridColumns() {
        int width = Helper.getScreenDisplay(context).widthPixels;
        // Tablets always get 3 columns. Phones get a count that Helper derives from the screen
        // width in pixels.
        int columnCount = getResources().getBoolean(R.bool.isTablet) ? 3 : Helper.getGridViewColumn(width);
        issuesGrid.setNumColumns(columnCount);
        issuesGrid.invalidate();
    }

    /**
     * Reads the skip-login flag and clears it when the stored skip time is more than 24 hours
     * (86400 seconds) old. Both times are compared in seconds.
     */
    private void checkSkipLoginExpiry() {
        skipLogin = Helper.getBooleanShared(activity, "skip_login_pref", "skip_login", false);
        if (skipLogin) {
            Long currentTime = System.currentTimeMillis() / 1000;
            Long previousTime = Helper.getLongShared(activity, "skip_login_pref", "skip_time");
            if (currentTime - previousTime > 24 * 60 * 60) {
                skipLogin = false;
            }
        }
    }

    private void showRetrySnackbar() {

        // Retry shows the spinner again and asks the helper to load with the archived flag false.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                issuesHelper.loadIssues(title_id, false);
            }
        };
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its action is
        // tapped.
        Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", onclick)
                .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .show();
    }

}
