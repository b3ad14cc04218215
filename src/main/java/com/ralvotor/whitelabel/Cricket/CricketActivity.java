/*
 * Shows the full scorecard of one cricket match, picked from a list passed in the launching
 * intent, as up to four collapsible innings blocks. initViews binds the views and reads the match.
 * loadMatch requests the match detail as JSON, and onResponse parses it into ScoreBoardData and
 * hands it to showScoreBoard. showScoreBoard fills the header, then picks one of four layout
 * routines by how many entries the batting order has. Each routine counts the rows every innings
 * list needs and builds one ScoreBoardAdapter per block, using counter fields that showScoreBoard
 * resets first. Taps on a block header expand it and collapse the others, while pull to refresh,
 * the connectivity callback and the error paths reload or swap in an error panel.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own success listener, error listener, header click listener and connectivity
 * callback, so every network result, tap and connectivity change is handled by methods of this
 * class.
 */
public class CricketActivity extends BaseActivity implements ConnectivityReceiver.ConnectionDetector, Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {
    /**
     * Holds this same instance, set in initViews, so anonymous listeners and helper calls can use
     * the activity as their Context.
     */
    private CricketActivity activity;
    private RecyclerView team1Recycler, team2Recycler, team3Recycler, team4Recycler;
    /**
     * One adapter per block: 1 and 2 draw each side's first innings, 3 draws team 1's second
     * innings and 4 draws team 2's. The show routines create new ones on every render.
     */
    private ScoreBoardAdapter team1Adapter, team2Adapter, team3Adapter, team4Adapter;
    private ConnectivityReceiver connectivityReceiver;
    private RelativeLayout noInternetLayout, topLayout, team1Layout, team2Layout, team3Layout, team4Layout, statusLayout;
    private ImageView alertIcon, team1Flag, team2Flag, team1Arrow, team2Arrow, team3Arrow, team4Arrow;
    private TextView errorText, statusText, team1NickNameText, team2NickNameText, team1NameText, team2NameText, team3NameText, team4NameText, team1ScoreText, team2ScoreText, team3ScoreText, team4ScoreText, team1ScoreSummary, team2ScoreSummary;
    private NestedScrollView scrollView;
    private ProgressBar progressBar;
    /**
     * Replaced in initViews by the list from the intent extras, before anything reads it.
     */
    private ArrayList<CricketData> cricketList = new ArrayList<>();
    /**
     * The match at index in cricketList; its id builds the request address, and its team names,
     * nicknames and inning value feed the header and block titles.
     */
    private CricketData cricketData = new CricketData();
    private int index = 0;
    /**
     * Null until the first successful response; showHeader and the show routines read it, so they
     * may only run after onResponse has built it.
     */
    private ScoreBoardData scoreBoardData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button savedButton;
    /**
     * Total row counts handed to each ScoreBoardAdapter: First for each side's first innings,
     * Second for its second innings, filled by the show routines.
     */
    int team1FirstRows = 0, team2FirstRows = 0, team1SecondRows = 0, team2SecondRows = 0;
    /**
     * Extra rows for the bowler section: 2 by default, dropped to 1 when that innings has no
     * bowlers, and put back to 2 by showScoreBoard before each render.
     */
    int team1FirstNoBowlers = 2;
    int team2FirstNoBowlers = 2;
    int team1SecondNoBowlers = 2;
    int team2SecondNoBowlers = 2;
    /**
     * Set to 1, not counted up, as soon as any batsman in the innings has a NaN strike rate, so it
     * adds at most one row; it is also passed to the adapter. showScoreBoard resets it to 0.
     */
    int team1FirstNotBatted = 0;
    int team2FirstNotBatted = 0;
    int team1SecondNotBatted = 0;
    int team2SecondNotBatted = 0;
    /**
     * Number of batsmen with a real strike rate; each show routine zeroes the counters it uses
     * before its loops.
     */
    int team1FirstBatted = 0;
    int team2FirstBatted = 0;
    int team1SecondBatted = 0;
    int team2SecondBatted = 0;
    /**
     * Every innings block gets one header row and one footer row on top of its batting and bowling
     * rows.
     */
    int headerRows = 1, footerRows = 1;

