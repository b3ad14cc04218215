/*
 * Parses clips from a data source string on a background thread with ClipsLoader and publishes
 * them through static fields shared by every instance, so the task that finishes last decides the
 * static list. When done it calls the activity, which must implement iActivityCliplistMediator,
 * with either the first-time or the regular load callback.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

/**
 * Loads clips in the background and publishes each task's own result into static fields shared
 * across instances.
 */
public class ClipListAsync extends AsyncTask <String, String, Boolean>
{
	private static String logTag = "com.example.app.v3.async.ClipListAsync";
	private Activity activity;
	/**
	 * Replaced, not appended, by each finished task, and never null once onPostExecute has run.
	 */
	public static ArrayList<Clips> _clipsList;
	private ArrayList<Clips> loadedClips;
	String dataSource;
	public static int _pageno;
	/**
	 * True from the start of doInBackground until onPostExecute, marking a load that has started
	 * but not yet published.
	 */
	public static boolean _flagListLoading;
	Boolean firstTime = false;
	Boolean fromClipBook;

	public void getClipList()
	{
		// An AsyncTask instance can execute only once, so each load needs a new ClipListAsync.
		ClipListAsync.this.execute();
	}

	static {
		ClipListAsync._clipsList = new ArrayList<Clips>();
		ClipListAsync._pageno = 1;
		ClipListAsync._flagListLoading = false;
	}

	public ClipListAsync(Activity activity, String dataSource, Boolean firstTime, Boolean fromClipBook)
	{
		this.activity = activity;
		this.dataSource = dataSource;
		this.firstTime=firstTime;
		this.fromClipBook = fromClipBook;
	}

	public ClipListAsync()
	{

	}

	@Override
	protected void onPreExecute()
	{
		Helper.isNetworkAvailable(this.activity);
	}
	@Override
	protected Boolean doInBackground(String... args)
	{

		RWViewerLog.d(logTag + " : async ClipListAsync" + " : doInBackground starts ");
		_flagListLoading = true;
		ClipsLoader clipsloader = new ClipsLoader(activity, fromClipBook);
		clipsloader.parseLoadedData(dataSource);
		loadedClips = clipsloader.getData();
		RWViewerLog.d(logTag + " : ClipListAsync"
				+ " : doInBackground ends");
		return true;
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// doInBackground always returns true, so this branch always runs.
		if (result)
		{
			_clipsList = loadedClips;
			if (_clipsList == null)
			{
				_clipsList = new ArrayList<Clips>();
			}
			RWViewerLog.i(logTag, " onPostExecute "+"::"+"_postList.size()==="+_clipsList.size());
			_flagListLoading = false;
			if(!firstTime)
			{
				iActivityCliplistMediator cliplistmediator  = (iActivityCliplistMediator) activity;
				cliplistmediator.onClipListLoad(_clipsList);
			}
			else
			{
				iActivityCliplistMediator cliplistmediator  = (iActivityCliplistMediator) activity;
				cliplistmediator.onClipListFirstTimeLoad(_clipsList);
			}
		}
	}
}
