/*
 * Feeds a ViewPager one PDFView per page of the current volume. It builds each view when the pager
 * asks for a position, and removes and destroys it when the pager drops that position. The page
 * count is read from CurrentVolume at construction, and no pager state is saved or restored.
 */
package com.android.viewerlib.general;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWViewerLog;

// An adapter that instantiates the PDFViews on demand.
public class PagesAdapter extends PagerAdapter {
    private PdfViewerActivity activity;

    public int mCount;

    public int num = 0;


    public PagesAdapter(PdfViewerActivity activity) {
        this.activity = activity;
        // The count is read only here, so a later change in the volume's page count is not seen
        // unless mCount is set again.
        this.mCount = CurrentVolume.getPageCount();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pager positions start at 0 and pages start at 1, so position 0 shows page 1.
        int pagenum = position + 1;
        RWViewerLog.i("com.android.viewerlib.general.PagesAdapter", "instantiateItem :: pagenum "+pagenum);



        PDFView v = new PDFView(activity, pagenum);

        container.addView(v);

            return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((PDFView) object);
        ((PDFView) object).onDestroy();
        System.gc();
    }

    @Override
    public void finishUpdate(View container) {
        // Counts the completed pager update passes.
        num++;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }
}
