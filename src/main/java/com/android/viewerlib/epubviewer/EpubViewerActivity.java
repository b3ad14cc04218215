/*
 * Shows one EPUB volume in a WebView and drives chapter navigation, bookmarks, display preferences
 * and shelf membership around it. onCreate reads the volume id and reading mode. loadDocument then
 * finds a Document in the last-read cache or, if none matches, requests it through Volley and has
 * PublicationLoadTask parse the reply. Both paths end in startReading, which runs
 * epub_processasync to get the file, extract its HTML and build the table of contents. When the
 * WebView first reports full progress, scripts and JSON for chapters and bookmarks are injected,
 * and a Handler starts polling the page through JSInterface every 100 ms to update the seek bar
 * and bookmark marker. Static fields such as current_page, Volumeid and
 * epub_tableofcontentsarraylist hold reading state shared by the listeners, tasks and returning
 * child activities, and onStop stores the page and halts the polling.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.core.Publication;
import com.android.viewerlib.core.PublicationLoader;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.coredownloader.iVolleyDataMediator;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Main Activity that loads the Publication over the Web View **/

public class EpubViewerActivity extends Activity implements iMyVolleyMediator, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, iVolleyDataMediator {


	private static String TAG = "com.ralvotor.app.v3.epubviewer.EpubViewerActivity";
	/**
	 * Session token from Helper.getRWToken. Null means no logged-in user: the shelf row then shows
	 * a login prompt, the volume URL gets no session key and analytics report a guest. It is read
	 * again after a successful login result.
	 */
	public static String userToken = null;
	/**
	 * Numeric id of the volume being read, parsed from the "volume_id" extra. It appears in every
	 * request URL and in the folder removed by clearData, and it is used to match cached
	 * Documents.
	 */
	public static int Volumeid;
	public static String epub_cachedirpath;
	/**
	 * One-based chapter number: entry current_page-1 of epub_tableofcontentsarraylist is the
	 * chapter shown. onCreate resets it to 1, startReading may replace it with the stored last
	 * page, and the poller overwrites it with the page reported by the script.
	 */
	public static int current_page = 0;
	public static String Volumetitle;
	private Document document;
	/**
	 * Raw "readingmode" extra. The value "preview" disables bookmarks and add-to-shelf, skips
	 * saving the read position and deletes the extracted files.
	 */
	public String readingmode ;
	/**
	 * Case-insensitive form of the preview check, passed to EpubLoader and used for analytics. The
	 * other preview checks call readingmode.equals("preview") directly.
	 */
	private boolean previewMode = false;
	public EpubBookMarkOperations bookmarkOperations;
	/**
	 * Chapters in reading order, filled by the background task. The seek bar, next/previous
	 * buttons and chapter list result all index it, so its size is the page count.
	 */
	public static List<Epub_toc> epub_tableofcontentsarraylist;
	public static String Volume_type="book";
	public EpubViewerActivity mContext = this;
	private WebView webView;
	private GestureDetectorCompat gestureDetector;
	private RelativeLayout headerBarParent;
	private LinearLayout headerBar;
	private SeekBar seekBar;
	private ImageButton bookmarkButton;
	/**
	 * Created only after the first page load finishes, so a null handler in onStart and onStop
	 * means polling never began.
	 */
	private Handler handler;
	public LinearLayout loaderBar;
	private LinearLayout navBar;
	private TextView progressText;
	/**
	 * Guards the one-time script setup in onProgressChanged, which can report 100 more than once.
	 */
	private boolean pageLoaded = false;
	/**
	 * Index in bookmarks of the bookmark whose range holds the current scroll position, or -1 when
	 * none does. The poller sets it and the remove dialog uses it.
	 */
	public static int current_bookmark=-1;
	/**
	 * Bookmarks for this volume as loaded by EpubBookMarkOperations. Their order gives the
	 * "bookmark__i" ids sent to the page.
	 */
	public ArrayList<EpubBookMark> bookmarks=null;
	public int prev_page_pos,next_page_pos;
	private JSInterface jsint;
	public Dialog prefrences;
	private TextView previewModeText;
	/**
	 * Text zoom in percent, changed in steps of 25 between minzoom and maxzoom, so the only
	 * reachable values are 75, 100 and 125.
	 */
	public int defaultzoom=100,maxzoom=125,minzoom=75;
	public String error_string =null;
	private Toast toast;
	/**
	 * Set by onPrepareOptionsMenu and cleared by onOptionsMenuClosed, so the more-options button
	 * can toggle the menu.
	 */
	private boolean optionsMenuOpen = false;
	private ProgressBar progressBar;
	private View preferencesView;
	/**
	 * Current colour scheme, "normal", "night" or "sepia", used to tick the matching row when the
	 * preferences dialog opens.
	 */
	public String viewermode="normal";
	private ImageView normalModeFlag,nightModeFlag,sepiaModeFlag;
	private RelativeLayout addShelfLayout,shareLayout;

	public int scrollY;

	/** Runnable to run and control while webview loads the pages and displays reading status **/

	Runnable readingStatusRunnable = new Runnable() 
	{

		@Override
		public void run()
		{
			// The marker and index are reset on each tick, so the marker disappears once no
			// bookmark range matches.
			bookmarkButton.setVisibility(View.INVISIBLE);
			current_bookmark=-1;
			// A result of -1 from the script means no page was reported, and the previous page is
			// kept.
			int r = jsint.get_current_page();
			if(r!=-1)
			{
				current_page = r;
			}
			SeekBar sb = (SeekBar) findViewById(R.id.sb_readingstatus);

			if(epub_tableofcontentsarraylist!=null)
			{
				// The seek bar shows the chapter's share of the whole book, e.g. chapter 3 of 12
				// gives round(3/12*100) = 25.
				sb.setProgress(Math.round((float) current_page/epub_tableofcontentsarraylist.size()*100));
			}
			double js_get_scroll_percent =  jsint.get_scroll_percent();
			// A bookmark matches when the scroll percentage lies within its length on either side
			// of its position: position 40 with length 5 matches 35 to 45. If ranges overlap, the
			// last matching index wins.
			for (int i = 0; i < bookmarks.size(); i++)
			{
				if(js_get_scroll_percent <=(bookmarks.get(i).getBookmarkPosition()+ bookmarks.get(i).getBookmarkLength()) 
						&& js_get_scroll_percent >= (bookmarks.get(i).getBookmarkPosition()))
				{
					bookmarkButton.setVisibility(View.VISIBLE);
					current_bookmark=i;
				}
				else if(js_get_scroll_percent >=(bookmarks.get(i).getBookmarkPosition()-bookmarks.get(i).getBookmarkLength()) 
						&& js_get_scroll_percent <= (bookmarks.get(i).getBookmarkPosition()))
				{
					bookmarkButton.setVisibility(View.VISIBLE);
					current_bookmark = i;

				}	
			}

			// Reposts itself every 100 ms until removeCallbacks runs in onStop or when a seek bar
			// drag starts.
			handler.postDelayed(this, 100);
		}
	};

	private epub_processasync processTask;

