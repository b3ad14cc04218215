/*
 * Fetches clip categories through DataProvider.getData in the constructor and parses them into
 * ClipCategory objects that getTitleList returns. A null response returns early and leaves the
 * list null. Any other response goes to handleJSON, which expects a boolean "status" and a "data"
 * array of objects with "id" and "name". Parse failures leave an empty or partial list instead of
 * throwing.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.coredownloader.DataProvider;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipCategoryLoader {
	private ArrayList<ClipCategory> titleCategories;

	public ClipCategoryLoader(Context context, String apiUrl) {

		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipCategoryLoader", " constractor :: starts");
		RWViewerLog.d("com.ralvotor.app.v3.loader.ClipCategoryLoader", " api url " + apiUrl);
		// Create data provider.
		DataProvider dataPvdr = new DataProvider(context, apiUrl);
		// Get JSON string from the data provider.
		String jsonStr = dataPvdr.getData();

		boolean isJsonProcessable = false;

		// Only a null response stops here; any other text goes on to handleJSON.
		if (jsonStr == null) {

			RWViewerLog.d("com.ralvotor.app.v3.loader.ClipCategoryLoader",
					"returning from  constructor loader!!!!!!!!!!!!!!");

			return;
		} else
			isJsonProcessable = true;

		titleCategories = new ArrayList<ClipCategory>();

		if (isJsonProcessable)
			handleJSON(jsonStr);
	}

	public ArrayList<ClipCategory> getTitleList() {
		return titleCategories;
	}

	/**
	 * Resets the list first, so a false status, malformed JSON or a missing "data" key leaves it
	 * empty, not null.
	 */
	public void handleJSON(String jsonStr) {
		titleCategories = new ArrayList<ClipCategory>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			Boolean status = json.getBoolean("status");
			if (!status) {
				return;
			}
			JSONArray jsonArr = json.getJSONArray("data");

			RWViewerLog.d("TitleLoader", "TitleLoader : handleJSON :: jsonArr.length() === " + jsonArr.length());
			titleCategories = getTitleListByJsonArray(jsonArr);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Elements are read in order, and an "id" that cannot be read as an int or a missing "name"
	 * ends the loop. For example, a bad third entry returns only the first two categories.
	 */
	public static ArrayList<ClipCategory> getTitleListByJsonArray(JSONArray jsonList) {
		ArrayList<ClipCategory> list = new ArrayList<ClipCategory>();
		try {
			int c = 0;
			while (c < jsonList.length()) {
				ClipCategory titleCategory = new ClipCategory();
				JSONObject object = jsonList.getJSONObject(c);
				titleCategory.setId(object.getInt("id"));
				titleCategory.setName(object.getString("name"));

				list.add(titleCategory);
				c++;
			}
		} catch (Exception e) {
			RWViewerLog.e("com.ralvotor.app.v3.loader.ClipCategoryLoader",
					"getTitleListByJsonObj :: outer exception==" + e);
		}
		return list;
	}

}
