/*
 * Searches e-paper titles and news posts from one toolbar search box. Typing filters the volumes
 * carried in the section list passed through the intent; in twin-app mode it also fetches headline
 * suggestions from the server and merges them into one suggestion list. Submitting a query either
 * opens the first matched volume or loads full post results into the main recycler. The suggestion
 * adapters and the match logic share the `volumes` and `searchSuggestions` lists, so those lists
 * are refilled in place rather than replaced. Visibility of the suggestion panel, result list,
 * empty-state text and progress bar is switched by hand at each step.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.grid.CustomEpaperAdapter;
import com.ralvotor.whitelabel.EPaper.desgin.grid.EPaperSuggestionAdaptor;
import com.ralvotor.whitelabel.EPaper.desgin.grid.SearchSuggestionAdaptor;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the search screen. The options menu must be built before typing does anything, because the
 * query and focus listeners and the suggestion adapters are attached there.
 */
public class EpaperSearchActivity extends BaseActivity{

    private Context context;
    /**
     * Replaced in onCreate by the intent's "sectionAL" extra, so it can be null if the extra is
     * absent; the title scans check for that.
     */
    private ArrayList<Section> sections =new ArrayList<>();
    /**
     * Matched volumes for the current query. The suggestion adapters receive this same instance,
     * so it is only cleared and refilled and never reassigned; a new list would leave the adapters
     * showing stale data.
     */
    private ArrayList<Volume> volumes = new ArrayList<>();
    private CustomEpaperAdapter customEpaperAdapter;
    private EPaperSuggestionAdaptor ePaperSuggestionAdaptor;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private Toolbar toolbar;
    private RecyclerView itemsRecycler;
    private LinearLayout inflatedLayout;
    private ProgressBar progressBar;
    private TextView noArticleText;
    /**
     * Posts from the latest non-empty search response, handed to each new CustomEpaperAdapter.
     */
    private ArrayList<NewsStory> newsStories = new ArrayList<>();
    private RelativeLayout searchResultLayout;
    private CardView searchCard;
    private RecyclerView searchResultRecycler;
    /**
     * Stays null when the configuration lookup in initViews throws, and null is treated everywhere
     * as non-twin mode.
     */
    private TwinAppConfig twinAppConfig = null;
    /**
     * Combined suggestion rows shown in twin mode: an "Epaper" header with matched titles, then
     * the feed rows. This is the list given to SearchSuggestionAdaptor.
     */
    private ArrayList<SearchData> searchSuggestions = new ArrayList<>();
    /**
     * Holds the "Top Headlines" header and post titles from the latest suggestion response until
     * they are appended to searchSuggestions.
     */
    private ArrayList<SearchData> feedSuggestions = new ArrayList<>();
    private SearchSuggestionAdaptor searchSuggestionAdaptor;
    private String latestSuggestionQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper_search);
        context = this;
        // The cast assumes the extra holds an ArrayList of Section; when it is missing, sections
        // becomes null and searches match nothing.
        sections = (java.util.ArrayList<Section>) getIntent().getSerializableExtra("sectionAL");
        initViews();
        // Analytics failures are caught so they cannot stop the screen from opening.
        try {
            AnalyticsHelper.getInstance(context).trackPageView("Search",context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a fresh adapter on every successful search instead of updating the old one. The share
     * layout is attached after setAdapter so the new adapter always has it.
     */
    private void populateResultsAdapter(ArrayList<Volume> allLists, boolean isNotify, boolean fetchedData) {
        customEpaperAdapter = new CustomEpaperAdapter(this, newsStories, allLists,isNotify,fetchedData);
        itemsRecycler.setAdapter(customEpaperAdapter);
        customEpaperAdapter.setShareLayout(inflatedLayout);

    }
    private void initViews() {
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // used on the next line. Otherwise that call returns no bar to configure.
        toolbar = (Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the toolbar space to the expanded search field.
        getSupportActionBar().setTitle("");
        Helper.setToolbarColor(this);
        inflatedLayout = findViewById(com.indiaglobal.zee.R.id.inflatedLL);
        itemsRecycler = findViewById(R.id.itemsRecyclerView);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        noArticleText = (TextView) findViewById(R.id.noArticleFound);
        noArticleText.setVisibility(View.GONE);
        progressBar = findViewById(com.facebook.R.id.progress_bar);
        searchCard = findViewById(R.id.searchCard);
        searchResultRecycler = findViewById(R.id.searchResult);
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchResultLayout = findViewById(R.id.rl_searchResult);
        // A missing platform config throws here; the catch leaves twinAppConfig null, so the
        // screen falls back to plain e-paper title search.
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the query and searchRecency shape the request; allLists, isNotify and fetchedData are
     * passed unchanged to the results adapter. The progress bar shows until the response or error
     * callback hides it.
     */
    public void getAndSetSearchResult(String searchedChannels, ArrayList<Volume> allLists, boolean isNotify, boolean fetchedData, boolean searchRecency) {
        noArticleText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String searchStory = searchedChannels;
        String searchPostUrl = buildSearchUrl(searchStory, searchRecency);

        NetworkUtil.getInstance(context).ObjectRequest(searchPostUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Expects a response of the form {"data": {"posts": [...]}}. A missing key
                    // throws and lands in the catch below, which shows the same empty state as
                    // zero posts.
                    JSONArray dataArray = response.getJSONObject("data").getJSONArray("posts");

                    // With zero posts, newsStories is not cleared, but the recycler is hidden, so
                    // the earlier results are not visible.
                    if (dataArray.length() == 0) {
                        searchResultLayout.setVisibility(View.GONE);
                        noArticleText.setVisibility(View.VISIBLE);
                        itemsRecycler.setVisibility(View.GONE);
                    }else {
                        searchResultLayout.setVisibility(View.GONE);
                        noArticleText.setVisibility(View.GONE);
                        itemsRecycler.setVisibility(View.VISIBLE);
                        // Cleared only after a non-empty response, so a failed parse of one post
                        // leaves a partial list that is never shown, because the catch hides the
                        // recycler.
                        newsStories.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject job = dataArray.getJSONObject(i);
                            NewsStory newsStory = new NewsStory(job);
                            newsStories.add(newsStory);
                        }
                        populateResultsAdapter(allLists,isNotify,fetchedData);
                    }
                } catch (Exception e) {
                    searchResultLayout.setVisibility(View.GONE);
                    noArticleText.setVisibility(View.VISIBLE);
                    itemsRecycler.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                searchResultLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noArticleText.setVisibility(View.VISIBLE);
                itemsRecycler.setVisibility(View.GONE);
            }
        },true,false);
    }
    /**
     * Case-insensitive substring test: "Times" matches "city times edition". An empty word matches
     * every sentence, and a null sentence throws.
     */
    public boolean isStringPresentIn(String sentence, String word) {
        sentence = sentence.toLowerCase();
        word = word.toLowerCase();
        return sentence.contains(word);
    }
    /**
     * One row in the twin-mode suggestion list. type is "Header" for section labels, "Epaper" for
     * matched titles and "Feed" for server headlines, and the title is the text shown.
     */
    public class SearchData {
        public String title;
        public String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

            getMenuInflater().inflate(R.menu.menu_epaper_search, menu);

            // Everything up to the listeners sits in one try. An exception, such as an iconsColor
            // that Color.parseColor cannot read, skips all later setup, and the search box then
            // does nothing.
            try {
                IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_search)
                        .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                        .actionBarSize();
                final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                MenuItem searchItem = menu.findItem(R.id.search);
                searchItem.setIcon(iconDrawable);
                searchMenuItem = searchItem;
                searchMenuItem.setVisible(true);
                searchView = (SearchView) searchMenuItem.getActionView();
                // Lets the expanded field use the full toolbar width instead of the SearchView
                // default limit.
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                String iconColor = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
                // Tinting is skipped when no icon color is configured, so the SearchView keeps its
                // default colors.
                if (iconColor != null && !TextUtils.isEmpty(iconColor)) {
                    tintSearchView(Color.parseColor(iconColor), searchView);
                }

                searchView.setQueryHint("Search");
                // setIconifiedByDefault(false) together with onActionViewExpanded keeps the query
                // field open as soon as the menu appears, with no tap on the icon needed.
                searchView.setIconified(true);
                searchView.setIconifiedByDefault(false);
                searchView.onActionViewExpanded();
                searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus hides suggestions and returns to the result list. Gaining
                        // focus opens the panel but keeps the suggestion list and card hidden
                        // until text is typed.
                        if (!hasFocus) {
                            searchResultLayout.setVisibility(View.GONE);
                            itemsRecycler.setVisibility(View.VISIBLE);

                        } else {
                            searchResultLayout.setVisibility(View.VISIBLE);
                            searchResultRecycler.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);
                            noArticleText.setVisibility(View.GONE);
                        }
                    }
                });

                // The adapter is chosen once per menu build. Twin mode shows mixed header and feed
                // rows, while the plain e-paper adapter shows only the matched volumes.
                if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
                    searchSuggestionAdaptor = new SearchSuggestionAdaptor(this,searchSuggestions, volumes);
                    searchResultRecycler.setAdapter(searchSuggestionAdaptor);
                } else {
                    ePaperSuggestionAdaptor = new EPaperSuggestionAdaptor(this, volumes);
                    searchResultRecycler.setAdapter(ePaperSuggestionAdaptor);
                }

                searchResultRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false lets the touch still reach the recycler, so scrolling
                        // and row clicks work while the keyboard closes.
                        hideKeyboard();
                        return false;
                    }
                });

                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {

                        searchResultLayout.setVisibility(View.GONE);

                        // Returning false keeps the SearchView's own close behavior after the
                        // panel is hidden.
                        return false;
                    }
                });

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String queryText) {

                        // In twin mode a full post search runs only when the last keystroke
                        // produced suggestions. In plain mode the first matched volume is passed
                        // to Helper.loadTitle, and nothing happens if there are no matches.
                        if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
                            if (searchSuggestions != null && !searchSuggestions.isEmpty()) {
                                getAndSetSearchResult(queryText, volumes, true, true, true);
                            }
                        } else {
                            if (volumes != null && !volumes.isEmpty()) {
                                Helper.loadTitle(volumes.get(0), context);
                            }
                        }

                        // Returning false leaves the SearchView's default submit handling in place
                        // after the custom action.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String searchQuery) {

                        // An empty query hides the suggestion rows and card but leaves the panel's
                        // visibility as it was.
                        if (searchQuery.equalsIgnoreCase("")) {
                            searchResultRecycler.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);

                        } else {

                            searchSuggestions.clear();
                            feedSuggestions.clear();
                            searchResultLayout.setVisibility(View.VISIBLE);
                            searchResultRecycler.setVisibility(View.VISIBLE);
                            searchCard.setVisibility(View.VISIBLE);
                            noArticleText.setVisibility(View.GONE);

                            // Local title matches are built synchronously first, so the visibility
                            // check below sees only e-paper matches. fetchSuggestions later
                            // rebuilds the list with the server headlines and notifies the
                            // adapter.
                            if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
                                setSearchedTitles(searchQuery);
                                if (searchSuggestionAdaptor != null) {
                                    searchSuggestionAdaptor.notifyDataSetChanged();
                                }
                                fetchSuggestions(searchQuery);

                                if (searchSuggestions != null) {
                                    if (searchSuggestions.size() > 0) {
                                        searchResultLayout.setVisibility(View.VISIBLE);
                                        itemsRecycler.setVisibility(View.GONE);
                                    } else {
                                        noArticleText.setVisibility(View.VISIBLE);
                                        searchResultLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                setEPaperTitles(searchQuery);
                                // Plain mode has no network step, so the adapter is notified right
                                // after volumes is refilled.
                                if (volumes != null && volumes.size() > 0) {
                                    searchResultLayout.setVisibility(View.VISIBLE);
                                    itemsRecycler.setVisibility(View.GONE);
                                    if (ePaperSuggestionAdaptor != null) {
                                        ePaperSuggestionAdaptor.notifyDataSetChanged();
                                    }
                                } else {
                                    noArticleText.setVisibility(View.VISIBLE);
                                    searchResultLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        return false;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Rebuilds volumes with every title whose name contains titleText. Titles in each section's
     * subsections come first, then the section's own titles, in list order. A null title name
     * throws, and the catch ends the scan with the matches found so far.
     */
    public void setEPaperTitles(String titleText) {
        volumes.clear();
        if (sections != null) {
            try {
                for (int i = 0; i < sections.size(); i++) {
                    Section sec = sections.get(i);
                    if (sec.getsub_sectionlists() != null) {
                        for (int j = 0; j < sec.getsub_sectionlists().size(); j++) {
                            // Each subsection's title list is assumed non-null; only the
                            // subsection list itself is checked.
                            for (int k = 0; k < sec.getsub_sectionlists().get(j).gettitles().size(); k++) {
                                boolean found = isStringPresentIn(sec.getsub_sectionlists().get(j).gettitles().get(k).getTitleName(), titleText);
                                if(found){
                                    volumes.add(sec.getsub_sectionlists().get(j).gettitles().get(k));
                                }
                            }
                        }
                    }
                    if (sec.gettitles() != null) {
                        for (int l = 0; l < sec.gettitles().size(); l++) {
                            boolean found = isStringPresentIn(sec.gettitles().get(l).getTitleName(), titleText);
                            if(found){
                                volumes.add(sec.gettitles().get(l));
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scan and order as setEPaperTitles, but it also fills searchSuggestions. volumes gets
     * every match, while the suggestion list is capped.
     */
    public void setSearchedTitles(String titleText) {
        volumes.clear();
        searchSuggestions.clear();
        if (sections != null) {
            try {
                for (int i = 0; i < sections.size(); i++) {
                    Section sec = sections.get(i);
                    if (sec.getsub_sectionlists() != null) {
                        for (int j = 0; j < sec.getsub_sectionlists().size(); j++) {
                            for (int k = 0; k < sec.getsub_sectionlists().get(j).gettitles().size(); k++) {
                                boolean found = isStringPresentIn(sec.getsub_sectionlists().get(j).gettitles().get(k).getTitleName(), titleText);
                                if(found){
                                    volumes.add(sec.getsub_sectionlists().get(j).gettitles().get(k));
                                    // The first match adds an "Epaper" header row plus the title,
                                    // giving size 2. Later matches are added only while size is 2,
                                    // 3 or 4, so the list tops out at 5 rows: one header and four
                                    // titles. The fifth and later matches still go into volumes.
                                    if(searchSuggestions.size()==0){
                                        SearchData searchData  = new SearchData();
                                        searchData.setTitle("Epaper");
                                        searchData.setType("Header");
                                        searchSuggestions.add(searchData);
                                        SearchData titleRow  = new SearchData();
                                        titleRow.setTitle(sec.getsub_sectionlists().get(j).gettitles().get(k).getTitleName());
                                        titleRow.setType("Epaper");
                                        searchSuggestions.add(titleRow);
                                    }else if(searchSuggestions.size() > 1 && searchSuggestions.size() < 5) {
                                        SearchData searchData  = new SearchData();
                                        searchData.setTitle(sec.getsub_sectionlists().get(j).gettitles().get(k).getTitleName());
                                        searchData.setType("Epaper");
                                        searchSuggestions.add(searchData);
                                    }
                                }
                            }
                        }
                    }
                    if (sec.gettitles() != null) {
                        for (int l = 0; l < sec.gettitles().size(); l++) {
                            boolean found = isStringPresentIn(sec.gettitles().get(l).getTitleName(), titleText);
                            if(found){
                                volumes.add(sec.gettitles().get(l));
                                if(searchSuggestions.size()==0){
                                    SearchData searchData  = new SearchData();
                                    searchData.setTitle("Epaper");
                                    searchData.setType("Header");
                                    searchSuggestions.add(searchData);
                                    SearchData titleRow  = new SearchData();
                                    titleRow.setTitle(sec.gettitles().get(l).getTitleName());
                                    titleRow.setType("Epaper");
                                    searchSuggestions.add(titleRow);
                                }else if(searchSuggestions.size() > 1 && searchSuggestions.size() < 5) {
                                    SearchData searchData  = new SearchData();
                                    searchData.setTitle(sec.gettitles().get(l).getTitleName());
                                    searchData.setType("Epaper");
                                    searchSuggestions.add(searchData);
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is caught, so
     * the call is simply a no-op then.
     */
    private void hideKeyboard()
    {
        try{
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a paged post-search URL. For example, query "rain", an objectCategory left unset and
     * recency true give SEARCH_POSTS_URL + websiteKey +
     * "/keyword/rain/page/1/record/20/object/full/recency/true". That is always page 1 with 20
     * records.
     */
    private String buildSearchUrl(String query, boolean isSearchsearchRecency) {
        String headCat = "full";

        try {
            // A missing configuration throws and keeps the "full" default; a null or empty
            // category is replaced just below.
            headCat = AppConfiguration.getInstance(context).platFormConfig.objectCategory;

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Initial Category Handle
        if (headCat == null || TextUtils.isEmpty(headCat)) {
            headCat = "full";
        }

        String searchURL = "";

        if (isSearchsearchRecency) {
            searchURL = AppConfiguration.SEARCH_POSTS_URL +
                    AppConfiguration.getInstance().websiteKey +
                    "/keyword/" + Uri.encode(query) +
                    "/page/1/record/20/object/" + headCat + "/recency/true";
        }
        else {
            searchURL = AppConfiguration.SEARCH_POSTS_URL +
                    AppConfiguration.getInstance().websiteKey +
                    "/keyword/" + Uri.encode(query) +
                    "/page/1/record/20/object/" + headCat;
        }

        return searchURL;
    }

    /**
     * Asynchronous: responses can arrive in any order, so a response is used only when its query
     * is the latest one requested, and it rebuilds the suggestions from that query. Failure and
     * each used response end by notifying the twin adapter.
     */
    private void fetchSuggestions(String searchTitle) {
        latestSuggestionQuery = searchTitle;
        NetworkUtil.getInstance(context).ObjectRequest(buildSuggestionUrl(searchTitle), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!searchTitle.equals(latestSuggestionQuery)) {
                    return;
                }
                try {
                    // Expects "data" as an array of objects with a "post_title" string. A missing
                    // field throws, and the catch still refreshes the adapter with whatever the
                    // list holds.
                    JSONArray dataArray = response.getJSONArray("data");
                    feedSuggestions.clear();
                    // Runs one step past the array length so index 0 can be the "Top Headlines"
                    // header. With 3 posts this gives 4 rows: the header, then post_title at
                    // indices 0 to 2.
                    for (int i = 0; i < dataArray.length() + 1; i++) {
                        SearchData searchData = new SearchData();
                        if (i == 0) {
                            searchData.setTitle("Top Headlines");
                            searchData.setType("Header");
                        } else {
                            searchData.setTitle(dataArray.getJSONObject(i - 1).getString("post_title"));
                            searchData.setType("Feed");
                        }

                        feedSuggestions.add(searchData);
                    }

                    // Rebuilds local matches for this response's query before appending the feed
                    // rows. The final order is the Epaper header and up to four titles, then Top
                    // Headlines and the feed titles.
                    searchSuggestions.clear();
                    setSearchedTitles(searchTitle);
                    searchSuggestions.addAll(feedSuggestions);

                    if (searchSuggestions.size() > 0) {
                        // A header alone is no hit, so the empty-state text stays for it.
                        if (dataArray.length() > 0) {
                            noArticleText.setVisibility(View.GONE);
                        }
                        searchResultLayout.setVisibility(View.VISIBLE);
                        itemsRecycler.setVisibility(View.GONE);
                    }
                    notifySuggestionsChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    notifySuggestionsChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifySuggestionsChanged();
            }
        },true,false);
    }
    /**
     * Does nothing in plain mode, where the twin adapter is never created, or when the list is
     * empty. An empty result therefore leaves the last drawn rows on screen.
     */
    private void notifySuggestionsChanged() {
        try {
            if (searchSuggestionAdaptor != null && searchSuggestions != null) {
                if (searchSuggestions.size() > 0) {
                    searchSuggestionAdaptor.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike buildSearchUrl, it has no paging or record count; the title is encoded with
     * Uri.encode before it goes into the path.
     */
    private String buildSuggestionUrl(String searchTitle) {
        String headCat = "full";

        try {
            headCat = AppConfiguration.getInstance(this).platFormConfig.objectCategory;

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Initial Category Handle
        if (headCat == null || TextUtils.isEmpty(headCat)) {
            headCat = "full";
        }

        searchTitle = Uri.encode(searchTitle);
        return AppConfiguration.SEARCH_SUGGESTION_URL +
                AppConfiguration.getInstance().websiteKey +
                "/keyword/" + searchTitle + "/object/" + headCat;
    }
    /**
     * Recolors the query text, hint, close and go buttons and the search icon. When the configured
     * toolbar color is exactly "#FFFFFF" in any letter case, the color argument is ignored and
     * black is used.
     */
    private void tintSearchView(int color, SearchView searchView) {

        try {

            // The match is exact on the string, so a white written as "#FFF" or with an alpha part
            // takes this tinted branch.
            if(!AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")){
                EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
                editText.setTextColor(color);
                editText.setHintTextColor(color);
                ImageView searchBarGoBtn = (ImageView) searchView.findViewById(R.id.search_go_btn);
                ImageView searchBartf = (ImageView) searchView.findViewById(R.id.search_button);
                ImageView searchBarXbtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
                // MULTIPLY combines the tint with each icon's existing pixels instead of replacing
                // them.
                searchBarXbtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                searchBarGoBtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_search)
                        .color(color)
                        .actionBarSize();
                searchBartf.setImageDrawable(iconDrawable);
            }else {
                color = Color.parseColor("#000000");

                EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
                editText.setTextColor(color);
                editText.setHintTextColor(color);
                ImageView searchBarGoBtn = (ImageView) searchView.findViewById(R.id.search_go_btn);
                ImageView searchBartf = (ImageView) searchView.findViewById(R.id.search_button);
                ImageView searchBarXbtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
                searchBarXbtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                searchBarGoBtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_search)
                        .color(color)
                        .actionBarSize();
                searchBartf.setImageDrawable(iconDrawable);

                // On a white toolbar the edit frame is also pulled left. Layout margins are in
                // pixels, so the -48 shift covers a different physical width on different screen
                // densities.
                LinearLayout mSearchEditFrame = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.leftMargin = -48;
                mSearchEditFrame.setLayoutParams(lp);
            }

        } catch (Exception e) {
            // Any missing view id or config field makes the search view keep the colors it had
            // when the exception happened.
            e.printStackTrace();
        }
    }
}