	/** Asynctask that loads Epub data **/

	protected class epub_processasync extends AsyncTask<String, String, String>
	{
		protected void onPreExecute() {
			// The loader bar stays up until the first page finishes loading in the WebChromeClient
			// below, or until the activity finishes on failure.
			loaderBar.setVisibility(View.VISIBLE);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		}
		@Override
		protected String doInBackground(String... params) {
			String downloadFilePath ;
			// EpubLoader obtains the local EPUB file for the volume, with preview mode passed in;
			// a null location ends the task with failure.
			EpubLoader downloader = new EpubLoader(mContext, Volumeid,previewMode);
			downloadFilePath = downloader.getLocation();
			publishProgress("Preparing ");
			if( downloadFilePath==null)
			{
				RWViewerLog.e(TAG, "DOWNLOAD FAILED");
				return null;
			}

			// A DatabaseHandler over the downloaded file is handed to EpubHTMLloader, which
			// extracts the HTML into a cache directory and reads the table of contents.
			DatabaseHandler dbHandler = new DatabaseHandler(EpubViewerActivity.this, downloadFilePath, null, 1);
			EpubHTMLloader htmlloader = new EpubHTMLloader(EpubViewerActivity.this, Volumeid,dbHandler);
			epub_cachedirpath = htmlloader.extractallHtml();
			if(epub_cachedirpath==null)
			{
				dbHandler.close();
				return null;
			}
			// A null contents list counts as failure, like a failed extraction, because every
			// later step indexes this list.
			epub_tableofcontentsarraylist = htmlloader.getTableofContents();
			if(epub_tableofcontentsarraylist==null)
			{
				dbHandler.close();
				return null;
			}
			// Reached only on success; the earlier null returns close dbHandler themselves.
			dbHandler.close();
			return "success";
		}

