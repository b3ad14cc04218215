/*
 * Turns JSON text returned by DataProvider into a Publication. The URL constructor fetches the
 * text from a cache file or the network and passes it to parseData. parseData checks the top-level
 * status flag, unwraps the data object and hands field copying to the static
 * getPublicationByJsonObj. getProduct then exposes the result. The context-only constructor does
 * no fetching and leaves an empty Publication until parseData is called.
 */
package com.android.viewerlib.core;

import android.content.Context;

import com.android.viewerlib.coredownloader.DataProvider;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.Serializable;

import org.json.JSONObject;

public class PublicationLoader implements Serializable{

 private static final long serialVersionUID = 1L;
	/**
	 * this is the main class which extracts and parses json data fetched using loader in data provider 
	 * using the data gathered from the data provider containing json data to create the Publication Object.
	 */
	private   Publication publication = null;

	public PublicationLoader(Context context, String url) {
		RWViewerLog.d("com.android.viewerlib.core.PublicationLoader", " constractor :: starts");
		// This call does file or HTTP I/O on the calling thread, so the constructor blocks until
		// DataProvider returns.
		String data = new DataProvider(context, url).getData();
		if (data == null) {
			RWViewerLog.d("com.android.viewerlib.core.PublicationLoader",
					"returning from  constructor loader!!!!!!!!!!!!!!");
			return;
		}
		// Created before parsing so that a false status or a parse exception in parseData still
		// leaves an empty Publication rather than null.
		publication = new Publication();
		parseData(data);
	}
	
	public PublicationLoader(Context context) {
		RWViewerLog.d("com.android.viewerlib.core.PublicationLoader", " constractor :: starts");
		publication = new Publication();
	}

	/**
	 * Returns the field itself, not a copy, and it is null in the no-data case described on the
	 * field.
	 */
	public  Publication getProduct(){
		return publication;
	}
	
	/**
	 * parses json to create the Publication 
	 * @param jsonStr
	 */
	public void parseData(String jsonStr){
		RWViewerLog.d("com.android.viewerlib.core.PublicationLoader", "parseData :: start");
		try{
			

			//Break into Publication instances
			JSONObject jsonObj = new JSONObject(jsonStr);
			// The envelope must carry a boolean status. When it is false, the current publication
			// is kept unchanged; a missing or non-boolean status throws into the catch below.
			if(!Boolean.valueOf(jsonObj.getBoolean("status")))
				return;
			// Only the nested data object holds the publication fields, e.g.
			// {"status":true,"data":{"title_id":7}}.
			jsonObj = jsonObj.getJSONObject("data");
			publication = getPublicationByJsonObj(jsonObj);
		}catch(Exception e){
			// Invalid JSON or a missing data object ends up here, and the publication keeps the
			// value it had before the call.
			RWViewerLog.e("com.android.viewerlib.core.PublicationLoader", "parseData :: outer exception=="+e);
		}
	}
	