    //****************initialize views
    private void initViews() {
        // Runs after setContentView in onCreate, since every lookup below reads the inflated
        // layout.
        activity = this;
        // The receiver is only created here; onResume registers it and onPause unregisters it.
        connectivityReceiver = new ConnectivityReceiver(activity);
        savedButton = findViewById(R.id.savedButton);
        savedButton.setVisibility(View.GONE);

        scrollView = findViewById(R.id.nestedScrollView);

        team1Arrow = findViewById(R.id.downArrowTeam1);
        team2Arrow = findViewById(R.id.downArrowTeam2);
        team3Arrow = findViewById(R.id.downArrowTeam3);
        team4Arrow = findViewById(R.id.downArrowTeam4);

        team1Flag = findViewById(R.id.team1IV);
        team2Flag = findViewById(R.id.team2IV);

        alertIcon = findViewById(R.id.alertIV);
        alertIcon.setColorFilter(getResources().getColor(R.color.white));

        // Each innings list gets a vertical LinearLayoutManager and has nested scrolling turned
        // off, so the outer NestedScrollView does the scrolling for the whole page.
        team1Recycler = findViewById(R.id.team1RV);
        team1Recycler.setLayoutManager(new LinearLayoutManager(this));
        team1Recycler.setNestedScrollingEnabled(false);

        team2Recycler = findViewById(R.id.team2RV);
        team2Recycler.setLayoutManager(new LinearLayoutManager(this));
        team2Recycler.setNestedScrollingEnabled(false);

        team3Recycler = findViewById(R.id.team3RV);
        team3Recycler.setLayoutManager(new LinearLayoutManager(this));
        team3Recycler.setNestedScrollingEnabled(false);

        team4Recycler = findViewById(R.id.team4RV);
        team4Recycler.setLayoutManager(new LinearLayoutManager(this));
        team4Recycler.setNestedScrollingEnabled(false);

        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.errorTV);
        // Default text for the error panel; both error paths overwrite it with a message chosen by
        // current connectivity.
        errorText.setText("No Internet Connection");
        errorText.setTextColor(getResources().getColor(R.color.white));

        team1NickNameText = findViewById(R.id.team1NickNameTV);
        team2NickNameText = findViewById(R.id.team2NickNameTV);

        team1ScoreSummary = findViewById(R.id.team1Score);
        team2ScoreSummary = findViewById(R.id.team2Score);

        statusText = findViewById(R.id.statusTV);

        team1NameText = findViewById(R.id.team1NameTv);
        team1ScoreText = findViewById(R.id.team1ScoreTV);
        team2NameText = findViewById(R.id.team2NameTV);
        team2ScoreText = findViewById(R.id.team2ScoreTV);
        team3NameText = findViewById(R.id.team3NameTV);
        team3ScoreText = findViewById(R.id.team3ScoreTV);
        team4NameText = findViewById(R.id.team4NameTV);
        team4ScoreText = findViewById(R.id.team4ScoreTV);

        // A single error panel, reused for both the no-connection message and the general failure
        // message.
        noInternetLayout = findViewById(R.id.no_internet_goto_saved_article);
        // Holds the match status line; showHeader shows it and the error paths hide it.
        statusLayout = findViewById(R.id.statusRL);
        topLayout = findViewById(R.id.topRL);
        team1Layout = findViewById(R.id.team1RL);
        team2Layout = findViewById(R.id.team2RL);
        team3Layout = findViewById(R.id.team3RL);
        team4Layout = findViewById(R.id.team4RL);

        // All four block headers go to onClick, which tells them apart by view id.
        team1Layout.setOnClickListener(this);
        team2Layout.setOnClickListener(this);
        team3Layout.setOnClickListener(this);
        team4Layout.setOnClickListener(this);

        noInternetLayout.setVisibility(View.GONE);

        // The launching intent must carry the match list under "cricketAL" and its position under
        // "index"; a missing extras bundle or an index outside the list throws during onCreate.
        cricketList = getIntent().getExtras().getParcelableArrayList("cricketAL");
        index = getIntent().getExtras().getInt("index");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Empty title, so the toolbar only shows the up arrow, which onOptionsItemSelected turns
        // into finish().
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cricketData = cricketList.get(index);

