/*
 * Base activity for the app's screens, setting up the action bar, a reusable toast, the viewer
 * token and a page-view analytics hit in onCreate, then re-reading the token and rebuilding the
 * options menu on each resume. The context and activity fields are only assigned in onCreate, so
 * every helper that uses them depends on it having run first. The toast helpers share the single
 * toast field, reusing it while it is on screen. The tour helpers share the "tour_pref"
 * preferences file, where a key reads true until saveTourPref writes false for it.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.helper.Helper;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.io.File;

public class MyActivity extends BaseActivity {

    protected static final String TAG = "com.ralvotor.app.v3.activity.MyActivity";
    /**
     * Static, so one flag is shared by every instance and outlives any single activity within the
     * process.
     */
    public static boolean load_cart = false;
    protected int orientation;
    protected int grid_col, content_col, header_col;

    protected String SHARE_POPUP_HEADING = "Share Via";
    protected String SHARE_MAIL_SUBJECT = "";
    protected String SHARE_MAIL_TEXT = "";
    protected String SHARE_TWITTER_TEXT = "";
    protected String SHARE_FACEBOOK_TEXT = "";
    protected String SHARE_CAPTION_TEXT = "";

    protected String SHARE_IMAGE_URL;
    protected String SHARE_SMS_TEXT;
    protected File SHARE_IMAGE_FILE;
    protected Bitmap SHARE_IMAGE_BITMAP;

    public Toast toast;
    protected ImageView ivCartIcon;
    protected TextView tvCartCount;
    public String viewer_userToken;
    protected LinearLayout llCartCount;
    protected ProgressBar my_progressbar;
    public Typeface tf_regular;
    protected Typeface tf_bold, tf_lightitalic;
    protected ActionBar actionBar;
    protected ShareActionProvider mShareActionProvider;
    protected LayoutInflater inflater;


    /**
     * Uses the activity field, so calling this before onCreate throws inside the try and leaves
     * my_progressbar null; any error is swallowed the same way. The -12 pixel top margin pulls the
     * bar up over whatever sits above it once a subclass adds it to a layout.
     */
    protected void initializeProgressBar() {
        try {
            my_progressbar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, -12, 0, 0);
            my_progressbar.setLayoutParams(params);
            my_progressbar.setIndeterminate(true);
        } catch (OutOfMemoryError e) {} catch (Exception e) {}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both fields point at this instance and are set at the start of onCreate, so showLongToast,
     * showShortToast, onResume and initializeProgressBar need onCreate to have run.
     */
    private  Context context;
    private  MyActivity activity;





    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a garbage collection before inflating this screen; the call is only a hint to
        // the runtime.
        System.gc();
        this.context = this;
        this.activity = this;
        try {
            actionBar = getActionBar();
            // A Toast built this way has no view, so the first showLongToast or showShortToast
            // call takes the makeText branch and replaces it.
            toast = new Toast(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Themes without an action bar return null here, and then the title, background, up
            // arrow and icon setup are all skipped.
            if(null != actionBar){
                setActionBarTitle("");
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.action_bar_background));
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setIcon(R.drawable.rw_header);
            }
            viewer_userToken = Helper.getRWToken(context);
        } catch (OutOfMemoryError e) {}
        catch (Exception e) {
        }

        try {
            AnalyticsHelper.getInstance(context).trackPageView(
                    "MyActivity", context);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Empty hook that onCreate calls with an empty title; subclasses override it to set their own
     * title.
     */
    protected void setActionBarTitle(String title){

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // The action bar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true whatever super returns, so the menu is always shown.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again, and the token is re-read so a login or logout
        // done on another screen is picked up.
        invalidateOptionsMenu();
        viewer_userToken = Helper.getRWToken(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The toast is null only if onCreate failed before creating it.
        if (toast != null) {
            toast.cancel();
        } else {
            WLLog.d(TAG, "on stop ..toast is null>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }
    }

    /**
     * Marks tour key s as seen; commit writes synchronously, so a showTour call straight after
     * already returns false.
     */
    public void saveTourPref(String s) {
        SharedPreferences sharedPrefs = getSharedPreferences("tour_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(s, false);
        editor.commit();

    }


    /**
     * Only SHARE_MAIL_TEXT (as body) and SHARE_MAIL_SUBJECT go into the plain-text send intent,
     * and the system chooser lists every app that accepts it.
     */
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, SHARE_MAIL_TEXT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_MAIL_SUBJECT);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Via..."));

    }

    public void showLongToast(String text) {
        // While the current toast is on screen its text is swapped in place, so rapid calls do not
        // queue several toasts; otherwise a new toast replaces the field.
        if (toast.getView() != null && toast.getView().isShown()) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public void showShortToast(String text) {
        if (toast.getView() != null && toast.getView().isShown()) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Defaults to true, so a key that saveTourPref has never written still shows the tour.
     */
    public Boolean showTour(String s) {
        SharedPreferences sharedPrefs = getSharedPreferences("tour_pref", MODE_PRIVATE);
        return sharedPrefs.getBoolean(s, true);
    }

}
