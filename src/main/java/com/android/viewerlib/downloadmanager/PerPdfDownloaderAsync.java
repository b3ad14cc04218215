/*
 * Downloads every page of a volume in order on a background thread, using one PdfDownloader for
 * the run. Before each downloadSinglePage call, the page number is set as the current downloading
 * page, which the slow-network timer watches. When the loop ends, the page is set to 10000 to stop
 * that timer, and BestFitGenerator retries its queue.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Pdf;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

/**
 * This Downloader will Download All The Per Pdf's of the Volume
 */
public class PerPdfDownloaderAsync extends AsyncTask<Void, String, Void> {


    ArrayList<Pdf> pdfList = new ArrayList<>();
    /**
     * Static, so each new task replaces the context seen by all instances.
     */
    private static Context context;
    private String dirName;
    private boolean forceRefresh = false;
    private PdfDownloader downloader;

    public PerPdfDownloaderAsync(Context _context, String _dirName, ArrayList<Pdf> _grade, boolean _forcerefresh) {
        PerPdfDownloaderAsync.context = _context;
        this.forceRefresh = _forcerefresh;
        this.dirName = _dirName;
        this.pdfList = _grade;
    }



    @Override
    protected Void doInBackground(Void... params) {

        if (!isCancelled()) {

            RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync doInBackground "
                    + ":: starts "
                    +" " + pdfList.size());

            String zip_id = dirName;
            // Constructing it also replaces PdfDownloader's static context and forceRefresh.
            downloader = new PdfDownloader(context, this.forceRefresh);

            for (int i = 0; i < pdfList.size(); i++) {
                // Checked before each page; a page already downloading is finished first.
                if (isCancelled()) {
                    RWViewerLog.v("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync", " ContentDownloader PerPdfDownloaderAsync :: doInBackground "
                            + " isCancelled after pdf # ");
                    return null;
                }
                else {
                    // List index 0 is page 1.
                    int page_num = i + 1;
                    downloader.setCurrentDownloadingPage(page_num);
                    downloader.downloadSinglePage(zip_id, page_num, pdfList.get(i).getKey());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync", " bestfitgenerator" + " onPostExecute"
                + " retryProcessQueue ");
        // AsyncTask skips onPostExecute for a cancelled task, so downloader was created by this
        // point; after a cancel the page is never set to 10000.
        downloader.setCurrentDownloadingPage(10000);
        BestFitGenerator.getInstance().retryProcessQueue();
    }

    /**
     * True when PathHelper.checkFileExist finds the page file for the current volume.
     */
    public static boolean CheckPerPdfExist(Context mcontext, int page_no) {
        String perPdfPath = PathHelper.getPerPdfPath(CurrentVolume.getVolumeId(), page_no);
        File file = PathHelper.checkFileExist(mcontext, perPdfPath);
        return file != null;


    }



}
