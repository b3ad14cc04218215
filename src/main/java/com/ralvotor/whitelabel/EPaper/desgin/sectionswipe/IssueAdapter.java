/*
 * Binds Volume items to list rows that show each volume's formatted publish date and its
 * thumbnail. Like the clips adapter, it keeps a HolderTest in each row's tag and reuses a row
 * passed in by the list. When a volume has no thumbnail URL, it cancels any Picasso request for
 * the image and shows the placeholder directly, so a reused row never keeps an older volume's
 * picture.
 */
package com.ralvotor.whitelabel.EPaper.desgin.sectionswipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IssueAdapter extends ArrayAdapter<Volume> {
	private ArrayList<Volume> volumes;
	int layoutResId;
	private Context context;

	/**
	 * Caches the date and image views of one row and travels with that row as its tag.
	 */
	public class HolderTest {
		private TextView dateView;
		public ImageView storyImage;
	}

	public IssueAdapter(Context context, int layoutResourceId,
			ArrayList<Volume> object) {
		super(context, layoutResourceId, object);
		this.volumes = object;
		layoutResId = layoutResourceId;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so getView never indexes into a null
		// list.
		if (volumes != null && volumes.size() > 0) {
			return volumes.size();
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(layoutResId, null);

		// A recycled view already carries its holder
		if (convertView == null) {
			HolderTest holderTest = new HolderTest();
			holderTest.dateView = (TextView) inflatedView
					.findViewById(R.id.date);
			holderTest.storyImage = (ImageView) inflatedView
					.findViewById(R.id.iv_latest_vol_image);
			inflatedView.setTag(holderTest);
			convertView = inflatedView;
		}
		// For a reused row this is the holder that was set when the row was first built.
		HolderTest hol = (HolderTest) convertView.getTag();
		// The raw publish date goes through Helper.getVolumeDate before display, the same
		// formatting the clips list uses.
		String date = Helper.getVolumeDate(volumes.get(position)
				.getVolPublishDate());
		hol.dateView.setText(date);

		String img_url = volumes.get(position).getThumbnailUrl();
		hol.storyImage.requestLayout();
		// With no thumbnail URL nothing is loaded; any pending load is cancelled and the
		// placeholder is shown.
		if (img_url != null && !TextUtils.isEmpty(img_url)) {
			Picasso.get().load(img_url).error(R.drawable.place_holder_epaper_listing).placeholder(R.drawable.place_holder_epaper_listing).into(hol.storyImage);
		} else {
			Picasso.get().cancelRequest(hol.storyImage);
			hol.storyImage.setImageResource(R.drawable.place_holder_epaper_listing);
		}

		return convertView;
	}
}