        // A request is sent here only when the network is unavailable. Otherwise the first load
        // comes from networkAvailable or a pull to refresh, the only other callers of loadMatch.
        if (!Helper.isNetworkAvailable(activity)) {
            loadMatch(false);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, every block is collapsed (list hidden, arrow back at 270 degrees)
                // before reloading, the same state networkAvailable sets. When offline, the
                // refresh indicator is stopped right away, because no request will be made to stop
                // it.
                if (Helper.isNetworkAvailable(activity)) {
                    team1Recycler.setVisibility(View.GONE);
                    team2Recycler.setVisibility(View.GONE);
                    team3Recycler.setVisibility(View.GONE);
                    team4Recycler.setVisibility(View.GONE);
                    team1Arrow.setRotation(270);
                    team2Arrow.setRotation(270);
                    team3Arrow.setRotation(270);
                    team4Arrow.setRotation(270);

                    loadMatch(true);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //******************load full score board of selected match
    private void loadMatch(boolean isPullRefresh) {
        // Hides any earlier error panel and shows the spinner; onResponse and onErrorResponse hide
        // the spinner again.
        noInternetLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The match id is appended directly to the configured detail address, with no separator
        // added here.
        String url = AppConfiguration.FULL_MATCH_DETAIL_URL + cricketData.getId();
        // The fourth argument is true for the initial and connectivity loads and false for a pull
        // to refresh. This activity is both the success listener and the error listener.
        NetworkUtil.getInstance(activity).ObjectRequest(url, this, this, !isPullRefresh, false);
    }

    //************* function to animate recycler view items
    private void animateRecycler(RecyclerView recyclerView, int resourceId) {
        // Loads the layout animation from the given resource. notifyDataSetChanged then makes the
        // list rebind its rows, so scheduleLayoutAnimation plays on all of them at the next layout
        // pass. The recycler must already have an adapter, since getAdapter() is dereferenced.
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, resourceId);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    //**************** function to load images using glide library
    private void loadImage(String url, final ImageView imageView) {
        // A null or empty address leaves the view as it is. Otherwise the image is fetched as a
        // bitmap, with both source and resized forms cached on disk, and any exception thrown
        // while starting the load is printed, not rethrown.
        try {
            if (url != null && !TextUtils.isEmpty(url)) {
                Glide.with(activity).asBitmap().load(url).placeholder(R.drawable.placeholder_default_image)
                        .error(R.drawable.placeholder_default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // This callback is the only place this method changes the view; the bitmap
                        // is wrapped in a BitmapDrawable using this activity's resources.
                        imageView.setImageDrawable(new BitmapDrawable(getResources(), resource));
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //**************** function to show header
    private void showHeader() {
        // The flag address ends with the lower-cased nickname plus ".png", so the nickname "ABC"
        // requests abc.png. A null nickname throws here, and onResponse catches it.
        loadImage("https://cdn.example/flags/" + cricketData.getTeam1_nick().toLowerCase() + ".png", team1Flag);
        loadImage("https://cdn.example/flags/" + cricketData.getTeam2_nick().toLowerCase() + ".png", team2Flag);
        statusLayout.setVisibility(View.VISIBLE);
        team1NickNameText.setText(cricketData.getTeam1_nick());
        team2NickNameText.setText(cricketData.getTeam2_nick());
        // A missing status clears the line, so text from an earlier load does not linger after a
        // refresh.
        if (scoreBoardData.getDisplayStatus() != null) {
            statusText.setText(scoreBoardData.getDisplayStatus());
        } else {
            statusText.setText("");
        }

        // Inning "1" shows each side's first innings as runs-wickets (overs): 245 runs, 6 wickets
        // and 50.0 overs give "245-6 (50.0)". Zero runs counts as not yet batted and blanks the
        // summary.
        if (cricketData.getInning().equals("1")) {
            if (scoreBoardData.team1_1.getRuns() != 0) {
                team1ScoreSummary.setText(scoreBoardData.team1_1.getRuns() + "-" + scoreBoardData.team1_1.getWickets() + " (" + scoreBoardData.team1_1.getOvers() + ")");
            } else {
                team1ScoreSummary.setText("");
            }

            if (scoreBoardData.team2_1.getRuns() != 0) {
                team2ScoreSummary.setText(scoreBoardData.team2_1.getRuns() + "-" + scoreBoardData.team2_1.getWickets() + " (" + scoreBoardData.team2_1.getOvers() + ")");
            } else {
                team2ScoreSummary.setText("");
            }
        } else if (cricketData.getInning().equals("2")) {
            // Inning "2" joins both innings' runs with " & ", so 245 and 180 give "245 & 180";
            // with zero second-innings runs only the first total shows. Any inning value other
            // than "1" or "2" leaves both summaries unchanged.
            if (scoreBoardData.team1_1.getRuns() != 0 && scoreBoardData.team1_2.getRuns() != 0) {
                team1ScoreSummary.setText(scoreBoardData.team1_1.getRuns() + " & " + scoreBoardData.team1_2.getRuns());
            } else if (scoreBoardData.team1_2.getRuns() == 0 && scoreBoardData.team1_1.getRuns() != 0) {
                team1ScoreSummary.setText(scoreBoardData.team1_1.getRuns() + "");
            }

            // Team 2's summary is cleared when its first innings has no runs.
            if (scoreBoardData.team2_2.getRuns() != 0 && scoreBoardData.team2_1.getRuns() != 0) {
                team2ScoreSummary.setText(scoreBoardData.team2_1.getRuns() + " & " + scoreBoardData.team2_2.getRuns());
            } else if (scoreBoardData.team2_2.getRuns() == 0 && scoreBoardData.team2_1.getRuns() != 0) {
                team2ScoreSummary.setText(scoreBoardData.team2_1.getRuns() + "");
            } else {
                team2ScoreSummary.setText("");
            }

        }
    }

    //*****************function to show only first inning for a team only**************
    private void showFirstInningOnly() {
        // inningOrderAL names the side that batted in each innings and is compared
        // case-insensitively with "team1"; any other value is taken as team 2. Only the batting
        // side's block is shown, already expanded.
        if (scoreBoardData.inningOrderAL.get(0).equalsIgnoreCase("team1")) {
            team1FirstBatted = 0;
            team1Layout.setVisibility(View.VISIBLE);
            team1Recycler.setVisibility(View.VISIBLE);
            // An arrow at 90 degrees marks an expanded block and 270 a collapsed one, the same
            // convention onClick uses.
            team1Arrow.setRotation(90);

            team1NameText.setText(cricketData.getTeam1());
            team1ScoreText.setText(scoreBoardData.team1_1.getRuns() + "-" + scoreBoardData.team1_1.getWickets() + " (" + scoreBoardData.team1_1.getOvers() + ")");

            // With no bowlers, the bowler-section extra drops from 2 rows to 1.
            if (scoreBoardData.team1_1.getBowlersAL().size() == 0) {
                team1FirstNoBowlers = 1;
            }

            // A NaN strike rate marks a batsman who did not bat; all such batsmen share one extra
            // row instead of one row each.
            for (int i = 0; i < scoreBoardData.team1_1.batsmanAL.size(); i++) {
                if (!Double.isNaN(scoreBoardData.team1_1.batsmanAL.get(i).getStrikerate())) {
                    team1FirstBatted += 1;
                } else {
                    team1FirstNotBatted = 1;
                }
            }

            // Worked example: 11 batsmen with 8 real strike rates and 3 NaN, plus 5 bowlers, give
            // 8 + 2 + 1 + 1 + 1 + 5 = 18 rows; with no bowlers it becomes 8 + 1 + 1 + 1 + 1 + 0 =
            // 12.
            team1FirstRows = team1FirstBatted + team1FirstNoBowlers + headerRows + footerRows + team1FirstNotBatted + scoreBoardData.team1_1.getBowlersAL().size();

            // The key chooses which innings in scoreBoardData the adapter draws: team1_1 and
            // team2_1 are the first innings, team1_2 and team2_2 the second.
            team1Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1FirstRows, "team1_1", team1FirstNotBatted);
            team1Recycler.setAdapter(team1Adapter);
        } else {
            // Team 2 batted first, so only its block is filled and expanded, using the same row
            // formula.
            team2FirstBatted = 0;
            team2Layout.setVisibility(View.VISIBLE);
            team2Recycler.setVisibility(View.VISIBLE);
            team2Arrow.setRotation(90);

            team2NameText.setText(cricketData.getTeam2());
            team2ScoreText.setText(scoreBoardData.team2_1.getRuns() + "-" + scoreBoardData.team2_1.getWickets() + " (" + scoreBoardData.team2_1.getOvers() + ")");

            if (scoreBoardData.team2_1.getBowlersAL().size() == 0) {
                team2FirstNoBowlers = 1;
            }

            for (int i = 0; i < scoreBoardData.team2_1.batsmanAL.size(); i++) {
                if (!Double.isNaN(scoreBoardData.team2_1.batsmanAL.get(i).getStrikerate())) {
                    team2FirstBatted += 1;
                } else {
                    team2FirstNotBatted = 1;
                }
            }

            team2FirstRows = team2FirstBatted + team2FirstNoBowlers + headerRows + footerRows + team2FirstNotBatted + scoreBoardData.team2_1.getBowlersAL().size();

            team2Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2FirstRows, "team2_1", team2FirstNotBatted);
            team2Recycler.setAdapter(team2Adapter);
        }
    }

    //**************** function to show two innings
    private void showTwoInnings() {
        // Both first innings are filled and their headers shown; only the side that batted second
        // gets its list expanded.
        team1FirstBatted = 0;
        team2FirstBatted = 0;
        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);

        team1NameText.setText(cricketData.getTeam1());
        team1ScoreText.setText(scoreBoardData.team1_1.getRuns() + "-" + scoreBoardData.team1_1.getWickets() + " (" + scoreBoardData.team1_1.getOvers() + ")");

        team2NameText.setText(cricketData.getTeam2());
        team2ScoreText.setText(scoreBoardData.team2_1.getRuns() + "-" + scoreBoardData.team2_1.getWickets() + " (" + scoreBoardData.team2_1.getOvers() + ")");

        if (scoreBoardData.team1_1.getBowlersAL().size() == 0) {
            team1FirstNoBowlers = 1;
        }

        if (scoreBoardData.team2_1.getBowlersAL().size() == 0) {
            team2FirstNoBowlers = 1;
        }

        for (int i = 0; i < scoreBoardData.team1_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team1_1.batsmanAL.get(i).getStrikerate())) {
                team1FirstBatted += 1;
            } else {
                team1FirstNotBatted = 1;
            }
        }

        for (int i = 0; i < scoreBoardData.team2_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team2_1.batsmanAL.get(i).getStrikerate())) {
                team2FirstBatted += 1;
            } else {
                team2FirstNotBatted = 1;
            }
        }


