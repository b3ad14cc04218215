/*
 * Fetches clipbook JSON through DataProvider and turns it into a list of ClipBook objects. The
 * two-argument constructor fetches and parses in one step, after which getClipbookList returns the
 * result. The one-argument constructor does neither, so the list stays null until parseData is
 * called. Parsing expects an object with a boolean "status" and a "data" array, and any failure
 * leaves an empty or partial list instead of throwing.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.coredownloader.DataProvider;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipBookLoader {
	private ArrayList<ClipBook> clipBooks;

	public ClipBookLoader(Context context) {
		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipBookLoader", " constractor :: starts");
	}

	public ClipBookLoader(Context context, String apiUrl) {
		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipBookLoader", " constractor :: starts");
		// Create data provider.
		DataProvider dataPvdr = new DataProvider(context, apiUrl);
		// Get JSON string from the data provider.
		String jsonStr = dataPvdr.getDataOnDemand();
		// parseData replaces the list before it parses, so a null or unreadable response still
		// leaves a non-null empty list.
		parseData(jsonStr);
		return;
	}

	public ArrayList<ClipBook> getClipbookList() {
		return clipBooks;
	}

	public void parseData(String jsonStr) {
		// The list is reset on every call, so results from an earlier call are discarded.
		clipBooks = new ArrayList<ClipBook>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			Boolean status = json.getBoolean("status");
			// When status is false, the empty list from the reset is kept.
			if (!status) {
				return;
			}
			JSONArray jsonArr = json.getJSONArray("data");
			clipBooks = getClipBookListByJsonArray(jsonArr);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Elements are read in order, and the first one that is not an object ends the loop while
	 * keeping the entries already built. For example, a failure at index 2 of 5 returns two
	 * clipbooks.
	 */
	public static ArrayList<ClipBook> getClipBookListByJsonArray(JSONArray jsonList) {
		ArrayList<ClipBook> list = new ArrayList<ClipBook>();
		try {
			int c = 0;
			while (c < jsonList.length()) {
				JSONObject obj = jsonList.getJSONObject(c);
				ClipBook clipBook = getClipbookByJsonObj(obj);
				if (clipBook != null)
					list.add(clipBook);
				c++;
			}
		} catch (Exception e) {
			RWViewerLog.e("com.ralvotor.app.v3.loader.ClipBookLoader",
					"getLanguageListByJsonArray :: outer exception==" + e);
		}
		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipBookLoader",
				" getLanguageListByJsonArray::end  return count=" + list.size());
		return list;
	}

	public static ClipBook getClipbookByJsonObj(JSONObject jsonObj) {
		ClipBook clipBook = null;
		try {
			// The ClipBook exists before any key is read, so a missing or mistyped key returns it
			// with only the fields set before that key.
			clipBook = new ClipBook();
			clipBook.setClipbookId(jsonObj.getString("clipbook_id"));
			clipBook.setName(jsonObj.getString("name"));
			clipBook.setSlug(jsonObj.getString("slug"));
			clipBook.setDescription(jsonObj.getString("description"));
			clipBook.setCategoryId(jsonObj.getString("category_id"));
			// already_added must be readable as a boolean; org.json also accepts the strings
			// "true" and "false".
			clipBook.setAlreadyAdded(jsonObj.getBoolean("already_added"));
			clipBook.setTotalClips(jsonObj.getString("total_clips"));
			clipBook.setCategoryName(jsonObj.getString("category_name"));
			clipBook.setLatestClipThumburl(jsonObj.getString("latest_clip_thumburl"));

		} catch (Exception e) {
			RWViewerLog.e("com.ralvotor.app.v3.loader.ClipBookLoader",
					"getLanguageByJsonObj :: outer exception==" + e);
		}
		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipBookLoader", " getLanguageByJsonObj::end");
		return clipBook;
	}

}
