/*
 * Shows and posts reader comments for a single news story, which arrives as the "story" intent
 * extra. initView wires up the views, pull-to-refresh, scroll-to-end paging and the send button,
 * then starts the first load. loadComments fetches 20 comments per page and appends them to the
 * shared comments list that backs the adapter. The fields page and lastTriggeredPosition, together
 * with the visibility of the load-more and submit spinners, keep paging and posting requests from
 * overlapping. postComment sends the text, puts a local copy at the top of the list on success,
 * and records a timestamped UserActivities entry that needsRefresh later reads to add a
 * cache-busting suffix to comment URLs.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.indiaglobal.zee.R;
import com.ralvotor.whitelabel.FeedActivities.Adapters.CommentAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Comments;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    private Context context;
    private RecyclerView recyclerView;
    private EditText commentInput;
    private ImageButton sendButton;
    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;
    /**
     * Single list shared by every load: pages are appended in server order, posted comments go in
     * at index 0, and it is cleared only by pull-to-refresh; the whole list is handed to the
     * adapter after each change.
     */
    private ArrayList<Comments> comments=new ArrayList<>();
    private NewsStory newsStory;
    private UserPreferences userPreferences;
    private ProgressBar progressBar;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadMoreLayout;
    /**
     * One-based page number placed in the request URL; it is incremented before each load-more and
     * reset to 1 on refresh.
     */
    private int page=1;
    private int firstVisiblePosition;
    private int visibleCount;
    private int totalItemCount;
    /**
     * The end position that last started a load-more, so repeated onScrolled callbacks at the same
     * bottom do not request the next page twice.
     */
    private int lastTriggeredPosition=0;
    private boolean isRefreshing;
    private boolean isLoadingMore=false;
    /**
     * Recomputed from needsRefresh at the start of every loadComments call.
     */
    private boolean forceRefresh=false;
    private ProgressBar submitProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        context=this;
        Helper.isNetworkAvailable(this);
        userPreferences=new UserPreferences(context);
        // Analytics errors are caught so that a tracking failure cannot stop the screen from being
        // built.
        try {
            AnalyticsHelper.getInstance(context).trackPageView("Commenting",context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                hideKeyboard();
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Always returns RESULT_OK with EXTRA_RETURN_RESULT set to true, whether or not a comment
        // was posted.
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, true));
        finish();

    }

    private void initView(){

        // newsStory is assigned only when the extra is present, yet its title and guid are read
        // below without a null check, so callers must pass "story".
        if (getIntent() != null && getIntent().hasExtra("story")) {
            newsStory = getIntent().getParcelableExtra("story");
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(newsStory.title);
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // In dark theme the title colour comes from a resource; otherwise the configured colour
        // string is parsed with Color.parseColor, which throws on a malformed value.
        if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
        {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.toolbar_title_text_color)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else
        {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        getSupportActionBar().setTitle(text);

        recyclerView= findViewById(R.id.recyComments);
        commentInput=findViewById(R.id.etComment);
        sendButton=findViewById(R.id.imgBtnSend);
        progressBar=findViewById(R.id.progress_bar);
        noInternetLayout=findViewById(R.id.ll_no_internet);
        noInternetText=findViewById(R.id.ll_no_internetTV);
        swipeRefresh=findViewById(R.id.swipeRefresh);
        loadMoreLayout=findViewById(R.id.ll_load_more);
        submitProgressBar=findViewById(R.id.prgressLoader);

        layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new CommentAdapter(context);
        recyclerView.setAdapter(adapter);
        // Multi-line text input showing at most three lines; IME_FLAG_NO_ENTER_ACTION makes Enter
        // insert a newline rather than trigger an action.
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentInput.setSingleLine(false);
        commentInput.setMaxLines(3);
        commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        // PULL TO REFRESH LISTENER
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page to 1 and clears the list before reloading, so the response
                // replaces the old comments instead of being appended to them.
                if (Helper.isNetworkAvailable(context)) {

                    // SHOW PROGRESS
                    progressBar.setVisibility(View.VISIBLE);
                    // RESET THE PAGE
                    page = 1;
                    comments.clear();
                    isRefreshing=true;
                    // LOAD COMMENTS ON REFRESH
                    loadComments(false);
                }else {
                    // When offline no request is made, so the spinner has to be stopped here
                    // because no response callback will stop it.
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // SCROLL LISTENER FOR LOADING ON SCROLL
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start paging.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    // VISIBLE CHILD COUNT
                    visibleCount = recyclerView.getChildCount();
                    // ADAPTER ITEM COUNT
                    totalItemCount = layoutManager.getItemCount();
                    // GET FIRST VISIBLE ITEM POSITION
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // For example, with the first visible item at 15, 5 attached children and 20
                    // items in total, endPosition is 20, which equals the total and loads page 2.
                    int endPosition = firstVisiblePosition + visibleCount; // END POSITION

                    if (!isLoadingMore) {
                        if ((endPosition) == totalItemCount) {// end has been reached
                            // A visible load-more layout means a page request is still running;
                            // both response callbacks hide it, which lifts this guard.
                            if(loadMoreLayout.getVisibility()!=View.VISIBLE){
                                if(lastTriggeredPosition!=endPosition){
                                    lastTriggeredPosition = endPosition;
                                    if (Helper.isNetworkAvailable(context)) {
                                        page++;
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        loadComments(false);
                                    }else {
                                        Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                    }
                }
                // Scrolling up clears the guard so that reaching the same bottom again, for
                // instance after a page came back empty, can retry.
                if(dy<0){ // scroll up reset lastTriggeredPosition
                    lastTriggeredPosition=0;
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users see a toast and are sent to the SSO screen with "screen_open"
                // set to "signUp", and nothing is posted.
                if (userPreferences.getLoggedInMode()) {

                    // The emptiness check runs on the trimmed text, so input of only spaces
                    // is not sent.
                    if(!TextUtils.isEmpty(commentInput.getText().toString().trim())){
                        // A visible submit spinner means a post is still running, which blocks
                        // double taps.
                        if(!isVisible(submitProgressBar)){
                            postComment();
                        }
                    }
                }else{
                    Toast.makeText(context,"You have to login",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(context, SsoLoginActivity.class);
                    intent.putExtra("screen_open", "signUp");
                    startActivity(intent);
                }
            }
        });
        if (Helper.isNetworkAvailable(context)) {
            loadComments(true);
        }else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }

    private void postComment(){
        submitProgressBar.setVisibility(View.VISIBLE);

        HashMap<String,String> params=new HashMap<>();
        String url= AppConfiguration.ADD_COMMENTS+AppConfiguration.getInstance().websiteKey;
        final String commentText=commentInput.getText().toString().trim();
        params.put("comment_desc",commentText);
        params.put("guid",newsStory.guid);
        params.put("session_key",userPreferences.getSessionKey());


        NetworkUtil.getInstance(context).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                submitProgressBar.setVisibility(View.GONE);
                // The local copy is added only when both "status" and "data" are true; in any
                // other case the spinner hides and the typed text stays in the input.
                if(response!=null&& response.optBoolean("status")){

                    if(response.optBoolean("data")){
                        noInternetLayout.setVisibility(View.GONE);

                        Comments commnet=new Comments();


                        // The local copy uses the text that was sent, not the current input.
                        commnet.setCommentDescription(commentText);
                        commentInput.setText("");

                        commnet.setEmail(userPreferences.getEmailId());
                        // The local time uses the device's default locale and time zone, not a
                        // value returned by the server.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date currentTime = new Date();
                        commnet.setTime(sdf.format(currentTime));
                        // Inserted at the top and scrolled into view so the author sees the new
                        // comment right away.
                        comments.add(0,commnet);
                        adapter.notifyData(comments);
                        recyclerView.scrollToPosition(0);

                        // Records the post so that later loads for this guid bypass cached
                        // responses through needsRefresh.
                        addUserActivity(newsStory.guid);
                    }
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                submitProgressBar.setVisibility(View.GONE);
                try {

                // Every failure is reported as a lost connection; if the Snackbar cannot be shown,
                // a Toast with the same text is used instead.
                Snackbar.make(commentInput.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The timestamp is stored in seconds (milliseconds divided by 1000) and needsRefresh compares
     * it directly with the story's cachedOn; the entry goes at the front of the global list.
     */
    private void addUserActivity(String guid){
        UserActivities otherActivity=new UserActivities();
        otherActivity.setGuid(guid);
        otherActivity.setTimeStamp(System.currentTimeMillis()/1000);
        AppConfiguration.getInstance().commentActivities.add(0,otherActivity);
    }

    private void loadComments(boolean shouldShow){

        // Only the first load shows the full-screen spinner; refresh shows it itself, and
        // load-more uses loadMoreLayout.
        if(shouldShow) // Initial Load then it is true
        progressBar.setVisibility(View.VISIBLE);

        String url="";
        // When true, the current milliseconds are appended so the URL differs from earlier ones,
        // for example ".../page/2/record/20/1700000000000" instead of ".../page/2/record/20".
        forceRefresh=needsRefresh();
        if(forceRefresh)
            url= AppConfiguration.GET_COMMENTS+AppConfiguration.getInstance().websiteKey+"/guid/"+newsStory.getGuid()+"/page/"+page+"/record/20"+"/"+System.currentTimeMillis();
        else
            url= AppConfiguration.GET_COMMENTS+AppConfiguration.getInstance().websiteKey+"/guid/"+newsStory.getGuid()+"/page/"+page+"/record/20";

         NetworkUtil.getInstance(context).ObjectRequest(url,new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject object) {
                 // Every response hides all three loading indicators, which also releases the
                 // load-more guard.
                 progressBar.setVisibility(View.GONE);
                 swipeRefresh.setRefreshing(false);
                 loadMoreLayout.setVisibility(View.GONE);
                 noInternetLayout.setVisibility(View.GONE);
                 if (object.optBoolean("status")) {
                     JSONArray array = object.optJSONArray("data");
                     // A missing or empty "data" array leaves the list as it is.
                     if (array != null && array.length() > 0) {

                         for (int i = 0; i < array.length(); i++) {
                             comments.add(new Comments(array.optJSONObject(i)));
                         }

                         adapter.notifyData(comments);

                     }
                 }else {
                     // A false status shows "No Comments Available" only when nothing is listed
                     // yet; on later pages the existing comments stay on screen.
                     if(comments==null || comments.size()==0) {
                         noInternetLayout.setVisibility(View.VISIBLE);
                         noInternetText.setText("No Comments\nAvailable");
                     }
                 }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 progressBar.setVisibility(View.GONE);
                 // Any request error shows the no-internet layout, even when comments are already
                 // listed.
                 noInternetLayout.setVisibility(View.VISIBLE);
                 loadMoreLayout.setVisibility(View.GONE);
                 swipeRefresh.setRefreshing(false);
                 if(page>1) page--;
             }
         },false,false);


    }

    /**
     * Returns false for a null view or one that is not shown (the view or an ancestor is hidden);
     * otherwise returns whether its on-screen rectangle overlaps the full screen bounds.
     */
    public boolean isVisible(View view){
        if(view==null)return false;

        if(!view.isShown()){
            return false;
        }

        final Rect viewRect=new Rect();
        view.getGlobalVisibleRect(viewRect);

        final Rect windowRect=new Rect(0,0,Helper.getScreenWidth(context),Helper.getScreenHeight(context));

        // Rect.intersect overwrites viewRect with the overlap and returns true only when the two
        // rectangles overlap.
        return viewRect.intersect(windowRect);
    }
    /**
     * Returns true when any recorded comment activity for this guid, matched case-insensitively,
     * is newer than the story's cachedOn value; for example, cachedOn "1000" and an activity at
     * 1005 give true.
     */
    private boolean needsRefresh() {

        try {
            for (UserActivities activities : AppConfiguration.getInstance().commentActivities) {
                if (newsStory.guid.equalsIgnoreCase(activities.getGuid())) {
                    long activitiesTimeStamp = activities.getTimeStamp();
                    long storyTimeStamp = Long.parseLong(newsStory.cachedOn);
                    if (storyTimeStamp < activitiesTimeStamp) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
        }

        return false;
    }
    private void hideKeyboard(){
        try {
            InputMethodManager inputMethodManager=( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus; the resulting exception is
            // caught and only logged.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
