/*
 * Feeds a ViewPager with one PDFView per page, creating each view for its 1-based page and
 * destroying it when the pager drops it. The list only supplies the page count.
 */
package com.android.viewerlib.general;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.core.VolumePageMeta;

import java.util.ArrayList;

public class ImageViewerAdapter extends PagerAdapter {
    public int num = 0;
    private ImageViewerActivity activity;
    private ArrayList<VolumePageMeta> pages = new ArrayList();

    public ImageViewerAdapter(ImageViewerActivity imageViewerActivity, ArrayList<VolumePageMeta> arrayList) {
        activity = imageViewerActivity;
        pages = arrayList;
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((PDFView) obj);
        ((PDFView) obj).onDestroy();
        System.gc();
    }

    public void finishUpdate(View view) {
        num++;
    }

    public int getCount() {
        return pages.size();
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Pager positions start at 0, so position 0 builds page 1.
        PDFView pDFView = new PDFView(activity, i + 1);
        viewGroup.addView(pDFView);
        return pDFView;
    }

    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager destroy
        // and recreate all live pages.
        return -2;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View view) {
    }
}
