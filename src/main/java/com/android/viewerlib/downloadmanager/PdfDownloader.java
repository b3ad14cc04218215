/*
 * Fetches a volume's page list and downloads its pages one at a time, reporting results through
 * broadcasts. start_download requests the list JSON through MyVolley under a fixed tag. The
 * success and error callbacks both hand off to PdfDownloaderAsync; on error they pass a null
 * response, so only a cached list can be used. downloadSinglePage and downloadPageOnPrority fetch
 * one page's combined PDF, then either broadcast a network error or pass the page to
 * BestFitGenerator. The context, force-refresh flag, current page and slow-network timer state are
 * static, so every instance shares them.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Pdf;
import com.android.viewerlib.coredownloader.IDownloader;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class PdfDownloader implements IDownloader , iMyVolleyMediator {

    private static String TAG = "com.ralvotor.app.viewer.PdfDownloader";
    private String sourceUrl, targetDir;
    String fileName;

    /**
     * Static and overwritten by each constructor, so the timer and all broadcasts use whichever
     * context was set last.
     */
    private static Context context;
    /**
     * Created when the class loads, so timer ticks run on the looper of the thread that loaded the
     * class.
     */
    private static Handler handler = new Handler();
    /**
     * Set by PerPdfDownloaderAsync before each page; 10000 marks that the page loop has finished
     * and stops the timer.
     */
    public static int currentDownloadingPage ;
    /**
     * Page seen at the previous timer tick; 0 means no timer is running, and removeCallback resets
     * it to 0.
     */
    private static int timerPageNum ;
    ArrayList<Pdf> pdfList = new ArrayList<>();
    private static boolean forceRefresh = false;


    public PdfDownloader(Context context, boolean _forceRefresh) {
        PdfDownloader.context = context;
        forceRefresh = _forceRefresh;
        RWViewerLog.d(TAG, " PdfDownloader constructor");
    }

    @Override
    public void VPreExecute() {

    }

    @Override
    public void VError(VolleyError error, String TAG) {

        if (TAG.equalsIgnoreCase("load.vol.pdf.volley.tag")){

            loadPdfList(null);
        }

    }

    @Override
    public void VResponse(JSONObject response, String tag) {

        if (tag.equalsIgnoreCase("load.vol.pdf.volley.tag")) {
            loadPdfList(response);
        }
    }

    private void loadPdfList(JSONObject response) {
        new PdfDownloaderAsync(context, targetDir, fileName,response,forceRefresh).execute();
    }

    public static void setPdfList(ArrayList<Pdf> pdfList, String mode) {
        ContentDownloader.setPdfList(pdfList, mode);
    }

    /**
     * Same fetch as downloadSinglePage, for a page needed first: it skips the slow-network timer
     * and remote logging, and on success calls BestFitGenerator.prioritize instead of enqueue.
     */
    public void downloadPageOnPrority(String zip_id,int i,String key) {

        try {
            RWViewerLog.d(TAG+"setting pdf page wise !!!!!!!!!!!page_num!!!!!!!!!!!!!!!pdfList.get(i).getKey()"+i+"!!!!"+key);
            // A failure to record the key is only logged; the download still goes ahead.
            CurrentVolume.setPdf(i, key);

        } catch (RWException e) {
            RWViewerLog.d(TAG + " RWException :: e.message " + e.getMessage());
        }

        RWViewerLog.d(TAG, "downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + i);

        // For example, zip_id "v12" and key "ab" give .../v12/ab-combined.pdf; the local name,
        // directory and full path come from PathHelper for this volume and page.
        String path = "https://cache.pdfviewer.example/" + zip_id + "/" + key + "-combined.pdf";
        String perPdfFileName = PathHelper.getPerPdfFileName(zip_id, i);
        String perPdfDir = PathHelper.getPerPdfDir(zip_id);
        String perPdfPath = PathHelper.getPerPdfPath(zip_id, i);

        Intent intent = new Intent();
        RWViewerLog.d(TAG + " doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 " + i);

        PerPdf_ThumbLoader _perPdf_ThumbLoader = new PerPdf_ThumbLoader(context, path, perPdfDir, perPdfFileName, perPdfPath);
        RWViewerLog.d(TAG, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + i);
        // A false status is reported as a network error carrying the page number.
        if (!_perPdf_ThumbLoader.getPDFStatus()) {
            RWViewerLog.d(TAG + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + i);
            intent.setAction(VIEWERBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", i);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);

        } else {
            RWViewerLog.d(TAG + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + i);

            BestFitGenerator.prioritize(context, i);
        }
    }

        /**
         * The caller must set currentDownloadingPage first: the timer's first tick compares it
         * with timerPageNum, so a page still at 0 would match the zero timerPageNum and report a
         * slow network at once.
         */
        public void downloadSinglePage(String zip_id,int i,String key) {

            RWViewerLog.d(TAG, "downloadSinglePage  starts timer_page_num = " + timerPageNum
                + " viewer opened = " + CurrentVolume._viewerActivityopened + " isSlowNetworkChecked = " + CurrentVolume.isSlowNetworkChecked);


        // Starts the timer only when none is running, the viewer is open, and no slow-network
        // check has been made yet; setting the flag first stops later pages from posting it again.
        if(timerPageNum == 0  && CurrentVolume._viewerActivityopened && !CurrentVolume.isSlowNetworkChecked) {
            RWViewerLog.d(TAG, "downloadSinglePage" + " :: call to TimerSlowNetwork ");

            CurrentVolume.isSlowNetworkChecked = true;
            // The first tick runs at once and only records the page, so a slow verdict needs the
            // same page to still be current about 7 seconds later.
            handler.post(slowNetworkTimer);
        }

        try {
            RWViewerLog.d(TAG + " downloadSinglePage setting pdf page wise >>>>>>page_num>>>>>pdfList.get(i).getKey()" + i + "!!!!" + key);
            CurrentVolume.setPdf(i, key);

        } catch (RWException e) {
            RWViewerLog.d(TAG + " downloadSinglePage RWException :: e.message " + e.getMessage());
        }

        RWViewerLog.d(TAG, "downloadSinglePage >>>>>>>>>>>>>>>>>>>>>>>>>" + i);

        String path = "https://cache.pdfviewer.example/" + zip_id + "/" + key + "-combined.pdf";
        String perPdfFileName = PathHelper.getPerPdfFileName(zip_id, i);
        String perPdfDir = PathHelper.getPerPdfDir(zip_id);
        String perPdfPath = PathHelper.getPerPdfPath(zip_id, i);

        Intent intent = new Intent();
        RWViewerLog.d(TAG + " downloadSinglePage doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. " + i);

        PerPdf_ThumbLoader _perPdf_ThumbLoader = new PerPdf_ThumbLoader(context, path, perPdfDir, perPdfFileName, perPdfPath);
        RWViewerLog.d(TAG, " downloadSinglePage _perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + i);
        if (!_perPdf_ThumbLoader.getPDFStatus()) {
            RWViewerLog.d(TAG + " downloadSinglePage RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + i);
            RemoteLogger.logRemote("ERROR PdfDownloader :: downloadSinglePage : page_no "+i+" Pdf VIEWER_PDF_DOWNLOADED_ERROR");

            intent.setAction(VIEWERBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", i);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);

        } else {
            RWViewerLog.d(TAG + " bestfitgenerator checkqueue downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + i);
            RemoteLogger.logRemote("PdfDownloader :: downloadSinglePage : page_no "+i+" Pdf downloaded");


            // Queued in order; PerPdfDownloaderAsync asks BestFitGenerator to retry the queue once
            // every page has been tried.
            BestFitGenerator.enqueue(context, i);
        }

    }


    static String getTag() {

        return TAG;
    }

    /**
     * For example, a tick sees page 4 and reposts itself. If the next tick 7000 ms later still
     * sees 4, VIEWER_NETWORK_SLOW is broadcast and the timer stops. If it sees 5, it records 5 and
     * waits again.
     */
    private static Runnable slowNetworkTimer = new Runnable() {

        @Override
        public void run() {


                RWViewerLog.d(getTag(), "TimerSlowNetwork" + " timer_page_num " + timerPageNum + " currentDownloadingPage " + currentDownloadingPage);

                if (timerPageNum == currentDownloadingPage && currentDownloadingPage != 10000 )
                {
                    RWViewerLog.d(getTag(), "TimerSlowNetwork" + " sending  broadcast >> VIEWER_NETWORK_SLOW and removing timer");

                    Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_NETWORK_SLOW);
                    context.sendBroadcast(intent);

                    removeCallback();

                }
            else
                {
                    // 10000 means the page loop has ended, so the timer stops without a slow
                    // report.
                    if(currentDownloadingPage == 10000)
                        removeCallback();
                    else {
                        timerPageNum = currentDownloadingPage;
                        RWViewerLog.d(getTag(), "TimerSlowNetwork" + " timer started again timer_page_num " + timerPageNum);
                        handler.postDelayed(slowNetworkTimer, 7000);
                    }
                }
        }
    };

    /**
     * Resetting timerPageNum to 0 lets a later downloadSinglePage start a new timer if
     * isSlowNetworkChecked allows it.
     */
    public static void removeCallback() {
        RWViewerLog.d(TAG ,"TimerSlowNetwork" + " removeCallback");
        timerPageNum = 0;
        handler.removeCallbacks(slowNetworkTimer);
    }

    public int getCurrentDownloadingPage() {
        return currentDownloadingPage;
    }

    public void setCurrentDownloadingPage(int currentDownloadingPage) {
        PdfDownloader.currentDownloadingPage = currentDownloadingPage;
    }

    @Override
    public void set_file_name(String file_name) {
        this.fileName = file_name;
    }

    @Override
    public void set_source_url(String source_url) {
        this.sourceUrl = source_url;
    }

    @Override
    public void set_target_dir(String target_dir) {
        this.targetDir = target_dir;
    }

    /**
     * The three setters must all be called first; the list then arrives asynchronously in
     * VResponse or VError.
     */
    @Override
    public void start_download() throws RWException {
        if ((targetDir == null) || (fileName == null) || (sourceUrl == null)) {
            throw new RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Some values are null");
        } else {
            RWViewerLog.d(TAG, "download_process_start now for volume 5  start_download");

            // This tag must match the one VResponse and VError test, or the reply is ignored.
            new MyVolley(context,this).getCachedJsonObject(sourceUrl, true, "load.vol.pdf.volley.tag");
        }
    }
}
