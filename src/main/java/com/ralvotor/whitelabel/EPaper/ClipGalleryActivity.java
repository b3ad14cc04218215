/*
 * Shows a portrait-only ViewPager gallery of clips, with toolbar actions to open the current
 * clip's volume details or share it. onCreate takes the list and starting position from intent
 * extras, or, with a clip_id extra, fetches a list and builds the pager when
 * onClipListFirstTimeLoad delivers it. updateTitle, showVolumeDetails and shareClip index the
 * shared clips list by page. Page selections count swipes toward interstitial ads, one ad is also
 * shown on creation, and onDestroy cancels a still-running fetch.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipListAsync;
import com.android.viewerlib.clips.Clips;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.coreClasses.iActivityCliplistMediator;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.TextHelper;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClipGalleryActivity extends MyActivity implements ViewPager.OnPageChangeListener, iActivityCliplistMediator {
    private ClipGalleryActivity activity;
    private Context context;
    private ViewPager viewPager;
    /**
     * Replaced wholesale by the intent extra or by the fetched list; setupPager finishes the
     * activity if it ends up null or empty.
     */
    private ArrayList<Clips> clips = new ArrayList<Clips>();
    private int currentPosition = 0;
    /**
     * Counts page selections since the last interstitial; reset to zero each time one is shown.
     */
    private int swipeCount;
    private ClipAdapter clipAdapter;
    private ClipListAsync clipListTask;
    private String clipId;
    private String clipListUrl;

    @Override
    public void onClipListLoad(ArrayList<Clips> clips) {

    }

    @Override
    public void onClipListFirstTimeLoad(ArrayList<Clips> clips) {
        this.clips = clips;
        setupPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.clips_gallery);
        activity = this;
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Clips");
        Spannable titleSpan = new SpannableString(getSupportActionBar().getTitle());
        // Colours the whole title with the configured toolbar label colour; Color.parseColor
        // throws if the configured string is not a valid colour.
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the position extra is absent; a negative value is clamped to 0
        // below.
        currentPosition = bundle.getInt("position");
        clips = bundle.getParcelableArrayList("cliplist");
        // A clip_id extra makes the list come from the network; the fetched list then replaces the
        // cliplist extra.
        clipId = bundle.getString("clip_id", null);
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (clipId != null) {
            // clip_id must be a decimal integer or parseInt throws; for "41" the URL becomes
            // CLIP_API followed by clip_id/42/record/1.
            int nextClipId = Integer.parseInt(clipId) + 1;
            AppConfiguration.getInstance(context);
            clipListUrl = AppConfiguration.CLIP_API + "clip_id" + "/" + nextClipId + "/record/1";
            // The activity is passed as the callback target, so in this branch the pager is built
            // in onClipListFirstTimeLoad rather than here.
            clipListTask = new ClipListAsync(this, clipListUrl, true, true);
            clipListTask.getClipList();
        } else {
            setupPager();
        }
        showInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_clip_gallery, menu);
        // Icons are drawn from font glyphs tinted with the configured toolbar icon colour and
        // sized for the action bar.
        IconDrawable infoDrawable = new IconDrawable(this, Iconify.IconValue.fa_info_circle)
                .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
        IconDrawable shareDrawable = new IconDrawable(this, Iconify.IconValue.fa_share).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();

        menu.findItem(R.id.action_info).setIcon(infoDrawable);
        menu.findItem(R.id.action_share).setIcon(shareDrawable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.action_info) {
            showVolumeDetails();
            return true;
        } else if (itemId == R.id.action_share) {
            shareClip();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupPager() {
        // Null or empty input ends the activity with a toast instead of showing an empty pager.
        if (clips != null && clips.size() != 0) {
            logClipList();
            viewPager = (ViewPager) findViewById(R.id.clipPager);
            viewPager.setPageMargin(0);
            clipAdapter = new ClipAdapter(activity, clips, "");
            viewPager.setAdapter(clipAdapter);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPosition);
            // Sets the title for the starting page explicitly; onPageSelected covers later changes
            // and also counts swipes.
            updateTitle(currentPosition);
        } else {
            Helper.showToast(context, "Unable to load clips");
            finish();
        }
    }

    private void showInterstitialAd() {
        MyInterstitialAd.getInstance().showAd(context);
    }


    private void showVolumeDetails() {
        try {
            // Reads the clip under the current page; if the pager is not built yet, the exception
            // is caught below and nothing is requested.
            final Clips clip = clips.get(viewPager.getCurrentItem());
            String url = AppConfiguration.VOLUME_DETAIL_API + clip.getVolumeId();

            NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Boolean status = response.getBoolean("status");
                        // Only a response whose status flag is true opens the volume description
                        // screen; a false status does nothing.
                        if (status) {
                            JSONObject data = response.getJSONObject("data");
                            Volume scan = new Volume(data);
                            Intent newIntent = new Intent(activity, VolumeDescriptionActivity.class);
                            // Send object with intent
                            newIntent.putExtra("productObj", scan);
                            newIntent.putExtra("category", scan.getcategory());
                            newIntent.putExtra("language", scan.getlanguage());
                            newIntent.putExtra("type", scan.getType());
                            newIntent.putExtra("title", scan.getTitleName());
                            newIntent.putExtra("title_id", scan.getTitleID());

                            startActivity(newIntent);
                        }
                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void logClipList() {
        String message = "ClipList : " + clips.get(currentPosition).getTitleId() + " : " + clips.get(currentPosition).getTitleName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Checked on every scroll callback, so a toast is shown for each callback received while
        // offline.
        if (!Helper.isNetworkAvailable(activity)) {
            Helper.ShowToast(context, "No network available");
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With a limit of 3, the third selection shows an ad and resets the count, so the sixth
        // selection shows the next one.
        swipeCount++;
        int swipeLimit = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getiEpaperSwipeCount();

        // Every swipeLimit-th page change shows an interstitial and restarts the count; a limit of
        // 0 shows none.
        if (swipeLimit != 0 && swipeCount % swipeLimit == 0) {
            swipeCount = 0;
            showInterstitialAd();
        }
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void updateTitle(int position) {
        // position must be a valid index into clips; this runs for the starting page and on every
        // selection.
        Clips scan = clips.get(position);
        // replace removes every occurrence of the configured prefix and suffix text, not only
        // occurrences at the ends of the title.
        String titleName = scan.getTitleName().replace(AppConfiguration.getInstance(this).prefixStringToRemove, "")
                .replace(AppConfiguration.getInstance(this).sufixStringToRemove, "");
        getSupportActionBar().setTitle(titleName);
    }

    private void shareClip() {
        try {
            // Share texts and the image are built for the clip on the current page, and any
            // exception stops sharing without a message.
            Clips scan = clips.get(viewPager.getCurrentItem());
            String link = TextHelper.getClipShareUrl(scan, context);
            String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            // The SMS text adds the app link constant and this package's Play Store page; mail and
            // Facebook reuse it, while the others keep only the title and link.
            SHARE_SMS_TEXT = "Clip of " + scan.getTitleName() + " " + link + "\n" + Helper.getApplicationLinkConstant(context) + "\n" + storeLink;
            SHARE_IMAGE_URL = "Clip of " + scan.getTitleName() + " " + link;
            SHARE_MAIL_TEXT = SHARE_SMS_TEXT;
            SHARE_MAIL_SUBJECT = "Clip of " + scan.getTitleName();
            SHARE_TWITTER_TEXT = "Clip of " + scan.getTitleName() + " " + link;
            SHARE_FACEBOOK_TEXT = SHARE_SMS_TEXT;

            // Uses the bitmap currently held by the adapter as the share image when one exists;
            // otherwise shares text only.
            if (clipAdapter.bitmap != null)
                shareClipThumb(clipAdapter.bitmap);
            else share();

        } catch (Exception ex) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void shareClipThumb(Bitmap iconBitMap) {
        // A null bitmap makes this a no-op, so nothing is shared.
        if (iconBitMap != null) {
            SHARE_IMAGE_BITMAP = iconBitMap;
            share();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a fetch that is still running is cancelled, with interruption allowed; pending or
        // finished tasks are left as they are.
        if (clipListTask != null && clipListTask.getStatus() == AsyncTask.Status.RUNNING)
            clipListTask.cancel(true);
    }

}