	/**
	 * returns the Publication object 
	 * @param jsonObj
	 * @return
	 */
	public static Publication getPublicationByJsonObj(JSONObject jsonObj) {
		// Each field is read in its own try block, so a missing or mistyped key skips only that
		// one setter instead of aborting the whole object. Unset fields keep the Publication
		// defaults.
		Publication publication = new Publication();
		//convert the json to the publication
		int titleId = 0;
		// titleId is kept separately only to tag missing-field reports. When title_id is absent,
		// getInt throws before the setter runs and titleId stays 0.
		try {
			publication.setTitle_id(jsonObj.getInt("title_id"));
			titleId = jsonObj.getInt("title_id");
		} catch (Exception e) {
			titleId = 0;
			logMissingField(0, "title_id");
		}
		try {
			publication.setVolume_id(jsonObj.getInt("volume_id"));
		} catch (Exception e) {
			logMissingField(titleId, "volume_id");
		}

		try {
			publication.setVolume_name(jsonObj.getString("volume_name"));
		} catch (Exception e) {
			logMissingField(titleId, "volume_name");
		}
		try {
			publication.setName(jsonObj.getString("name"));
		} catch (Exception e) {
			logMissingField(titleId, "name");
		}

		try {
			publication.setDescription(jsonObj.getString("description"));
		} catch (Exception e) {
			logMissingField(titleId, "description");
		}
		try {
			publication.setThumbpath(jsonObj.getString("thumbpath"));
		} catch (Exception e) {
			logMissingField(titleId, "thumbpath");
		}
		try {
			publication.setCoverimage(jsonObj.getString("coverimage_300"));
		} catch (Exception e) {
			logMissingField(titleId, "coverimage_300");
		}
		try {
			publication.setCoverimage_600(jsonObj.getString("coverimage_600"));
		} catch (Exception e) {
			logMissingField(titleId, "coverimage_600");
		}
		try {
			publication.setPublished(jsonObj.getString("published"));
		} catch (Exception e) {
			logMissingField(titleId, "published");
		}
		try {
			publication.setVol_description(jsonObj
					.getString("vol_description"));
		} catch (Exception e) {
			logMissingField(titleId, "vol_description");
		}
		try {
			publication.setPrice(jsonObj.getString("price"));
		} catch (Exception e) {
			logMissingField(titleId, "price");
		}
		try {
			publication.setType(jsonObj.getString("type"));
		} catch (Exception e) {
			logMissingField(titleId, "type");
		}
		try {
			publication.setCat_id(jsonObj.getInt("cat_id"));
		} catch (Exception e) {
			logMissingField(titleId, "cat_id");
		}
		try {
			publication.setLang_id(jsonObj.getInt("lang_id"));
		} catch (Exception e) {
			logMissingField(titleId, "lang_id");
		}

		// Falls back to pdf only when the key is absent; when the key is present, its value is
		// read with getString.
		try {
			if (jsonObj.has("volume_content_type"))
				publication.setVolume_content_type(jsonObj
						.getString("volume_content_type"));
			else
				publication.setVolume_content_type("pdf");
		} catch (Exception e) {
			logMissingField(titleId, "volume_content_type");
		}
		try {
			publication.setPid(jsonObj.getInt("pid"));
		} catch (Exception e) {
			logMissingField(titleId, "pid");
		}

		try {
			publication.setPname(jsonObj.getString("pname"));
		} catch (Exception e) {
			logMissingField(titleId, "pname");
		}
		try {
			publication.setCategory(jsonObj.getString("category"));
		} catch (Exception e) {
			logMissingField(titleId, "category");
		}
		try {
			publication.setLanguage(jsonObj.getString("language"));
		} catch (Exception e) {
			logMissingField(titleId, "language");
		}
		try {
			publication.setLanguage_display(jsonObj
					.getString("language_display"));
		} catch (Exception e) {
			logMissingField(titleId, "language_display");
		}
		// fetch data for rating and rate count and vol count
		try {
			// rating is read as text and then parsed, e.g. 4.5 gives 4.5f. Non-numeric text throws
			// NumberFormatException and leaves rating unset.
			publication.setRating(Float.parseFloat(jsonObj.getString("rating")));
		} catch (Exception e) {
			logMissingField(titleId, "rating");
		}
		try {
			publication.setRate_count(jsonObj.getInt("rate_count"));
		} catch (Exception e) {
			logMissingField(titleId, "rate_count");
		}
		try {
			publication.setVol_count(jsonObj.getString("vol_count"));
		} catch (Exception e) {
			logMissingField(titleId, "vol_count");
		}

		try {
			publication.setSubscription(jsonObj.getBoolean("subscription"));
		} catch (Exception e) {
			logMissingField(titleId, "subscription");
		}
		try {
			// printprice, and below it digitalprice and deals, are nested objects stored as their
			// JSON text rather than split into fields.
			publication.setPrintprice(jsonObj.getJSONObject("printprice")
					.toString());
		} catch (Exception e) {
			logMissingField(titleId, "printprice");
		}
		try {
			publication.setDigitalpriceprice(jsonObj.getJSONObject(
					"digitalprice").toString());
		} catch (Exception e) {
			logMissingField(titleId, "digitalprice");
		}
		try {
			publication.setSubscription_type(jsonObj.getString("subscription_type"));
		} catch (Exception e) {
			logMissingField(titleId, "subscription_type");
		}
		try {
			// display_tags is an array kept as JSON text. Unlike the other fields, a failure here
			// is printed as a stack trace instead of going through logMissingField.
			publication.setTagObject(jsonObj.getJSONArray("display_tags").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			publication.setDeals(jsonObj.getJSONObject("deals").toString());
		} catch (Exception e) {
			logMissingField(titleId, "deals");
		}
		
		try {
			publication.setIsArchive(jsonObj.getString("is_archive"));
		} catch (Exception e) {
			logMissingField(titleId, "is_archive");
		}
		
		try {
			publication.setArchiveOn(jsonObj.getString("archive_on"));
		} catch (Exception e) {
			logMissingField(titleId, "archive_on");
		}
		
		try {
			publication.setIsDataAvailable(jsonObj.getString("is_data_available"));
		} catch (Exception e) {
			logMissingField(titleId, "is_data_available");
		}
		
		try {
			publication.setDataAvailableFrom(jsonObj.getString("data_available_from"));
		} catch (Exception e) {
			logMissingField(titleId, "data_available_from");
		}
		
		// Never null: the caller gets an object even if every key was missing.
		return publication;
	}

	// Intentionally does nothing; missing fields are silently ignored.
	private static void logMissingField(int titleId, String fieldName) {
	}
}
