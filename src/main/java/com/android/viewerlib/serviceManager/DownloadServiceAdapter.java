/*
 * Binds each download row to a card in the grid: title, thumbnail, downloaded percentage and the
 * size on disk of the volume's folder. Each card carries the row's volume id and each delete
 * button its _id as view tags, and the click listeners read those tags back to call the owning
 * DownloadServiceActivity. So the adapter only works inside that activity, whose cursor updates
 * drive it.
 */
package com.android.viewerlib.serviceManager;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.android.viewerlib.R;
import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.views.MyTextView;
import com.androidquery.AQuery;

import java.io.File;

public class DownloadServiceAdapter extends CursorAdapter {

	private Context context;
	private DownloadServiceActivity activity;


	public DownloadServiceAdapter(Context context, Cursor c, int flags) {
		super(context, c, 0);
		this.context = context;

		// Throws ClassCastException if the adapter is created with any other context.
		activity = (DownloadServiceActivity) this.context;
		new AQuery(this.context);

	}

	public void update(Cursor c) {



	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RelativeLayout rlContainer = (RelativeLayout) view
				.findViewById(R.id.rlContainer);
		CardView cv = (CardView) view.findViewById(R.id.cv);
		ImageView iv_item_image = (ImageView) view
				.findViewById(R.id.iv_item_image);
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		TextView textViewProgress = (TextView) view
				.findViewById(R.id.tv_progress);
		ProgressBar progressbar = (ProgressBar) view
				.findViewById(R.id.progressbar);
		ImageView delete_button = (ImageView) view.findViewById(R.id.iv_delete);
		TextView clear_button = (MyTextView) view.findViewById(R.id.iv_clear);

		// Tags are rewritten on every bind because GridView recycles views across rows; the
		// listeners read the tag, not a stored position.
		cv.setTag(cursor.getString(cursor
				.getColumnIndex("vid")));
		delete_button.setTag(cursor.getInt(cursor
				.getColumnIndex("_id")));
		clear_button.setTag(cursor.getInt(cursor
				.getColumnIndex("_id")));

		final String volume_id = cursor.getString(cursor
				.getColumnIndex("vid"));
		String item_title = cursor.getString(cursor
				.getColumnIndex("name"));
		String thumbUrl = cursor.getString(cursor
				.getColumnIndex("thumbURL"));

		int is_processed = cursor.getInt(cursor
				.getColumnIndex("is_processed"));
		int downloaded = cursor.getInt(cursor
				.getColumnIndex("downloadPages"));
		int totalPages = cursor.getInt(cursor
				.getColumnIndex("totalPages"));

		int percentage = 0;
		if (totalPages > 0) {
			// Integer division truncates: 37 of 120 pages gives 3700 / 120 = 30, shown as "30%".
			// With totalPages of 0 the value stays 0.
			percentage = (downloaded * 100) / totalPages;
		}

		tv_item_name.setText(item_title);

		String volumeDirFullPath = PathHelper.getVolumeDirFullPath(context, volume_id);

		long file_size = Helper.getFileSize(new File(volumeDirFullPath));
		// Whole megabytes rounded down: 1,572,864 bytes is 1 MB, and anything under 1,048,576
		// bytes gives 0 and hides the label.
		long file_size_mb = file_size / (1024 * 1024);

		if (file_size_mb > 0) {
			clear_button.setVisibility(View.VISIBLE);
			clear_button.setText(file_size_mb + " MB");

		} else {
			clear_button.setVisibility(View.GONE);
		}

		if (thumbUrl != null) {
			 new AQuery(this.context).id(iv_item_image).image(
					Helper.getChunkFinalUrlV2(thumbUrl), true, true);
			
		}

		// A status of 1 with all pages present shows 100%; a count above the total is also capped
		// at 100%.
		if (is_processed == 1
				&& totalPages == downloaded) {
			progressbar.setIndeterminate(false);
			progressbar.setProgress(100);
			textViewProgress.setText("100%");

		} else if (percentage > 100) {
			progressbar.setIndeterminate(false);
			progressbar.setProgress(100);
			textViewProgress.setText("100%");

		} else {
			progressbar.setIndeterminate(false);
			progressbar.setProgress(percentage);
			textViewProgress.setText(percentage + "%");

		}

		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String volume_id = v.getTag() + "";
				activity.ItemClick1(volume_id);
			}
		});

		delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// volume_id is captured per bind, so the analytics event names the row the card
				// was last bound to.
				Helper.AnalyticsEvent(DownloadServiceAdapter.this.context, "Download Delete : " , volume_id+"" , "My Downloads", 0);
				String pos = v.getTag() + "";
				// The tag holds the row's _id, which deleteItem uses to look up the row; it is not
				// a grid position.
				int position = Integer.parseInt(pos);
				activity.deleteItem(position);
			}
		});

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without attaching, because the GridView adds the returned view itself.
		View v = inflater.inflate(R.layout.download_service_item, parent,
				false);
		return v;

	}

}
