/*
 * Thin wrapper that returns the stored documents and logs an analytics event for deletions; it
 * deletes nothing itself.
 */
package com.android.viewerlib.lastreads;

import android.content.Context;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;

import java.util.ArrayList;

public class LastReads {
	
	
	private Context context;
	
	
	/**
	 * Constructor
	 */
	public LastReads(Context context) {
		this.context = context;
	}
	
	/**
	 * Get all the recent lastreads
	 * @return ArrayList<Document>
	 */
	public ArrayList<Document> getlastreads() {
		
		
		return Document.getAllDocuments();
		
	}
	
	
	
	/**
	 * Logs an analytics event for deleting the selected lastreads
	 */
	public void deleteItems(ArrayList<String> selectedIds) {
		
		int count = selectedIds.size();
		String EventName = "delete";
		String tag = "";
		// The event name depends on the count: 3 ids give delete-multiple, 1 gives delete:singles,
		// and an empty list keeps plain delete. A null list throws at size().
		if(count > 1) {
			tag = "-multiple";
			EventName = EventName + tag;
		}
		else if(selectedIds.size()==1){
			tag = ":singles";
			EventName = EventName + tag;
		}
		
		Helper.AnalyticsEvent(context, EventName,"clicked", "LastreadActivity", 0);
		
	}
	
	
	
	
}
