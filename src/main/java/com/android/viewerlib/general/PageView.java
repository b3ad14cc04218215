/*
 * Stacks three children over one page: the whole-page bitmap, a sharper patch for part of the
 * page, and the plugin boxes. The page is sized to fit the parent and then multiplied by the zoom
 * scale. A caller first gives a position through blank or setPage, changes zoom through setScale,
 * and calls addHq once the page is at rest. addHq renders the visible rectangle on a background
 * task, lets drawPage paint on it, and shows it on the main thread. mPatchArea is written when
 * that task finishes and read by measure and layout; removeHq cancels the task and clears the
 * patch.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.Clip;
import com.android.viewerlib.utility.SafeAsyncTask;

/**
 * One PDF page: the best-fit bitmap stretched over the page, fitted into the parent and grown by
 * the zoom scale, the plugin boxes on top and, once the page settles, a sharp patch of the visible
 * area rendered from the page's PDF (HQDelivery), which subclasses may draw on in drawPage. The
 * visible area is also kept in Clip as the area a new clip takes.
 */
public abstract class PageView extends ViewGroup {
    private final Bitmap mBitmap;
    private final int mPageNum;
    private final Point mParentSize;
    private final ImageView mEntire;
    private final ImageView mPatch;
    private final PluginView mPlugins;
    private PdfViewerActivity mActivity;
    private PointF mSize;
    /**
     * Stays -1 until blank or setPage gives a position; getPage returns it as is.
     */
    private int mPosition = -1;
    private float mScale = 1.0f;
    /**
     * Null whenever no patch is shown; otherwise the patch's box in this view's own pixels, set
     * only by a render that finished without being cancelled.
     */
    private Rect mPatchArea;
    private SafeAsyncTask<Void, Void, Bitmap> mDrawPatch;

    public PageView(Context context, Bitmap bitmap, int pageNum, Point parentSize) {
        super(context);
        mBitmap = bitmap;
        mPageNum = pageNum;
        mParentSize = parentSize;
        setBackgroundColor(Color.WHITE);
        mEntire = new ImageView(context);
        mEntire.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children are added in drawing order, so the patch covers the whole-page image and the
        // plugin boxes sit on top of both.
        addView(mEntire);
        mPatch = new ImageView(context);
        mPatch.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mPatch);
        mPlugins = new PluginView(context, pageNum);
        addView(mPlugins);
    }

    protected abstract void drawPage(Bitmap bm, int sizeX, int sizeY,
                                     int patchX, int patchY, int patchWidth, int patchHeight);

    public void setPdfViewerActiivityReference(PdfViewerActivity activity) {
        mActivity = activity;
    }

    public void setScale(float scale) {
        // A new scale drops the patch, because its box was measured at the old size.
        if (scale != mScale) {
            mScale = scale;
            removeHq();
            requestLayout();
        }
    }

    public int getPage() {
        return mPosition;
    }

    /** Shows nothing but white until setPage gives the page's size. */
    public void blank(int position) {
        mPosition = position;
        mSize = null;
        mEntire.setImageBitmap(null);
        removeHq();
    }

    public void setPage(int position, PointF size) {
        mPosition = position;
        mSize = size;
        mEntire.setImageBitmap(mBitmap);
        requestLayout();
    }

    /** The fitted page size at scale 1. */
    private Point fittedSize() {
        // Falls back to the parent's size while the page size is unknown or any side is zero, so
        // the division below never divides by zero.
        if (mSize == null || mSize.x <= 0 || mSize.y <= 0 || mParentSize.x <= 0 || mParentSize.y <= 0) {
            return new Point(mParentSize.x, mParentSize.y);
        }
        // Example: a parent of 1080x1920 and a page of 600x800 give fit = min(1.8, 2.4) = 1.8, so
        // the fitted size is 1080x1440.
        float fit = Math.min(mParentSize.x / mSize.x, mParentSize.y / mSize.y);
        return new Point((int) (mSize.x * fit), (int) (mSize.y * fit));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point fitted = fittedSize();
        // At scale 2 the 1080x1440 fitted page is measured as 2160x2880.
        int width = (int) (fitted.x * mScale);
        int height = (int) (fitted.y * mScale);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mEntire.measure(exactWidth, exactHeight);
        mPlugins.measure(exactWidth, exactHeight);
        if (mPatchArea != null) {
            mPatch.measure(MeasureSpec.makeMeasureSpec(mPatchArea.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mPatchArea.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mEntire.layout(0, 0, width, height);
        mPlugins.layout(0, 0, width, height);
        if (mPatchArea != null) {
            mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
        } else {
            // With no patch, the patch view gets a zero-size box, so it shows nothing.
            mPatch.layout(0, 0, 0, 0);
        }
    }

    /** The part of this page the parent shows, in the page's own coordinates. */
    private Rect visibleArea() {
        View parent = (View) getParent();
        Rect area = new Rect(0, 0, getWidth(), getHeight());
        if (parent != null) {
            // Example: a 2160x2880 page at left -500, top 0 in a 1080x1920 parent gives the
            // visible area (500, 0, 1580, 1920).
            area.intersect(-getLeft(), -getTop(), parent.getWidth() - getLeft(), parent.getHeight() - getTop());
        }
        return area;
    }

    /**
     * Records the visible area for a clip and renders it sharp from the page's PDF.
     */
    public void addHq() {
        final Rect area = visibleArea();
        final Point size = new Point(getWidth(), getHeight());
        if (area.isEmpty()) {
            return;
        }
        // The area and view size are recorded for Clip before rendering, so Clip holds them even
        // if the render fails or is cancelled.
        Clip.INSTANCE.setPatchArea(area);
        Clip.INSTANCE.setMPatchViewSize(size);
        // Only the latest render may show its result; a cancelled task is rejected by the
        // isCancelled check in onPostExecute.
        if (mDrawPatch != null) {
            mDrawPatch.cancel(true);
        }
        final Context context = mActivity != null ? mActivity : getContext();
        mDrawPatch = new SafeAsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread. drawPage receives the full view size together with the
                // patch box, so a subclass can map page coordinates into the patch.
                Bitmap patch = HQDelivery.load(context, mPageNum, area, size);
                if (patch != null) {
                    drawPage(patch, size.x, size.y, area.left, area.top, area.width(), area.height());
                }
                return patch;
            }

            @Override
            protected void onPostExecute(Bitmap patch) {
                // The patch is placed at the area captured when the render started, even if the
                // page has moved since.
                if (patch != null && !isCancelled()) {
                    mPatchArea = area;
                    mPatch.setImageBitmap(patch);
                    requestLayout();
                }
            }
        };
        mDrawPatch.safeExecute((Void) null);
    }

    public void removeHq() {
        if (mDrawPatch != null) {
            mDrawPatch.cancel(true);
            mDrawPatch = null;
        }
        mPatchArea = null;
        mPatch.setImageBitmap(null);
        requestLayout();
    }

    public void releaseResources() {
        removeHq();
        // Clears only what the image views display; the mBitmap field still holds the bitmap.
        mEntire.setImageBitmap(null);
    }
}
