/*
 * Turns a server reply into a list of Clips: parseData reads the reply's data field as an array of
 * clip objects, while parseDataAsClipArray reads an array under data.clips. Both require a true
 * status; otherwise, or on any exception, they keep the list already held, which starts empty, so
 * getClipList and getData, which return the same list, never return null. Each array entry is
 * mapped field by field, so one bad field or entry does not drop the rest.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipParser
{
	private ArrayList<Clips> clipList = new ArrayList<Clips>();
	public ClipParser(Context context)
	{
		
	}


	/**
	 * Every field is read in its own try block, so a missing key only leaves that field unset
	 * while the fields after it are still read.
	 */
	private static Clips parseClip(JSONObject clipJSON)
	{
		Clips clip = new Clips();

		try
		{
			clip.setId(clipJSON.getString("id"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		 try
         {
			 clip.setx0(clipJSON.getString("x0"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.sety0(clipJSON.getString("y0"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setx1(clipJSON.getString("x1"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.sety1(clipJSON.getString("y1"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setPageId(clipJSON.getString("page_id"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setVolumeId(clipJSON.getString("volume_id"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setTitleId(clipJSON.getString("title_id"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setTitleType(clipJSON.getString("title_type"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setKey(clipJSON.getString("key"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setDeleted(clipJSON.getString("deleted"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setCreated(clipJSON.getString("created"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setIsFeatured(clipJSON.getString("is_featured"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setFeaturedOn(clipJSON.getString("featured_on"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setPageNum(clipJSON.getString("page_num"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setTitleName(clipJSON.getString("title_name"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setVolumeName(clipJSON.getString("volume_name"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setThumbUrl(clipJSON.getString("thumb_url"));
         }

		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setOriginalUrl(clipJSON.getString("original_url"));
         }

		 catch (JSONException e)
         {
                 e.printStackTrace();
         }
		 try
         {

			 clip.setCaption(clipJSON.getString("caption"));
         }
		 catch (JSONException e)
         {
                 e.printStackTrace();
         }



		return clip;
	}
	public static ArrayList<Clips> getClipsListByJsonArray(JSONArray clipsJSON)
	{
		ArrayList<Clips> cliplist = new ArrayList<Clips>();
		// An entry that is not a JSON object is skipped after its trace is printed, so the result
		// can be shorter than the input array; an empty array yields an empty list.
		for(int i = 0; i < clipsJSON.length() ; i++)
		{
			JSONObject clipJSON;
			try
			{
				clipJSON = clipsJSON.getJSONObject(i);
				cliplist.add(parseClip(clipJSON));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return cliplist;
	}
	public ArrayList<Clips> getClipList()
	{
		return this.clipList;
	}
	public ArrayList<Clips> getData()
	{
		return this.clipList;
	}
	public void parseData(JSONObject jsonObject)
	{
		try
		{
			// getBoolean throws when status is missing or not a boolean, and the catch turns that
			// into no change to the list.
			Boolean status = jsonObject.getBoolean("status");
			if(!status)
			{
				
			}
			else
			{
				JSONArray items =  jsonObject.getJSONArray("data");
				// Replaces the list rather than appending, so a second parse call keeps only the
				// second result.
				clipList = getClipsListByJsonArray(items);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();

		}
	}


	/**
	 * Unlike parseData, data must be an object here; an array at data throws and is caught,
	 * leaving the list unchanged.
	 */
	public void parseDataAsClipArray(JSONObject jsonObject)
	{
		try
		{
			Boolean status = jsonObject.getBoolean("status");
			if(!status)
			{

			}
			else
			{
				JSONObject data =  jsonObject.getJSONObject("data");
				// A data object with no clips key returns early, leaving the list as it was.
				if(!data.has("clips"))
				{
					return;
				}
				JSONArray items =  data.getJSONArray("clips");
				clipList = getClipsListByJsonArray(items);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();

		}
	}

}
