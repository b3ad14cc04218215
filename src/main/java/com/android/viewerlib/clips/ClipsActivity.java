/*
 * Shows a grid of clips for the volume passed as the v_id extra. onCreate sets context and self
 * before bindViews, which sizes columns from resources and registers this activity as scroll
 * listener, and creates ClipHelper before loadData uses it. loadData builds the request URL and
 * either reports failure at once or asks ClipHelper to fetch. ClipHelper then calls back
 * setClipsLayout, which appends the clips and creates or refreshes the adapter, or
 * onClipsLoadedFailure.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.android.viewerlib.R;
import com.android.viewerlib.activity.MyActivity;
import com.android.viewerlib.grid.StaggeredGridView;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

public class ClipsActivity extends MyActivity implements AbsListView.OnScrollListener, iClipActivityMediator
{
	private String clipId;
	private String volumeId;
	private String clipbookId;
	private String clipbookName;
	private String type;
	private StaggeredGridView gridView;
	private ClipListAdapter adapter;
	private ArrayList<Clips> clips = new ArrayList<Clips>();
	/**
	 * Clipbook page counter; buildUrl uses its value and then increments it, so the first request
	 * asks for page 1 and leaves the counter at 2.
	 */
	private int page = 1;
	private MyTextView noDataText;
	/**
	 * Passed to ClipHelper as its parse-shape flag, so true reads the reply from data.clips and
	 * false reads data itself as the array.
	 */
	private Boolean paginate;
	private ClipHelper clipHelper;
	private Boolean isClipBook = false;
	private Context context;
	private ClipsActivity self;
	private ProgressBar progressBar;
	/**
	 * Set by the first successful load; after that, failures no longer replace the grid with the
	 * error text.
	 */
	private boolean hasClips = false;
	private String buildUrl(String type)
	{
		String url  = null;
		if(type.equalsIgnoreCase("recent"))
		{
			url  = APIURLHelper.getAPIBaseURLForGetReq(context)+"v1/clip/get/vol_id/"+volumeId;
			paginate = true;
			if(clipId != null)
			{
				url += "clip_id/" + clipId;
			}
		}
		else if(type.equalsIgnoreCase("clipbook"))
		{
			// Without a clipbook id the URL stays null, and loadData reports failure without
			// sending a request.
			if(this.clipbookId != null)
			{
				isClipBook = true;
				url  = APIURLHelper.getAPIBaseURLForGetReq(context)+"v1/clipbook/listclips/clipbook_id/"+this.clipbookId+"/page/"+page++;
				paginate = false;
			}
		}
		return url;
	}
	private String resolveTitle()
	{
		String titleString = "Clips";
		if(type.equalsIgnoreCase("recent"))
		{
			titleString = "All Clips";
		}
		else if(type.equalsIgnoreCase("clipbook"))
		{
			if(this.clipbookName != null)
			{
				// Besides choosing the title, a named clipbook also marks the screen as a
				// clipbook, which makes a newly created adapter show delete icons.
				isClipBook = true;
				titleString = this.clipbookName+" Clips";
			}
		}
		return titleString;
	}
	private void bindViews()
	{
		progressBar = (ProgressBar)findViewById(R.id.progress_view);
		gridView = (StaggeredGridView) findViewById(R.id.gvIssues);
		gridView.setOnScrollListener(self);
		noDataText = (MyTextView) findViewById(R.id.no_data_text);
		noDataText.setVisibility(View.GONE);
		updateColumns();
	}
	private void loadData()
	{
		String URL = buildUrl(type);
		if(URL == null)
		{
			onClipsLoadedFailure();
		}
		else
		{
			clipHelper.loadClips(URL, paginate);
		}
	}
	private void updateColumns()
	{
		int columns = 2;
		if(context.getResources().getBoolean(R.bool.isTablet))
		{
			columns = 3;
		}
		gridView.setColumnCountLandscape(columns);
		gridView.setColumnCountPortrait(columns);
		gridView.invalidate();
	}
	@Override
	public void onBackPressed()
	{
		this.finish();
		super.onBackPressed();
	}
	@Override
	public void onClipsLoadedFailure()
	{
		if(!this.hasClips)
		{
			if(progressBar != null)
			{
				progressBar.setVisibility(View.GONE);
			}
			this.noDataText.setVisibility(View.VISIBLE);
			this.noDataText.setText("Unable to load clips");
		}
		// The connectivity toast appears on every failure while offline, whether or not clips are
		// already shown.
		if(!Helper.isNetworkAvailable(context))
		{
			this.showShortToast("Sorry, no internet connectivity.");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clips);
		this.context = ClipsActivity.this;
		self  = ClipsActivity.this;
		type = "recent";
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			volumeId = extras.getString("v_id");
		}
		if(type == null)
		{
			finish();
		}
		Helper.AnalyticsPage(context, "ClipList");
		bindViews();
		resolveTitle();
		clipHelper = new ClipHelper(this);
		this.loadData();
		setActionBarTitle("Clips");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
		
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1)
	{
		
	}
	@Override
	public void setClipsLayout(ArrayList<Clips> clips)
	{
		if(progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		if(!hasClips)
		{
			hasClips = true;
		}
		// Clips accumulate across loads, and the adapter holds this same list, so setList hands
		// back the same reference before the refresh.
		this.clips.addAll(clips);
		if(this.adapter == null)
		{
			// The value of isClipBook when the adapter is first created decides whether delete
			// icons appear for the rest of its life.
			this.adapter  = new ClipListAdapter(context, this.clips,isClipBook);
			gridView.setAdapter(adapter);
		}
		else
		{
			this.adapter.setList(this.clips);
			updateColumns();
			this.adapter.notifyDataSetChanged();
		}
	}
	
}
