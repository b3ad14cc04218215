/*
 * Shows one type of shelf titles as a vertical list that loads page by page, and opens a chosen
 * volume in the viewer library. onCreateView inflates the layout and runs initViews, then
 * fetchTitles(false) requests page 1. The JSON response is stored in shelfResponse and parsed by
 * LoadTitlesTask into titles or moreTitles, which showTitles or appendMoreTitles then push into
 * the adapter. A scroll listener asks for further pages, with page_no and the loading flag
 * tracking progress. Item clicks may first check custom-profile registration; CustomFormActivity
 * returns through onActivityResult with request code 1234, which resumes opening the volume.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.R;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.ShelfTitleAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.interfaces.iFragmentMediator;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfTitles;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.EPaper.shelf.parser.ShelfTitlesParser;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfNewspaperFragment extends Fragment implements iFragmentMediator, ShelfTitleAdapter.ShelfTitleOnItemClickListener {

    /**
     * Holds the parsed first page. LoadTitlesTask writes it on a background thread and showTitles
     * reads it on the main thread; it stays null until a first page has been parsed.
     */
    private ArrayList<ShelfTitles> titles ;
    /**
     * Lowercased in newInstance and used both as a URL path segment and in the empty-list message.
     * onCreate reads it back from the arguments, which keep the original case, when the helper
     * check finds no value in it.
     */
    public String type = "";
    /**
     * Static, so it is shared by every instance; showTitles sets it and nothing here clears it.
     */
    public static boolean newspaper_loaded = false;
    private View rootView;
    private ShelfTitleAdapter adapter;
    private Context context;
    /**
     * One-based page index sent in the request URL. The scroll listener raises it and onLoadFailed
     * lowers it after a failed load-more.
     */
    public int page_no = 1;
    /**
     * Cleared only by stopLoadingMore, and only when the network is reported available, so a
     * load-more that fails while offline leaves paging on for a later retry.
     */
    public boolean more_titles_available = true;
    private ProgressBar progressBar = null;
    private RecyclerView recyclerView = null;
    private RelativeLayout noInternetLayout;
    private LinearLayout loadMoreLayout;
    private TextView errorText;
    /**
     * Item count recorded when loading was last cleared by the scroll listener; the list must grow
     * past it before loading is cleared again.
     */
    private int previousTotalItemCount = 0;
    /**
     * True while a page request is outstanding; it starts true to cover the first-page load.
     */
    private boolean loading = true;
    /**
     * Zero means the next page is requested only once the last item is on screen.
     */
    private int visibleThreshold = 0;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Result of a load-more parse, appended to the adapter by appendMoreTitles.
     */
    private ArrayList<ShelfTitles> moreTitles = new ArrayList<>();
    /**
     * Kept so onActivityResult can open the volume once the registration form returns.
     */
    private ShelfVolumes selectedVolumes;
    private boolean skipLogin;
    private boolean readAfterLoginEnabled = false;
    String sessionKey = "";
    /**
     * Hands the response from the network callback to LoadTitlesTask; it is set just before each
     * task starts.
     */
    private JSONObject shelfResponse;

    /**
     * Ends a load-more attempt. Offline: a toast appears and paging stays enabled. Online: paging
     * is turned off for good, since the failure is taken as the end of the list.
     */
    private void stopLoadingMore() {
        loading = false;
        loadMoreLayout.setVisibility(View.GONE);
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        more_titles_available = false;

    }


    /**
     * The stored context is replaced with getActivity() in onCreateView and initViews before any
     * view or network work.
     */
    public static Fragment newInstance(Context mContext, String value) {
        Bundle args = new Bundle();
        ShelfNewspaperFragment fragment = new ShelfNewspaperFragment();
        fragment.context = mContext;
        args.putString("type", value);
        fragment.setArguments(args);
        fragment.type = value.toLowerCase();
        return fragment;
    }

    /**
     * On a failed load-more, page_no is lowered by one so the same page is asked for again. On a
     * failed first load, showTitles runs with the current titles, which is null on first use, so
     * setTitleList shows the empty or "Unable to load" state.
     */
    private void onLoadFailed(boolean loadMore) {
        if (loadMore) {
            page_no--;
            stopLoadingMore();
        } else {
            showTitles();
        }
    }

    /**
     * An empty page adds nothing but still clears loading. more_titles_available stays true, so a
     * later scroll asks for the next page number.
     */
    private void appendMoreTitles() {
        loading = false;
        loadMoreLayout.setVisibility(View.GONE);
        if (moreTitles != null && moreTitles.size() > 0) {

            adapter.addMoreTitle(moreTitles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The URL is built from path segments: session_key, then the configured nick. With status true
     * and a data object, the registered flag is saved to shared preferences so onItemClick skips
     * this check next time. A registered user goes straight to the viewer; anyone else is sent to
     * CustomFormActivity with request code 1234. A true status without data does nothing; a false
     * status or a network error shows a toast.
     */
    private void checkRegistrationAndOpen(String sessionKey, ShelfVolumes volume) {
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/" +
                "session_key/" + sessionKey +
                "/nick/" + AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WLLog.d("TAG", "response: " + response);
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        boolean isRegistered = data.optBoolean("registered");
                        Helper.saveBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", isRegistered);

                        if (isRegistered) {
                            openViewer(volume);
                        } else {
                            startActivityForResult(new Intent(context, CustomFormActivity.class), 1234);
                        }

                    }
                } else {
                    JSONObject errorJson = response.optJSONObject("error");
                    if (errorJson != null) {
                        int errorCode = errorJson.optInt("code");
                        String error = errorJson.optString("message");
                        WLLog.d("TAG", error);
                    }
                    Toast.makeText(context, "Unable to open, please try again", Toast.LENGTH_SHORT).show();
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

    /**
     * Needs rootView to be inflated first. It hides the no-internet, load-more, saved and alert
     * views, and keeps the list hidden until setTitleList has titles to show.
     */
    private void initViews() {
        context = getActivity();
        sessionKey = new UserPreferences(context).getSessionKey();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        errorText = (TextView) rootView.findViewById(com.ralvotor.whitelabel.R.id.errorTV);
        noInternetLayout = (RelativeLayout) rootView.findViewById(com.ralvotor.whitelabel.R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        loadMoreLayout = (LinearLayout) rootView.findViewById(com.ralvotor.whitelabel.R.id.ll_load_more);
        loadMoreLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(com.ralvotor.whitelabel.R.id.my_recycler_view);
        rootView.findViewById(com.ralvotor.whitelabel.R.id.savedButton).setVisibility(View.GONE);
        rootView.findViewById(com.ralvotor.whitelabel.R.id.alertIV).setVisibility(View.GONE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShelfTitleAdapter(context, new ArrayList<ShelfTitles>(),false);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        // A recreated view starts its list anew, so the paging state starts anew with it.
        page_no = 1;
        previousTotalItemCount = 0;
        loading = true;
        more_titles_available = true;
        // Example: loading starts true and previousTotalItemCount is 0. After page 1 adds 10
        // items, a scroll sees 10 > 0, so loading is cleared and 10 is recorded. With 5 children
        // visible and the first visible item at 5, 10 - 5 = 5 <= 5 + 0, so page 2 is requested.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Growth in the item count is what shows the requested page has arrived;
                    // appendMoreTitles also clears loading directly.
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }
                }
                if (more_titles_available && !loading) {
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        loading = true;

                        // page_no is raised before the request and is lowered again if the request
                        // fails, so a later retry asks for the same page.
                        page_no++;
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        fetchTitles(true);
                    }
                }

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (!Helper.isContainValue(type) && bundle != null)
            type = bundle.getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A throwaway RelativeLayout serves as parent so the root's layout params resolve;
        // attachToRoot is false, so the fragment manager attaches the view.
        rootView = inflater.inflate(com.ralvotor.whitelabel.R.layout.shelf_recycler_view, new RelativeLayout(context), false);

        // initViews must come first: it sets context, the session key and the views that
        // fetchTitles and its callbacks use.
        initViews();
        loadSkipLoginState();
        fetchTitles(false);

        return rootView;
    }

    @Override
    public void onShowedFragment(int index) {

    }


    /**
     * readAfterLoginEnabled is updated only when the config exists; otherwise it keeps its last
     * value, which starts as false. The registration request is made only with a session key, the
     * feature enabled and no saved completed-profile flag.
     */
    @Override
    public void onItemClick(ShelfVolumes volume) {
        selectedVolumes = volume;

        ReadAfterLoginConfig readAfterLoginConfig = AppConfiguration.getInstance(context)
                .platFormConfig.featuresConfig.readAfterLoginConfig;

        if (readAfterLoginConfig != null) {
            readAfterLoginEnabled = readAfterLoginConfig.isStatus();
            boolean loginReminder = readAfterLoginConfig.isShowRalvoTorSignupStatus();
        }

        if (Helper.isContainValue(sessionKey) && readAfterLoginEnabled) {
            boolean isUserCustomProfileCompleted = Helper.getBooleanShared(context, "USER_DATA", "USER_CUSTOM_PROFILE", false);
            if (!isUserCustomProfileCompleted) {

                checkRegistrationAndOpen(sessionKey, volume);
            } else {
                openViewer(volume);
            }
        } else {
            openViewer(volume);
        }

    }


    /**
     * Parses shelfResponse off the main thread. loadMore picks the target field and which method
     * onPostExecute calls on the main thread.
     */
    private class LoadTitlesTask extends AsyncTask<Boolean, Void, Boolean> {
        boolean loadMore = false;

        public LoadTitlesTask(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Boolean... booleans) {
            ShelfTitlesParser parser = new ShelfTitlesParser(context);
            parser.parseDataByObj(shelfResponse);
            if (loadMore)
                moreTitles = parser.getShelfTitleList();
            else
                titles = parser.getShelfTitleList();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (loadMore)
                appendMoreTitles();
            else
                showTitles();
        }
    }

    /**
     * Always hides the progress bar, then returns early if the views are not set up. For an empty
     * or null list with type "newspaper", the text reads "No newspaper found". If the network is
     * reported unavailable, it reads "Unable to load" and a toast appears.
     */
    public void setTitleList(ArrayList<ShelfTitles> shelfTitles) {


        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (recyclerView == null)
            return;

        if (shelfTitles != null && shelfTitles.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            adapter.addTitleList(shelfTitles);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            String val = "No " + type + " found";
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                val = "Unable to load";
            }
            errorText.setText(val);
        }
    }


    /**
     * Example: type "newspaper" on page 2 gives SHELF_ALL_TITLES_URL + "type/newspaper/page/2/wl/"
     * + the white-label key. A logged-in user also gets "/session_key/" + the key. When the host
     * ShelfActivity reports it came from the purchased screen, the session key is left out and the
     * current time in milliseconds is appended, so each request URL is unique.
     */
    private void fetchTitles(final boolean loadMore) {

        String url = "";
        boolean isCached = true;
        if (context instanceof ShelfActivity) {
            isCached = !((ShelfActivity) context).isFromPurchasedActivity();
        }
        if (isCached) {
            url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page_no + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf();
            String sessionKey = new UserPreferences(context).getSessionKey();
            if (!TextUtils.isEmpty(sessionKey)) {
                url = url + "/session_key/" + sessionKey;
            }
        } else {
            url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page_no + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf() +"/"+System.currentTimeMillis();
        }


        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    WLLog.e(ShelfNewspaperFragment.class.getSimpleName(), "shelf-response- " + response);
                    // A null response, a missing status or a false status all count as failure;
                    // the error code is read but not used further.
                    if (response == null || !response.has("status") || !response.getBoolean("status")) {
                        if (response != null && response.has("error")) {
                            JSONObject error = response.getJSONObject("error");
                            if (error.has("code")) {
                                int errorCode = error.getInt("code");
                            }
                        }
                        onLoadFailed(loadMore);
                        return;
                    }
                    // Must be stored before the task starts, because LoadTitlesTask reads this
                    // field rather than taking the response as a parameter.
                    shelfResponse = response;
                    startParseTask(loadMore);
                } catch (JSONException e) {
                    onLoadFailed(loadMore);

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadFailed(loadMore);
            }
        }, false, false);
    }

    /**
     * Logs the viewer library in or out to match the current session key, then applies the clip
     * and HD settings before opening the volume as "pdf".
     */
    private void openViewer(ShelfVolumes volume) {
        if (Helper.isContainValue(sessionKey)) {
            Viewerlib.getInstance().dologin(context, sessionKey);
        } else {
            Viewerlib.getInstance().dologout(context);

        }
        Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        Viewerlib.getInstance().setHDViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        Viewerlib.getInstance().openViewer(context, "pdf", volume.getVolumeId(), false);

    }

    private void startParseTask(Boolean loadMore) {
        new LoadTitlesTask(loadMore).execute();
    }

    /**
     * Used both after a successful first-page parse and after a failed first load.
     */
    private void showTitles() {
        newspaper_loaded = true;
        setTitleList(titles);


    }

    /**
     * Example: skip saved at time t and checked at t + 90000 seconds; 90000 > 86400, so skipLogin
     * reverts to false.
     */
    private void loadSkipLoginState() {
        skipLogin = Helper.getBooleanShared(context, "skip_login_pref", "skip_login", false);
        if (skipLogin) {
            long currentTimeInSecond = System.currentTimeMillis() / 1000;
            long previousTimeInSecond = Helper.getLongShared(context, "skip_login_pref", "skip_time");
            // skipping login only holds for one day
            if (currentTimeInSecond - previousTimeInSecond > 86400) {
                skipLogin = false;
            }
        }
    }

    /**
     * Opens the remembered volume only for request code 1234 with RESULT_OK and a true "status"
     * extra; any other result leaves the volume closed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WLLog.d("TAG", "requestCode: " + requestCode);
        WLLog.d("TAG", "resultCode: " + resultCode);

        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            //success, open viewer
            if (data != null) {
                WLLog.d("TAG", "data not null");
                boolean status = data.getBooleanExtra("status", false);
                WLLog.d("TAG", "data not null " + status);
                if (status && selectedVolumes != null) {
                    openViewer(selectedVolumes);
                }
            }
        }

    }
}
