/*
 * Shows a swipeable set of polls, lets the user pick an option and submit a vote, and switches the
 * main button between voting and sharing based on whether the poll was already voted on and its
 * result type. onCreateView picks the source by mode: a paged server list ("menu"), a single poll
 * fetched by id ("receiver"), or a list passed in the arguments ("story" and any other mode). The
 * polls list, currentPosition and votedPolls are shared state: the pager adapter and each page
 * fragment receive the same polls list, updateButtonState re-reads voted polls from the local
 * database on each page change, and submitVote writes the new vote there before refreshing the
 * page. Sharing reads the current page fragment's results and hands them to a share-card helper.
 */
package com.ralvotor.whitelabel.polls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.SharePollCardIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Acts as its own click listener for the submit and retry buttons, as the option-selection
 * callback that the page fragments report through, and as the listener of the storage-permission
 * explanation dialog.
 */
public class PollsFragment extends Fragment implements View.OnClickListener, OptionsAdapter.SelectedOption, PermissionDescriptionDialog.PermissionDescriptionDialogListener{
    private TextView submitVoteText;
    private TextView afterExpiryText;
    private TextView noPollText;
    private ViewPager viewPager;
    private Context context;
    private LinearLayout pollsLayout;
    private LinearLayout activePollLayout;
    private LinearLayout noInternetLayout;
    private LinearLayout shareContainer;
    /**
     * Set by updateSelectedOption whenever a page reports a choice, and kept across page changes.
     * submitVote sends it without its last character, while the full value is what gets stored in
     * the voted-poll table.
     */
    private String selectedOptionId;
    private PollsAdapter pollsAdapter;
    private ScrollingPagerIndicator pagerIndicator;
    private AlarmReceiver alarmReceiver;
    private ProgressBar progressBar;
    private String pollId;
    private ArrayList<ResultModel> pollResult;
    /**
     * Holds position modulo polls.size() and is mirrored into the pager indicator on each page
     * selection. The parameters of the same name in setupPager, showStoryPoll and showPolls hide
     * this field inside those methods.
     */
    public int activePollPos = 0;

