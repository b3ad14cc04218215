/*
 * Supplies a ReaderView with a single page view built from one already loaded bitmap. On first
 * request the page size is computed off the UI thread and cached by position in pointCache. The
 * size is then handed to the view, which stays blank until it arrives.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.SafeAsyncTask;

import java.util.Date;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds each position's page size once the background task finishes, so later getView calls
     * set the page at once.
     */
    private final SparseArray<PointF> pointCache = new SparseArray<PointF>();
    private PdfViewerActivity activity = null;
    private int pageNum = 0;
    private Bitmap bitmap = null;
    private float scale = 0;

    public MuPDFPageAdapter(PdfViewerActivity activity, Bitmap bitmap, int pageNum, float scale) {
        this.activity = activity;
        this.context = activity;

        this.pageNum = pageNum;
        this.bitmap = bitmap;
        this.scale = scale;
    }

    public int getCount() {
        // With one item, ReaderView only ever asks for position 0.
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        RWViewerLog.v("com.ralvotor.app.v3.viewer.MuPDFPageAdapter", "MuPDFPageAdapter::getView  -- mPagenum " + pageNum);
        final MuPDFPageView pageView;
        final MuPDFPageView page;
        if (convertView == null) {
            // New views are sized to the parent as laid out now and get the activity reference and
            // the scale read from the ReaderView.
            pageView = new MuPDFPageView(this.activity, bitmap, pageNum, new Point(parent.getWidth(), parent.getHeight()));
            pageView.setPdfViewerActiivityReference(activity);
            pageView.setScale(scale);
        } else {
            pageView = (MuPDFPageView) convertView;
        }

        final PointF pointF = pointCache.get(position);
        // A cache hit sets the page directly and skips the background task.
        if (pointF != null) {
            pageView.setPage(position, pointF);
        } else {
            pageView.blank(position);
            page = pageView;
            // the page size is taken from the bitmap's dimensions
            new SafeAsyncTask<Void, Void, PointF>() {
                @Override
                protected PointF doInBackground(Void... arg0) {
                    RWViewerLog.v("com.ralvotor.app.v3.viewer.MuPDFPageAdapter", "SafeAsyncTask::doInBackground  -- " + new Date().getTime());
                    return new PointF(bitmap.getWidth(), bitmap.getHeight());
                }

                @Override
                protected void onPostExecute(PointF result) {
                    super.onPostExecute(result);
                    pointCache.put(position, result);
                    try {
                        // The view may have been reused for another position while the task ran,
                        // so the size is applied only if it still shows this one.
                        if (page.getPage() == position) {
                            page.setPage(position, result);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }.safeExecute((Void) null);

        }

        return pageView;
    }

}
