/*
 * Shows the table of contents held in EpubViewerActivity's static epub_tableofcontentsarraylist,
 * highlights the entry matching the 1-based "current_page" extra, and returns the tapped entry's
 * index. A tap sets RESULT_OK with the index as a string under "Clicked Topic"; Back finishes
 * without setting a result. The static list must be filled before this activity starts, because
 * the adapter reads it on every draw. onCreate also needs the "document" extra for analytics.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;

public class EpubChapterListActivity extends Activity {
	private int currentPage;
	private Context context;
	private String rwToken;

	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent prevIntent = getIntent();
		context = this;
		// 1-based; the default 0 matches no row, so nothing is highlighted.
		currentPage = prevIntent.getIntExtra("current_page", 0);
		Bundle extras = prevIntent.getExtras();
		setContentView(R.layout.epubviewer_tableofcontents);
		rwToken = Helper.getRWToken(context);

		ListView toc = (ListView) findViewById(R.id.toc);
		Adapter adapter = new Adapter(this);
		toc.setDividerHeight(1);
		toc.setAdapter(adapter);
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// Zero-based index as a string, so the first chapter gives "0", while currentPage
				// is compared as a 1-based number.
				intent.putExtra("Clicked Topic", position + "");
				setResult(RESULT_OK, intent);
				// Analytic Event
				Helper.AnalyticsEvent(context, "Toc", "selected",
						"EpubChapterListActivity", 0);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});

		// Tracking
		Document document = (Document) extras.getSerializable("document");
		String currentuserEmail = null;
		// The email segment is added to the page name only when a session token exists and an
		// email is found.
		if (rwToken != null) {
			currentuserEmail = Viewerlib.getInstance().getuser_email(context);
		}
		String currentPageName;
		if (currentuserEmail != null) {
			currentPageName = "Epubviewer : TOC : " + document.get_titleid()
					+ " : " + document.get_titlename() + " : "
					+ currentuserEmail + " #AppVersion : "
					+ Helper.getAppVersion(getApplicationContext());
		} else {
			currentPageName = "Epubviewer : TOC : " + document.get_titleid()
					+ " : " + document.get_titlename() + " #AppVersion : "
					+ Helper.getAppVersion(getApplicationContext());
		}
		Helper.AnalyticsPage(context, currentPageName);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes without setResult, so the caller receives RESULT_CANCELED and no topic.
			closeActivity();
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
			return EpubViewerActivity.epub_tableofcontentsarraylist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the position itself; getItem is not used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so the highlight
			// background set below never carries over to another row.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.epubviewer_adapterlayout,
					parent, false);
			TextView chapname = (TextView) convertView
					.findViewById(R.id.tv_chapter_name);
			chapname.setText(""
					+ EpubViewerActivity.epub_tableofcontentsarraylist
							.get(position).getName());
			TextView chapterNo = (TextView) convertView
					.findViewById(R.id.tv_chapter_no);
			chapterNo.setText("" + (position + 1) + ".");
			// currentPage is 1-based: with currentPage 3, the row at position 2, shown as "3.",
			// gets the selected background.
			if (position == currentPage - 1) {
				LinearLayout ll_chapname = (LinearLayout) convertView
						.findViewById(R.id.ll_chapter_container);
				ll_chapname
						.setBackgroundResource(R.drawable.epubtoc_selectedstyle);

			}
			return convertView;
		}
	}
}
