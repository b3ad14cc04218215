package com.android.viewerlib.activity;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.general.ImageViewerAdapter;
import com.android.viewerlib.utility.RWException;

/**
 * The image-page reader ("SD" viewer), used where the HD library is not there: each page is laid
 * out from the image chunks its page meta lists and zoomed as a whole. Everything else works as in
 * the page reader.
 */
public class ImageViewerActivity extends PdfViewerActivity {
    private Rect zoomRect;
    private int zoomWidth;
    private int zoomHeight;

    /** Fetches the page meta; ContentDownloader then reports the mode and the page count. */
    @Override
    protected void startDownloads() throws RWException {
        new ContentDownloader(this, false).download_process_start_SD(this);
    }

    @Override
    protected PagerAdapter createPagesAdapter() {
        return new ImageViewerAdapter(this, CurrentVolume.getPageMetaList());
    }

    @Override
    protected String pageKey(int page) {
        return CurrentVolume.getPageMetaList().get(page - 1).getKey();
    }

    @Override
    protected String clipViewerType() {
        return "image";
    }

    @Override
    public void setzoomdetails(Rect rect, int width, int height) {
        super.setzoomdetails(rect, width, height);
        zoomRect = new Rect(rect);
        zoomWidth = width;
        zoomHeight = height;
    }

    /** The part of the page on screen as fractions of the page, or the whole page before it is drawn. */
    @Override
    public RectF getClipRect() {
        if (zoomRect == null || zoomWidth <= 0 || zoomHeight <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF(Math.max(0f, (float) zoomRect.left / zoomWidth), Math.max(0f, (float) zoomRect.top / zoomHeight),
                Math.min(1f, (float) zoomRect.right / zoomWidth), Math.min(1f, (float) zoomRect.bottom / zoomHeight));
    }
}
