/*
 * Shows a vertical list of stories that share one tag or entity keyword, fetched from the server
 * and refreshed on swipe. onCreate inflates the layout and calls initViews, which reads the
 * keyword and its source from the launching intent, sets the toolbar title, wires a one-section
 * MainAdapter and starts the first load. loadStories sends a request whose result comes back to
 * this same object through onResponse or onErrorResponse. Both callbacks stop the progress and
 * refresh spinners and toggle the error layout. The dataModels list is shared with the adapter, so
 * responses refill it in place before notifying the adapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.indiaglobal.zee.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class StoryListFromTagsActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener{

    private Context context;
    private  ProgressBar progressBar;
    private  RelativeLayout noInternetLayout;
    private  TextView errorTextView;
    private RecyclerView recyclerView;
    private MainAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Refilled on every successful response, and the same instance is handed to the rebuilt
     * DataModel.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    /**
     * The adapter's backing list: it is built before the adapter exists and afterwards only
     * cleared and refilled, so the reference the adapter holds stays valid.
     */
    private ArrayList<DataModel> dataModels;
    /**
     * Taken from the "from" extra: "entities" selects the entity endpoint and a plain title, and
     * any other value selects the tag endpoint and a "#" title.
     */
    private String tag = "";
    private String source = "";
    private String originalName = "";
    /**
     * Created with the activity on the main thread, and used to delay reloads after a
     * pull-to-refresh.
     */
    private Handler handler = new Handler();
    private LinearLayout inflatedLayout;
    private Category category;

    /**
     * Builds one DataModel per section with an empty story list, so the adapter has a section to
     * bind before any data arrives.
     */
    private void buildDataModels(ArrayList<Category> sections) {
        dataModels = new ArrayList<>();
        for (int i = 0; i<sections.size(); i++)   {
            DataModel dataModel = new DataModel(sections.get(i),new ArrayList<NewsStory>(),
                    ((Category)sections.get(i)).designType,null);
            dataModels.add(dataModel);
        }
    }

    private void initViews() {
        context = this;
        inflatedLayout  = findViewById(R.id.inflatedLL);
        progressBar = findViewById(com.facebook.R.id.progress_bar);
        errorTextView = findViewById(com.ralvotor.whitelabel.R.id.errorTV);
        swipeRefreshLayout = findViewById(com.ralvotor.whitelabel.R.id.swipeRefreshLayout);
        noInternetLayout =  findViewById(com.ralvotor.whitelabel.R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(com.ralvotor.whitelabel.R.id.storyFromTagRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The extras are optional; without them tag stays "" and the request is sent with an empty
        // keyword.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null)  {
            tag = bundle.getString("tag");
            source = bundle.getString("from");
            if (bundle.containsKey("originalName")) {
                originalName = bundle.getString("originalName");
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bundle.getString returns null for a missing key, so a bundle without "tag" falls through
        // to the generic "Stories" title.
        if (tag != null)    {
            if(source.equalsIgnoreCase("entities"))  {
                if (Helper.isContainValue(originalName)) {
                    getSupportActionBar().setTitle(originalName);
                }
                else {
                    // WordUtils.capitalize upper-cases the first letter of each space-separated
                    // word, so "indian cricket" becomes "Indian Cricket".
                    getSupportActionBar().setTitle(WordUtils.capitalize(tag));
                }

            }
            else {
                // Tag titles get a hash prefix, so the tag "budget" shows as "#Budget".
                getSupportActionBar().setTitle("#"+ WordUtils.capitalize(tag));
            }
        }
        else {
            getSupportActionBar().setTitle("Stories");
        }
        // Re-wraps whichever title was chosen above, so the configured category label colour
        // covers its whole length.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // A bare Category of type "news" stands in for the list's only section, and onResponse
        // reuses it when it rebuilds the DataModel.
        category = new Category();
        category.type = "news";
        ArrayList<Category> arrayList = new ArrayList<>();
        arrayList.add(category);
        buildDataModels(arrayList);

        // The three callbacks are left empty, so loading-more, view-all and current-video events
        // from the adapter do nothing on this screen.
        adapter = new MainAdapter(dataModels, false,arrayList,(Activity)context,false,null) {
            @Override
            public void setIsLoadingMore(boolean b) {

            }

            @Override
            public void setOnViewAllClick(Category category) {

            }

            @Override
            public void setOnCurrentVideoClick(NewsStory story) {

            }
        };
        adapter.setShareLayout(inflatedLayout);
        recyclerView.setAdapter(adapter);
        // The first load runs at once; the progress bar made visible above stays on until a
        // response or an error hides it.
        loadStories();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, a refresh stops the spinner at once and shows the configured
                // no-network toast instead of sending a request.
                if(Helper.isNetworkAvailable(context))   {
                    // The reload runs 500 ms later on the handler, and the spinner keeps turning
                    // until onResponse or onErrorResponse clears it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStories();
                        }
                    },500);
                }
                else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context,AppConfiguration.getInstance(context).NO_NETWORK_TOAST,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the URL as base URL + websiteKey + "/keyword/" + encoded tag + "/object/" +
     * objectCategory. The entities base URL is used when source is "entities", and the tags base
     * URL otherwise. Uri.encode escapes spaces and reserved characters, so "new delhi" becomes
     * "new%20delhi". This activity is passed as both the success and the error listener.
     */
    private void loadStories()  {
        String encodedTag = Uri.encode(tag);
        String url= source.equalsIgnoreCase("entities")? AppConfiguration.STORY_LIST_FROM_ENTITIES_URL + AppConfiguration.getInstance(context).websiteKey+"/keyword/"+encodedTag+"/object/"+AppConfiguration.getInstance().platFormConfig.objectCategory:AppConfiguration.STORY_LIST_FROM_TAGS_URL + AppConfiguration.getInstance(context).websiteKey+"/keyword/"+encodedTag+"/object/"+AppConfiguration.getInstance().platFormConfig.objectCategory;
        NetworkUtil.getInstance(context).ObjectRequest(url,this,this,true,false);
    }
    /**
     * Opens the saved-articles screen with request code 1.
     */
    public void BookmarksButtonTapped() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(com.ralvotor.whitelabel.R.layout.activity_story_list_from_tags);
      initViews();

      // Any analytics failure is caught and printed, so it never stops the screen from opening.
      try {
          AnalyticsHelper.getInstance(context).trackPageView("TagEntitySearch", context);
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        if(Helper.isNetworkAvailable(context))   {
            errorTextView.setText("Some thing went wrong");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in initViews closes this screen.
        if (id == android.R.id.home)    {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void onSavedArticleTapped(View view) {
        BookmarksButtonTapped();
    }

    @Override
    public void onResponse(JSONObject response) {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        // A response is used only when "status" is true and "data" is a non-empty array. A null
        // response, a false status, or a missing or empty array goes to the error branch.
        if (response != null && response.optBoolean("status") && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0)     {
            try {
                // Clearing first makes a refresh replace the list instead of appending to it.
                stories.clear();
                JSONArray array = response.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    NewsStory story = new NewsStory(object);
                    stories.add(story);
                }
                // Rebuilds the single section from the placeholder category and the filled story
                // list, then redraws the whole adapter.
                dataModels.clear();
                DataModel dataModel = new DataModel(category,stories,category.designType,null);
                dataModels.add(dataModel);
                adapter.notifyDataSetChanged();
            }
            catch(Exception e)  {
                // Any exception while parsing or rebuilding shows the error layout, with the same
                // online-only message rule as onErrorResponse.
                e.printStackTrace();
                noInternetLayout.setVisibility(View.VISIBLE);
                if(Helper.isNetworkAvailable(context))   {
                    errorTextView.setText("Some thing went wrong");
                }
            }
        }
        else {
            noInternetLayout.setVisibility(View.VISIBLE);
            if(Helper.isNetworkAvailable(context))   {
                errorTextView.setText("Some thing went wrong");
            }
        }
    }
}
