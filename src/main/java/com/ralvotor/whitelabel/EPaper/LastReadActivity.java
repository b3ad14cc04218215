/*
 * Lists the documents that the viewer library remembers as last read, in a two-column grid backed
 * by LastReadImageAdapter. Each onResume runs LoadLastReadsTask, which fetches the list off the UI
 * thread and then builds the adapter and the grid's click handlers. A long press enters selection
 * mode. The adapter's checkbox listeners record the chosen volume ids and call back into this
 * activity to slide in the options bar and update its count text. Delete asks for confirmation,
 * passes those ids to Viewerlib, reloads the list into a fresh adapter and leaves selection mode.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.utility.Document;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.ArrayList;

public class LastReadActivity extends MyActivity {
	public static final String ACTION_VIEW = "com.ralvotor.app.v3.activity.LastReadActivity.ACTION_VIEW";
	private static final String LOG = "com.ralvotor.app.v3.activity.LastReadActivity";
	/**
	 * Same object as this, kept so anonymous listeners can reach the activity.
	 */
	private LastReadActivity activity;
	public LinearLayout ll_lastreadtext;
	private Context context;
	/**
	 * Replaced by a new instance whenever the list is loaded or items are deleted, so selection
	 * state never outlives a reload.
	 */
	private LastReadImageAdapter adapter;
	private ImageView deleteButton;
	private ImageView cancelButton;
	private TextView countText;

	private GridView gridView;
	private ViewAnimator optionsAnimator;
	private ProgressBar progressBar;
	private LinearLayout noContentLayout;
	/**
	 * Assigned by the background load and by deleteItems. onPostExecute and the item click handler
	 * index into this field, so grid positions line up with it.
	 */
	private ArrayList<Document> documents = new ArrayList<Document>();
	public TextView tv_selectall;
	public TextView tv_unselectall;
	public LinearLayout ll_selectionoptions;
	public LinearLayout ll_selectseperator;

	/**
	 * Called by the adapter after every selection change. For example, 3 gives "3 items selected",
	 * and 0 or a negative count gives "No item selected".
	 */
	public void changeDelButtonText(int count) {
		if (count <= 0) {
			countText.setText("No item selected");
		} else {
			countText.setText(String.valueOf(count) + " items selected");
		}

	}

	/**
	 * Runs only from the confirmed Delete button. The ids come from the adapter's checkbox
	 * listener, not from the index list.
	 */
	public void deleteItems() {
		ArrayList<Integer> toRemove = adapter.getCheckedItems();

		ArrayList<String> toremovevids = adapter.getCheckedVolumes();

		Viewerlib.getInstance().deleteViewerData(toremovevids);

		// Re-reads the stored list after deletion rather than pruning the old one, so the grid
		// shows exactly what the library still holds.
		documents = Viewerlib.getInstance().getLastreads(context);
		// updateList installs a fresh adapter, so every selection flag and checked id is reset
		// from here on.
		updateList(documents);
		// Deleting the last entry swaps the grid for the empty-state layout without another
		// background load.
		if (documents.isEmpty()){

			gridView.setVisibility(View.GONE);
			noContentLayout.setVisibility(View.VISIBLE);
		}

		Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Width of the default display in physical pixels, read fresh on each call.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/**
	 * Slides the options bar up by its own height over 200 ms. It sets GONE only when the
	 * animation ends, so the bar stays visible while it moves. It then ends selection mode and
	 * clears every flag.
	 */
	public void hidedeletelayout() {

		// Skips the animation when the bar is already hidden, but still resets selection below.
		if (optionsAnimator.getVisibility() == View.VISIBLE) {
			Animation out = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					-1 * optionsAnimator.getHeight());
			out.setDuration(200);
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					optionsAnimator.setVisibility(View.GONE);
				}
			});

			optionsAnimator.startAnimation(out);
		}
		ll_selectionoptions.setVisibility(View.GONE);
		// Rows rebound after notifyDataSetChanged hide their checkboxes because selectmode is now
		// false.
		this.adapter.selectmode = false;
		this.adapter.unselectallitems();
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		WLLog.d(" Ralvotor : onConfigurationChanged");
		// The column count comes from content_col inherited from MyActivity, not from the fixed
		// value of 2 used when loading.
		gridView.setNumColumns(content_col);
		gridView.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WLLog.d(LOG," onCreate:: start ");
		this.activity = this;
		context = this;

		setContentView(R.layout.lastread);
		setActionBarTitle("Last Reads");

		gridView = (GridView) findViewById(R.id.lv_productcontentList);

		this.progressBar = (ProgressBar) this.findViewById(R.id.marker_progress);
		this.noContentLayout = (LinearLayout) this.findViewById(R.id.ll_nocontent);
		optionsAnimator = (ViewAnimator) findViewById(R.id.va_lastreadoptions);
		deleteButton = (ImageView) optionsAnimator
				.findViewById(R.id.btn_lastreaddelete);
		cancelButton = (ImageView) optionsAnimator
				.findViewById(R.id.btn_lastreadcancel);
		countText = (TextView) optionsAnimator.findViewById(R.id.tv_lastreadtext);
		ll_lastreadtext = (LinearLayout) optionsAnimator.findViewById(R.id.ll_lastreadtext);
		tv_selectall=(TextView)findViewById(R.id.tv_selectall);
		tv_unselectall=(TextView)findViewById(R.id.tv_unselectall);
		ll_selectionoptions=(LinearLayout)findViewById(R.id.selectalloptions);
		ll_selectseperator=(LinearLayout)findViewById(R.id.ll_selectseperator);
		// The select-all popup takes half the screen width, for example 540 px on a 1080 px
		// display.
		int layoutWidth=(int) (getScreenWidth()*0.5);
		ll_selectionoptions.getLayoutParams().width = layoutWidth;
		ll_selectionoptions.requestLayout();
		// Select all and unselect all change only the adapter's flags; the grid refresh that
		// follows rebinds each row's checkbox from them.
		tv_selectall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.selectallitems();
				adapter.notifyDataSetChanged();
				ll_selectionoptions.setVisibility(View.GONE);
			}
		});
		tv_unselectall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.unselectallitems();
				adapter.notifyDataSetChanged();
				ll_selectionoptions.setVisibility(View.GONE);
			}
		});
		// Tapping the count text shows or hides the select-all and unselect-all popup.
		ll_lastreadtext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				toggleOptionsLayout();

			}
		});
		// Cancel always ends selection mode: if toggleOptions just turned it on, hidedeletelayout
		// sets it back to false.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleOptions();
				hidedeletelayout();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index list is built from the adapter's flags, so an empty selection stops
				// the action before any dialog appears.
				ArrayList<Integer> checked = adapter.getCheckedItems();
				if (checked == null || checked.size() == 0) {
					Toast.makeText(activity, "No item to Delete",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);

					builder.setTitle("Delete");
					// The positive button dismisses without deleting; the negative button performs
					// the deletion.
					builder.setMessage(
							"Are you sure, you want to delete these items")
							.setCancelable(true)
							.setPositiveButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											toggleOptions();
											hidedeletelayout();

										}
									})
							.setNegativeButton("Delete",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											WLLog.i(LOG,
													"Delete Was Clicked>>>>>>>>>>");

											// deleteItems runs before toggleOptions and
											// hidedeletelayout, so those two act on the freshly
											// created adapter.
											deleteItems();
											dialog.cancel();
											toggleOptions();
											hidedeletelayout();

										}
									});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}

			}
		});
		setSupportActionBar((Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar));
		// The toolbar colour is a colour string from the app configuration, parsed at creation
		// time.
		ColorDrawable colorToolbar = new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
		getSupportActionBar().setBackgroundDrawable(colorToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Helper.setToolbarTitle("Last Reads", this);
		WLLog.v(LOG," onCreate:: end ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new task is needed on every resume, because an AsyncTask instance can execute only
		// once; this also picks up reads made in the viewer.
		LoadLastReadsTask loadLastReads = new LoadLastReadsTask();
		loadLastReads.execute();
	}

	/**
	 * The mirror of hidedeletelayout. It makes the bar visible when the slide starts, so it enters
	 * from one bar height above its final place.
	 */
	public void showdeletelayout() {
		if (optionsAnimator.getVisibility() != View.VISIBLE) {
			Animation in = new TranslateAnimation(0.0f, 0.0f,
					-1 * optionsAnimator.getHeight(), 0.0f);
			in.setDuration(200);
			in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					optionsAnimator.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			optionsAnimator.startAnimation(in);
		}
	}

	/**
	 * Flips selection mode. Turning it off also hides the options bar and clears all flags. With
	 * no adapter yet, it only shows a toast.
	 */
	public void toggleOptions() {
		if (this.adapter != null) {
			if (this.adapter.selectmode == false) {
				this.adapter.selectmode = true;
			} else {
				this.adapter.selectmode = false;
				hidedeletelayout();
			}
			this.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "No Items To Delete !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only shows or hides the popup; it does not change any selection.
	 */
	public void toggleOptionsLayout() {
		if (ll_selectionoptions.getVisibility()==View.VISIBLE) {
			ll_selectionoptions.setVisibility(View.GONE);
		} else {
			ll_selectionoptions.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Replaces the adapter rather than updating the old one. The click listeners stay on the grid,
	 * but the column count is not set here.
	 */
	public void updateList(ArrayList<Document> documents1) {

		this.documents = documents1;
		adapter = new LastReadImageAdapter(activity, documents);
		gridView.setAdapter(adapter);

	}

	/**
	 * Loads the stored last-read list in the background and switches the screen between progress,
	 * grid and empty state.
	 */
	private class LoadLastReadsTask extends AsyncTask<String, Void, ArrayList<Document>> {

		@Override
		protected ArrayList<Document> doInBackground(String... arg0) {
			// Assigns the shared field from the worker thread; onPostExecute reads that field
			// rather than its result parameter.
			documents= Viewerlib.getInstance().getLastreads(context);
			return documents;
		}

		@Override
		protected void onPreExecute() {
			// Only the progress bar shows while the load runs.
			progressBar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			noContentLayout.setVisibility(View.GONE);

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(ArrayList<Document> result) {
			WLLog.d(LOG," onPostExecute:: start ");
			progressBar.setVisibility(View.GONE);

			if (!documents.isEmpty()) {
				WLLog.d(LOG," onPostExecute:: size " + documents.isEmpty());
				noContentLayout.setVisibility(View.GONE);

				adapter = new LastReadImageAdapter(activity, documents);

				if (getScreenWidth() > 750) {
				}
				// The grid always uses two columns after a load, whatever the screen width.
				gridView.setNumColumns(2);
				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
											final int position, long id) {

						// In selection mode a tap only flips the row's checkbox. The adapter's
						// listener then updates the flags, the volume ids and the count text.
						if (adapter != null && adapter.selectmode) {
							CheckBox cb = (CheckBox) v
									.findViewById(R.id.cb_lastreaditem);
							if (cb.isChecked()) {
								cb.setChecked(false);
							} else {
								cb.setChecked(true);
							}
							return;
						}
						com.android.viewerlib.helper.Helper.AnalyticsEvent(context,
								"read", "clicked",
								"LastReadActivity",
								0);

						// Only non-epub items open here; tapping an epub entry records the
						// analytics event and does nothing else.
						if (!documents.get(position).get_Contenttype().equals("epub")) {
							UserPreferences userPreferences = new UserPreferences(context);
							// Volume reads are tracked only when SSO is configured and enabled
							// with tracking after login, the user is in logged-in mode and a
							// session key is present.
							if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() && userPreferences.getLoggedInMode() && Helper.isContainValue(userPreferences.getSessionKey())) {
								WLLog.e("track_login", " tracking");
								TrackVolumeReadAfterLoginUtil.getInstance(context.getApplicationContext()).trackVolumeWork(documents.get(position).get_titleid(), documents.get(position).get_VID());
							} else {
								WLLog.e("track_login", "not tracking");
							}
							Helper.enableClippingInViewerWork(documents.get(position).get_price(), context);

							// HD mode is set from platform configuration before every open, so the
							// viewer follows the current setting.
							Viewerlib.getInstance().setHDViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
							// Non-epub content is opened in the pdf viewer
							Viewerlib.getInstance().openViewer(activity, "pdf",
									documents.get(position).get_VID(),
									false);

						}

					}

				});

				// Checking the pressed row fires the adapter listener, which records the item and
				// slides in the options bar. toggleOptions then shows every checkbox. If selection
				// mode is already on, the toggle turns it off and clears all selections.
				gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View v, int position, long id) {

						CheckBox cb = (CheckBox) v
								.findViewById(R.id.cb_lastreaditem);
						cb.setChecked(true);
						toggleOptions();
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});

				gridView.setVisibility(View.VISIBLE);

			} else {
				WLLog.d(LOG," onPostExecute:: in else ");
				// An empty list shows the no-content layout instead of the grid.
				gridView.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}
		}

	}
}
