/*
 * Fetches a clip list over Volley and reports the outcome to the hosting activity, which must
 * implement iClipActivityMediator because every callback casts to it. loadClips records which
 * parser shape to use and sends the request. VResponse checks the reply, then startParsing runs
 * ClipParseTask, which parses off the main thread and in onPostExecute hands a non-empty list to
 * setClipsLayout. A null or status-false reply, a JSON error, a Volley error or an empty parse
 * result all end in onClipsLoadedFailure.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipHelper implements iMyVolleyMediator
{
	private final Context context;
	private JSONObject responseJson;
	private ArrayList<Clips> clipList;
	private Activity activity;
	/**
	 * Starts true and is only ever cleared, either by error code 1102 or by a parse that yields no
	 * clips.
	 */
	private boolean contentAvailable = true;
	private Boolean useClipArray;
	public ClipHelper(Activity activity)
	{
		this.context = activity;
		this.activity = activity;
	}
	private void startParsing()
	{
		if(responseJson == null)
		{
			iClipActivityMediator mediator = (iClipActivityMediator) activity;
			mediator.onClipsLoadedFailure();
		}
		else
		{
			ClipParseTask task = new ClipParseTask();
			task.execute();
		}
	}
	@Override
	public void VError(VolleyError volleyError, String tag)
	{
		iClipActivityMediator  mediator = (iClipActivityMediator) activity;
		mediator.onClipsLoadedFailure();
	}
	@Override
	public void VPreExecute()
	{
	}
	@Override
	public void VResponse(JSONObject jsonObject, String tag)
	{
		// Only replies carrying the tag that loadClips sent are handled; any other tag is ignored
		// with no callback at all.
		if(tag.equalsIgnoreCase("all.issues.volley.tag"))
		{
			try
			{
				if(jsonObject == null || !jsonObject.has("status") || !jsonObject.getBoolean("status"))
				{
					if(jsonObject != null && jsonObject.has("error"))
					{
						JSONObject errJSON = jsonObject.getJSONObject("error");
						// Code 1102 marks content unavailable, and code 1001 also broadcasts the
						// session-expired action; both still reach the failure callback below.
						if(errJSON.has("code") && errJSON.getInt("code") == 1102)
						{
							this.contentAvailable = false;
						}
						if(errJSON.has("code") && errJSON.getInt("code") == 1001)
						{
							Intent intent = new Intent();
							intent.setAction("android.SessionExpiredReceiver");
							activity.sendBroadcast(intent);
						}
					}
					iClipActivityMediator mediator = (iClipActivityMediator) activity;
					mediator.onClipsLoadedFailure();
				}
				else
				{
					this.responseJson = jsonObject;
					this.startParsing();

				}
			}
			catch (JSONException e)
			{
				iClipActivityMediator mediator = (iClipActivityMediator) activity;
				mediator.onClipsLoadedFailure();
			}
		}
	}
	public boolean isContentAvailable()
	{
		return this.contentAvailable;
	}
	private class ClipParseTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
		}
		@Override
		protected Boolean doInBackground(String... params)
		{
			ClipParser clipParser = new ClipParser(context);
			// Set by loadClips before the request goes out; true reads clips from data.clips,
			// false reads data as the array itself.
			if(useClipArray)
			{
				clipParser.parseDataAsClipArray(responseJson);
			}
			else
			{
				clipParser.parseData(responseJson);
			}
			clipList = clipParser.getClipList();
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			// A null or empty list is treated like a failed load, so the activity is never handed
			// an empty layout.
			if(clipList != null && clipList.size() > 0)
			{
				iClipActivityMediator  mediator = (iClipActivityMediator) activity;
				mediator.setClipsLayout(clipList);
			}
			else
			{
				contentAvailable = false;
				iClipActivityMediator  mediator = (iClipActivityMediator) activity;
				mediator.onClipsLoadedFailure();
			}
		}
	}
	public void loadClips(String URL, Boolean useClipArray)
	{
		MyVolley myVolley = new MyVolley(context, this);
		// Stored before the request is sent so the parse task, which starts only after a reply
		// arrives, sees it.
		this.useClipArray = useClipArray;
		myVolley.getFreshJSONObject(URL, false, "all.issues.volley.tag");

	}
}
