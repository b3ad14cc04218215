/*
 * Lists the bookmarks passed in under the "bkmrklist" extra, opens one on a tap, and removes one
 * after a long press and a confirm dialog. The same list object backs the adapter and is put into
 * every result intent, and the changed flag tells the caller whether anything was removed. A tap
 * returns RESULT_OK with the tapped index as a string. Back returns RESULT_CANCELED but still
 * carries the list and the flag. onCreate also needs a "document" extra to build the analytics
 * page name.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWViewerLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EpubBookMarkDisplayActivity extends Activity {
	private ArrayList<EpubBookMark> bookmarks;
	private Context context;
	/**
	 * Set to true on the first removal and never reset; it is sent back under "Changed Flag" so
	 * the caller can tell whether the list must be saved.
	 */
	private boolean changed = false;
	private static String tag = "com.ralvotor.app.v3.epubviewer.EpubBookMarkDisplayActivity";

	static String getTag() {
		return tag;
	}

	private String rwToken;

	/**
	 * Used for the Back key: the result code is RESULT_CANCELED, but the list and flag are still
	 * attached so removals made on this screen reach the caller.
	 */
	private void closeWithResult() {
		Intent intent = new Intent();
		intent.putExtra("bkmrklist", bookmarks);
		intent.putExtra("Changed Flag", changed);
		setResult(RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		context = this;
		// Unchecked cast; this list must be present, because the adapter reads it directly for its
		// count and every row.
		bookmarks = (ArrayList<EpubBookMark>) extras
				.getSerializable("bkmrklist");

		setContentView(R.layout.epubviewer_bookmarkdisplay);
		rwToken = Helper.getRWToken(context);
		ListView toc = (ListView) findViewById(R.id.toc);
		final Adapter adapter = new Adapter(this);
		toc.setDividerHeight(1);
		toc.setAdapter(adapter);
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				RWViewerLog.v(getTag(), "clicked::pos " + position);
				Intent intent = new Intent();
				intent.putExtra("bkmrklist", bookmarks);
				// The index is sent as a string, so the third row gives "2". It indexes the list
				// as it stands after any removals, and that same list is returned here.
				intent.putExtra("Clicked Bookmark", position + "");
				intent.putExtra("Changed Flag", changed);
				setResult(RESULT_OK, intent);
				Helper.AnalyticsEvent(context, "Bookmark", "selected",
						"EpubBookMarkDisplayActivity", 0);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
		toc.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,
					final int position, long arg3) {

				RWViewerLog.v(getTag(), "long clicked::pos " + position);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EpubBookMarkDisplayActivity.this);

				builder.setTitle("Remove bookmark");
				builder.setCancelable(true);
				// The positive button is labelled Cancel and does nothing; the removal sits on the
				// negative button.
				builder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setNegativeButton("Remove",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// position is captured from the long press; removing shifts later
								// items down, and notifyDataSetChanged redraws the numbering, so
								// the old row 3 becomes row 2.
								bookmarks.remove(position);
								adapter.notifyDataSetChanged();
								changed = true;
								// Analytic Event
								Helper.AnalyticsEvent(context,
										"Bookmark-delete-dialog", "deleted",
										"EpubBookMarkDisplayActivity", 0);

							}
						});

				AlertDialog alert = builder.create();
				alert.show();

				// Analytic Event
				Helper.AnalyticsEvent(context, "Bookmark-delete-dialog",
						"open", "EpubBookMarkDisplayActivity", 0);

				// Returning true consumes the long press, so the ordinary click listener does not
				// also fire and close the screen.
				return true;
			}
		});
		Document document = (Document) extras.getSerializable("document");

		// Tracking
		String currentuserEmail = null;
		// The email is looked up only when a session token exists; without an email the page name
		// leaves out that segment.
		if (rwToken != null) {
			currentuserEmail = Viewerlib.getInstance().getuser_email(context);
		}
		String currentPageName;
		if (currentuserEmail != null) {
			currentPageName = "Epubviewer : Bookmarks : "
					+ document.get_titleid() + " : "
					+ document.get_titlename() + " : " + currentuserEmail
					+ " #AppVersion : "
					+ Helper.getAppVersion(getApplicationContext());
		} else {
			currentPageName = "Epubviewer : Bookmarks : "
					+ document.get_titleid() + " : "
					+ document.get_titlename() + " #AppVersion : "
					+ Helper.getAppVersion(getApplicationContext());
		}
		Helper.AnalyticsPage(context, currentPageName);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up so the result is set before finishing; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithResult();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected class Adapter extends BaseAdapter {
		private Context context;

		public Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return bookmarks.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId are not used by this screen; rows read the bookmark list
			// directly by position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is offered; every text field is then overwritten,
			// so a reused row shows no stale text.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.epubviewer_bookmark,
						parent, false);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.tv_epubbookmarklocationname);
			name.setText("" + bookmarks.get(position).getLocationName());
			TextView bookmarkName = (TextView) convertView
					.findViewById(R.id.tv_epubbookmarkname);
			bookmarkName.setText("" + bookmarks.get(position).getName());
			TextView currentPage = (TextView) convertView
					.findViewById(R.id.tv_epubbookmarkno);
			currentPage.setText("" + (position + 1) + ".");
			RWViewerLog.i(getTag(), "name::"+bookmarks.get(position).getName());
			Date d = bookmarks.get(position).getDate();
			TextView bmdate = (TextView) convertView
					.findViewById(R.id.tv_epubbookmarkdate);
			// The date shows the short month name, a two-digit day and a four-digit year followed
			// by a space; the time below uses a 12-hour clock with an AM/PM marker.
			bmdate.setText("Bookmarked on: "+new SimpleDateFormat("LLL dd, yyyy ").format(d));
			TextView bmtime = (TextView) convertView
					.findViewById(R.id.tv_epubbookmarktime);
			bmtime.setText(" At: "+new SimpleDateFormat("hh:mm aa").format(d));
			return convertView;
		}

	}

}
