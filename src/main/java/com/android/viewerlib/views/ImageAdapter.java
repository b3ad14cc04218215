/*
 * Supplies a ViewPager with one page per image URL. Each page inflates a gallery layout, and its
 * URL, image view and progress bar go to Helper.loadImage.
 */
package com.android.viewerlib.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.R;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    private static String TAG = "com.android.viewerlib.views.ImageAdapter";
    private Context context;
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's own list. getCount and
     * instantiateItem read that list directly.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private LayoutInflater inflater;

    // constructor
    public ImageAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.context = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast requires the root of
        // plugin_gallery to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Get current image url
        String image_url = imageUrls.get(position);
        RWViewerLog.d(TAG, " instantiateItem position = " + position);
        RWViewerLog.d(TAG, " instantiateItem image_url() = " + image_url);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.plugin_gallery, container,
                false);
        ImageView imageView = (ImageView) viewLayout.findViewById(R.id.imgWebDisplay);
        ProgressBar pbProgressFull = (ProgressBar) viewLayout.findViewById(R.id.pbProgressFull);

        // A null URL leaves the image view as inflated, with no load started.
        if (image_url != null) {
            Helper.loadImage(context,image_url, imageView, pbProgressFull);
        }
        container.addView(viewLayout);

        // The page view itself serves as the key object, which isViewFromObject compares by
        // identity.
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