        // Same row formula as for a single innings, applied to each side's first innings.
        team1FirstRows = team1FirstBatted + team1FirstNoBowlers + headerRows + footerRows + team1FirstNotBatted + scoreBoardData.team1_1.getBowlersAL().size();
        team2FirstRows = team2FirstBatted + team2FirstNoBowlers + headerRows + footerRows + team2FirstNotBatted + scoreBoardData.team2_1.getBowlersAL().size();

        team1Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1FirstRows, "team1_1", team1FirstNotBatted);
        team1Recycler.setAdapter(team1Adapter);

        team2Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2FirstRows, "team2_1", team2FirstNotBatted);
        team2Recycler.setAdapter(team2Adapter);

        // When team 1 batted second, team 2's block moves directly under the top header and team
        // 1's block under team 2's list, so the blocks follow batting order with the latest
        // innings expanded last. Otherwise the existing order stays and team 2's list is expanded.
        if (scoreBoardData.inningOrderAL.get(1).equalsIgnoreCase("team1")) {
            team1Recycler.setVisibility(View.VISIBLE);
            team1Arrow.setRotation(90);
            RelativeLayout.LayoutParams paramsT1 = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            paramsT1.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(paramsT1);

            RelativeLayout.LayoutParams paramsT2 = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            paramsT2.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(paramsT2);
        } else {
            team2Recycler.setVisibility(View.VISIBLE);
            team2Arrow.setRotation(90);
        }
    }

    //*****************function to show three innings
    private void showThreeInnings() {
        // Both first innings are filled with their lists left collapsed; only the third-innings
        // block below is expanded.
        team1FirstBatted = 0;
        team2FirstBatted = 0;
        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);

        team1NameText.setText(cricketData.getTeam1());
        team1ScoreText.setText(scoreBoardData.team1_1.getRuns() + "-" + scoreBoardData.team1_1.getWickets() + " (" + scoreBoardData.team1_1.getOvers() + ")");

        team2NameText.setText(cricketData.getTeam2());
        team2ScoreText.setText(scoreBoardData.team2_1.getRuns() + "-" + scoreBoardData.team2_1.getWickets() + " (" + scoreBoardData.team2_1.getOvers() + ")");

        if (scoreBoardData.team1_1.getBowlersAL().size() == 0) {
            team1FirstNoBowlers = 1;
        }

        if (scoreBoardData.team2_1.getBowlersAL().size() == 0) {
            team2FirstNoBowlers = 1;
        }

        for (int i = 0; i < scoreBoardData.team1_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team1_1.batsmanAL.get(i).getStrikerate())) {
                team1FirstBatted += 1;
            } else {
                team1FirstNotBatted = 1;
            }
        }

        for (int i = 0; i < scoreBoardData.team2_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team2_1.batsmanAL.get(i).getStrikerate())) {
                team2FirstBatted += 1;
            } else {
                team2FirstNotBatted = 1;
            }
        }


        team1FirstRows = team1FirstBatted + team1FirstNoBowlers + headerRows + footerRows + team1FirstNotBatted + scoreBoardData.team1_1.getBowlersAL().size();
        team2FirstRows = team2FirstBatted + team2FirstNoBowlers + headerRows + footerRows + team2FirstNotBatted + scoreBoardData.team2_1.getBowlersAL().size();

        team1Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1FirstRows, "team1_1", team1FirstNotBatted);
        team1Recycler.setAdapter(team1Adapter);

        team2Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2FirstRows, "team2_1", team2FirstNotBatted);
        team2Recycler.setAdapter(team2Adapter);

        // When team 2 batted first, the order becomes team 2, then team 1, then the third-innings
        // block (team3Layout) placed under team 1's list.
        if (scoreBoardData.inningOrderAL.get(1).equalsIgnoreCase("team1")) {
            RelativeLayout.LayoutParams paramsT1 = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            paramsT1.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(paramsT1);

            RelativeLayout.LayoutParams paramsT2 = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            paramsT2.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(paramsT2);

            RelativeLayout.LayoutParams paramsT3 = (RelativeLayout.LayoutParams) team3Layout.getLayoutParams();
            paramsT3.addRule(RelativeLayout.BELOW, R.id.team1RV);
            team3Layout.setLayoutParams(paramsT3);
        }

        // The side batting third decides which second-innings block appears: team3 holds team 1's
        // second innings and team4 holds team 2's, and only that block is shown and expanded.
        if (scoreBoardData.inningOrderAL.get(2).equalsIgnoreCase("team1")) {
            team1SecondBatted = 0;
            team3Layout.setVisibility(View.VISIBLE);
            team3Recycler.setVisibility(View.VISIBLE);
            team3Arrow.setRotation(90);

            team3NameText.setText(cricketData.getTeam1());
            // Block 3 always shows team 1's name, because its data is team1_2.
            team3ScoreText.setText(scoreBoardData.team1_2.getRuns() + "-" + scoreBoardData.team1_2.getWickets() + " (" + scoreBoardData.team1_2.getOvers() + ")");

            if (scoreBoardData.team1_2.getBowlersAL().size() == 0) {
                team1SecondNoBowlers = 1;
            }

            for (int i = 0; i < scoreBoardData.team1_2.batsmanAL.size(); i++) {
                if (!Double.isNaN(scoreBoardData.team1_2.batsmanAL.get(i).getStrikerate())) {
                    team1SecondBatted += 1;
                } else {
                    team1SecondNotBatted = 1;
                }
            }

            // Row count for team 1's second innings, built with the same formula as the first
            // innings.
            team1SecondRows = team1SecondBatted + team1SecondNoBowlers + headerRows + footerRows + team1SecondNotBatted + scoreBoardData.team1_2.getBowlersAL().size();
            team3Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1SecondRows, "team1_2", team1SecondNotBatted);
            team3Recycler.setAdapter(team3Adapter);
        } else {
            team2SecondBatted = 0;
            team4Layout.setVisibility(View.VISIBLE);
            team4Recycler.setVisibility(View.VISIBLE);
            team4Arrow.setRotation(90);

            team4NameText.setText(cricketData.getTeam2());
            team4ScoreText.setText(scoreBoardData.team2_2.getRuns() + "-" + scoreBoardData.team2_2.getWickets() + " (" + scoreBoardData.team2_2.getOvers() + ")");

            if (scoreBoardData.team2_2.getBowlersAL().size() == 0) {
                team2SecondNoBowlers = 1;
            }

            for (int i = 0; i < scoreBoardData.team2_2.batsmanAL.size(); i++) {
                if (!Double.isNaN(scoreBoardData.team2_2.batsmanAL.get(i).getStrikerate())) {
                    team2SecondBatted += 1;
                } else {
                    team2SecondNotBatted = 1;
                }
            }

            team2SecondRows = team2SecondBatted + team2SecondNoBowlers + headerRows + footerRows + team2SecondNotBatted + scoreBoardData.team2_2.getBowlersAL().size();
            team4Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2SecondRows, "team2_2", team2SecondNotBatted);
            team4Recycler.setAdapter(team4Adapter);
        }
    }

    //*****************function to show four innings
    private void showFourInnings() {
        // All four blocks are filled and shown: team3 is always team 1's second innings and team4
        // is team 2's.
        team1FirstBatted = 0;
        team2FirstBatted = 0;
        team1SecondBatted = 0;
        team2SecondBatted = 0;
        team1Layout.setVisibility(View.VISIBLE);
        team2Layout.setVisibility(View.VISIBLE);
        team3Layout.setVisibility(View.VISIBLE);
        team4Layout.setVisibility(View.VISIBLE);

        team1NameText.setText(cricketData.getTeam1());
        team1ScoreText.setText(scoreBoardData.team1_1.getRuns() + "-" + scoreBoardData.team1_1.getWickets() + " (" + scoreBoardData.team1_1.getOvers() + ")");

        team2NameText.setText(cricketData.getTeam2());
        team2ScoreText.setText(scoreBoardData.team2_1.getRuns() + "-" + scoreBoardData.team2_1.getWickets() + " (" + scoreBoardData.team2_1.getOvers() + ")");

        team3NameText.setText(cricketData.getTeam1());
        team3ScoreText.setText(scoreBoardData.team1_2.getRuns() + "-" + scoreBoardData.team1_2.getWickets() + " (" + scoreBoardData.team1_2.getOvers() + ")");

        team4NameText.setText(cricketData.getTeam2());
        team4ScoreText.setText(scoreBoardData.team2_2.getRuns() + "-" + scoreBoardData.team2_2.getWickets() + " (" + scoreBoardData.team2_2.getOvers() + ")");

        if (scoreBoardData.team1_1.getBowlersAL().size() == 0) {
            team1FirstNoBowlers = 1;
        }

        if (scoreBoardData.team2_1.getBowlersAL().size() == 0) {
            team2FirstNoBowlers = 1;
        }

        if (scoreBoardData.team1_2.getBowlersAL().size() == 0) {
            team1SecondNoBowlers = 1;
        }

        if (scoreBoardData.team2_2.getBowlersAL().size() == 0) {
            team2SecondNoBowlers = 1;
        }

        for (int i = 0; i < scoreBoardData.team1_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team1_1.batsmanAL.get(i).getStrikerate())) {
                team1FirstBatted += 1;
            } else {
                team1FirstNotBatted = 1;
            }
        }

        for (int i = 0; i < scoreBoardData.team2_1.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team2_1.batsmanAL.get(i).getStrikerate())) {
                team2FirstBatted += 1;
            } else {
                team2FirstNotBatted = 1;
            }
        }

        for (int i = 0; i < scoreBoardData.team1_2.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team1_2.batsmanAL.get(i).getStrikerate())) {
                team1SecondBatted += 1;
            } else {
                team1SecondNotBatted = 1;
            }
        }

        for (int i = 0; i < scoreBoardData.team2_2.batsmanAL.size(); i++) {
            if (!Double.isNaN(scoreBoardData.team2_2.batsmanAL.get(i).getStrikerate())) {
                team2SecondBatted += 1;
            } else {
                team2SecondNotBatted = 1;
            }
        }


        team1FirstRows = team1FirstBatted + team1FirstNoBowlers + headerRows + footerRows + team1FirstNotBatted + scoreBoardData.team1_1.getBowlersAL().size();
        team2FirstRows = team2FirstBatted + team2FirstNoBowlers + headerRows + footerRows + team2FirstNotBatted + scoreBoardData.team2_1.getBowlersAL().size();
        team1SecondRows = team1SecondBatted + team1SecondNoBowlers + headerRows + footerRows + team1SecondNotBatted + scoreBoardData.team1_2.getBowlersAL().size();
        team2SecondRows = team2SecondBatted + team2SecondNoBowlers + headerRows + footerRows + team2SecondNotBatted + scoreBoardData.team2_2.getBowlersAL().size();

        team1Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1FirstRows, "team1_1", team1FirstNotBatted);
        team1Recycler.setAdapter(team1Adapter);

        team2Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2FirstRows, "team2_1", team2FirstNotBatted);
        team2Recycler.setAdapter(team2Adapter);

        team3Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team1SecondRows, "team1_2", team1SecondNotBatted);
        team3Recycler.setAdapter(team3Adapter);

        team4Adapter = new ScoreBoardAdapter(activity, scoreBoardData, team2SecondRows, "team2_2", team2SecondNotBatted);
        team4Recycler.setAdapter(team4Adapter);

        // Same reordering of the first two blocks as in the two- and three-innings cases, applied
        // when team 2 batted first.
        if (scoreBoardData.inningOrderAL.get(1).equalsIgnoreCase("team1")) {
            RelativeLayout.LayoutParams paramsT1 = (RelativeLayout.LayoutParams) team1Layout.getLayoutParams();
            paramsT1.addRule(RelativeLayout.BELOW, R.id.team2RV);
            team1Layout.setLayoutParams(paramsT1);

            RelativeLayout.LayoutParams paramsT2 = (RelativeLayout.LayoutParams) team2Layout.getLayoutParams();
            paramsT2.addRule(RelativeLayout.BELOW, R.id.topRL);
            team2Layout.setLayoutParams(paramsT2);
        }

        // When team 1 batted last, team 1's second-innings block goes under team 4's list and team
        // 4's block under team 1's first-innings list, so the final innings comes last and is
        // expanded. Otherwise team 4's block is expanded.
        if (scoreBoardData.inningOrderAL.get(3).equalsIgnoreCase("team1")) {
            team3Recycler.setVisibility(View.VISIBLE);
            team3Arrow.setRotation(90);
            RelativeLayout.LayoutParams paramsT3 = (RelativeLayout.LayoutParams) team3Layout.getLayoutParams();
            paramsT3.addRule(RelativeLayout.BELOW, R.id.team4RV);
            team3Layout.setLayoutParams(paramsT3);

            RelativeLayout.LayoutParams paramsT4 = (RelativeLayout.LayoutParams) team4Layout.getLayoutParams();
            paramsT4.addRule(RelativeLayout.BELOW, R.id.team1RV);
            team4Layout.setLayoutParams(paramsT4);
        } else {
            team4Recycler.setVisibility(View.VISIBLE);
            team4Arrow.setRotation(90);
        }
    }

    //****************** function to show full score board on a single page
    private void showScoreBoard(ScoreBoardData scoreBoardData) {
        // The number of batting-order entries picks the routine; a count of 0, or above 4, draws
        // the header and no innings blocks.
        int inningCount = scoreBoardData.inningOrderAL.size();
        // Reset before every render, because the routines only ever set these flags to 1;
        // otherwise values from a previous load would carry over into a refresh.
        team1FirstNotBatted = team2FirstNotBatted = team1SecondNotBatted = team2SecondNotBatted = 0;
        team1FirstNoBowlers = team2FirstNoBowlers = team1SecondNoBowlers = team2SecondNoBowlers = 2;
        showHeader();

        scrollView.setVisibility(View.VISIBLE);

        if (inningCount == 1) {
            showFirstInningOnly();
        } else if (inningCount == 2) {
            showTwoInnings();
        } else if (inningCount == 3) {
            showThreeInnings();
        } else if (inningCount == 4) {
            showFourInnings();
        }
    }

    /**
     * Losing connectivity changes nothing on screen; whatever is already shown stays.
     */
    @Override
    public void networkUnavailable() {
    }

    @Override
    public void networkAvailable() {
        // Collapses every block and reloads with the same flag as the first load, so each reported
        // reconnection sends a fresh request.
        team1Recycler.setVisibility(View.GONE);
        team2Recycler.setVisibility(View.GONE);
        team3Recycler.setVisibility(View.GONE);
        team4Recycler.setVisibility(View.GONE);
        team1Arrow.setRotation(270);
        team2Arrow.setRotation(270);
        team3Arrow.setRotation(270);
        team4Arrow.setRotation(270);
        loadMatch(false);
    }

    @Override
    public void onClick(View v) {
        // Each header toggles like an accordion. Tapping an expanded block plays the from-bottom
        // animation and hides its list 300 ms later; tapping a collapsed one expands it, collapses
        // the other three and plays the fall-down animation.
        switch (v.getId()) {
            case R.id.team1RL:
                // Every tap resets the outer scroll to the top before toggling.
                scrollView.setScrollY(0);
                if (team1Recycler.getVisibility() == View.VISIBLE) {
                    animateRecycler(team1Recycler, R.anim.layout_animation_from_bottom);
                    // The Handler posts to the looper of the thread handling the click; the 300 ms
                    // delay lets the exit animation run before the list is hidden.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team1Recycler.setVisibility(View.GONE);
                            team1Arrow.setRotation(270);
                        }
                    }, 300);
                } else {
                    // Expanding one block forces the other three closed, so at most one list is
                    // open after a tap.
                    team1Recycler.setVisibility(View.VISIBLE);
                    team2Recycler.setVisibility(View.GONE);
                    team3Recycler.setVisibility(View.GONE);
                    team4Recycler.setVisibility(View.GONE);
                    team1Arrow.setRotation(90);
                    team2Arrow.setRotation(270);
                    team3Arrow.setRotation(270);
                    team4Arrow.setRotation(270);

                    animateRecycler(team1Recycler, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team2RL:
                scrollView.setScrollY(0);
                if (team2Recycler.getVisibility() == View.VISIBLE) {
                    animateRecycler(team2Recycler, R.anim.layout_animation_from_bottom);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team2Recycler.setVisibility(View.GONE);
                            team2Arrow.setRotation(270);
                        }
                    }, 300);
                } else {
                    team2Recycler.setVisibility(View.VISIBLE);
                    team1Recycler.setVisibility(View.GONE);
                    team3Recycler.setVisibility(View.GONE);
                    team4Recycler.setVisibility(View.GONE);
                    team1Arrow.setRotation(270);
                    team2Arrow.setRotation(90);
                    team3Arrow.setRotation(270);
                    team4Arrow.setRotation(270);

                    animateRecycler(team2Recycler, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team3RL:
                scrollView.setScrollY(0);
                if (team3Recycler.getVisibility() == View.VISIBLE) {
                    animateRecycler(team3Recycler, R.anim.layout_animation_from_bottom);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team3Recycler.setVisibility(View.GONE);
                            team3Arrow.setRotation(270);
                        }
                    }, 300);
                } else {
                    team3Recycler.setVisibility(View.VISIBLE);
                    team1Recycler.setVisibility(View.GONE);
                    team2Recycler.setVisibility(View.GONE);
                    team4Recycler.setVisibility(View.GONE);
                    team1Arrow.setRotation(270);
                    team2Arrow.setRotation(270);
                    team3Arrow.setRotation(90);
                    team4Arrow.setRotation(270);

                    animateRecycler(team3Recycler, R.anim.layout_animation_fall_down);
                }
                break;
            case R.id.team4RL:
                scrollView.setScrollY(0);
                if (team4Recycler.getVisibility() == View.VISIBLE) {
                    animateRecycler(team4Recycler, R.anim.layout_animation_from_bottom);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            team4Recycler.setVisibility(View.GONE);
                            team4Arrow.setRotation(270);
                        }
                    }, 300);
                } else {
                    team4Recycler.setVisibility(View.VISIBLE);
                    team1Recycler.setVisibility(View.GONE);
                    team2Recycler.setVisibility(View.GONE);
                    team3Recycler.setVisibility(View.GONE);
                    team1Arrow.setRotation(270);
                    team2Arrow.setRotation(270);
                    team3Arrow.setRotation(270);
                    team4Arrow.setRotation(90);

                    animateRecycler(team4Recycler, R.anim.layout_animation_fall_down);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, whose findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricket);
        initViews();


        // A failure in page tracking is printed and ignored, so it does not interrupt onCreate.
        try {
            AnalyticsHelper.getInstance(activity).trackPageView("CricketScoreboard", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any request failure hides the scoreboard and the spinner, shows the error panel with a
        // message chosen by current connectivity, and ends a running pull to refresh.
        statusLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(activity)) {
            errorText.setText("Some thing went wrong");
        } else {
            errorText.setText("No Internet Connection");
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; every other item goes to the base class.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver only listens while the screen
        // is in the foreground; unregistering a receiver that is not registered throws.
        super.onPause();
        activity.unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the platform connectivity broadcast on every resume, matching the
        // unregister in onPause.
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void setBackButton() {
        super.setBackButton(-1);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The spinner and the refresh indicator stop for any reply. A reply counts as a success
        // only when it is non-null and its "status" field reads true; optBoolean gives false when
        // the field is missing.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        if (jsonObject != null && jsonObject.optBoolean("status")) {
            try {
                // Parsing and drawing share one try, so an exception in either is only printed;
                // the error panel is not shown for it.
                scoreBoardData = new ScoreBoardData(jsonObject);
                showScoreBoard(scoreBoardData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A reply without a true status is handled like a network error: the scoreboard is
            // hidden and the error panel is shown, with a message chosen by connectivity.
            statusLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(activity)) {
                errorText.setText("Some thing went wrong");
            } else {
                errorText.setText("No Internet Connection");
            }
        }
    }
}
