/*
 * Shows a paged grid of a title's past issues fetched from the server, optionally filtered by
 * month and year, and opens the detail screen for a tapped issue. onCreate reads the title from
 * the intent extras, wires the views, requests page 1 and attaches a sticky bottom banner. Pulling
 * up requests the next page, whose results are appended to prevIssuelist, while a page-1 response
 * replaces that list. The date button opens a month-and-year picker; the chosen values go into
 * year and month, which loadIssues appends to the request URL before reloading from page 1.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeLoader;
import com.ralvotor.whitelabel.EPaper.desgin.sectionswipe.IssueAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumeListActivity extends BaseActivity {
    private Context appContext;
    private VolumeListActivity activity;

    private String titleId;
    private String titleName;
    private String issueType;

    /**
     * Backing list for the grid, also indexed by position when an item is tapped. Page-1 responses
     * clear it and later pages append to it.
     */
    public ArrayList<Volume> prevIssuelist = new ArrayList<Volume>();

    private PullToRefreshGridView pullToRefreshGrid;
    private GridView gridView;
    private RelativeLayout issueContentLayout;
    private RelativeLayout progressBarLayout;
    private ProgressBar progressBar;
    private ImageView noFileImage;
    private TextView noTextLabel;
    private String requestUrl;
    private FancyButton pickDateButton;
    private AdClass adClass;
    public IssueAdapter issueAdapter;
    /**
     * Four-digit year and zero-padded month set by updateDate. They stay null until a date is
     * picked, and while null the URL carries no date filter.
     */
    public String year;
    public String month;

    public LayoutInflater layoutInflater;
    /**
     * Static, so the last requested page is shared by every instance of this activity. loadIssues
     * sets it before each request, and the error path may roll it back.
     */
    public static int page_no = 1;
    public VolumeLoader prevIssueRequest;
    public ArrayList<Volume> new_prevIssuelist;
    public Boolean show_date_dropdown = false;
    /**
     * Set true when the date button is tapped and false when Cancel is pressed. updateDate applies
     * the picked month only while it is true.
     */
    public Boolean loadIssuesDateWise = true;
    private String logTag ="com.ralvotor.whitelabel.paper.VolumeListActivity";

    /**
     * Picker state. onDateSet stores the picker's 0-based month here, and updateDate adds one
     * before formatting it.
     */
    private int selectedDay, selectedYear, selectedMonth;

    /**
     * Clears the ad container first so repeated calls do not stack banners, then builds a new
     * AdClass that fills it with a sticky bottom banner.
     */
    private void loadAds() {
        WLLog.d(logTag + " : load_ads()");
        LinearLayout l = (LinearLayout) findViewById(R.id.linearLayout);
        l.removeAllViews();

        adClass = new AdClass(l,activity,true,"Banner - bottom",false);
        adClass.getStickyBannerAd();
    }

    /**
     * Makes the date button open dialog id 1, which onCreateDialog builds, and seeds the picker
     * state from the current calendar.
     */
    private void initDatePicker(){
        pickDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIssuesDateWise = true;
                showDialog(1);
            }
        });

        final Calendar currentDate = Calendar.getInstance();
        selectedYear = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added here; in March this stores 3.
        selectedMonth = currentDate.get(Calendar.MONTH) + 1;
    }
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Ignores callbacks that arrive while the picker view is not on screen.
            if (view.isShown()) {
                selectedYear = year;
                // monthOfYear is 0-based as DatePickerDialog reports it, with January as 0.
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;
                updateDate();
            }
        }
    };
    /**
     * Builds the month-and-year picker. Reflection finds the dialog's inner DatePicker and hides
     * its day widget, so only month and year stay visible.
     */
    private DatePickerDialog createDatePickerDialog(){
        DatePickerDialog dpDialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
        try {
            // Private fields are matched by name. If they are absent or cannot be read, the
            // exception is swallowed and the dialog simply keeps its day field.
            Field[] datePickerDialogFields = dpDialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpDialog);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        // Two field names are checked, covering picker layouts that name the day
                        // widget either way.
                        if ("mDayPicker".equals(datePickerField.getName())
                                || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }

        dpDialog.setTitle("Select Month and Year");
        // The dialog cannot be cancelled by back or an outside tap, so it closes only through its
        // buttons. Cancel also clears loadIssuesDateWise so updateDate skips the reload.
        dpDialog.setCancelable(false);
        dpDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadIssuesDateWise = false;
                dialogInterface.dismiss();
            }
        });
        return dpDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLLog.d(logTag + " : onConfigurationChanged");
        detectOrientation();
    }

    /**
     * Only reloads the banner ad; called from both onCreate and onConfigurationChanged.
     */
    private void detectOrientation(){
        WLLog.d(logTag + " : detectorientation");
        loadAds();
    }

    /**
     * create month name from month number (1-12)
     */
    private String getMonthName(int month) {
        String monthName = "";
        String months[] = new DateFormatSymbols().getMonths();
        // The index is month minus one, so 1 gives the first month name in the default locale; a
        // value below 1 throws.
        monthName = months[month - 1];
        return monthName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.issue_list);

        Toolbar toolbar=findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WLLog.d(logTag + " : onCreate");
        activity = this;
        appContext = this;

        // Reads the title id, issue type and display title from the launching intent; later
        // screens receive them again when an issue is tapped.
        Bundle extras = getIntent().getExtras();
        titleId = extras.getString("title_id");
        extras.getString("category");
        extras.getString("language");
        issueType = extras.getString("type");
        titleName = extras.getString("title");

        // Analytics failures are caught and printed so they cannot stop the screen from opening.
        try {
            String pageviewer = "VolumeList : " + titleName;
            AnalyticsHelper.getInstance(appContext).trackPageView(pageviewer,appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();

        show_date_dropdown = true;

        initDatePicker();

        // Removes every occurrence of the configured prefix and suffix strings from the title name
        // before showing it in the toolbar.
        getSupportActionBar().setTitle("All Issues : " + titleName.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, "" ));

        // Wraps the title in a span so the whole text takes the configured category label color.
        Spannable title = new SpannableString(getSupportActionBar().getTitle());


        title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(title);

        // The first load is not from pull-to-refresh, so the full-screen spinner shows and the
        // grid stays hidden until the response arrives.
        loadIssues(1, false);
        detectOrientation();
    }

    @Override
    protected Dialog onCreateDialog(int presentDialog) {
        // Only id 1 is handled: the month-and-year picker, capped at the current time so future
        // months cannot be chosen. Any other id returns null.
        switch (presentDialog) {
            case 1:
                DatePickerDialog dialog = createDatePickerDialog();
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
        }
        return null;
    }


    /**
     * Binds the views, styles the date button and installs the grid's click and pull listeners.
     * This must run before loadIssues, which uses these views.
     */
    private void initViews() {

        pullToRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridview);
        gridView = pullToRefreshGrid.getRefreshableView();
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBarLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        noFileImage = (ImageView) findViewById(com.indiaglobal.zee.R.id.nofile);
        noTextLabel = (TextView) findViewById(R.id.notext);
        pickDateButton = (FancyButton) findViewById(R.id.btnPickADate);
        pickDateButton.setRadius(4);
        pickDateButton.setBorderWidth(1);
        pickDateButton.setBorderColor(getResources().getColor(R.color.black));
        pickDateButton.setBackgroundColor(Color.parseColor("#ffffff"));
        pickDateButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        pickDateButton.setTextColor(getResources().getColor(R.color.black));

        issueContentLayout = (RelativeLayout) findViewById(R.id.ll_preissue_content);

        //set onclick listner, go to that issue article list
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Passes the tapped Volume as an extra along with its category and language, plus
                // this screen's type, title and title id.
                Intent intent = new Intent(activity, VolumeDescriptionActivity.class);
                //Pass selected issue detail to VolumeDescriptionActivity
                intent.putExtra("productObj", prevIssuelist.get(position));
                WLLog.d(logTag, "cat lang>>>>>>>>>>>>>>>>>>>>>>" + prevIssuelist.get(position).getcategory() + " : "+position );
                intent.putExtra("category", prevIssuelist.get(position).getcategory());
                intent.putExtra("language", prevIssuelist.get(position).getlanguage());
                intent.putExtra("type", issueType);
                intent.putExtra("title", titleName);
                intent.putExtra("title_id", titleId);

                IssueAdapter.HolderTest hold=(IssueAdapter.HolderTest)v.getTag();
                startActivity(intent);
            }
        });

        // Only pull-up does anything: it asks for the page after page_no, to be appended to the
        // grid.
        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadIssues(page_no + 1, true);
                //load more content
            }
        });

    }

    /**
     * Requests one page of issues for titleId and updates the grid from the response. Page 1
     * replaces prevIssuelist and sets a new adapter, while later pages append to the list and
     * notify the existing adapter.
     */
    private void loadIssues(final int pageNo, final boolean isFromPullToRefresh) {
        noFileImage.setVisibility(View.GONE);
        noTextLabel.setVisibility(View.GONE);

        // Records the page before the request so the callbacks can tell whether a newer request
        // has superseded this one.
        page_no = pageNo;
        progressBarLayout.setVisibility(View.VISIBLE);
        noFileImage.setVisibility(View.GONE);
        noTextLabel.setVisibility(View.GONE);
        // The full-screen spinner hides the grid for page 1 or any non-pull load; pull-up paging
        // keeps the grid visible and relies on the pull indicator.
        if (page_no == 1 || !isFromPullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        WLLog.d(" doInBackground starts");
        //Fetch list of issues from server
        AppConfiguration.getInstance(appContext);
        // The URL is ALL_ISSUE_URL + id + "/page/" + n, with "/yyyy/<year>" and "/mm/<month>"
        // added once a month is chosen. For example, title 12 and page 2 without a filter give
        // ALL_ISSUE_URL + "12/page/2".
        requestUrl = AppConfiguration.ALL_ISSUE_URL + titleId + "/page/" + pageNo;

        if (year != null)
            requestUrl = requestUrl + "/yyyy/" + year;
        if (month != null)
            requestUrl = requestUrl + "/mm/" + month;
        NetworkUtil.getInstance(activity).ObjectRequest(requestUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Drops a later-page response when another page has been requested since; page-1
                // responses are always applied.
                if (pageNo != 1 && page_no != pageNo)
                    return;
                try {
                    pullToRefreshGrid.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                    // A false status leaves the current list untouched, and only page 1 switches
                    // to the empty state.
                    if (Boolean.valueOf(response.getBoolean("status"))) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Page 1 replaces the list so results for a new date filter do not mix
                        // with older ones.
                        if (pageNo == 1)
                            prevIssuelist.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            prevIssuelist.add(new Volume(jsonArray.getJSONObject(i)));
                        }
                        progressBarLayout.setVisibility(View.GONE);

                        // An empty list after merging shows the no-content image and text. The
                        // toast additionally reports when the network is unavailable.
                        if (prevIssuelist.isEmpty()) {
                            issueContentLayout.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            progressBarLayout.setVisibility(View.VISIBLE);
                            noFileImage.setVisibility(View.VISIBLE);
                            noTextLabel.setVisibility(View.VISIBLE);
                            if (!Helper.isNetworkAvailable(activity)) {
                                Toast.makeText(activity, AppConfiguration.getInstance(appContext).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            issueContentLayout.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.VISIBLE);
                            // Page 1 builds a new adapter over prevIssuelist; later pages append
                            // to that same list and only call notifyDataSetChanged.
                            if (pageNo == 1) {
                                issueAdapter = new IssueAdapter(activity, R.layout.clip_or_issue_item, prevIssuelist);
                                gridView.setAdapter(issueAdapter);
                            } else {
                                if (issueAdapter != null)
                                    issueAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if (pageNo == 1) {
                        issueContentLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        progressBarLayout.setVisibility(View.VISIBLE);
                        noFileImage.setVisibility(View.VISIBLE);
                        noTextLabel.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    pullToRefreshGrid.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                    if (pageNo == 1) {
                        issueContentLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        progressBarLayout.setVisibility(View.VISIBLE);
                        noFileImage.setVisibility(View.VISIBLE);
                        noTextLabel.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls page_no back after a failed later page if no newer request has changed it,
                // so the next pull-up retries that page. For example, if page 3 fails, page_no
                // becomes 2 and the next pull requests 3 again.
                if (pageNo > 1 && page_no == pageNo)
                    page_no = pageNo - 1;

                pullToRefreshGrid.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                if (pageNo == 1) {
                    issueContentLayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    progressBarLayout.setVisibility(View.VISIBLE);
                    noFileImage.setVisibility(View.VISIBLE);
                    noTextLabel.setVisibility(View.VISIBLE);
                }
            }
        },true,false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection

        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
        return true;
    }

    @Override
    public void onResume() {
        // adClass stays null until loadAds runs, so each lifecycle hook checks it before
        // forwarding to the banner.
        if (adClass != null ){
            adClass.resumePubmaticOrGoogleAdView();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adClass != null ){
            adClass.pausePubmaticOrGoogleAdView();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adClass != null){
            adClass.destroyPubmaticOrGoogleAdView();
        }
        super.onDestroy();
    }

    /**
     * Shows the selected month on the date button and reloads issues for it
     */
    protected void updateDate() {
        // selectedMonth holds the picker's 0-based month, so one is added. Picking March gives 3,
        // the name March and the padded URL value "03".
        int mSelectedMonth = selectedMonth + 1;
        String monthName = getMonthName(mSelectedMonth);
        WLLog.d(logTag, "load issues date wise>>>>>>>>>>>>>>>>>>>>>>>>>>>." + loadIssuesDateWise);
        // When Cancel was pressed, the button text and the date filter stay unchanged.
        if (loadIssuesDateWise) {
            pickDateButton.setText(monthName + " " + Integer.toString(selectedYear));
            month = mSelectedMonth < 10 ? "0" + mSelectedMonth: Integer.toString(mSelectedMonth);
            year = Integer.toString(selectedYear);
            loadIssues(1, false);
        }
        // Shows the picker dialog again after every date set, whether or not issues were reloaded.
        showDialog(1);
    }
}
