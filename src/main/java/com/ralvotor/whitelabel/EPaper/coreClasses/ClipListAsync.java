/*
 * Loads a clip list in the background through ClipsLoader and passes it to the hosting activity,
 * which must implement iActivityCliplistMediator. The list, page number and loading flag are
 * static, so every instance shares them. While one load is running, any other instance returns
 * false and delivers nothing.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.android.viewerlib.clips.Clips;
import android.app.Activity;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class ClipListAsync extends AsyncTask<String, String, Boolean> {

    String query;
    private Activity activity;
    public static ArrayList<Clips> _clipsList = new ArrayList<Clips>();
    public static int _pageno = 1;
    public static boolean _flagListLoading = false;
    Boolean firstLoad = false;
    Boolean nestedClipsFormat;

    public ClipListAsync(Activity act, String query, Boolean flagFirstLoad, Boolean nestedClipsFormat) {
        this.activity = act;
        this.query = query;
        this.firstLoad = flagFirstLoad;
        this.nestedClipsFormat= nestedClipsFormat;
    }

    /**
     * An AsyncTask can be executed only once, so each load needs a new instance.
     */
    public void getClipList() {
        this.execute();
    }

    protected void onPreExecute() {
        Helper.isNetworkAvailable(activity);
    }

    protected Boolean doInBackground(String... param) {
        // Prevents overlapping loads. The flag is cleared only in onPostExecute after a run that
        // returned true.
        if (_flagListLoading)
            return false;

        _flagListLoading = true;
        ClipsLoader clipsloader = new ClipsLoader(activity, query,nestedClipsFormat);
        _clipsList = clipsloader.getData();

        return true;
    }

    protected void onPostExecute(Boolean status) {

        if (status) {

            // A null result is replaced with an empty list, so the callbacks always receive a
            // list.
            if (_clipsList == null) {
                _clipsList = new ArrayList<Clips>();
            }

            _flagListLoading = false;
            // firstLoad decides which mediator callback receives the list.
            if (firstLoad) {
                ((iActivityCliplistMediator) activity).onClipListFirstTimeLoad(_clipsList);
            } else {
                ((iActivityCliplistMediator) activity).onClipListLoad(_clipsList);
            }
        }
    }

    protected void onProgressUpdate(String... progress) {

    }

}