		@Override
		protected void onPostExecute(final String success)
		{
			// Only the literal returned at the end of doInBackground selects the success path;
			// each failure path returns null.
			if(success == "success")
			{
				toast = Toast.makeText(EpubViewerActivity.this, ""+Volumetitle, Toast.LENGTH_SHORT);
				toast.show();
				TextView t = (TextView) findViewById(R.id.tv_title);
				// Titles under 22 characters are shown whole. Longer ones are cut to 20 characters
				// plus "..", so a 30-character name becomes 22 characters.
				if(epub_tableofcontentsarraylist.get(current_page-1).getName().length()<22)
				{
					t.setText(epub_tableofcontentsarraylist.get(current_page-1).getName());
				}
				else
				{
					t.setText(epub_tableofcontentsarraylist.get(current_page-1).getName().substring(0, 20)+"..");
				}
				ImageButton b = (ImageButton) findViewById(R.id.iv_back);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(previousPageListener);
				ImageButton n = (ImageButton) findViewById(R.id.iv_next);
				n.setVisibility(View.VISIBLE);
				n.setOnClickListener(nextPageListener);
				ImageButton more= (ImageButton) findViewById(R.id.iv_moreoption);
				more.setOnClickListener(moreOptionsListener);
				// Loads the extracted path. The JavaScript setup below waits until this load
				// reports 100% progress.
				webView.loadUrl("file://"+ epub_cachedirpath);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient()
				{
					public void onProgressChanged(WebView view, int progress) 
					{
						// The first time progress reaches 100 the page is prepared, and pageLoaded
						// stops later loads from repeating the setup.
						if(progress == 100 && pageLoaded == false)
						{
							pageLoaded=true;
							// Appends jquery.js from the app assets to the page head; the
							// preferences handlers later call $(document).ready.
							webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/jquery.js');document.getElementsByTagName('head')[0].appendChild(script);})()");
							// Each chapter becomes {name, filename, location: 0}. Even if a
							// JSONException interrupts filling an object, that object is still
							// appended.
							JSONArray json = new JSONArray();
							for (int i = 0; i < epub_tableofcontentsarraylist.size(); i++)
							{
								JSONObject obj = new JSONObject();
								try
								{
									obj.put("name", ""+epub_tableofcontentsarraylist.get(i).name);
									obj.put("filename", ""+epub_tableofcontentsarraylist.get(i).filename);
									obj.put("location",0);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
								json.put(obj);
							}

							JSONArray bookmarkjson = new JSONArray();

							// Bookmarks are reloaded from storage here. A null result is replaced
							// by an empty list, because the poller started below iterates
							// bookmarks.
							bookmarks = bookmarkOperations.loadBookMarks();

							if( bookmarks !=null)
							{
								if(bookmarks.size() != 0)
								{
									for (int i = 0; i < bookmarks.size(); i++)
									{
										JSONObject obj = new JSONObject();
										try
										{
											// Ids are "bookmark__" plus the list index; the
											// position is sent as a string and the length as a
											// number.
											obj.put("id", "bookmark__"+i);
											obj.put("position", ""+ bookmarks.get(i).getBookmarkPosition());
											obj.put("length", bookmarks.get(i).getBookmarkLength());
											RWViewerLog.i(TAG, "::::::"+ bookmarks.get(i).getBookmarkLength());
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
										bookmarkjson.put(obj);
									}
								}
							}

							else
							{
								RWViewerLog.i(TAG, "Bookmarks not found!!");
								bookmarks = new ArrayList<EpubBookMark>();
							}
							// These script calls run in order on the loaded page: justify the
							// text, go to the current chapter file, set the page, assign the json,
							// current_page and bookmarks globals, then append navigation.js.
							webView.loadUrl("javascript:(function(){document.body.style.textAlign='justify'})();");
							String location = locationScript(epub_tableofcontentsarraylist.get(current_page-1).filename);
							webView.loadUrl(location);
							RWViewerLog.d(TAG, "setWebChromeClient:: location >> "+location);
							seekBar = (SeekBar) findViewById(R.id.sb_readingstatus);
							seekBar.setVisibility(View.VISIBLE);
							seekBar.setOnSeekBarChangeListener(seekListener);
							bookmarkButton = (ImageButton) findViewById(R.id.iv_bookmarked);
							bookmarkButton.setClickable(true);
							bookmarkButton.setOnClickListener(bookmarkDeleteListener);
							RWViewerLog.d(TAG, "setWebChromeClient:: current_page "+current_page);
							webView.loadUrl("javascript:setCurrentPage("+current_page+")");						
							// Assigns page-level globals by putting the JSONArray text straight
							// into the script.
							webView.loadUrl("javascript:json=" + json+ "; current_page=" + current_page+ "; bookmarks="+ bookmarkjson);
							webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/navigation.js');document.getElementsByTagName('head')[0].appendChild(script);})()");
							// Polling starts 2 s after the setup scripts are queued, and the
							// loader bar is then hidden.
							handler = new Handler();
							handler.postDelayed(readingStatusRunnable, 2000);
							loaderBar.setVisibility(View.GONE);
							// In preview the extracted and internal copies are removed as soon as
							// the first page is shown.
							if(readingmode!=null&&readingmode.equals("preview"))
							{
								clearData();
							}	
						}
					}
				});
			}
			else
			{
				// Uses a generic message when nothing set error_string, shows it, clears preview
				// files and closes the activity.
				if(error_string==null||error_string.equals(""))
				{
					error_string="An Error occurred, Please try Again Later";
				}
				toast = Toast.makeText(EpubViewerActivity.this, ""+error_string, Toast.LENGTH_SHORT);
				toast.show();
				if(readingmode!=null&&readingmode.equals("preview"))
					clearData();
				finish();
			}

		}
		protected void onProgressUpdate(String...progress)
		{
			// Runs on the UI thread for the "Preparing " message published by doInBackground, and
			// also slides the navigation bar in.
			progressText.setText(progress[0]);
			showNavBar();
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Last progress seen during a drag; it picks the chapter when the drag ends.
		private int progressValue;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
		{
			// The title still comes from current_page, which changes only in onStopTrackingTouch,
			// so it does not follow the drag.
			TextView t = (TextView) findViewById(R.id.tv_title);
			progressValue = progress;

			if(epub_tableofcontentsarraylist.get(current_page-1).getName().length()<22)
			{
				t.setText(epub_tableofcontentsarraylist.get(current_page-1).getName());
			}
			else
			{
				t.setText(epub_tableofcontentsarraylist.get(current_page-1).getName().substring(0, 20)+"..");
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the Java poller and the page's navigate interval during a drag, so neither
			// resets the seek bar while it moves.
			handler.removeCallbacks(readingStatusRunnable);
			webView.loadUrl("javascript:clearInterval(timeout)");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Maps the percentage back to a one-based chapter. With 12 chapters, 50% gives
			// round(6.0) = 6 and 100% gives 12. 0% rounds to 0 and is raised to 1, so the index
			// stays valid.
			current_page = Math.max(Math.round(progressValue / 100.0f * epub_tableofcontentsarraylist.size()), 1);
			String location= locationScript(epub_tableofcontentsarraylist.get(current_page-1).filename);
					webView.loadUrl(location);
					RWViewerLog.d(TAG, " onStopTrackingTouch() location "+ location);
					// Restarts the page's navigate interval and the Java poller that were stopped
					// when the drag began.
					webView.loadUrl("javascript:timeout=setInterval('navigate()',100);");
					handler.postDelayed(readingStatusRunnable, 2000);
		}
	};

	private OnClickListener bookmarkDeleteListener =  new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The positive button is labelled Cancel and does nothing; removal is on the negative
			// button.
			AlertDialog.Builder builder = new AlertDialog.Builder(EpubViewerActivity.this);
			builder.setTitle("Remove bookmark");
			builder.setCancelable(true);
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}	
			});
			builder.setNegativeButton("Remove", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes the bookmark the poller last matched. addbookmark(false) then saves
					// the shorter list and pushes it to the page.
					bookmarks.remove(current_bookmark);
					addbookmark(false,"");
					Helper.AnalyticsEvent(mContext, "ev-bookmark-delete-dialog", "deleted", "EpubViewerActivity", 0);

				}	
			});
			builder.create().show();
			Helper.AnalyticsEvent(mContext, "ev-bookmark-delete-dialog", "open", "EpubViewerActivity", 0);

		}
	};

	/** Change the pages accordingly after clicking on Previous/Next Buttons **/

	private OnClickListener previousPageListener = new OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			// Pages are one-based, so page 1 has no predecessor. Otherwise the WebView goes to the
			// previous chapter's file.
			if(current_page > 1)
			{
				webView = (WebView) findViewById(R.id.wb_epubdata);
				current_page=current_page-1;
				String location= locationScript(epub_tableofcontentsarraylist.get(current_page-1).filename);
				webView.loadUrl(location);
			}
			else
			{
				Toast.makeText(EpubViewerActivity.this, "On First Page Already", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private OnClickListener nextPageListener = new OnClickListener()
	{	
		@Override
		public void onClick(View view)
		{
			// current_page equal to the chapter count is the last chapter. Otherwise, after the
			// increment, entry current_page-1 is loaded.
			if(current_page < epub_tableofcontentsarraylist.size())
			{
				webView = (WebView) findViewById(R.id.wb_epubdata);
				current_page=current_page+1;
				String location= locationScript(epub_tableofcontentsarraylist.get(current_page-1).filename);
				webView.loadUrl(location);
			}
			else
			{
				Toast.makeText(EpubViewerActivity.this, "On Last Page Already", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private OnClickListener moreOptionsListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Toggles the options menu using the flag kept by onPrepareOptionsMenu and
			// onOptionsMenuClosed.
			if(optionsMenuOpen)
			{
				closeOptionsMenu();
			}
			else
			{
				openOptionsMenu();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.epubviewer_activity_main);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		// Reset before any stored page is applied; startReading uses the stored last page only
		// while current_page is still 1.
		current_page = 1 ;

		Intent i = getIntent();
		Bundle b = i.getExtras();

		// Without extras there is no volume id, so the activity closes at once.
		if(b == null)
		{
			finish();
			return;
		} 

		// The "volume_id" extra must be a decimal integer string, since parseInt throws otherwise.
		Volumeid = Integer.parseInt(b.getString("volume_id", null));

		readingmode		= 	getIntent().getStringExtra("readingmode");
		previewMode     =   (readingmode != null && readingmode.equalsIgnoreCase("preview"));


		userToken 		= 	Helper.getRWToken(mContext);

		RWViewerLog.e("", "ON create called");
		initViews();

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Consuming long clicks keeps the WebView from starting text selection or its context
		// actions.
		webView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});

		if(readingmode!=null&&readingmode.equals("preview"))
		{
			previewModeText.setVisibility(View.VISIBLE);
		}
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		gestureDetector = new GestureDetectorCompat(this,this);
		gestureDetector.setOnDoubleTapListener(this);
		// Every touch goes to the gesture detector. Returning false lets the WebView still scroll
		// and handle the event itself.
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		bookmarkOperations = new EpubBookMarkOperations(EpubViewerActivity.this, Volumeid);

		// The share row lives in the reused preferences view, so it is wired once here and works
		// whenever that view is shown. It reads document, which is set before reading starts.
		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String downloadLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

				String content = "Reading " + document.get_type() + " '" + document.get_titlename() + "' on bookpane android application \n" + downloadLink;
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, "Check this " + document.get_type() + " on bookpane.example");	//subject
				share.putExtra(Intent.EXTRA_TEXT, content);
				share.setType("text/plain");
				startActivity(Intent.createChooser(share, "Share to ...")); 

				String label = "Share : " + Volumeid + " : " + document.get_name();
				Helper.AnalyticsEvent(mContext, label, "clicked", "PdfViewerActivity", 0);

			}
		});


		 // Registered under "javascript_jsinterface" before loadDocument starts any page load; the
		 // poller, bookmark code and page setup all query it.
		 jsint = new JSInterface(this);
		webView.addJavascriptInterface(jsint, "javascript_jsinterface"); 

		loadDocument();
	}
	private void loadDocument()
	{
		ArrayList<Document> cachedDocument;
		// Looks for this volume among the cached last reads by comparing the id as a string with
		// get_VID. The first match is used; with no match, the volume data is fetched from the
		// server.
		cachedDocument = Viewerlib.getInstance().getLastreads(mContext);
		for(int i=0;i< cachedDocument.size();i++)    
		{
			if(Integer.toString(Volumeid).equals(cachedDocument.get(i).get_VID()))
			{
				document=cachedDocument.get(i);
				break;
			}
		}
		if(document!=null)
		{
			startReading();
		}
		else
		{
			fetchVolume();
		}


	}
	private void fetchVolume()
	{
		// Adds the session key only for a logged-in user. This activity is the mediator, so the
		// reply arrives in VResponse or VError.
		String url = APIURLHelper.getAPIBaseURLForGetReq(mContext);
		url += "v1/content/viewervolume/volume_id/" + Volumeid; 

		if (userToken != null)
		{
			url += "/session_key/" + userToken;
		}
		iMyVolleyMediator mediator = this;
		new MyVolley(mContext,mediator).getCachedJsonObject(url, Boolean.TRUE, "loadvol.volley.tag");
	}
	private void initViews()
	{
		loaderBar= (LinearLayout) findViewById(R.id.ll_progressloader);
		webView = (WebView) findViewById(R.id.wb_epubdata);

		previewModeText = (TextView)findViewById(R.id.tv_previewmode);
		headerBarParent = (RelativeLayout) findViewById(R.id.rl_headerbarparent);
		headerBar = (LinearLayout) findViewById(R.id.ll_headerbar);
		progressText = (TextView) findViewById(R.id.tv_progressloader_text);
		navBar= (LinearLayout) findViewById(R.id.ll_navbar);
		progressBar = (ProgressBar) findViewById(R.id.pb_jsloader);
		LayoutInflater   mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The preferences layout is inflated once without a parent and reused by every preferences
		// dialog; the add-to-shelf and share rows are looked up inside it.
		preferencesView = mLayoutInflater.inflate(R.layout.epub_preferencesdialog, null);
		addShelfLayout = (RelativeLayout) preferencesView.findViewById(R.id.rl_addshelf);
		shareLayout = (RelativeLayout) preferencesView.findViewById(R.id.rl_share);
		((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).setMargins(0, (int) (getScreenHeight() * 0.2), 0, 0);
		progressBar.requestLayout();

	}

	private ShelfCheckTask shelfCheckTask;

	@Override
	public void onStart() 
	{
		// With a user and a network, a background task asks the server whether the volume is
		// already on the shelf. Otherwise the add-to-shelf row is shown, and tapping it asks the
		// user to log in.
		if(userToken!=null  && Helper.isNetworkAvailable(mContext) )
		{

			String req_url = APIURLHelper.getAPIBaseURLForGetReq(mContext) + "v1/user/shelf/isissueexists/session_key/" + userToken + "/vol_id/" + Volumeid;
			RWViewerLog.d(TAG, "ShelfDataAsync :: onStart :: vol_id=" + Volumeid);
			shelfCheckTask = new ShelfCheckTask();
			shelfCheckTask.execute(req_url);
		}
		else
		{
			// add to shelf is always visible when internet connection is not present
			RWViewerLog.i(TAG, "User not found, hence not checking in shelf");
			addShelfLayout.setVisibility(View.VISIBLE);
			addShelfLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showLoginPrompt();
				}
			});
		}
		// handler exists only once the first page has loaded, so polling resumes after a restart
		// but not before setup.
		if(handler != null)
		{
			handler.postDelayed(readingStatusRunnable, 2000);
			webView.loadUrl("javascript:timeout=setInterval('navigate()',100);");
		}
		super.onStart();
	}

	private void showLoginPrompt()
	{
		// Connectivity is checked before showing the dialog and again when Login is tapped, since
		// it may change in between.
		if(!Helper.isNetworkAvailable(mContext))
		{
			Toast.makeText(this, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("You are not Logged in");
		builder.setMessage("Click to login ").setCancelable(true)
		.setPositiveButton("Login", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(!Helper.isNetworkAvailable(mContext))
				{
					Toast.makeText(EpubViewerActivity.this, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent loginIntent = new Intent(mContext, Viewerlib.getInstance().getLoginClass());
					// Request code 3 sends the result to the login branch of onActivityResult.
					startActivityForResult(loginIntent, 3);
					dialog.cancel();
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				RWViewerLog.i(TAG, "Cancel Was Clicked");
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	//=========================================================== SHELF CHECK TASK ============================================================
	private class ShelfCheckTask extends AsyncTask<String, Void, Void>
	{
		/**
		 * Stays false unless the server answers with status true and data.result true. Reply text
		 * that is not valid JSON also leaves it false.
		 */
		boolean checkMyShelf = false;
		@Override
		protected Void doInBackground(String... strings) {

			RWViewerLog.d(TAG, "ShelfDataAsync : doInBackground:: vol_id==" + Volumeid);

			String jstring =  Download.getHttpResponse(strings[0]);
			RWViewerLog.e(TAG,"ShelfDataAsync ::jstring====" + jstring);
			try
			{
				JSONObject json = new JSONObject(jstring);
				boolean _status = json.getBoolean("status");
				if (_status)
				{
					JSONObject _Jdata = json.getJSONObject("data");
					RWViewerLog.e(TAG,"ShelfDataAsync ::_Jdata====" + _Jdata);
					if (_Jdata.getBoolean("result")){
						checkMyShelf = true;
					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			RWViewerLog.d(TAG, "ShelfDataAsync : onPostExecute:: checkmyshelf==" + checkMyShelf);
			// If the volume is not on the shelf, the add row is offered except in preview; if it
			// is, the row is hidden.
			if (!checkMyShelf){

				RWViewerLog.i(TAG, "Not Found in shelf");
				if(readingmode!= null&&readingmode.equals("preview"))
				{
					RWViewerLog.i(TAG, "Preview mode :: add to shelf not available");
				}
				else
				{
					addShelfLayout.setVisibility(View.VISIBLE);
					addShelfLayout.setOnClickListener(addShelfListener);
				}
			}
			else {
				RWViewerLog.i(TAG, "Found in shelf");
				RWViewerLog.i(TAG, "Found in shelf removing visibility");
				addShelfLayout.setVisibility(View.GONE);
			}
		}
	}
	//=========================================================== SHELF CHECK TASK ENDS HERE ============================================================

	//===================================================================== ADD SHELF TASK =============================================================

	View.OnClickListener addShelfListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Add to Shelf ");
			builder.setMessage("Do you want to add this content to your Shelf ?");
			builder.setCancelable(true);
			// The negative button carries the Yes action here; it posts the add request with the
			// action "addtoshelf".
			builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					String req_url =  APIURLHelper.getAPIBaseURLForGetReq(mContext) + "v1/user/shelf/addfreeissuetoshelf/session_key/" + userToken;
					new ShelfAddTask().execute(req_url,"addtoshelf");

				}
			});
			builder.setPositiveButton("No", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	};

	private class ShelfAddTask extends AsyncTask<String, Void, Void> {
		boolean checkMyShelf = false;
		String action;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... strings) {

			RWViewerLog.d(TAG, "ShelfDataAsync :: doInBackground :: start");
			// Posts vol_id to the given URL. For "addtoshelf" a true status alone means success;
			// any other action reads the inShelf flag instead. onPostExecute reacts only to
			// "addtoshelf".
			action = strings[1];
			RWViewerLog.d(TAG, "ShelfDataAsync : doInBackground:: vol_id==" + Volumeid);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);

			params.add(new BasicNameValuePair("vol_id","" + Volumeid));

			String jstring = Download.postHttpResponse(strings[0], params);
			RWViewerLog.e(TAG,"ShelfDataAsync ::jstring====" + jstring);

			try {
				JSONObject json = new JSONObject(jstring);
				boolean _status = json.getBoolean("status");
				if (_status)
				{
					if (action.equalsIgnoreCase("addtoshelf"))
					{
						checkMyShelf = true;
					}
					else
					{
						boolean inShelf = json.getBoolean("inShelf");
						if (inShelf)
						{
							checkMyShelf = true;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			RWViewerLog.d(TAG, "ShelfDataAsync : onPostExecute:: if start");
			RWViewerLog.d(TAG, "ShelfDataAsync : onPostExecute:: checkmyshelf==" + checkMyShelf);

			if (action.equalsIgnoreCase("addtoshelf")) {
				if (checkMyShelf) {
					addShelfLayout.setVisibility(View.GONE);
					RWViewerLog.i(TAG, "Added to shelf :: removing visibility");
					Toast.makeText(mContext, "Successfully Added in Shelf.", Toast.LENGTH_SHORT).show();
					String label = "Add to Shelf";
					Helper.AnalyticsEvent(mContext, label, "clicked", "PdfViewerActivity", 0);
				}
				else {
					Toast.makeText(mContext, "Failed to Add in Shelf.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	//=========================================================== ADD SHELF TASK END HERE ============================================================

	public void addbookmark(boolean newBookmarkFlag,String name)
	{

		// With newBookmarkFlag a bookmark at the current scroll position is appended and saved.
		// Without it, the list as already edited by the caller is saved. Either way the list is
		// reloaded from storage and sent to the page through bookmarkchanged, so the page and the
		// field match what was stored.
		if(newBookmarkFlag)
		{
			if(bookmarks==null)
			{
				bookmarks = new ArrayList<EpubBookMark>();
			}
			double js_get_scroll_percent = jsint.get_scroll_percent();
			String location = jsint.getchapterscroll();
			// The location label reads like "<chapterscroll>% in <chapter name>". It and the name
			// are cut to 32 characters plus "..." when longer than 35, so both stay at most 35.
			String loc_name = location+"% in "+epub_tableofcontentsarraylist.get(current_page-1).name;
			if(name.length() > 35)
			{
				name = name.substring(0, 32)+"...";
			}
			if(loc_name.length() > 35)
			{
				loc_name = loc_name.substring(0, 32)+"...";
			}

			RWViewerLog.d(TAG, "addbookmark() :: name "+name+" , locationname "+loc_name+" , percent "+js_get_scroll_percent+" , wb_jsinterface.getbookmarkLength() "+jsint.getbookmarkLength());

			// Position and length come from the script at save time; the poller and checkbookmark
			// later compare scroll percentages against them.
			bookmarks.add(new EpubBookMark(name, loc_name, js_get_scroll_percent,jsint.getbookmarkLength(),new Date()));
			boolean saved = bookmarkOperations.saveBookMarks(bookmarks);
			if(saved)
			{
				Toast.makeText(this, "BookMark Saved", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, "Error Saving Bookmark!!", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			boolean saved = bookmarkOperations.saveBookMarks(bookmarks);
			if(!saved)
			{
				Toast.makeText(this, "Error Saving Bookmarks!!", Toast.LENGTH_SHORT).show();	
			}
		}
		JSONArray bookmarkjson = new JSONArray();
		// If loading returns null, an empty array is sent to the page.
		bookmarks=bookmarkOperations.loadBookMarks();
		if(bookmarks!=null)
		{			
			if(bookmarks.size() != 0)
			{
				for (int i = 0; i < bookmarks.size(); i++)
				{
					JSONObject obj = new JSONObject();
					try
					{
						obj.put("id", "bookmark__"+i);
						obj.put("position", ""+bookmarks.get(i).getBookmarkPosition());
						obj.put("length", bookmarks.get(i).getBookmarkLength());
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					bookmarkjson.put(obj);
				}
			}
		}
		webView.loadUrl("javascript:bookmarkchanged("+ bookmarkjson + ")");
	}

	/** Callback to receive the chosen option from Menu list **/

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// processTask is only created in startReading, so opening the menu before the volume is
		// resolved reaches this with a null task, which is treated as still loading.
		if(processTask==null || processTask.getStatus()==AsyncTask.Status.RUNNING || processTask.getStatus()==AsyncTask.Status.PENDING)
		{
			toast = Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		if(item.getItemId() == R.id.epubtoc)
		{
			headerBar.setVisibility(View.INVISIBLE);
			navBar.setVisibility(View.INVISIBLE);
			Intent epubIntent = new Intent(this,EpubChapterListActivity.class);
			epubIntent.putExtra("current_page",current_page);
			epubIntent.putExtra("document",document);
			startActivityForResult(epubIntent, 1);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			return false;
		}
		else if(item.getItemId() ==  R.id.epubpreferences)
		{
			// A view can have only one parent, so the reused preferences view is detached from the
			// previous dialog before this one takes it.
			if(preferencesView.getParent() != null)
				((ViewGroup)preferencesView.getParent()).removeView(preferencesView);
			
			prefrences = new Dialog(EpubViewerActivity.this);
			prefrences.setContentView(preferencesView);
			prefrences.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			prefrences.getWindow().setBackgroundDrawableResource(R.drawable.epub_preferences);
			prefrences.getWindow().setTitleColor(getResources().getColor(R.color.white));
			prefrences.getWindow().setGravity(Gravity.BOTTOM);
			// The dialog fills the width and 60% of the screen height, e.g. 1152 px on a 1920 px
			// screen, and sits at the bottom.
			prefrences.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,(int) (getScreenHeight() * 0.6f));
			prefrences.getWindow().getAttributes().windowAnimations = R.style.Animations_Dialog_SlideBottom;
			prefrences.setTitle("Preferences");
			prefrences.setCancelable(true);
			prefrences.setCanceledOnTouchOutside(true);
			// Every key is consumed: Menu and Back dismiss the dialog, and other keys are ignored.
			prefrences.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
					{
						prefrences.dismiss();
					}
					return true;
				}
			});
			normalModeFlag = (ImageView) prefrences.findViewById(R.id.iv_epubnormalflag);
			nightModeFlag = (ImageView) prefrences.findViewById(R.id.iv_epubnightflag);
			sepiaModeFlag = (ImageView) prefrences.findViewById(R.id.iv_epubsepiaflag);
			// Shows the tick for the active scheme; any value other than night or sepia counts as
			// normal.
			if(viewermode.equals("night"))
			{
				normalModeFlag.setVisibility(View.GONE);
				nightModeFlag.setVisibility(View.VISIBLE);
				sepiaModeFlag.setVisibility(View.GONE);
			}
			else if(viewermode.equals("sepia"))
			{
				normalModeFlag.setVisibility(View.GONE);
				nightModeFlag.setVisibility(View.GONE);
				sepiaModeFlag.setVisibility(View.VISIBLE);
			}
			else
			{
				normalModeFlag.setVisibility(View.VISIBLE);
				nightModeFlag.setVisibility(View.GONE);
				sepiaModeFlag.setVisibility(View.GONE);
			}

			ImageView zoomout = (ImageView) prefrences.findViewById(R.id.iv_epubZoomOut);
			zoomout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// From 100, one zoom-out reaches 75 and a second press is refused. After
					// resizing, the page's navigate interval is cleared and setValues runs again
					// once the document is ready. The analytics label counts steps from 100, so 75
					// gives -1 and 125 gives 1.
					if(defaultzoom > minzoom)
					{
						defaultzoom-=25;
						webView.loadUrl("javascript:zoomchange('"+defaultzoom+"%')");
						webView.loadUrl("javascript:clearInterval(timeout)");
						webView.loadUrl("javascript:$(document).ready(setValues);");
						String mode = "ev-zoom : " + ((defaultzoom - 100)/25);
						Helper.AnalyticsEvent(mContext, mode, "clicked", "EpubViewerActivity", 0);


					}
					else
					{
						Toast.makeText(EpubViewerActivity.this, "You can't zoom out any further",Toast.LENGTH_SHORT).show();
					}
				}
			});
			ImageView zoomin= (ImageView) prefrences.findViewById(R.id.iv_epubZoomIn);
			zoomin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same as zoom-out in the other direction: 100 goes to 125, then further
					// presses are refused.
					if(defaultzoom < maxzoom)
					{
						defaultzoom+=25;
						webView.loadUrl("javascript:zoomchange('"+defaultzoom+"%')");
						webView.loadUrl("javascript:clearInterval(timeout)");
						webView.loadUrl("javascript:$(document).ready(setValues);");
						String mode = "ev-zoom : " + ((defaultzoom - 100)/25);
						Helper.AnalyticsEvent(mContext, mode, "clicked", "EpubViewerActivity", 0);
					}
					else
					{
						Toast.makeText(EpubViewerActivity.this, "You can't zoom in any further", Toast.LENGTH_SHORT).show();
					}
				}
			});
			TextView normalmode =(TextView) prefrences.findViewById(R.id.tv_epubnormalmode);
			TextView nightmode = (TextView)prefrences.findViewById(R.id.tv_epubnightmode);
			TextView sepiamode = (TextView)prefrences.findViewById(R.id.tv_epubsepiamode);
			normalmode.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					// changemode takes 0 for normal, 1 for night and 2 for sepia; viewermode keeps
					// the choice for the next time the dialog opens.
					webView.loadUrl("javascript:changemode(0)");
					viewermode="normal";
					normalModeFlag.setVisibility(View.VISIBLE);
					nightModeFlag.setVisibility(View.GONE);
					sepiaModeFlag.setVisibility(View.GONE);
					String mode = "ev-mode : normal";
					Helper.AnalyticsEvent(mContext, mode, "clicked", "EpubViewerActivity", 0);

				}
			});
			nightmode.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					webView.loadUrl("javascript:changemode(1)");
					viewermode="night";
					normalModeFlag.setVisibility(View.GONE);
					nightModeFlag.setVisibility(View.VISIBLE);
					sepiaModeFlag.setVisibility(View.GONE);

					String mode = "ev-mode : night";
					Helper.AnalyticsEvent(mContext, mode, "clicked", "EpubViewerActivity", 0);

				}
			});
			sepiamode.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					webView.loadUrl("javascript:changemode(2)");
					viewermode="sepia";
					normalModeFlag.setVisibility(View.GONE);
					nightModeFlag.setVisibility(View.GONE);
					sepiaModeFlag.setVisibility(View.VISIBLE);
					String mode = "ev-mode : sepia";
					Helper.AnalyticsEvent(mContext, mode, "clicked", "EpubViewerActivity", 0);

				}
			});
			prefrences.show();
			Helper.AnalyticsEvent(mContext, "ev-preferences-dialog", "open", "EpubViewerActivity", 0);
			return false;	
		}

		else if(item.getItemId() == R.id.epubbookmarks)
		{
			// Bookmarks are unavailable in preview, because reading progress and files are not
			// kept there.
			if(readingmode!=null&&readingmode.equals("preview"))
			{
				Toast.makeText(this, "Not available in preview", Toast.LENGTH_SHORT).show();
				return false;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] items = {"Bookmark this", "View Bookmarks"};
			builder.setTitle("Bookmarks");
			builder.setCancelable(true);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position)
				{
					if (position == 0)
					{
						// checkbookmark returns false when the current position already falls
						// within a bookmark's range, so only a free position opens the naming
						// dialog.
						if(checkbookmark())
						{
							bookmarkconfirm();
						}
						else
						{
							Toast.makeText(EpubViewerActivity.this, "This Content is already Bookmarked!!", Toast.LENGTH_SHORT).show();
						}
					} 
					else if(position == 1)
					{
						loadbookmark();
					}
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();

			return false;
		}
		else
		{	
			return super.onOptionsItemSelected(item);
		}
	}

	public void loadbookmark()
	{
		// Reloads bookmarks from storage and opens the list activity with request code 2, passing
		// the list and document. A null or empty result only shows a toast.
		bookmarks =bookmarkOperations.loadBookMarks();
		if(bookmarks != null)
		{
			if(bookmarks.size()==0)
			{				 
				Toast.makeText(this, "No Bookmarks found", Toast.LENGTH_SHORT).show();	 
			}
			else 
			{
				for (int j=0; j<bookmarks.size();j++)
				{
					RWViewerLog.i(TAG, bookmarks.get(j).getName()+":::"+bookmarks.get(j).getBookmarkPosition());
				}
				Intent intent = new Intent(this,EpubBookMarkDisplayActivity.class);
				intent.putExtra("bkmrklist", bookmarks);
				intent.putExtra("document",document);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			}
		}
		else
		{
			bookmarks = new ArrayList<EpubBookMark>();
			Toast.makeText(this, "No Bookmarks found", Toast.LENGTH_SHORT).show();	 
		}
	}
	public boolean checkbookmark()
	{
		if(bookmarks==null)
		{
			bookmarks = new ArrayList<EpubBookMark>();
		}
		boolean status=true;
		// Same range test as the poller: the position conflicts when it lies within
		// getBookmarkLength of a bookmark's position on either side. An empty list gives true.
		double js_get_scroll_percent = jsint.get_scroll_percent();
		for (int i =0; i<  bookmarks.size(); i++)
		{
			if(js_get_scroll_percent <= (bookmarks.get(i).getBookmarkPosition()+bookmarks.get(i).getBookmarkLength()) && js_get_scroll_percent >= bookmarks.get(i).getBookmarkPosition())
			{
				status = false;
			}
			else if(js_get_scroll_percent >= (bookmarks.get(i).getBookmarkPosition()- bookmarks.get(i).getBookmarkLength() )&& js_get_scroll_percent <= bookmarks.get(i).getBookmarkPosition())
			{
				status = false;
			}
		}
		return status;
	}

	public void bookmarkconfirm()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.epub_bookmarkdialog);
		dialog.setTitle("Enter Bookmark Name.");
		dialog.setCancelable(true);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_bookmarkdialogtitle);
		String loc_content = jsint.getchapterscroll();
		String chapter_title = epub_tableofcontentsarraylist.get(current_page-1).name;
		// The title line is the location label, cut to 17 characters plus "..." when longer than
		// 20; "42% in Chapter Seven" has exactly 20 and stays whole.
		loc_content = loc_content+"% in "+chapter_title;
		if(loc_content.length()>20)
		{
			loc_content =loc_content.substring(0, 17)+"...";
		}
		tv.setText(""+loc_content);
		final EditText name = (EditText) dialog.findViewById(R.id.tv_bookmarkdialogcontent);

		// The script's suggested title becomes the hint, cut to 67 characters plus "..." when
		// longer than 70.
		String bookmark_hint = jsint.get_bookmarktitle();
		if(bookmark_hint.length()>70)
		{
			bookmark_hint = bookmark_hint.substring(0, 67)+"...";
		}
		name.setHint(""+bookmark_hint);
		Button bookmarkButton = (Button) dialog.findViewById(R.id.btn_bookmarktrue);
		bookmarkButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty entry falls back to the hint. Text over 35 characters is cut to 33 plus
				// "..." (36). addbookmark then cuts that to 32 plus "...", so saved names are at
				// most 35 characters.
				String text = ""+name.getText();
				if(text.equals(""))
				{
					text = ""+name.getHint();
				}
				if(text.length() > 35)
				{
					text= text.substring(0, 33)+"...";
				}
				RWViewerLog.i(TAG, "name::"+text);
				addbookmark(true,text);
				String mode = "ev-bookmark-dialog";
				Helper.AnalyticsEvent(mContext, mode, "bookmarked", "EpubViewerActivity", 0);
				dialog.cancel();
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_bookmarkfalse);
		cancelButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				String mode = "ev-bookmark-dialog";
				Helper.AnalyticsEvent(mContext, mode, "cancel", "EpubViewerActivity", 0);
				dialog.cancel();
			}
		});
		Helper.AnalyticsEvent(mContext, "ev-bookmark-dialog", "open", "EpubViewerActivity", 0);
		dialog.show();
	}

	private static String locationScript(String filename)
	{
		// JSONObject.quote turns the file name into a quoted JavaScript string literal with quotes
		// and backslashes escaped; a null name becomes the text "null".
		return "javascript:(function(){window.location.href=" + JSONObject.quote(String.valueOf(filename)) + "})();";
	}

	public int getScreenHeight(){
		// Height in pixels of the default display, used for the loader margin and the preferences
		// dialog height.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	@Override
	public void onBackPressed()
	{ 
		if(processTask!=null)
		{
			// cancel(false) lets doInBackground run to its end, but AsyncTask then skips
			// onPostExecute, so a cancelled load never sets up the WebView.
			processTask.cancel(false);
		}
		if(toast!=null)
		{
			toast.cancel();
		}
		super.onBackPressed();
		// Preview files are removed after the back press itself has been handled.
		if(readingmode!=null&&readingmode.equals("preview"))
		{
			clearData();
		}
	}

	public void clearData()
	{
		// Deletes the volume's folder under the FileHandler base directory and the internal file
		// named by the volume's hash.
		Helper.clearExtFile(FileHandler.getBaseDir(mContext) + Volumeid);

		String hash =  FileHandler.getEpubUrlhash(Integer.toString(Volumeid));
		Helper.clearIntFile(mContext,hash);
	}


	public void startLoader()
	{
		RWViewerLog.d(TAG, "startLoader() starts");
		// Both loader methods post their view changes with runOnUiThread, so they may be called
		// from a non-UI thread; they swap the WebView and the JS progress spinner.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		RWViewerLog.d(TAG, "startLoader() ends");
	}
	public void stopLoader()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				webView.setVisibility(View.VISIBLE);	
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		optionsMenuOpen = false;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Runs each time the menu is about to show, so the flag marks it open until
		// onOptionsMenuClosed clears it.
		optionsMenuOpen = true;
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		Helper.AnalyticsEvent(mContext, "ev-options-menu", "open", "EpubViewerActivity", 0);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent arg0) 
	{
		// Returning true from onDown lets the detector go on to report scrolls and taps for the
		// same gesture.
		return true;
	}
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) 
	{
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{	
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) 
	{
		// Any scroll slides the navigation bar away if it is showing.
		if(navBar.getVisibility() == View.VISIBLE)
		{
			hideNavBar();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{

		// A single tap toggles the bars: if the header is showing both are hidden, otherwise both
		// are shown.
		if(headerBar.getVisibility() == View.VISIBLE)
		{
			hideHeaderBar();
			if(navBar.getVisibility() == View.VISIBLE)
				hideNavBar();
		}
		else
		{
			showHeaderBar();
			showNavBar();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) 
	{
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) 
	{
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) 
	{
		return true;
	}
	@Override
	public void onStop() 
	{
		// Progress is stored only after extraction succeeded, outside preview and with a document;
		// the read marker and page number both receive current_page.
		if(epub_cachedirpath!=null)
		{
			if(readingmode!=null&&readingmode.equals("preview"))
			{
				RWViewerLog.i("Bookpane", "Preview mode:: not saving in sqlite");
			}
			else
			{
				if(document!=null)
				{
					document.markepubRead(current_page);
					document.set_pageno(current_page);
				}
			}
		}
		if(handler != null)
		{

			// Stops the Java poller and the page's navigate interval; onStart restarts both.
			handler.removeCallbacks(readingStatusRunnable);
			webView.loadUrl("javascript:clearInterval(timeout)");

		}
		RWViewerLog.i(TAG, "onStop()::called");

		super.onStop();
	}
	private void hideNavBar()
	{
		// Slides down by its own height over 200 ms and becomes invisible when the animation ends.
		Animation down = new TranslateAnimation(0, 0, 0, navBar.getHeight());
		down.setDuration(200);
		down.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation arg0)
			{
				navBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0)
			{
			}
			@Override
			public void onAnimationStart(Animation arg0)
			{
			}
		});
		navBar.startAnimation(down);
	}
	private void hideHeaderBar()
	{
		// Header animations move the parent layout with fillAfter so the moved position holds.
		// Visibility is set on the inner header bar, which onSingleTapUp checks.
		Animation up = new TranslateAnimation(0, 0, 0, (- headerBar.getHeight()));
		up.setDuration(200);
		up.setFillAfter(true);
		up.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation arg0)
			{
				headerBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0){}
			@Override
			public void onAnimationStart(Animation arg0){} 
		});
		headerBarParent.startAnimation(up);
	}
	private void showHeaderBar()
	{
		// Starts one header height above its place and slides in; the header is made visible as
		// the animation begins.
		Animation down = new TranslateAnimation(0, 0, (- headerBar.getHeight()), 0);
		down.setDuration(200);
		down.setFillAfter(true);
		down.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation arg0){}
			@Override
			public void onAnimationRepeat(Animation arg0){}
			@Override
			public void onAnimationStart(Animation arg0)
			{
				headerBar.setVisibility(View.VISIBLE);
			}
		});
		headerBarParent.startAnimation(down);
	}
	private void showNavBar()
	{
		// Slides up from one bar height below; visibility is set at both the start and the end.
		Animation up = new TranslateAnimation(0, 0, navBar.getHeight(), 0);
		up.setDuration(200);
		up.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation arg0)
			{
				navBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0)
			{
			}
			@Override
			public void onAnimationStart(Animation arg0)
			{
				navBar.setVisibility(View.VISIBLE);
			}
		});
		navBar.startAnimation(up);	
	}

	//===================== RECEIVING DATA FROM ACTIVITIES =======================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				// "Clicked Topic" is a zero-based index string, so the chosen file is loaded and
				// current_page becomes index+1; "4" gives page 5.
				String link = data.getStringExtra("Clicked Topic");
				String location= locationScript(epub_tableofcontentsarraylist.get(Integer.parseInt(link)).filename);
				webView.loadUrl(location);
				current_page =  Integer.parseInt(link)+1;
			}
		}
		else if(requestCode==2)
		{

			if (resultCode == RESULT_OK)
			{
				// The returned list replaces the field. If "Changed Flag" is true or absent, the
				// list is saved and pushed to the page. The page then jumps to the clicked
				// bookmark's position percentage.
				bookmarks = (ArrayList<EpubBookMark>) data.getExtras().getSerializable("bkmrklist");
				boolean statusFlag = data.getBooleanExtra("Changed Flag", true);
				if(statusFlag)
				{
					addbookmark(false,"");
				}
				int index = Integer.parseInt(data.getStringExtra("Clicked Bookmark"));
				webView.loadUrl("javascript:jumptopercent("+ bookmarks.get(index).getBookmarkPosition()+ ")");
			}
			else if (resultCode == RESULT_CANCELED)
			{
				// On cancel the possibly edited list is still taken and saved, but the page does
				// not jump.
				bookmarks = (ArrayList<EpubBookMark>) data.getExtras().getSerializable("bkmrklist");
				boolean statusFlag = data.getBooleanExtra("Changed Flag", true);
				if(statusFlag)
				{
					addbookmark(false,"");
				}
			}

		}
		else if(requestCode==3)
		{
			if (resultCode == RESULT_OK)
			{
				// After a successful login the token is read again, and the add-to-shelf row
				// switches from the login prompt to the add action.
				userToken = Helper.getRWToken(mContext);
				if(userToken!=null)
				{
					RWViewerLog.i("Bookpane", "EpubViewerActivity : onActivityResult :: user found......");
					addShelfLayout.setOnClickListener(addShelfListener);
				}
				else
				{
					RWViewerLog.i("Bookpane", "EpubViewerActivity : onActivityResult :: user not found......");
				}
			}
			else
			{
				RWViewerLog.i("Bookpane", "EpubViewerActivity : onActivityResult :: incorrect result......");
			}
		}
	}

	//===================================================================== MY VOLLEY MEDIATOR ===============================================================
	@Override
	public void VPreExecute()
	{
	}

	@Override
	public void VError(VolleyError verror, String requestTag)
	{

		String errorMsg;

		// Only a NetworkError gets its own text and every other error shares one message; any
		// error closes the activity.
		if (verror instanceof NetworkError)
		{
			errorMsg = "Sorry, no internet connectivity.";
		}
		else if (verror instanceof ServerError || verror instanceof AuthFailureError || verror instanceof ParseError || verror instanceof NoConnectionError)
		{
			errorMsg = "Failed to load data.Please try later.";
		}
		else if (verror instanceof TimeoutError)
		{
			errorMsg = "Failed to load data.Please try later.";
		}
		else
		{
			errorMsg = "Failed to load data.Please try later.";
		}
		showToast(errorMsg);
		finish();

	}

	@Override
	public void VResponse(JSONObject response, String requestTag) 
	{
		if (response == null)
		{
			showToast("Failed to load data.Please try later.");
			finish();
			return;
		}

		// Parsing runs off the UI thread in PublicationLoadTask, while a null response closes the
		// activity.
		new PublicationLoadTask().execute(response.toString());

	}

	/**
	 * Set on the background thread by PublicationLoadTask and read in its onPostExecute, which
	 * AsyncTask runs after doInBackground returns.
	 */
	private Publication   product;
	private class PublicationLoadTask extends AsyncTask<String, Void, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params) {
			PublicationLoader loader = new PublicationLoader(mContext);

			loader.parseData(params[0]);

			product = loader.getProduct();

			if (product == null)
			{
				RWViewerLog.d(TAG, "volume null returning false>>>>>>>>>>..");
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On false an error is shown and the activity is closed.
			if(result.booleanValue())
			{

				// Builds the Document from the parsed Publication, turning numeric ids into
				// strings, then starts reading as for a cached volume.
				document =Document.createObject(String.valueOf(product.getVolume_id()),
						product.getVolume_name(),product.getDescription(),product.getThumbpath(), product.getType(),
						String.valueOf(product.getTitle_id()),product.getName(),product.getPrice());
				startReading();
			}
			else
			{
				showToast("Failed to load data.Please try later.");
				finish();
			}

		}
	}

	public void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queueing another.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		if (toast != null) {
			toast.setText(msg);
			toast.show();
		}
	}
	private void startReading()
	{
		Volumetitle = document.get_titlename();
		int pagelastVisited = document.getLastReadPage();
		RWViewerLog.e(TAG,"Page No Loaded as: " + document.getLastReadPage());
		// A stored page is used only if no page was chosen since onCreate; 0 means no page is
		// stored.
		if(pagelastVisited!=0&&current_page==1)
		{
			current_page=pagelastVisited;
		}
		logReadingAnalytics();
		// processTask is created only here, and onOptionsItemSelected relies on that to tell
		// whether reading has started.
		processTask = new epub_processasync();
		processTask.execute();
	}

	private void logReadingAnalytics()
	{
		String readMode = (previewMode)? "preview" : "full";
		// A null or empty token counts as a guest.
		String userLevel = (userToken == null || userToken.isEmpty())? "guest" : "loggedin";
		Helper.AnalyticsEvent(mContext, "read_mode_"+readMode, "epub", "", 0);
		Helper.AnalyticsEvent(mContext, "user_mode_"+userLevel, "epub", "", 0);
		String description = "Epubviewer : "+document.get_titleid()+" : "+document.get_titlename();
		Helper.AnalyticsPage(mContext, description);

	}
}
