package com.android.viewerlib.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.clips.Clip;
import com.android.viewerlib.clips.ClipsActivity;
import com.android.viewerlib.clips.CreateClipActivity;
import com.android.viewerlib.clips.RWClipbookListPopupActivity;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Publication;
import com.android.viewerlib.core.PublicationLoader;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.downloadmanager.BestFitGenerator;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.general.BestFitDelivery;
import com.android.viewerlib.general.PagesAdapter;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.lastreads.LastReadWidgetUpdateService;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.EasyRatingDialog;
import com.android.viewerlib.utility.JobServiceViewer;
import com.android.viewerlib.utility.MyBannerAd;
import com.android.viewerlib.utility.MyInterstitialAd;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.VolumeReadTracker;
import com.android.viewerlib.utility.ZoomData;
import com.android.viewerlib.views.DialogViewerFeedback;
import com.android.viewerlib.views.ImageAdapter;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The page reader ("HD" viewer). Extras: "volume_id", "readingmode" ("preview") and "viewer_type";
 * "SD" hands the issue to the image-page reader. The issue's details come from the last reads or
 * from the API; its page PDFs are downloaded and turned into best-fit page images in the
 * background, and each page shows its image, sharpened from the PDF once it settles under the
 * reader's zoom. Pages read are kept as the last read; clips, clip lists, the shelf, feedback,
 * interstitial ads and read tracking hang off the page shown.
 */
public class PdfViewerActivity extends MyActivity implements iMyVolleyMediator, DialogViewerFeedback.OnFragmentInteractionListener {

    private String volumeId;
    private String readingmode;
    private boolean previewMode;
    private Document document;
    private int currentPage = 1;
    private boolean inShelf = true;
    private boolean barsShown = true;
    private boolean receiving = false;
    private boolean dragging = false;
    private int shownPage = 0;

    private ViewPager pager;
    private PagerAdapter adapter;
    private LinearLayout loader;
    private HorizontalScrollView thumbsScroll;
    private LinearLayout thumbs;

    private MyInterstitialAd myInterstitialAd;
    private InterstitialAd interstitialAd;
    private int swipesSinceAd = 0;
    private int adsShown = 0;
    private long lastAdTime;

    private final HashSet<Integer> pagesRead = new HashSet<Integer>();
    private final Handler handler = new Handler();
    private Runnable trackRead;
    private DialogViewerFeedback feedbackChooser;
    private EasyRatingDialog ratingDialog;