    private ArrayList<PollModel> polls = new ArrayList<>();
    /**
     * Index of the poll that the button acts on. It starts from the "position" argument and is
     * updated on each page selection; submitVote, sharePoll and showSinglePoll read polls at this
     * index.
     */
    private int currentPosition = 0;
    private ArrayList<VotedPoll> votedPolls=new ArrayList<>();
    /**
     * Only showStoryPoll writes this field; updateButtonState uses a local variable of the same
     * name instead.
     */
    private boolean hasVoted = false;
    private String mode = "menu";
    /**
     * Pattern used to turn poll timestamps into text. The result messages rely on the single space
     * between date and time to split them.
     */
    private String dateFormat = "dd-MM-yyyy HH:mm:ss";
    private int currentPageIndex = 0;
    /**
     * onPageSelected only requests another server page while this is true.
     */
    private boolean isOnCurrentPage = true;
    /**
     * The server page last requested. It starts at 1 and grows by one each time the pager nears
     * the end in menu mode; the retry button refetches this same page.
     */
    private int pageNumber=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_polls , container , false);
        // Must run before the mode branch, because every branch touches progressBar,
        // noInternetLayout or the pager views, and it also sets the context used by the network
        // checks.
        initViews(view);
        // The caller's "screen", "pollId" and "position" extras come as the arguments; without a
        // "screen" the mode stays "menu", which fetches page 1 from the server.
        if (getArguments() != null) {
            mode = getArguments().getString("screen", mode);
            pollId = getArguments().getString("pollId");
            currentPosition = getArguments().getInt("position", currentPosition);
        }
        if(Helper.isContainValue(mode)){
            if(mode.equalsIgnoreCase("menu")){
                if(Helper.isNetworkAvailable(context)){
                    fetchPolls(pageNumber);
                }
                else{
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
            else if(mode.equalsIgnoreCase("story")){
                // mode can only differ from "menu" when arguments exist, so getArguments() is
                // non-null here. In story mode the whole list arrives under "pollModelAL" and no
                // network call is made.
                polls = getArguments().getParcelableArrayList("pollModelAL");
                showStoryPoll(currentPosition);
            }
            else if(mode.equalsIgnoreCase("receiver")){
                if(Helper.isNetworkAvailable(context)){
                    fetchPollDetail();
                }
                else{
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                // Any other mode uses the same passed-in list, but goes through showPolls, which
                // also sets up the indicator and the page-change listener.
                polls = getArguments().getParcelableArrayList("pollModelAL");
                showPolls(currentPosition);
            }
        }

        return  view;
    }

    /**
     * Results are appended to polls and never replace it. Page 1 builds the pager, and later pages
     * only grow the existing adapter.
     */
    private void fetchPolls(final int page) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "";
        // The polls config decides between the active-only endpoint and the full list endpoint.
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.isActivePollEnable()) {
            url = AppConfiguration.ACTIVE_POLL_URL;
        } else {
            url = AppConfiguration.ALL_POLL_LIST_URL;
        }
        // This timestamp is written by submitVote after a successful vote, as a millisecond
        // string.
        String timeStamp = Helper.getStringShared( context, PollsActivity.class.getName(), "pollTimestamp" );
        final long currentTime = System.currentTimeMillis();
        if ( !TextUtils.isEmpty(timeStamp)) {
            // Each request asks for 10 records per page. For example, if the stored timestamp is
            // 20 minutes old, 20 > 15 and the URL ends "/page/1/record/10". If it is 10 minutes
            // old, the timestamp is appended as a further path segment.
            if (Helper.getDateDiff( Long.parseLong(timeStamp), currentTime, TimeUnit.MINUTES ) > 15) {
                url += AppConfiguration.getInstance(context).websiteKey + "/page/" +page+"/record/10";
            } else {
                url += AppConfiguration.getInstance(context).websiteKey + "/page/" +page+"/record/10" + "/" + timeStamp;
            }

        } else {
            url += AppConfiguration.getInstance(context).websiteKey + "/page/" +page+"/record/10";
        }

        NetworkUtil.getInstance( context ).ObjectRequest( url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean yields false when "status" is missing, so a response without it takes
                // the failure branch.
                boolean status = response.optBoolean("status");

                if(status){
                    JSONArray list = response.optJSONArray("data");
                    if(list != null && list.length() >0){
                        for(int i=0;i<list.length();i++){
                            try {
                                PollModel model = new PollModel(list.getJSONObject(i));
                                // Keeps only polls that are not suspended and whose start time has
                                // passed. The start date is formatted and parsed back at seconds
                                // precision first. A page of 10 records can therefore add fewer
                                // than 10 polls, or none.
                                if(!model.getPollStatus().equalsIgnoreCase("suspended")){
                                    if(System.currentTimeMillis() > Helper.getTimeInMillisecondsFromDate(Helper.getDateStringFromTimeStamp(model.getStartDate(),dateFormat),dateFormat)){
                                        polls.add(model);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry is skipped; the remaining entries are still
                                // added.
                                e.printStackTrace();
                            }
                        }
                        // An empty or missing "data" array is handled in the branch below.
                        if(page == 1){
                            // The first page builds the whole pager through showPolls, starting at
                            // currentPosition (0 unless an argument set it).
                            showPolls(currentPosition);
                        }
                        else {
                            // The adapter holds the same polls list, so notifyDataSetChanged makes
                            // the appended polls appear. The indicator's dot count is raised to
                            // the new size.
                            progressBar.setVisibility(View.GONE);
                            pagerIndicator.setDotCount(polls.size());
                            pollsAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.GONE);
                        if(polls.size() <=0){
                            noPollText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // On a failed status, the no-poll text appears only if nothing has loaded yet,
                    // so a failed later page leaves the earlier polls on screen.
                    if(polls.size() <=0){
                        noPollText.setVisibility(View.VISIBLE);
                    }
                            progressBar.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.GONE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only the spinner and the no-internet layout are hidden.
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
            }
        },false,false);
    }

    /**
     * Needs at least two colors and uses only the first two; otherwise the background is left
     * unchanged. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    private void applyGradientBackground(final TextView textView, PollsConfig pollsConfig) {
        final List<String> colorListGradient = pollsConfig.colorListGradient;
        if (colorListGradient != null && colorListGradient.size() > 1) {
            final int startColorIndex = 0;
            final int endColorIndex = 1;
            final int startColor = Color.parseColor(colorListGradient.get(startColorIndex));
            final int endColor = Color.parseColor(colorListGradient.get(endColorIndex));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Runs horizontally across the text view's width. With stops 0 and 0.5, the
                    // start color at the left edge blends into the end color by the middle, and
                    // the right half is the solid end color.
                    return new LinearGradient(0, 0, textView.getWidth(), 0,
                            new int[]{startColor, endColor},
                            new float[]{0, 0.5f},
                            Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            textView.setBackground(p);
        }
    }

    /**
     * Loads the single poll named by pollId. On success it replaces polls with that one entry and
     * shows it without an indicator or page listener.
     */
    private void fetchPollDetail() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.GET_POLL_DETAIL_URL;
        url += AppConfiguration.getInstance(context).websiteKey +"/pid/"+pollId;
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean status = response.optBoolean("status");
               if(status){
                   polls.clear();
                   PollModel model = new PollModel(response.optJSONObject("data"));
                   // The id comes from the requested pollId, so analytics, voting and voted-poll
                   // lookups all use that id.
                   model.setPollId(pollId);
                   polls.add(model);
                   showSinglePoll();
               }
               else {
                   progressBar.setVisibility(View.GONE);
                   noInternetLayout.setVisibility(View.GONE);

               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
            }
        },false,false);
    }

    /**
     * votedPolls is reassigned to a new list read from the "VotedPolls" table. Adapters and
     * fragments built earlier keep the list they were given, which is why callers pass votedPolls
     * again through updateVotePoll after reloading.
     */
    private void loadVotedPolls(){
        votedPolls.clear();
        FeedWLDBHelper db = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        // Each database use in this class opens the helper before the query and closes it
        // afterwards.
        db.openManually();
        votedPolls= db.getVotedPollList("VotedPolls");
        db.closeManually();
    }

    /**
     * Also creates the AlarmReceiver that submitVote uses for after-expiry reminders, and applies
     * the configured gradient to the submit button.
     */
    private void initViews(View view) {
        context = getContext();
        alarmReceiver=new AlarmReceiver();
        submitVoteText=view.findViewById(R.id.submitVoteTV);
        afterExpiryText=view.findViewById(R.id.afterExpiryPollTV);
        noPollText=view.findViewById(R.id.noPollTV);
        TextView tryAgainTV = view.findViewById( R.id.tryAgainTV );
        progressBar=view.findViewById(R.id.progress_bar);
        pollsLayout=view.findViewById(R.id.pollsLL);
        noInternetLayout=view.findViewById(R.id.noInternetLL);
        shareContainer=view.findViewById(R.id.inflatedLL);
        pagerIndicator=view.findViewById(R.id.pageIndicatorView);
        viewPager=view.findViewById(R.id.pollVP);
        activePollLayout=view.findViewById(R.id.activePollLL);
        submitVoteText.setOnClickListener(this);
        tryAgainTV.setOnClickListener( this );
        applyGradientBackground(submitVoteText, AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
    }


    /**
     * Returns early when the fragment is detached, because getChildFragmentManager throws
     * IllegalStateException without a host. The button state is set before the adapter is built,
     * so the first page shows the correct text. A new page listener is added on every call.
     */
    private void setupPager(final ArrayList<PollModel> polls, int activePollPos) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        updateButtonState(activePollPos, polls);
        pollsAdapter = new PollsAdapter( getChildFragmentManager(), context,polls,votedPolls );
        pollsAdapter.setInterface(this);
        viewPager.setAdapter(pollsAdapter);
        pagerIndicator.attachToPager(viewPager);
        viewPager.setCurrentItem(activePollPos);
        this.currentPageIndex = activePollPos;
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // True while scroll events are reported from the page that was last selected.
                isOnCurrentPage = (position == currentPageIndex);
            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                currentPosition = position;
                updateButtonState(currentPosition, polls);
                // The registry only holds pages that have been instantiated and not yet destroyed.
                PollOptionFragment fragment = (PollOptionFragment) pollsAdapter.getRegisteredFragment( position );
                handleRegisteredFragment( fragment );
                fragment.updateVotePoll(votedPolls);

                // For example, with 5 polls, position 3 gives 3. This keeps the index within the
                // indicator's dot count.
                PollsFragment.this.activePollPos = position % polls.size();
                pagerIndicator.setCurrentPosition( PollsFragment.this.activePollPos );
                // load the next page when the user nears the end of the list
                if(mode.equalsIgnoreCase("menu") && position == polls.size()-2 && isOnCurrentPage){
                    pageNumber = pageNumber + 1;
                    fetchPolls(pageNumber);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        } );

    }

    private void handleRegisteredFragment(PollOptionFragment fragment) {

    }

    /**
     * Used in receiver mode. Here polls holds exactly one entry, so currentPosition must be 0. No
     * indicator or page listener is attached, and the submit button's text and visibility are not
     * set here.
     */
    private void showSinglePoll() {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);
        loadVotedPolls();
        activePollLayout.setVisibility(View.VISIBLE);
        pollsAdapter = new PollsAdapter(getChildFragmentManager(), context, polls,votedPolls);
        pollsAdapter.setInterface(this);
        viewPager.setAdapter(pollsAdapter);
        AnalyticsHelper.getInstance(context).trackPollViewFcmEvent(polls.get(currentPosition).getPollId(),polls.get(currentPosition).getQuestion());
    }

    /**
     * Works out the voted state inline rather than through updateButtonState. No page listener is
     * attached, so currentPosition stays at the index that was passed in.
     */
    private void showStoryPoll(int activePollPos) {
        pollsLayout.setVisibility(View.VISIBLE);
        loadVotedPolls();
        // The loop breaks on a case-insensitive id match, and every other iteration sets false.
        // With an empty list the loop never runs and hasVoted keeps its earlier value, which is
        // false on the first call.
        for(int i=0;i<votedPolls.size();i++){
            if(votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(activePollPos).getPollId())){
                hasVoted=true;
                break;
            }else{
                hasVoted=false;
            }
        }
        if(!hasVoted){
            submitVoteText.setVisibility(View.VISIBLE);
            if(Helper.isContainValue(polls.get(activePollPos).getVoteLabel())){
                submitVoteText.setText(polls.get(activePollPos).getVoteLabel());
            }
            else{
                submitVoteText.setText("Submit your vote");
            }

        }
        else{
            try{
                // For an after_poll_expiry poll that has not ended yet, the declaration date is
                // shown; otherwise the button becomes Share. Unlike showResultState, the submit
                // button is not hidden in the first case.
                if(polls.get(activePollPos).getResultType().equalsIgnoreCase("after_poll_expiry") && !Helper.isExpired( polls.get(activePollPos).getEndDate())){
                    afterExpiryText.setVisibility(View.VISIBLE);
                    // Splitting on the space in "dd-MM-yyyy HH:mm:ss" gives [date, time], for
                    // example "05-03-2021" and "14:30:00".
                    String[] date_time = Helper.getDateStringFromTimeStamp( polls.get(activePollPos).getEndDate(), dateFormat ).split(" ");
                    String text="Thank you for submitting. Result will be declared on "+ date_time[0]+" at "+date_time[1];
                    afterExpiryText.setText(text);
                }
                else{
                    submitVoteText.setVisibility(View.VISIBLE);
                    submitVoteText.setText("Share");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        activePollLayout.setVisibility(View.VISIBLE);
        pollsAdapter = new PollsAdapter(getChildFragmentManager(), context, polls,votedPolls);
        pollsAdapter.setInterface(this);
        viewPager.setAdapter(pollsAdapter);
        viewPager.setCurrentItem(activePollPos);
        AnalyticsHelper.getInstance(context).trackPollViewFcmEvent(polls.get(activePollPos).getPollId(),polls.get(activePollPos).getQuestion());
    }

    /**
     * The indicator appears only when there is more than one poll, and it is positioned from the
     * activePollPos field rather than the parameter.
     */
    private void showPolls(int activePollPos) {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);
        if(polls!=null && polls.size()>1){
            pagerIndicator.setVisibility(View.VISIBLE);
            pagerIndicator.setDotCount(polls.size());
            pagerIndicator.setCurrentPosition( this.activePollPos );
        }
        if(polls!=null && polls.size()>0){
            submitVoteText.setVisibility(View.VISIBLE);
            activePollLayout.setVisibility(View.VISIBLE);
        }
        else {
            noPollText.setVisibility(View.VISIBLE);
        }

        // setupPager only runs for a non-empty list, because updateButtonState reads
        // polls.get(position).
        if(polls!=null && polls.size()>0){
            setupPager(polls,activePollPos);
        }

    }


    /**
     * Runs on every page selection. It logs a view event, reloads voted polls from the database,
     * and sets the button text. An unvoted poll shows Share once expired, and otherwise shows its
     * vote label or a default. A voted poll is handed to showResultState.
     */
    private void updateButtonState(int position, ArrayList<PollModel> polls) {
        AnalyticsHelper.getInstance(context).trackPollViewFcmEvent(polls.get(position).getPollId(),polls.get(position).getQuestion());
        loadVotedPolls();

        boolean hasVoted = false;
        // Linear scan with a case-insensitive poll-id comparison.
        if(votedPolls!=null && votedPolls.size()>0){
            for(int i=0;i<votedPolls.size();i++){
                if(votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(position).getPollId())){
                    hasVoted=true;
                    break;
                }
            }
        }

        if(!hasVoted){
            try{
                afterExpiryText.setVisibility(View.GONE);
                submitVoteText.setVisibility(View.VISIBLE);
                // An expired poll that was never voted on can only be shared.
                if(Helper.isExpired(polls.get(position).getEndDate())){
                    submitVoteText.setText("Share");
                }
                else{
                    if(Helper.isContainValue(polls.get(position).getVoteLabel())){
                        submitVoteText.setText(polls.get(position).getVoteLabel());
                    }
                    else{
                        submitVoteText.setText("Submit your vote");
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        else{
            showResultState(position);
        }


    }

    /**
     * After voting, an after_poll_expiry poll that has not ended hides the button and shows the
     * declaration date. Every other case shows only Share. Any exception, such as a null result
     * type or a date without a space, is printed and leaves the views as they were.
     */
    private void showResultState(int position) {
        try{
            if(polls.get(position).getResultType().equalsIgnoreCase("after_poll_expiry") && !Helper.isExpired( polls.get(position).getEndDate())){
                afterExpiryText.setVisibility(View.VISIBLE);
                submitVoteText.setVisibility(View.GONE);
                String[] date_time = Helper.getDateStringFromTimeStamp( polls.get(position).getEndDate(), dateFormat ).split(" ");
                String text="Thank you for submitting. Result will be declared on "+ date_time[0]+" at "+date_time[1];
                afterExpiryText.setText(text);
            }
            else{
//                show only share button
                afterExpiryText.setVisibility(View.GONE);
                submitVoteText.setVisibility(View.VISIBLE);
                submitVoteText.setText("Share");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submitVoteTV:
                //share poll
                if(submitVoteText.getText().toString().equalsIgnoreCase("Share")){
                    sharePoll();
                }
                else{
                    if(Helper.isNetworkAvailable(context)){
                        // selectedOptionId is only set after a page has reported a selection.
                        if(Helper.isContainValue(selectedOptionId)){
                            submitVote();
                        }
                        else {
                            Toast.makeText(context,"Please select the option",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tryAgainTV:
                if(Helper.isNetworkAvailable(context)){
                    // Retry repeats whichever request the mode started with: the single-poll
                    // detail in receiver mode, otherwise the current pageNumber.
                    if("receiver".equalsIgnoreCase(mode)){
                        fetchPollDetail();
                    }
                    else {
                        fetchPolls(pageNumber);
                    }
                }
                else{
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The poll comes from currentPosition and the fragment from viewPager.getCurrentItem();
     * onPageSelected updates both together. Constructing SharePollCardIntent starts the share, and
     * the object is not kept.
     */
    private void sharePoll() {
        AnalyticsHelper.getInstance(context).trackPollShareFcmEvent(polls.get(currentPosition).getPollId(),polls.get(currentPosition).getQuestion());
        // The page fragment supplies the poll's results so that the share card can show them.
        PollOptionFragment fragment = (PollOptionFragment) pollsAdapter.getRegisteredFragment(viewPager.getCurrentItem());
        pollResult = fragment.getPollResult();
        SharePollCardIntent sharePollIntent = new SharePollCardIntent(context, polls.get(currentPosition),shareContainer,pollResult);
    }

    /**
     * Request code 112 must match the check in onRequestPermissionsResult.
     */
    private void requestWritePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because only one permission is requested.
        if(requestCode == 112){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, share the poll

                sharePoll();

            } else {
                Toast.makeText(context,"Please allow the permission to share this poll",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDialogPositiveClick() {
        requestWritePermission();
    }

    @Override
    public void onDialogNegativeClick() {

    }

    @Override
    public void updateSelectedOption(String option) {
        // Called by the page fragments; each call overwrites the previous selection.
        selectedOptionId=option;
    }

    /**
     * Posts the poll id ("pid"), option id ("oid") and device id ("did"). On success it records
     * the vote locally, saves the vote timestamp and updates the button for the poll's result
     * type.
     */
    private void submitVote(){
        progressBar.setVisibility(View.VISIBLE);
        String finalUrl = AppConfiguration.SUBMIT_POLL_URL + AppConfiguration.getInstance(context).websiteKey;
        HashMap<String,String> params=new HashMap<>();
        String stringValue = "";
        try{
            // Drops the last character, so a 5-character id sends its first 4 characters. An
            // exception here is printed, and the request still goes out with whatever params were
            // already put.
            String selectedOption = selectedOptionId.substring(0,selectedOptionId.length()-1);
            stringValue = selectedOption;
            // ANDROID_ID identifies this device to the server.
            String deviceId= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            params.put("pid",polls.get(currentPosition).getPollId());
            params.put("oid",selectedOption);
            params.put("did",deviceId);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Holds the trimmed option id and is passed to the submit analytics event.
        String previousPollId = stringValue;
        // Captured before the asynchronous call, so the callback refers to the voted poll even if
        // the user swipes away meanwhile.
        final PollModel submittedPoll = polls.get(currentPosition);
        NetworkUtil.getInstance(context).getPOSTJsonObject(finalUrl,params,new NetworkUtil.IResult(){

            @Override
            public void notifyError(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifySuccess(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // When status is false, only the spinner is hidden and nothing is recorded.
                boolean status=response.optBoolean("status");
                if(status){
//                    poll submitted successfully
                    AnalyticsHelper.getInstance(context).trackPollSubmitFcmEvent(submittedPoll.getPollId(),submittedPoll.getQuestion(),previousPollId);
                    PollOptionFragment fragment = (PollOptionFragment) pollsAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                    FeedWLDBHelper db= FeedWLDBHelper.getFeedWLDBHelperInstance(context);
                    db.openManually();
                    // The database stores the untrimmed selectedOptionId.
                    db.insertVotedPoll(submittedPoll.getPollId(),selectedOptionId);
                    db.closeManually();
                    // Reloading replaces the list, so the fresh list is passed to the fragment
                    // explicitly.
                    loadVotedPolls();
                    fragment.updateVotePoll(votedPolls);
                    long currentTime = System.currentTimeMillis();
                    // fetchPolls appends this timestamp to its URL for the next 15 minutes.
                    Helper.saveStringShared( context, PollsActivity.class.getName(), "pollTimestamp",String.valueOf( currentTime ) );
                    // For "always" and "after_voting" the button becomes Share. Other result types
                    // except after_poll_expiry leave the button unchanged.
                    if(submittedPoll.getResultType().equalsIgnoreCase("always") || submittedPoll.getResultType().equalsIgnoreCase("after_voting")){
                        String text="Share";

                        fragment.getPollResult();
                        submitVoteText.setText(text);
                    }
                    else if(submittedPoll.getResultType().equalsIgnoreCase("after_poll_expiry")){
                        submitVoteText.setVisibility(View.GONE);
                        afterExpiryText.setVisibility(View.VISIBLE);
                        try{
                            String[] date_time = Helper.getDateStringFromTimeStamp( submittedPoll.getEndDate(), dateFormat ).split(" ");
                            // The 300 extra argument changes the end time used for the alarm. The
                            // alarm date is read at fixed offsets that assume "dd-MM-yyyy HH:mm",
                            // for example "05-03-2021 14:35" gives day 5, month index 2, year
                            // 2021, hour 14 and minute 35.
                            String date = Helper.getDateStringFromTimeStamp( submittedPoll.getEndDate(), dateFormat,300 );
                            String text="Thank you for submitting. Result will be declared on "+ date_time[0]+" at "+date_time[1];
                            afterExpiryText.setText(text);
                            // The alarm is set only when the shifted date string is non-empty. Any
                            // parse failure is printed, and the thank-you text stays as set.
                            if(Helper.isContainValue(date)){
                                int day=Integer.parseInt( date.substring( 0, 2 ) );
                                int month=Integer.parseInt( date.substring( 3, 5 ) )-1;
                                int year=Integer.parseInt( date.substring( 6, 10 ) );
                                int hour=Integer.parseInt( date.substring( 11, 13 ) );
                                int minute=Integer.parseInt( date.substring( 14, 16 ) );
                                // Schedules a reminder that carries the poll's question and id.
                                alarmReceiver.setAlarmForPoll ( context, year,month,day,hour,minute,submittedPoll.getQuestion(),submittedPoll.getPollId());
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns whether storage write access is already granted. When it is not, the explanation
     * dialog is shown and false is returned, so the caller must wait for the dialog and the
     * permission callback.
     */
    public boolean writeExternalStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission =permissionCheck==PackageManager.PERMISSION_GRANTED?true:false;
        if(!hasPermission){
            PermissionDescriptionDialog descriptionDialog =new PermissionDescriptionDialog(context,"Access Storage",context.getString(R.string.external_storage_permission_text));
            descriptionDialog.setListener(this);
            descriptionDialog.showPermissionDescription();
            descriptionDialog.show();
        }
        return hasPermission;
    }

    /**
     * Declared as an inner class so that getItem can read the fragment's mode. The state adapter
     * destroys off-screen page fragments, so the registry tracks the live ones by position.
     */
    public class PollsAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private ArrayList<PollModel> polls;
        private ArrayList<VotedPoll> votedPolls;
        /**
         * Filled in instantiateItem and emptied in destroyItem; get returns null for any page that
         * is not currently live.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();
        /**
         * Set through setInterface, which every caller invokes before setAdapter, so the listener
         * exists before getItem creates any page.
         */
        private OptionsAdapter.SelectedOption optionListener;

        PollsAdapter(FragmentManager fm, Context context, ArrayList<PollModel> polls, ArrayList<VotedPoll> votedPolls) {
            super(fm);
            this.context = context;
            this.polls = polls;
            this.votedPolls = votedPolls;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before the superclass destroys the page, so the registry never holds a
            // destroyed fragment.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);

        }

        @Override
        public int getCount() {
            // Reads the shared polls list, so appended polls are counted after
            // notifyDataSetChanged.
            return polls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the full list and its own index, plus the votedPolls list the adapter
            // was built with and the fragment's current mode.
            return PollOptionFragment.newInstance(context, polls, position, votedPolls, optionListener, mode );

        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get( position );
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state rather than a new
            // one; it is registered either way.
            Fragment fragment = (Fragment) super.instantiateItem( container, position );
            registeredFragments.put( position, fragment );
            return fragment;
        }



        public void setInterface(OptionsAdapter.SelectedOption fragment) {
            optionListener=fragment;
        }
    }
}
