/*
 * Builds the on-screen layout for one page in one of two modes. Given an image-viewer activity, it
 * reads the page's level1 chunk metadata from CurrentVolume and scales each chunk to the screen.
 * Each chunk becomes an ImageView filled by ChunkLoader, and all of them sit inside a ZoomView.
 * Given a PDF-viewer activity and a ready bitmap, it wraps a ReaderView whose MuPDFPageAdapter
 * shows that bitmap, with hooks that add or drop the high-quality layer as the page settles.
 * Either way, callers take the result from get_layout.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.VolumePageMeta;
import com.android.viewerlib.downloadmanager.ChunkLoader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.views.ZoomView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MUPdfView {

    /**
     * Shared by every instance and overwritten by whichever page layout last reports its size
     * after layout.
     */
    public static int pageHeight = 0;
    public static int pageWidth = 0;
    private Context context;
    private int pageNum;
    private Bitmap bitmap;
    private ImageViewerActivity imageActivity = null;
    private RelativeLayout container;
    private ZoomView zoomView;
    private PdfViewerActivity pdfActivity = null;
    private ReaderView readerView;


    private enum InteractionMode {
        DEFAULT, HIGHLIGHT, INHIBIT
    }

    /**
     * Builds the chunked layout immediately, with num as a 1-based page number.
     */
    public MUPdfView(ImageViewerActivity activty, int num, Boolean plugins_available) {
        this.context = activty;
        this.imageActivity = activty;
        pageNum = num;
        createUISD();
    }

    public MUPdfView(PdfViewerActivity activity, Bitmap bitmap, int pagenumber) {
        this.pdfActivity = activity;
        this.context = activity;
        this.pageNum = pagenumber;
        this.bitmap = bitmap;
        createUI();
    }

    /**
     * Only the PDF mode creates a readerView, so in chunk mode this does nothing. Calling it twice
     * is harmless because the field is nulled.
     */
    public void clearMemory() {
        if (readerView != null) {
            readerView.removeView();
            readerView = null;
        }
    }

    public void createUI() {
        readerView = new ReaderView(pdfActivity) {

            @Override
            protected void onNotInUse(View child) {
                ((PageView) child).releaseResources();
            }
            @Override
            protected void onSettle(View v) {
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " ReaderView::onSettle ");
                // when the page has settled into view, HQ the page
                ((PageView) v).addHq();
            }

            @Override
            protected void onUnsettle(View v) {
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " ReaderView::onUnsettle ");
                // when the page has not settled into view, remove HQ
                ((PageView) v).removeHq();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " ReaderView :: onSingleTapUp");
                // Only a single-finger ACTION_UP is passed to the plugin handler, with this page's
                // number and the tap position. The event still goes on to ReaderView either way.
                if (e.getPointerCount() == 1) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        PluginHandler.checkLinkPluginClick(pdfActivity, pageNum,e.getX(),e.getY());
                    }
                }
                return super.onSingleTapUp(e);

            }

            @Override
            public View getSelectedView() {
                return null;
            }
        };
        // The ReaderView's initial scale is read before the adapter exists and handed to it, so
        // the page view starts at that scale.
        float mScale = readerView.getScale();
        RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " ReaderView:: mScale " + mScale);
        readerView.setAdapter(new MuPDFPageAdapter(pdfActivity, bitmap, pageNum, mScale));
        container = new RelativeLayout(pdfActivity);
        container.addView(readerView);
    }

    public RelativeLayout get_layout() {
        return container;
    }

    public void createUISD() {

        // If createPageView returns null, the container stays empty.
        container = new RelativeLayout(imageActivity);
        View v = createPageView(pageNum);
        if (v != null) {
            container.addView(v);
        }

    }

    private View createPageView(int pageNumber) {
        System.gc();
        // A missing page metadata list, or no levels for this page, yields null.
        if (CurrentVolume.getPageMetaList() == null) {
            return null;
        }


        // pageNumber is 1-based, so page 1 reads index 0.
        VolumePageMeta pagemeta = CurrentVolume.getPageMetaList().get(pageNumber - 1);
        if (pagemeta.getLevels() == null) {
            RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", "pagemeta level is null >>>>>>>>>!!!!!!!!!!!!");
            return null;
        }
        zoomView = new ZoomView(context, this, pageNumber);

        final RelativeLayout pageLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams parms;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int bannerHeight = 0;
        // reserve space for the banner ad
        if (Viewerlib.getInstance().getEpaperBannerAdsId() != null && !Viewerlib.getInstance().getEpaperBannerAdsId().isEmpty()) {
            // 70 dp is converted to pixels. This height is only used as a bottom margin in the
            // landscape branch.
            bannerHeight = Helper.dpToPx(context, 70);
        }
        RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " getSinglePageView >> screenWidth " + metrics.widthPixels + " screenHeight " + metrics.heightPixels + ">>" + bannerHeight);
        // Portrait screens fit the page to the screen width. Landscape and square screens fit it
        // to the screen height.
        if (screenWidth < screenHeight) {
            try {
                JSONObject levels = pagemeta.getLevels();
                JSONObject level1 = levels.getJSONObject("level1");
                JSONArray chunks = level1.getJSONArray("chunks");
                String actual_width = level1.getString("width");
                String actual_height = level1.getString("height");
                int width = Integer.parseInt(actual_width);
                int height = Integer.parseInt(actual_height);
                // E.g. a 1080 px wide screen and a page 2000 wide and 3000 high give a ratio of
                // 0.54 and a scaled height of 1620.
                float widthratio = ((float) screenWidth / (float) width);
                int newHeight = (int) (widthratio * height);
                // If the scaled page plus 40 dp would overflow the screen, the width is cut by 40
                // dp and the ratio recomputed. The check is made once, with no further shrinking.
                if ((newHeight + Helper.dpToPx(context, 40)) > screenHeight) {
                    screenWidth = screenWidth - Helper.dpToPx(context, 40);
                    widthratio = ((float) screenWidth / (float) width);
                    newHeight = (int) (widthratio * height);
                }
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " getSinglePageView width ratio >> newHeight >> screenWidth " + widthratio + "  " + newHeight + "  " + screenWidth);
                parms = new RelativeLayout.LayoutParams(screenWidth, newHeight);
                parms.addRule(RelativeLayout.END_OF);
                pageLayout.setLayoutParams(parms);
                int top = 0, left = 0, f_height = 0;
                for (int i = 0; i < chunks.length(); i++) {
                    JSONObject chunk = chunks.getJSONObject(i);
                    String chunk_width = chunk.getString("width");
                    String chunk_height = chunk.getString("height");
                    String chunk_tx = chunk.getString("tx");
                    String chunk_ty = chunk.getString("ty");
                    // A chunk at ty 0 starts a new column, so the running top and previous height
                    // reset.
                    if (Integer.parseInt(chunk_ty) == 0) {
                        top = 0;
                        f_height = 0;
                    }
                    // Each chunk's top is the sum of the scaled, truncated heights above it rather
                    // than its scaled ty, so stacked chunks meet without rounding gaps. This
                    // relies on chunks being listed top to bottom within each column. At ratio
                    // 0.54, a 1000 high chunk at ty 0 gets height 540, and the next chunk gets top
                    // 540.
                    top = top + f_height;
                    // E.g. tx 500 at ratio 0.54 gives a left margin of 270.
                    left = (int) (Integer.parseInt(chunk_tx) * widthratio);

                    int r_width = Integer.parseInt(chunk_width);
                    int r_height = Integer.parseInt(chunk_height);
                    r_width = (int) (r_width * widthratio);
                    f_height = (int) (r_height * widthratio);
                    // Each chunk gets its own ChunkLoader, which is handed the final chunk URL and
                    // the ImageView to fill.
                    ChunkLoader loader = new ChunkLoader(context, CurrentVolume.getVolumeId());
                    ImageView chunk_image = new ImageView(context);
                    int curheight = f_height;
                    RelativeLayout.LayoutParams chunk_params = new RelativeLayout.LayoutParams(r_width, curheight);
                    chunk_params.setMargins(left, top, 0, 0);
                    chunk_image.setLayoutParams(chunk_params);
                    chunk_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    String url = chunk.getString("url");
                    if (url != null) {
                        loader.DisplayImage(Helper.getChunkFinalUrlV2(url), chunk_image);
                    }

                    pageLayout.addView(chunk_image);
                }
            } catch (Exception e) {
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", "" + e);
            }

        } else {

            try {
                JSONObject levels = pagemeta.getLevels();
                JSONObject level1 = levels.getJSONObject("level1");
                JSONArray chunks = level1.getJSONArray("chunks");
                String actual_width = level1.getString("width");
                String actual_height = level1.getString("height");
                int width = Integer.parseInt(actual_width);
                int height = Integer.parseInt(actual_height);
                // This ratio is screen height over page height. E.g. a 1080
                // screen height and a 2000 page height give 0.54.
                float heightratio = ((float) screenHeight / (float) height);
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " else getSinglePageView >>  screenWidth " + screenWidth + " screenHeight " + screenHeight);
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", " else getSinglePageView >>  newWidth " + (int) (width * heightratio) + " screenHeight  " + screenHeight);
                // The page box takes the full screen with the banner height as a bottom margin,
                // and its contents are centred.
                parms = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                parms.setMargins(0, 0, 0, bannerHeight);

                pageLayout.setGravity(Gravity.CENTER);
                pageLayout.setLayoutParams(parms);
                int chunk_height;
                for (int i = 0; i < chunks.length(); i++) {
                    JSONObject chunk = chunks.getJSONObject(i);
                    String chunk_width = chunk.getString("width");
                    chunk_height = Integer.parseInt(chunk.getString("height"));
                    String chunk_tx = chunk.getString("tx");
                    int chunk_ty = Integer.parseInt(chunk.getString("ty"));
                    // Unlike the portrait branch, each chunk's top is its own ty scaled
                    // independently, so chunk order does not matter here. E.g. ty 1000 at ratio
                    // 0.54 gives top 540.
                    int top = (int) (chunk_ty * heightratio);
                    int left = (int) (Integer.parseInt(chunk_tx) * heightratio);
                    int r_width = Integer.parseInt(chunk_width);
                    r_width = (int) (r_width * heightratio);
                    chunk_height = (int) (chunk_height * heightratio);
                    ChunkLoader loader = new ChunkLoader(context, CurrentVolume.getVolumeId());
                    ImageView chunk_image = new ImageView(context);
                    int curheight = chunk_height;
                    RelativeLayout.LayoutParams chunk_params = new RelativeLayout.LayoutParams(r_width, curheight);
                    // The banner height is also set as each chunk's bottom margin.
                    chunk_params.setMargins(left, top, 0, bannerHeight);
                    chunk_image.setLayoutParams(chunk_params);
                    chunk_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    String url = chunk.getString("url");
                    loader.DisplayImage(Helper.getChunkFinalUrlV2(url), chunk_image);
                    pageLayout.addView(chunk_image);
                }

            } catch (Exception e) {
                RWViewerLog.d("com.ralvotor.app.viewer.MUPdfView", "" + e);
            }


        }

        // The chunk layout sits inside the ZoomView, which is what this method returns.
        zoomView.addView(pageLayout);
        zoomView.requestLayout();
        zoomView.invalidate();


        // The size is read in a posted task because the layout has not been measured yet when this
        // method runs, and getHeight would still give 0.
        pageLayout.post(new Runnable() {
            public void run() {
                pageHeight = pageLayout.getHeight();
                pageWidth = pageLayout.getWidth();
                RWViewerLog.d(" pageLayout height ", "" + pageLayout.getHeight());
            }
        });

        return zoomView;
    }


    public void loadZoomedImage(float x, float y, float zoomX, float zoomY, int page, float matX) {
    }


}
