/*
 * Shows a swipeable gallery of clips in a ViewPager, from a parcelable list passed in the
 * launching intent or, when a clip id is passed, from a network response. For the network path,
 * onCreate builds the clip request URL and hands it to MyVolley. VResponse passes the JSON text to
 * a ClipListAsync, and onClipListFirstTimeLoad stores a delivered list and calls setupPager. The
 * "position" extra picks the starting page, and onPageSelected keeps currentPage in step for
 * addToClipbook. shareClip reads the pager's current item, fills the inherited share fields and
 * calls share(), and onDestroy cancels a running parse task and requests under the gallery tag.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.MyActivity;
import com.android.viewerlib.coredownloader.iVolleyDataMediator;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class RWClipGalleryActivity extends MyActivity implements iMyVolleyMediator, ViewPager.OnPageChangeListener, iActivityCliplistMediator, iVolleyDataMediator {

    public static Bitmap clip_bitmap;
    private static String logTag = "com.ralvotor.app.v3.activity.RWClipGalleryActivity";
    private Context appContext;
    private RWClipGalleryActivity activity;
    private ViewPager pager;
    private ClipAdapter adapter;
    private ClipListAsync clipListTask;
    private MyVolley volley;
    private Toast toast;
    private String clipApiUrl;
    private String clipId;
    /**
     * Starts empty and is replaced in onCreate by the intent's "cliplist" extra, then possibly by
     * the fetched list in onClipListFirstTimeLoad.
     */
    private ArrayList<Clips> clips = new ArrayList<Clips>();
    /**
     * Starting page index from the intent, clamped below at 0 in onCreate; setupPager and
     * logClipInfo use it as an index into clips.
     */
    private int position = 0;
    /**
     * Index last reported by onPageSelected; addToClipbook uses it to pick the clip.
     */
    private int currentPage = 0;

    /**
     * Builds the pager from clips once a list is available; a null or empty list shows a toast and
     * closes the activity instead.
     */
    private void setupPager() {

        if (clips == null || clips.size() == 0) {
            showShortToast("Unable to load clips");
            finish();
            return;
        }
        logClipInfo();
        // The adapter receives the session token from Helper.getRWToken along with the list.
        adapter = new ClipAdapter(activity, clips, Helper.getRWToken(appContext));
        // The adapter has to be set before setCurrentItem, because ViewPager ignores a
        // current-item change while it has no adapter.
        pager.setAdapter(adapter);
        // Pages are separated by a 10-pixel white gap.
        pager.setPageMargin(10);
        pager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(position);
        updateTitle(position);
    }

    /**
     * Precondition: position must be less than clips.size(), since onCreate only clamps it at 0.
     * Reports an analytics page such as "ClipList : <titleId> : <titleName>" for the starting clip
     * and titles the bar "<titleName> Clips". setupPager's updateTitle call runs right after and
     * replaces that with the bare title name.
     */
    private void logClipInfo() {

        RWViewerLog.d(logTag, "  clip list size >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + clips.size());
        String screen = "ClipList" + " : " + clips.get(position).getTitleId() + " : " + clips.get(position).getTitleName();
        Helper.AnalyticsPage(appContext, screen);
        setActionBarTitle(clips.get(position).getTitleName() + " Clips");
    }

    /**
     * Sets the action bar to the title name of the clip at the given index; setupPager calls it
     * for the start page and onPageSelected calls it on each swipe.
     */
    private void updateTitle(int position) {

        setActionBarTitle(clips.get(position).getTitleName());
    }

    /**
     * Picks a toast by Volley error type: NetworkError gets the connectivity message and every
     * other type gets the same retry message.
     */
    @Override
    public void VError(VolleyError error, String tag) {

        String errorMessage;
        if (error instanceof NetworkError) {
            errorMessage = "Sorry, no internet connectivity.";
        } else if (error instanceof ServerError || error instanceof AuthFailureError
                || error instanceof ParseError) {
            errorMessage = "Failed to load.Please try later.";

        } else if (error instanceof NoConnectionError) {
            errorMessage = "Failed to load.Please try later.";

        } else if (error instanceof TimeoutError) {
            errorMessage = "Failed to load.Please try later.";

        } else {
            errorMessage = "Failed to load.Please try later.";
        }

        showShortToast(errorMessage);
    }

    @Override
    public void VPreExecute() {

    }

    /**
     * Responses with any other tag are ignored. A ClipListAsync still running is cancelled first,
     * so only the newest response is parsed.
     */
    @Override
    public void VResponse(JSONObject jsonObject, String tag) {

        if (tag.equalsIgnoreCase("CLIPGALLERY.VOLLEY.TAG") && jsonObject.toString() != null) {
            if (clipListTask != null && clipListTask.getStatus() == AsyncTask.Status.RUNNING) {
                clipListTask.cancel(true);
            }
            // The task gets the raw JSON text, and getClipList starts it; the parsed list comes
            // back through onClipListFirstTimeLoad.
            clipListTask = new ClipListAsync(this, jsonObject.toString(), true, true);
            clipListTask.getClipList();
        }
    }

    /**
     * Opens the clipbook chooser for the clip on currentPage, passing its id as the "clip_id"
     * extra that RWClipbookListPopupActivity reads.
     */
    public void addToClipbook() {

        RWViewerLog.d(logTag, "clicked  add to clipbook image>>");
        Intent intent = new Intent(appContext, RWClipbookListPopupActivity.class);
        intent.putExtra("clip_id", clips.get(currentPage).getId());
        startActivity(intent);
    }

    /**
     * Does nothing; the pager is built only from onClipListFirstTimeLoad.
     */
    @Override
    public void onClipListLoad(ArrayList<Clips> clips) {

    }

    /**
     * Replaces the intent's list with the fetched one and builds the pager; position still comes
     * from the intent.
     */
    @Override
    public void onClipListFirstTimeLoad(ArrayList<Clips> clips) {

        this.clips = clips;
        setupPager();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_plugin_image_gallery);

        activity = this;
        appContext = activity;
        pager = (ViewPager) findViewById(R.id.clipPager);
        toast = new Toast(appContext);

        Bundle bundle = getIntent().getExtras();
        // Reads three extras: start index, a parcelable clip list and an optional clip id.
        position = bundle.getInt("position", 0);
        clips = bundle.getParcelableArrayList("cliplist");
        clipId = bundle.getString("clip_id", null);

        if (position < 0)
            position = 0;

        // With a clip id, the following id is requested, e.g. clip_id "41" requests clip 42 with
        // record 1. A non-numeric id makes Integer.parseInt throw.
        if (clipId != null) {
            RWViewerLog.d(logTag, "clip id >>> " + clipId);
            int id = Integer.parseInt(clipId) + 1;
            RWViewerLog.d(logTag, "next clip id >> " + id);

            clipApiUrl = APIURLHelper.getAPIBaseURLForGetReq(appContext) + "v1/clip/get/clip_id/" + id + "/record/1";
            RWViewerLog.d(logTag, "clipApiUrl >>> " + clipApiUrl);
            volley = new MyVolley(appContext, this);
            // The answer arrives in VResponse or VError under this tag, which onDestroy uses to
            // cancel pending requests.
            volley.getCachedJsonObject(clipApiUrl, false, "CLIPGALLERY.VOLLEY.TAG");

        } else
            setupPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // The share menu's action_share item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (clipListTask != null && clipListTask.getStatus() == AsyncTask.Status.RUNNING) {
            clipListTask.cancel(true);
        }
        ViewerClass.getInstance().cancelPendingRequests("CLIPGALLERY.VOLLEY.TAG");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            shareClip();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Runs many times during one swipe, so when offline the toast is re-created on each call.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        RWViewerLog.d(logTag + " : position>>>>>>>>>> :" + position + "  positionOffset>>>>>>>>>>>>>>>>>. :    total size:>>>>>>>>>>>>>>>>>>>>>> " + clips.size());
        if (!(Helper.isNetworkAvailable(activity))) {
            showShortToast("No network available");
        }
    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;
        updateTitle(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Shares the clip at the pager's current item. The link is the configured epaper URL plus "c/"
     * and the clip id, or a fixed reader address plus the id when no epaper URL is set.
     */
    public void shareClip() {

        if (pager == null || clips == null || clips.size() == 0)
            return ;

        Clips clip = clips.get(pager.getCurrentItem());
        String website = Viewerlib.getInstance().getEpaperURL() == null ?
                "https://www.paperapp.example/read/c/" + clip.getId() :
                Viewerlib.getInstance().getEpaperURL() + "c/" + clip.getId();
        // Store listing link built from this app's package name.
        String site = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String bodyText = "Clip of " + clip.getTitleName() + " " + website + "\n";
        bodyText = bodyText + "Download app now ! " + site;


        // These SHARE_* fields are inherited from MyActivity and are read by share().
        SHARE_CAPTION_TEXT = "" + ("Clip of " + clip.getTitleName() + "   " + website);
        SHARE_SMS_TEXT = "" + bodyText;
        SHARE_MAIL_SUBJECT = "Clip of " + clip.getTitleName();
        SHARE_MAIL_TEXT = "" + bodyText;
        SHARE_TWITTER_TEXT = "Clip of " + clip.getTitleName() + " " + website + ".  Download @mypaperapp app- " + site;
        SHARE_FACEBOOK_TEXT = "Clip of " + clip.getTitleName() + " " + website
                + " .Download paperapp app & read newspapers, magazines, books, comics & journals online & offline. Download now ! "
                + site;

        String imgUrl = clip.getOriginalUrl();
        // An image file is attached only when the clip has an original URL; AQuery's
        // makeSharedFile is given the URL from Helper.getChunkFinalUrlV2 and the name
        // "android.png".
        if (imgUrl != null) {
            AQuery aquery = new AQuery(appContext);
            File shared = aquery.makeSharedFile(Helper.getChunkFinalUrlV2(imgUrl), "android.png");
            SHARE_IMAGE_FILE = shared;
        }

        share();
    }

    /**
     * Shares a given bitmap instead of a file; a null bitmap is ignored.
     */
    public void shareClipThumb(Bitmap bitmap) {

        if (bitmap != null) {
            SHARE_IMAGE_BITMAP = bitmap;
            share();
        }
    }

    @Override
    public void showShortToast(String message) {

        // Each call makes a new toast and stores it in the toast field.
        toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
