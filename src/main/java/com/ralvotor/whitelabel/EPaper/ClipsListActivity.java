/*
 * Shows a pull-to-refresh grid of clips for one title, fetched page by page as JSON and opened in
 * a gallery on tap. onCreate reads the title id and name from the intent extras, styles the
 * toolbar, builds the views, requests page 1 and places a banner ad. loadClips builds the request
 * URL from the configured base and the title id. Its response callback adds parsed clips to
 * recentClips, the list that both the adapter and the tap handler read. Pulling down reloads page
 * 1, pulling up asks for the next page after the last loaded clip, and failures or empty results
 * switch the screen to a no-content image and text.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.android.viewerlib.clips.Clips;
import com.ralvotor.whitelabel.EPaper.desgin.sectionswipe.ClipsAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * tag prefixes log lines; clipsUrl is rebuilt on every request, and titleId and title come
	 * from the launching intent's extras.
	 */
	private String tag = "com.ralvotor.whitelabel.paper.VolumeListActivity",clipsUrl, title, titleId;
	private PullToRefreshGridView pullToRefreshGridView;
	/**
	 * Page 1 clears this list and later pages append to it, so its order is the order the server
	 * sent the clips across pages.
	 */
	public ArrayList<Clips> recentClips = new ArrayList<Clips>();
	/**
	 * Static, so one page number is shared by every instance of this activity; loadClips sets it
	 * before each request and pull-up reads it to pick the next page.
	 */
	public static int page_no = 1;
	private GridView gridView;
	private ProgressBar progressBar, loadingProgressBar;
	private TextView noTextView;
	private ImageView noFileImage;
	private RelativeLayout progressBarLayout, contentLayout;
	public ClipsAdapter clipsAdapter;
	private Context context;
	private ClipsListActivity activity;
	public LayoutInflater layoutInflater;
	/**
	 * Total item count seen at the last scroll to the end, so onScroll reacts once per new total
	 * rather than on every scroll event at the bottom.
	 */
	private int lastTotalItemCount = 0;
	/**
	 * Reset in onResume so the no-network toast can show again once per visible session.
	 */
	private boolean noNetworkToastShown = false;
	private AdClass adClass;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(tag + " : onConfigurationChanged");
		// Only redraws the grid and rebuilds the ad; the loaded clips and page number are kept.
		refreshOnOrientationChange();
	}

	private void refreshOnOrientationChange() {
		WLLog.d(tag + " : detectorientation");
		gridView.invalidate();
		loadAds();
	}

	private void initViews() {
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView = pullToRefreshGridView.getRefreshableView();
		// AUTO_FIT lets the column count follow the available width.
		gridView.setNumColumns(GridView.AUTO_FIT);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		loadingProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBarLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		noFileImage = (ImageView) findViewById(R.id.nofile);
		noTextView = (TextView) findViewById(R.id.notext);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(activity,
						ClipGalleryActivity.class);
				// arg2 is the tapped position, which indexes recentClips because the adapter is
				// built on that same list.
				intent.putExtra("position", arg2);
				// The whole list goes in as a Serializable extra, so the gallery gets every loaded
				// clip and starts at the tapped one.
				intent.putExtra("cliplist", recentClips);
				startActivity(intent);
			}
		});
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down restarts from page 1, which clears recentClips and builds a
						// fresh adapter once the response arrives.
						loadClips(1, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// For example, with page_no 1 and 20 clips loaded, this requests page 2,
						// and loadClips appends /clip_id/ with the 20th clip's id.
						loadClips(page_no + 1, true);
					}
				});
		contentLayout = (RelativeLayout) findViewById(R.id.ll_preissue_content);
	}

	/**
	 * page_no_new of 1 replaces the list and higher values append. showLoader true hides the
	 * full-screen spinner layout and keeps the grid; false hides the grid and shows the centred
	 * progress bar.
	 */
	private void loadClips(final int page_no_new, final boolean showLoader) {
		noFileImage.setVisibility(View.GONE);
		noTextView.setVisibility(View.GONE);
		// Set before the request, so page_no holds the requested page even if the request fails.
		page_no = page_no_new;
		loadingProgressBar.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.VISIBLE);
		noFileImage.setVisibility(View.GONE);
		noTextView.setVisibility(View.GONE);
		if (!showLoader) {
			progressBar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			progressBarLayout.setVisibility(View.GONE);
		}
		WLLog.d(" doInBackground starts");
		// Called before the static URL field is read; its return value is not used.
		AppConfiguration.getInstance(this);
		clipsUrl = AppConfiguration.SINGLE_TITLE_CLIPS_URL + titleId;
		// Later pages continue after the id of the last loaded clip
		if (showLoader && page_no > 1 && recentClips != null
				&& recentClips.size() > 0) {
			clipsUrl = clipsUrl + "/clip_id/"
					+ recentClips.get(recentClips.size() - 1).getId();
		}
		// Both listeners run after loadClips has returned, so page_no_new, not the shared page_no,
		// decides whether the list is replaced.
		NetworkUtil.getInstance(context).ObjectRequest(
				clipsUrl,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							pullToRefreshGridView.onRefreshComplete();
							progressBar.setVisibility(View.GONE);
							// A false status skips every list and view update below, leaving only
							// the stopped refresh and hidden progress bar.
							if (Boolean.valueOf(response.getBoolean("status"))) {
								JSONArray cliparray = response.getJSONObject(
										"data").getJSONArray("clips");
								// Clearing only after a successful response keeps the old clips on
								// screen if a reload fails.
								if (page_no_new == 1) {
									recentClips.clear();
								}
								for (int i = 0; i < cliparray.length(); i++) {
									recentClips.add(new Clips(cliparray
											.getJSONObject(i)));
								}
								loadingProgressBar.setVisibility(View.GONE);
								progressBarLayout.setVisibility(View.GONE);
								// The list can be empty here only when nothing was loaded before
								// and the response had no clips; the toast then points to a lost
								// connection.
								if (recentClips.isEmpty()) {
									contentLayout.setVisibility(View.GONE);
									gridView.setVisibility(View.GONE);
									progressBarLayout
											.setVisibility(View.VISIBLE);
									noFileImage.setVisibility(View.VISIBLE);
									noTextView.setVisibility(View.VISIBLE);
									if (!Helper.isNetworkAvailable(activity)) {
										AppConfiguration.getInstance(context);
										Toast.makeText(
												activity,
												AppConfiguration.NO_NETWORK_TOAST,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									contentLayout.setVisibility(View.VISIBLE);
									gridView.setVisibility(View.VISIBLE);
									// Page 1 gets a new adapter over recentClips; later pages
									// change that same list, so notifying the existing adapter is
									// enough.
									if (page_no_new == 1) {
										clipsAdapter = new ClipsAdapter(
												activity,
												R.layout.clip_or_issue_item,
												recentClips);
										gridView.setAdapter(clipsAdapter);
									} else {
										if (clipsAdapter != null)
											clipsAdapter.notifyDataSetChanged();
									}
								}
							}
						} catch (Exception e) {
							// Parsing errors, such as a missing data or clips key, end in the same
							// empty state as a failed request.
							showErrorState();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showErrorState();
					}
				}, true, false);

	}

	private void loadAds() {
		WLLog.d(tag + " : load_ads()");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// Clearing first keeps repeated calls, such as on rotation, from stacking banners in the
		// container.
		linearLayout.removeAllViews();
		adClass = new AdClass(linearLayout, (Activity) context, true,
				"Banner - bottom", false);
			adClass.getStickyBannerAd();

	}

	/**
	 * Hides the grid even when clips are already loaded; recentClips still holds them for the next
	 * successful load.
	 */
	private void showErrorState() {
		pullToRefreshGridView.onRefreshComplete();
		contentLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		progressBarLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.GONE);
		noFileImage.setVisibility(View.VISIBLE);
		noTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested here.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.clips_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Helper.setToolbarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("All Issues : " + title);
		WLLog.d(tag + " : onCreate");
		activity = this;
		context = this;
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with title_id and title, since extras is used
		// without a null check.
		titleId = extras.getString("title_id");
		title = extras.getString("title");
		getSupportActionBar().setTitle("All Clips : " + title);
		// This plain title is the text that gets coloured below.
		getSupportActionBar().setTitle(title);
		Spannable text = new SpannableString(getSupportActionBar().getTitle());
		// The span covers the whole title; Color.parseColor throws IllegalArgumentException if the
		// configured colour string is malformed.
		text.setSpan(
				new ForegroundColorSpan(Color
						.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
				0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(text);
		// Analytics errors are caught so they cannot stop the screen from loading.
		try {
			String screenName = "VolumeList : " + title;
			AnalyticsHelper.getInstance(context).trackPageView(screenName,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		loadClips(1, true);
		// This places the first banner ad, the same way a rotation does.
		refreshOnOrientationChange();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.action_settings) {
			Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
			intent.putExtra("from", "E-Paper");
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
		return true;
	}

	@Override
	public void onResume() {
		// adClass stays null until loadAds has run.
		if (adClass != null) {
			adClass.resumePubmaticOrGoogleAdView();
		}
		noNetworkToastShown = false;
		super.onResume();
	}

	@Override
	protected void onPause() {

		if (adClass != null) {
			adClass.pausePubmaticOrGoogleAdView();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (adClass != null) {
			adClass.destroyPubmaticOrGoogleAdView();
		}

		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last item is visible and the total has changed; for example, total 20,
		// first visible 14 and 6 visible gives 20 ≥ 20 and 20 ≠ 0.
		if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& (totalItemCount != lastTotalItemCount)) {
			if (!Helper.isNetworkAvailable(activity)) {
				// Show the no-network toast only once until the next resume
				if (!noNetworkToastShown) {
					AppConfiguration.getInstance(this);
					Toast.makeText(activity,
							AppConfiguration.NO_NETWORK_TOAST,
							Toast.LENGTH_SHORT).show();
					noNetworkToastShown = true;
				}
				// Returning before recording the total repeats this check on later scrolls while
				// offline; the flag keeps the toast from repeating.
				return;
			}
			// The next trigger needs a different total, such as after a page has been appended.
			lastTotalItemCount = totalItemCount;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