    private final BroadcastReceiver viewerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (VIEWERBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE.equals(action)) {
                showPages();
            } else if (VIEWERBroadcastConstant.VIEWER_PROCESS_SHELF.equals(action)) {
                ShelfProcess(intent.getStringExtra("mode"));
            } else if (VIEWERBroadcastConstant.VIEWER_TOGGLE_BAR.equals(action)) {
                toggleBars();
            } else if (VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED.equals(action)) {
                showThumb(intent.getIntExtra("pagenum", 0));
            } else if (VIEWERBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE.equals(action)) {
                showShortToast("Unable to load this issue. Please try later.");
                finish();
            } else if (VIEWERBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR.equals(action)
                    || VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR.equals(action)
                    || VIEWERBroadcastConstant.VIEWER_BEST_FIT_BITMAP_ERROR.equals(action)) {
                if (intent.getIntExtra("pagenum", 0) == currentPage) {
                    showShortToast("Unable to load page " + currentPage + ".");
                }
            } else if (VIEWERBroadcastConstant.VIEWER_NETWORK_SLOW.equals(action)) {
                if (Viewerlib.getInstance().getShowSlowNetworkSnackBar()) {
                    showShortToast("Your network is slow, pages may take longer to load.");
                }
            } else if (VIEWERBroadcastConstant.VIEWER_CLIP_CREATED.equals(action)) {
                onClipCreated(intent.getStringExtra("clip_id"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getString("volume_id") == null) {
            finish();
            return;
        }
        // Without the HD library the issue is read as page images.
        if ("SD".equals(extras.getString("viewer_type")) && !(this instanceof ImageViewerActivity)) {
            Intent imageViewer = new Intent(this, ImageViewerActivity.class);
            imageViewer.putExtras(extras);
            startActivity(imageViewer);
            finish();
            return;
        }
        setContentView(R.layout.viewer_activity);
        volumeId = extras.getString("volume_id");
        readingmode = extras.getString("readingmode");
        previewMode = "preview".equalsIgnoreCase(readingmode);

        pager = (ViewPager) findViewById(R.id.vp_pages);
        loader = (LinearLayout) findViewById(R.id.ll_progressloader);
        thumbsScroll = (HorizontalScrollView) findViewById(R.id.hsv_thumbs);
        thumbs = (LinearLayout) findViewById(R.id.ll_thumbs);
        findViewById(R.id.tv_previewmode).setVisibility(previewMode ? View.VISIBLE : View.GONE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position + 1, dragging);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    dragging = false;
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(VIEWERBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_PROCESS_SHELF);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_TOGGLE_BAR);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_BEST_FIT_BITMAP_ERROR);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_NETWORK_SLOW);
        filter.addAction(VIEWERBroadcastConstant.VIEWER_CLIP_CREATED);
        registerReceiver(viewerReceiver, filter);
        receiving = true;

        if (Viewerlib.getInstance().getEpaperBannerAdsId() != null && !Viewerlib.getInstance().getEpaperBannerAdsId().isEmpty()) {
            new MyBannerAd(this, (RelativeLayout) findViewById(R.id.rl_banner)).getBannerAd();
        }
        myInterstitialAd = new MyInterstitialAd(this, null);
        if (Viewerlib.getInstance().getEpaperInterstitialAdsId() != null) {
            interstitialAd = myInterstitialAd.loadInterstitialAd(this);
        }
        lastAdTime = System.currentTimeMillis();
        if (Viewerlib.getInstance().getRatingEnabled()) {
            ratingDialog = new EasyRatingDialog(this);
        }
        loadDocument();
    }

    /** The issue's details from the last reads, or else from the API. */
    private void loadDocument() {
        ArrayList<Document> lastReads = Viewerlib.getInstance().getLastreads(this);
        for (Document read : lastReads) {
            if (volumeId.equals(read.get_VID())) {
                document = read;
                break;
            }
        }
        if (document != null) {
            startReading();
            return;
        }
        String url = APIURLHelper.getAPIBaseURLForGetReq(this) + "v1/content/viewervolume/volume_id/" + volumeId;
        if (viewer_userToken != null) {
            url += "/session_key/" + viewer_userToken;
        }
        new MyVolley(this, this).getCachedJsonObject(url, Boolean.TRUE, "loadvol.volley.tag");
    }

    @Override
    public void VPreExecute() {
    }

    @Override
    public void VResponse(JSONObject response, String tag) {
        PublicationLoader publicationLoader = new PublicationLoader(this);
        publicationLoader.parseData(response.toString());
        Publication product = publicationLoader.getProduct();
        if (product == null || product.getVolume_id() == 0) {
            VError(null, tag);
            return;
        }
        document = Document.createObject(String.valueOf(product.getVolume_id()), product.getVolume_name(),
                product.getDescription(), product.getThumbpath(), product.getType(),
                String.valueOf(product.getTitle_id()), product.getName(), product.getPrice());
        startReading();
    }

    @Override
    public void VError(VolleyError error, String tag) {
        showShortToast(Helper.isNetworkAvailable(this) ? "Failed to load data. Please try later." : "Sorry, no internet connectivity.");
        finish();
    }

    /** Makes the issue current and starts its page downloads at the last page read. */
    private void startReading() {
        int lastPage = document.getLastReadPage();
        currentPage = lastPage > 0 ? lastPage : 1;
        setActionBarTitle(document.get_titlename() != null ? document.get_titlename() : document.get_name());
        document.setContentType("pdf");
        document.markRead(currentPage);
        CurrentVolume.SetVolumeId(this, volumeId, document.get_name(), document.get_type(), document.get_titlename());
        CurrentVolume.setVolumeType(document.get_type());
        CurrentVolume.setCurrentPageNum(currentPage);
        CurrentVolume._viewerActivityopened = true;
        Helper.AnalyticsEvent(this, "read_mode_" + (previewMode ? "preview" : "full"), "pdf", "", 0);
        Helper.AnalyticsPage(this, "PdfViewer : " + document.get_titleid() + " : " + document.get_titlename());
        try {
            startDownloads();
        } catch (RWException e) {
            showShortToast("Unable to load this issue. Please try later.");
            finish();
        }
    }

    /** Fetches the page list, then the pages' PDFs, which become page images as they arrive. */
    protected void startDownloads() throws RWException {
        new ContentDownloader(this, false).download_process_start();
    }

    protected PagerAdapter createPagesAdapter() {
        return new PagesAdapter(this);
    }

    /** The key the tracker reports for a page. */
    protected String pageKey(int page) {
        try {
            return CurrentVolume.getPdfHolder(page).getFullkey();
        } catch (RWException e) {
            return null;
        }
    }

    /** The page's kind as CreateClipActivity takes it. */
    protected String clipViewerType() {
        return "pdf";
    }

    /** The page count is known: build the pages and the thumbnails, and go to the current page. */
    private void showPages() {
        if (adapter != null) {
            return;
        }
        loader.setVisibility(View.GONE);
        document.setTotalPagesCount(CurrentVolume.getPageCount());
        if (currentPage > CurrentVolume.getPageCount()) {
            currentPage = 1;
        }
        adapter = createPagesAdapter();
        pager.setAdapter(adapter);
        thumbs.removeAllViews();
        for (int page = 1; page <= CurrentVolume.getPageCount(); page++) {
            final int target = page;
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(Helper.dpToPx(this, 60), LinearLayout.LayoutParams.MATCH_PARENT));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumb.setImageResource(R.drawable.img_not_found);
            thumb.setContentDescription("Page " + page);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(target);
                    resetPages();
                }
            });
            thumbs.addView(thumb);
            showThumb(page);
        }
        pager.setCurrentItem(currentPage - 1, false);
        onPageShown(currentPage, false);
    }

    private void showThumb(int page) {
        if (thumbs == null || page < 1 || page > thumbs.getChildCount()) {
            return;
        }
        Bitmap bitmap = BestFitDelivery.load_thumb(this, page);
        if (bitmap != null) {
            ((ImageView) thumbs.getChildAt(page - 1)).setImageBitmap(bitmap);
        }
    }

    private void toggleBars() {
        barsShown = !barsShown;
        thumbsScroll.setVisibility(barsShown ? View.VISIBLE : View.GONE);
        if (getSupportActionBar() != null) {
            if (barsShown) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * A page came on screen: it becomes the current and last-read page, jumps the best-fit queue,
     * counts towards an interstitial when the reader swiped to it, and is tracked as read once the
     * reader has stayed on it long enough.
     */
    private void onPageShown(final int page, boolean swiped) {
        if (page == shownPage) {
            return;
        }
        shownPage = page;
        currentPage = page;
        CurrentVolume.setCurrentPageNum(page);
        document.markRead(page);
        BestFitGenerator.prioritize(this, page);
        if (swiped) {
            countSwipeForAd();
        }
        if (trackRead != null) {
            handler.removeCallbacks(trackRead);
        }
        trackRead = new Runnable() {
            @Override
            public void run() {
                pagesRead.add(page);
                readTracker().trackVolumeRead(PdfViewerActivity.this, String.valueOf(page), pageKey(page));
            }
        };
        handler.postDelayed(trackRead, Viewerlib.getInstance().getInfiniteTrackReadAfterSeconds() * 1000L);
    }

    private VolumeReadTracker readTracker() {
        float readPercent = CurrentVolume.getPageCount() > 0 ? pagesRead.size() * 100f / CurrentVolume.getPageCount() : 0f;
        return VolumeReadTracker.createObject(volumeId, document.get_titleid(), "", document.get_type(), "", readPercent);
    }

    /**
     * An interstitial is due after the configured number of swipes, once the configured seconds
     * have passed since the last one (or the opening), and at most the configured number of times
     * per issue.
     */
    private void countSwipeForAd() {
        swipesSinceAd++;
        Viewerlib viewerlib = Viewerlib.getInstance();
        if (viewerlib.getEpaperInterstitialAdsId() == null || adsShown >= viewerlib.getInterstitialAdPerVolume()) {
            return;
        }
        long seconds = (System.currentTimeMillis() - lastAdTime) / 1000;
        if (swipesSinceAd >= viewerlib.getInterstitialAdAfterSwipe() && seconds >= viewerlib.getInterstitialAdAfterSeconds()) {
            if (interstitialAd != null) {
                myInterstitialAd.showInterstitialAd(interstitialAd, this);
                adsShown++;
                lastAdTime = System.currentTimeMillis();
                swipesSinceAd = 0;
            }
            interstitialAd = myInterstitialAd.loadInterstitialAd(this);
        }
    }

    public void setCurrentPage(int page) {
        if (page >= 1 && page <= CurrentVolume.getPageCount()) {
            currentPage = page;
            CurrentVolume.setCurrentPageNum(page);
        }
    }

    /** Rebuilds the pages and shows the current one. */
    public void resetPages() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(currentPage - 1, false);
        }
    }

    /** The visible area of the page shown, reported by its plugin layer on every draw. */
    public void setzoomdetails(Rect rect, int width, int height) {
        ZoomData.left = rect.left;
        ZoomData.top = rect.top;
        ZoomData.width = width;
        ZoomData.height = height;
    }

    /**
     * The clip area as fractions of the page: the part of the page on screen when it last
     * settled, or the whole page before that.
     */
    public RectF getClipRect() {
        Rect area = Clip.INSTANCE.getPatchArea();
        Point size = Clip.INSTANCE.getMPatchViewSize();
        if (area == null || size == null || size.x <= 0 || size.y <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF(Math.max(0f, (float) area.left / size.x), Math.max(0f, (float) area.top / size.y),
                Math.min(1f, (float) area.right / size.x), Math.min(1f, (float) area.bottom / size.y));
    }

    public void openURIUrl(String url) {
        startView(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The YouTube app when it is there, else the video's page. */
    public void openYouTubeUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + Helper.extractYTId(url))));
        } catch (ActivityNotFoundException e) {
            openURIUrl(url);
        }
    }

    public void openUploadPluginUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startView(intent);
    }

    public void openAudio(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "audio/*");
        startView(intent);
    }

    /** The plugin's images in a full-screen pager. */
    public void openGallery(ArrayList<String> imageUrls) {
        Dialog gallery = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        gallery.setContentView(R.layout.viewer_plugin_image_gallery);
        ViewPager galleryPager = (ViewPager) gallery.findViewById(R.id.clipPager);
        galleryPager.setAdapter(new ImageAdapter(this, imageUrls));
        gallery.show();
    }

    private void startView(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showShortToast("No app found to open this.");
        }
    }

    /**
     * Looks the issue up in the logged-in reader's shelf; a full read that is not there can
     * be added from the menu.
     */
    public void ShelfProcess(String mode) {
        if (viewer_userToken == null || previewMode || !Helper.isNetworkAvailable(this)) {
            return;
        }
        final String url = APIURLHelper.getAPIBaseURLForGetReq(this) + "v1/user/shelf/isissueexists/session_key/"
                + viewer_userToken + "/vol_id/" + volumeId;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    JSONObject json = new JSONObject(Download.getHttpResponse(url));
                    return json.getBoolean("status") && json.getJSONObject("data").getBoolean("result");
                } catch (Exception e) {
                    return Boolean.TRUE;
                }
            }

            @Override
            protected void onPostExecute(Boolean found) {
                inShelf = found;
                invalidateOptionsMenu();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addToShelf() {
        final String url = APIURLHelper.getAPIBaseURLForGetReq(this) + "v1/user/shelf/addfreeissuetoshelf/session_key/" + viewer_userToken;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                form.add(new BasicNameValuePair("vol_id", volumeId));
                try {
                    return new JSONObject(Download.postHttpResponse(url, form)).getBoolean("status");
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
            }

            @Override
            protected void onPostExecute(Boolean added) {
                inShelf = added;
                invalidateOptionsMenu();
                showShortToast(added ? "Added to your shelf." : "Unable to add to your shelf. Please try later.");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewer_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean clipEnabled = Viewerlib.getInstance().isEnabledClip();
        menu.findItem(R.id.action_clip).setVisible(clipEnabled && adapter != null);
        menu.findItem(R.id.action_clips).setVisible(clipEnabled);
        menu.findItem(R.id.action_add_shelf).setVisible(!inShelf);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clip) {
            Intent clip = new Intent(this, CreateClipActivity.class);
            clip.putExtra("userToken", viewer_userToken);
            clip.putExtra("viewer_type", clipViewerType());
            clip.putExtra("current_page", currentPage);
            clip.putExtra("cord", getClipRect());
            startActivity(clip);
            return true;
        } else if (id == R.id.action_clips) {
            Intent clips = new Intent(this, ClipsActivity.class);
            clips.putExtra("v_id", volumeId);
            startActivity(clips);
            return true;
        } else if (id == R.id.action_add_shelf) {
            new AlertDialog.Builder(this).setTitle("Add to Shelf")
                    .setMessage("Do you want to add this issue to your shelf?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addToShelf();
                        }
                    }).setNegativeButton("No", null).show();
            return true;
        } else if (id == R.id.action_feedback) {
            String email = Viewerlib.getInstance().getuser_email(this);
            feedbackChooser = DialogViewerFeedback.newInstance("found_issue", getString(R.string.viewer_issue_title),
                    email.isEmpty() ? null : email, "Next", getString(R.string.cancel), currentPage);
            feedbackChooser.show(getFragmentManager(), "viewer_feedback_chooser");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfirmDialogChooser() {
        dismissFeedbackChooser();
    }

    @Override
    public void onCancelDialogChooser() {
        dismissFeedbackChooser();
    }

    private void dismissFeedbackChooser() {
        if (feedbackChooser != null && feedbackChooser.isAdded()) {
            feedbackChooser.dismissAllowingStateLoss();
        }
    }

    /** A new clip may go into one of the reader's clip books. */
    private void onClipCreated(String clipId) {
        showShortToast("Clip saved.");
        if (clipId != null && Viewerlib.getInstance().isEnabledClipbook() && viewer_userToken != null) {
            Intent clipbooks = new Intent(this, RWClipbookListPopupActivity.class);
            clipbooks.putExtra("clip_id", clipId);
            startActivity(clipbooks);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ratingDialog != null) {
            ratingDialog.onStart();
            ratingDialog.showIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (document != null) {
            startService(new Intent(this, LastReadWidgetUpdateService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!receiving) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(viewerReceiver);
        CurrentVolume._viewerActivityopened = false;
        // stops this issue's page downloads and page generation
        JobServiceViewer.clear_current_volume();
    }
}
