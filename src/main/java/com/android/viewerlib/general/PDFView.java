/*
 * A page cell that shows a progress placeholder and then replaces it with a MUPdfView layout for
 * its page. Built for the PDF viewer, it polls on a Handler until the page bitmap loads, but only
 * while the page is the current one or a neighbour. Built for the image viewer, it swaps in the
 * chunked MUPdfView layout at once. onDestroy must be called when the cell is discarded so polling
 * stops and the bitmap is recycled.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWViewerLog;

public class PDFView extends RelativeLayout {

    public int pagenum = 0;
    LayoutInflater inflater;
    private Bitmap bitmap = null;
    private PdfViewerActivity pdfActivity;
    private ImageViewerActivity imageActivity;
    /**
     * Bound to the constructing thread's Looper, so updateTask and the bitmap load it triggers run
     * on that thread.
     */
    private Handler handler = new Handler();
    private Runnable updateTask = new Runnable() {

        public void run() {
            RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "mUpdateTimeTask pagenum " + pagenum);
            RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "mUpdateTimeTask CurrentVolume.getCurrentPageNum() " + CurrentVolume.getCurrentPageNum());
            // Loads only within one page of the current page: with current page 5, cells 4, 5 and
            // 6 load. A current page of 0 or less means none yet. A cell outside the window ends
            // here without being rescheduled.
            if (CurrentVolume.getCurrentPageNum() > 0 && (pagenum == CurrentVolume.getCurrentPageNum() || (pagenum + 1) == CurrentVolume.getCurrentPageNum() || (pagenum - 1) == CurrentVolume.getCurrentPageNum())) {
                RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "mUpdateTimeTask inside if pagenum " + pagenum);
                RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "mUpdateTimeTask inside if  CurrentVolume.getCurrentPageNum() " + CurrentVolume.getCurrentPageNum());
                // A non-null bitmap means the page was already drawn, so repeat runs do nothing.
                if (bitmap == null) {
                    RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "mUpdateTimeTask inside if  inside if bitmap null ");
                    bitmap = BestFitDelivery.load(pdfActivity, pagenum);
                    RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", " mUpdateTimeTask getView BestFitDelivery.load mbitmap " + String.valueOf(bitmap));
                    if (bitmap != null) {
                        RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", " mUpdateTimeTask drawing ");
                        drawbitmap();

                    } else {
                        // With no bitmap yet, this tries again in 1.5 seconds, repeating until a
                        // load succeeds or onDestroy removes the callback.
                        handler.postDelayed(updateTask, 1500);
                    }
                }
            }
        }
    };
    private PDFView self = this;

    public PDFView(PdfViewerActivity context, int i) {

        super(context);
        this.pdfActivity = context;
        pagenum = i;
        RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "PDFView pagenum >>" + pagenum);
        inflater = (LayoutInflater) pdfActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        addProgressView();
        // Dropping any pending run before posting keeps only one poll queued for this cell.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, 1);
    }

    public PDFView(ImageViewerActivity context, int i) {

        super(context);
        imageActivity = context;
        pagenum = i;
        RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "PDFView pagenum >>" + pagenum);
        inflater = (LayoutInflater) imageActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        addProgressView();
        // createPluginLayout removes the progress view added just above at once.
        createPluginLayout();
    }

    private void createPluginLayout() {
        this.removeAllViews();
        Boolean plugins_available = false;
        RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "createUISD :: checking for pluginlist");
        // Plugins count as available only for a non-null, non-empty list.
        if (CurrentVolume.getPluginList() != null && CurrentVolume.getPluginList().size() > 0) {
            plugins_available = true;
            RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "createUISD :: plugins_available " + plugins_available);
        } else {
            RWViewerLog.d("com.android.viewerlib.general.viewer.PDFView", "createUISD :: plugins_available else " + plugins_available);
        }
        this.addView(new MUPdfView(imageActivity, pagenum, plugins_available).get_layout());

    }

    private void addProgressView() {
        this.removeAllViews();
        View progress = inflater.inflate(R.layout.small_progress_bar, null);
        RelativeLayout wait_layout = (RelativeLayout) progress.findViewById(R.id.layout_wait);
        ProgressBar pbar = (ProgressBar) progress.findViewById(R.id.progress_bar);
        pbar.setBackgroundResource(R.drawable.busy);
        TextView pno = (TextView) progress.findViewById(R.id.pageno);
        pno.setText("Page " + pagenum);
        pno.setTextColor(Color.BLACK);
        // Tapping the placeholder broadcasts VIEWER_TOGGLE_BAR through pdfActivity.
        wait_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_TOGGLE_BAR);
                pdfActivity.sendBroadcast(intent);
            }
        });
        this.addView(progress);
    }

    protected void drawbitmap() {
        if (bitmap != null) {
            // The progress placeholder is discarded and the rendered page layout takes its place.
            this.removeAllViews();
            this.addView(new MUPdfView(pdfActivity, bitmap, pagenum).get_layout());
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(updateTask);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Puts the given cell, not this one, back into its progress state. Its bitmap and pending load
     * are left untouched.
     */
    public void redraw(PDFView imageView) {
        imageView.addProgressView();
    }


}
