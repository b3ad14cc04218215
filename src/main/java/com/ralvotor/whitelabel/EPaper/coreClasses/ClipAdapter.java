/*
 * Pages through a list of Clips in a ViewPager, showing one full-screen image per page. Each image
 * is loaded with Picasso from the clip's original URL, with a placeholder shown while it loads and
 * on error. Each page view is inflated when the pager asks for it, added to the pager, and removed
 * when the pager destroys that page.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.android.viewerlib.clips.Clips;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipAdapter extends PagerAdapter {
	private ArrayList<Clips> clips = new ArrayList<Clips>();
	private Activity activity;
	private Context context;
	private LayoutInflater inflater;
	public Bitmap bitmap;

	public ClipAdapter(Activity activity, ArrayList<Clips> clips, String catalogBookId) {
		super();
		this.activity = activity;
		context = activity;
		// The caller's list is kept as is, so if it changes, notifyDataSetChanged must be called
		// for the pager to see the new count.
		this.clips = clips;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public int getCount() {
		return clips.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Clips clip = clips.get(position);

		String url = clips.get(position).getOriginalUrl();
		String thumbUrl = clips.get(position).getThumbUrl();

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View w = inflater.inflate(R.layout.clip_viewer_fullscreen, container, false);
		
		ImageView clipImage = (ImageView) w.findViewById(R.id.imgWebDisplay);
		ImageView clipImageTemp = (ImageView) w.findViewById(R.id.imgWebDisplayThumb);
		
		// The thumbnail view is hidden, so only the full-size image is shown.
		clipImageTemp.setVisibility(View.GONE);
		
		Picasso.get().load(url).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(clipImage);

		((ViewPager) container).addView(w);

		return w;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page object, so an identity
		// check matches a page to its view. The cast requires the layout root to be a
		// RelativeLayout.
		return view == ((RelativeLayout) object);
	}

}
