/*
 * Fetches a list of popular stories from the configured endpoint and shows them as swipeable cards
 * in a ViewPager with a page indicator, optionally mixing in native-ad placeholder pages. onCreate
 * sets up views, ad flags and text-to-speech settings; networkAvailable and fetchPopularNews send
 * the request, and onResponse parses it and builds the pager through setPager, insertNativeAds and
 * bindPager. The stories list is shared by every action: share, bookmark and speech all index it
 * with the pager's current item. Speech runs as a chain: startSpeaking builds an engine, onInit
 * configures it and speaks, and each finished utterance moves to the next page and speaks again
 * until the last page or a manual swipe.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TtsConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularNewsActivity extends BaseActivity implements ConnectivityReceiver.ConnectionDetector, Response.Listener<JSONObject>, Response.ErrorListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /**
     * Counts stories read in a row by the speech auto-advance; reset to 1 when the user swipes to
     * another page or reading passes the last story.
     */
    int playCount = 1;
    /**
     * Previous pager scroll state, kept so onPageScrollStateChanged can tell a user drag followed
     * by settling from other transitions.
     */
    int scrollState;
    private ConnectivityReceiver connectivityReceiver;
    private Toolbar toolbar;
    private PopularNewsActivity activity;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private FeedWLDBHelper dbHelper;
    /**
     * Set in onPageSelected to the selected position wrapped by the list size.
     */
    int storyIndex = 0;
    private CarouselPopularStoryPageAdapter pagerAdapter;
    /**
     * Holds parsed stories and ad placeholders (postType "nativeAds") in display order; the same
     * instance is handed to the pager adapter, so pager positions index straight into it.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView errorText, titleText;
    /**
     * Drives the speak menu action: true means the next press stops speech instead of starting it.
     */
    private boolean isSpeaking;
    private Drawable speakIcon, stopIcon;
    private MenuItem speakMenuItem;
    private LinearLayout newsLayout;
    private LinearLayout inflatedLayout;
    private RelativeLayout noInternetLayout;
    // Ads
    private AppAdsConfig appAdsConfig;
    /**
     * Feed-level native ad switch from the ads config; insertNativeAds runs only when this,
     * briefNativeAdsEnabled and a positive nativeAdsCount all hold.
     */
    private boolean feedNativeAdsEnabled;
    /**
     * Multiplies nativeAdsCount to give the spacing between ads; at 1 the spacing equals
     * nativeAdsCount.
     */
    private int adInterval = 1;
    private int nativeAdsCount;
    private boolean briefNativeAdsEnabled;
    /**
     * Position of the most recently inserted ad placeholder; 0 means none has been inserted yet.
     */
    private int lastAdIndex = 0;
    /**
     * Index where insertNativeAds stops scanning; set to the list size once no further ad fits.
     */
    private int adScanIndex = 0;

    /**
     * Prefers a Snackbar on the content view and falls back to a Toast if building or showing it
     * throws.
     */
    private void showMessage(String message) {
        try {

            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Stops current speech without releasing the engine and restores the speak icon; the null
     * checks cover calls from onPause or a swipe before any engine or menu exists.
     */
    private void stopSpeaking() {
        isSpeaking = false;
        if (tts != null)
            tts.stop();
        if (speakMenuItem != null)
            speakMenuItem.setIcon(speakIcon);
    }

    /**
     * Rebuilt on every startSpeaking call and released there and in onDestroy.
     */
    private TextToSpeech tts;

    /**
     * Captures whatever the view last drew by enabling its drawing cache and building a bitmap
     * from it before turning the cache off again.
     */
    public static Bitmap getScreenShot(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Last position reported by onPageSelected; the speech auto-advance counts the next page from
     * here.
     */
    int pagerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_news);
        // Must run before loadTtsConfig and the analytics call, because it assigns the activity
        // field they pass on.
        initViews();
        loadTtsConfig();
        try {
            AnalyticsHelper.getInstance(activity).trackPageView("PopularPostView", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bookmarkCurrentStory() {
        if (stories == null || stories.size() == 0) {
            Toast.makeText(activity, "No post to bookmark", Toast.LENGTH_SHORT).show();
            return;
        }

        // The pager position is used directly as the list index, which holds because the adapter
        // was built on this same list.
        int index = viewPager.getCurrentItem();
        NewsStory story = stories.get(index);
        // Ad placeholder pages are skipped silently, so bookmarking one does nothing and shows no
        // message.
        if (story != null && !story.getPostType().equalsIgnoreCase("nativeAds")) {
            dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(activity);
            if (stories != null && stories.size() != 0) {
                // Duplicates are detected by postId in the bookmark database, so the same story is
                // never stored twice.
                if (dbHelper.checkIfBookmarked(stories.get(index).postId)) {

                    Toast.makeText(activity, "Already in bookmarks", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                    dbHelper.addToBookmarked(stories.get(index));
                }

            } else {
                Toast.makeText(activity, "No post to bookmark", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_popular_post, menu);
        speakMenuItem = menu.findItem(R.id.action_speak);
        // ttsEnabled comes from loadTtsConfig in onCreate; the speak and stop icons are loaded
        // only on this branch, so they stay null when speech is disabled.
        if (ttsEnabled) {
            speakMenuItem.setVisible(true);
            loadSpeakIcons();
            speakMenuItem.setIcon(speakIcon);
        } else
            speakMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    private void loadSpeakIcons() {
        speakIcon = activity.getResources().getDrawable(R.drawable.speak);
        stopIcon = activity.getResources().getDrawable(R.drawable.stop);
        int color = getResources().getColor(R.color.white);
        // mutate gives each drawable its own state, so the white tint does not change other users
        // of the same resource.
        speakIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts!=null)
        tts.shutdown();
    }

    @Override
    public void networkAvailable() {
        if (stories == null || stories.size() <= 0)
            fetchPopularNews();
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, keeping the receiver active only while the
        // activity is in the foreground.
        activity.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    public void onSavedArticleTapped(View view) {
        BookmarksButtonTapped();
    }

    /**
     * Opens the saved-posts screen with request code 1.
     */
    public void BookmarksButtonTapped() {
        Intent i = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(i, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech before leaving the foreground and undoes the onResume registration.
        stopSpeaking();
        activity.unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSpeaking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.share) {
            if (stories != null && stories.size() != 0) {
                shareCurrentStory();
            } else {
                Toast.makeText(activity, "No post to share", Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (itemId == R.id.save) {
            bookmarkCurrentStory();
            return true;

        } else if (itemId == R.id.action_speak) {
            // Toggles speech for the current page based on isSpeaking.
            if (isSpeaking)
                stopSpeaking();
            else
                startSpeaking();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void startSpeaking() {
        // Any previous engine is shut down so each press starts from a fresh instance; actual
        // speech begins asynchronously once onInit reports success.
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {

                            // ttsConfig is present here because the speak item is visible only
                            // when loadTtsConfig found a config; an empty language falls back to
                            // "hin", paired with country "IND".
                            String lang = ttsConfig.getLanguage();
                            if (lang == null || TextUtils.isEmpty(lang))
                                lang = "hin";

                            int result = tts.setLanguage(new Locale(lang, "IND", "variant"));

                            // A missing or unsupported language disables the speak item instead of
                            // speaking.
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                                WLLog.e("TTS", "Language is not supported");
                                speakMenuItem.setEnabled(false);
                            } else {

                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        // Posted to the UI thread because the callback touches the
                                        // pager and the menu.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                stopSpeaking();
                                                // Advances from the last page reported by
                                                // onPageSelected, not from getCurrentItem.
                                                // Starts the next story only while a next page
                                                // exists; after the final story it stops.
                                                if (pagerPosition + 1 < stories.size()) {
                                                    // Jumps without animation, so the scroll listener
                                                    // never sees a drag and does not stop the chain;
                                                    // with 5 pages and pagerPosition 3, page 4 is spoken
                                                    // next, and at page 4 the check 5 < 5 fails and the
                                                    // chain ends.
                                                    viewPager.setCurrentItem(pagerPosition + 1, false);
                                                    playCount++;
                                                    speakCurrentStory();
                                                } else
                                                    playCount = 1;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rebuilding the menu runs onCreateOptionsMenu
                                                // again, which resets the speak icon.
                                                invalidateOptionsMenu();
                                                showMessage("Text to speech is not available for this story");
                                            }
                                        });
                                    }
                                });


                                // Re-enabled because an earlier language failure may have disabled
                                // the item.
                                speakMenuItem.setEnabled(true);
                                speakCurrentStory();
                            }

                        } else {

                            // Initialization failures are mapped to a message per status, and the
                            // speak item is disabled until a later successful attempt.
                            if (status == TextToSpeech.ERROR) {
                                showMessage("To hear this story, please enable Google Text To Speech Engine. To enable/update this, go to Settings > All Apps > Google Text-to-speech Engine");
                            } else if (status == TextToSpeech.ERROR_NETWORK_TIMEOUT)
                                showMessage("Network Timeout");
                            else
                                showMessage("Some thing went wrong");

                            speakMenuItem.setEnabled(false);
                            WLLog.e("TTS", "Initialization Failed");
                        }
                    }
                });
    }

    // Reads the title and excerpt of the story currently shown in the pager
    private void speakCurrentStory() {
        try {
            if (viewPager != null && stories != null && stories.size() > 0 && tts != null) {
                // Reads the current item rather than pagerPosition, so it speaks whatever page is
                // actually on screen.
                int index = viewPager.getCurrentItem();
                String excerpt = stories.get(index).getExcerpt();
                String title = stories.get(index).getTitle();
                Spanned spanned = null;
                // The excerpt is HTML and is turned into plain text before speaking; on API N and
                // above flag 0 is the legacy parsing mode.
                if (excerpt != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        spanned = Html.fromHtml(excerpt, 0);
                    else
                        spanned = Html.fromHtml(excerpt);
                }
                // When there is no excerpt nothing is spoken and isSpeaking stays false.
                if (spanned != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("utteranceId", "utteranceId");
                    // Queue mode 0 flushes anything pending; the utterance id parameter makes the
                    // engine report progress, which is what triggers onDone and the auto-advance.
                    tts.speak(title + "..." + spanned.toString(), 0, params);
                    speakMenuItem.setIcon(stopIcon);
                    isSpeaking = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TtsConfig ttsConfig;
    private boolean ttsEnabled;

    /**
     * Any exception while walking the config chain leaves ttsConfig null and ttsEnabled false,
     * which hides the speak item.
     */
    private void loadTtsConfig() {

        try {
            ttsConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.ttsConfig;
        } catch (Exception e) {
            ttsConfig = null;
            e.printStackTrace();
        }
        if (ttsConfig != null) {

            ttsEnabled = ttsConfig.isEnable();
            ttsConfig.getLanguage();

        }
    }

    private void initViews() {
        // Must come first: the receiver, config lookups and later callbacks all use this field.
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        connectivityReceiver = new ConnectivityReceiver(activity);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorText = (TextView) findViewById(R.id.errorTV);
        titleText = (TextView) findViewById(R.id.titleTextView);
        inflatedLayout = (LinearLayout) findViewById(R.id.inflatedLL);
        newsLayout = findViewById(R.id.popularNewsLinearLayout);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        // Hidden by default and shown just below only when no network is available at startup,
        // alongside hiding the progress bar.
        noInternetLayout.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        applyStatusBarColor();
        // Tints the toolbar's overflow icon white to match the other toolbar icons.
        toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        titleText.setText(AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig.getTitle());
        if (!Helper.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        // load NativeAds Config
        try {
            // Ad flags keep their defaults (false, 0) whenever a config level is missing, disabled
            // or throws, which turns insertNativeAds into a no-op.
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            if (appAdsConfig != null && appAdsConfig.isStatus()) {
                if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.status) {
                    feedNativeAdsEnabled = appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
                    NativeAdConfig nativeAdConfig = appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
                    if (nativeAdConfig != null) {
                        briefNativeAdsEnabled = nativeAdConfig.getNativeAdsEnabled();
                        nativeAdsCount = nativeAdConfig.getNativeAdsCount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackButton() {
        super.setBackButton(-1, R.drawable.ic_dialog_close_dark);
    }

    /**
     * Inserts ad placeholders into the shared list in place. With nativeAdsCount 3, adInterval 1
     * and 10 stories: first ad at 3 (size 11), then 3+3+1 = 7 (size 12), then 3+7+1 = 11 (size
     * 13), then 15 ≥ 13 stops; so three stories sit between ads.
     */
    private void insertNativeAds(int insertPost) {

        if (!feedNativeAdsEnabled || !briefNativeAdsEnabled || nativeAdsCount <= 0)
            return;

        ArrayList<NewsStory> tempStories = stories;

        for (int i = adScanIndex; i < tempStories.size(); i++) {
            int adIndex = (nativeAdsCount * adInterval) + lastAdIndex;
            // After the first ad, one extra slot is added to step past the ad just inserted.
            if (lastAdIndex > 0)
                adIndex = adIndex + 1;

            if (adIndex >= tempStories.size()) {
                // Records the end of the list so a later call resumes from here instead of
                // rescanning.
                adScanIndex = tempStories.size();
                break;
            }

            lastAdIndex = adIndex;

            NewsStory story = new NewsStory(activity);
            story.postType = "nativeAds";
            tempStories.add(lastAdIndex, story);
        }

        stories = tempStories;
    }

    private void setPager() {
        // Ads must be inserted before the adapter and indicator are built, since both take their
        // page count from the list.
        insertNativeAds(0);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        viewPager = (ViewPager) findViewById(R.id.popularNewsViewPager);
        CardConfig cardConfig = new CardConfig();
        // Card colors follow the selected theme: black background with white text in dark mode,
        // the reverse otherwise.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            cardConfig.cardBgColor = "#000000";
            cardConfig.titleFontColor = "#ffffff";
            cardConfig.excerptFontColor = "#ffffff";
        } else {
            cardConfig.cardBgColor = "#ffffff";
            cardConfig.titleFontColor = "#000000";
            cardConfig.excerptFontColor = "#000000";
        }

        // Cards are given the full screen height in pixels, with margin slots 0 and 2 set to 10
        // below.
        cardConfig.height = displaymetrics.heightPixels;
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;
        cardConfig.margin[0] = 10;
        cardConfig.margin[2] = 10;
        cardConfig.excerptFontSizeiPhone = 13;
        cardConfig.titleFontSizeiPhone = 18;
        cardConfig.bylineFontSizeiPhone = 12;
        cardConfig.cardTypeForiPhone = "imageThenTitle";

        pagerAdapter = new CarouselPopularStoryPageAdapter(activity, stories, newsLayout,
                cardConfig, R.layout.popular_news_card, getSupportFragmentManager());

        bindPager();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A failed request shows the same empty state as an unusable response.
        progressBar.setVisibility(View.GONE);
        showEmptyState();
    }

    private void showEmptyState() {
        // Logs a failed load and shows the no-internet layout; its error text is replaced only
        // when the network is up, so the offline case keeps the layout's own text.
        AnalyticsHelper.getInstance(activity).trackPopularPostEvent("fail");
        noInternetLayout.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(activity))
            errorText.setText("No popular post to show.");
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        progressBar.setVisibility(View.GONE);
        if (jsonObject != null && jsonObject.optBoolean("status") && jsonObject.optJSONArray("data") != null && jsonObject.optJSONArray("data").length() > 0) {
            try {
                JSONArray json = jsonObject.optJSONArray("data");
                for (int i = 0; i < json.length(); i++) {

                    JSONObject obj = json.optJSONObject(i);
                    NewsStory newsStory = new NewsStory(obj);
                    // A story is added only when Helper.isStoryUnique returns false for it against
                    // the stories already collected.
                    if (!Helper.isStoryUnique(stories, newsStory))
                        stories.add(newsStory);
                }
                // Runs even if every item was filtered out, binding an empty pager.
                setPager();

                AnalyticsHelper.getInstance(activity).trackPopularPostEvent("success");
            } catch (Exception e) {
                e.printStackTrace();
                showEmptyState();
            }
        } else
            showEmptyState();
    }

    private void fetchPopularNews() {
        // Offline, only the no-internet layout is shown and nothing is requested.
        if (Helper.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            PopularNewsConfig popularNewsConfig = null;
            try {
                popularNewsConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (popularNewsConfig != null) {
                // For example, count 10 and duration 7 give POPULAR_POST_URL + websiteKey +
                // "/record/10/duration/7"; with no popularNews config no request is sent.
                String url = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(this).websiteKey + "/record/" + popularNewsConfig.getCount() + "/duration/" + popularNewsConfig.getDuration();

                String sources = "";
                boolean isMultiSources = false;
                if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null)
                    isMultiSources = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();

                // With news sources enabled and a non-empty hyphen-separated value,
                // "/sources/<value>" is appended to the path.
                if (isMultiSources) {
                    NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(activity);
                    String separatedValue = newsSourceDataParser.getHyphenSeparatedValue();
                    if (Helper.isContainValue(separatedValue)) {
                        sources = "/sources/" + separatedValue;
                    }
                }

                if (Helper.isContainValue(sources))
                    url = url + sources;

                // This activity is both listeners, so results arrive at onResponse and
                // onErrorResponse.
                NetworkUtil.getInstance(activity).ObjectRequest(url, this, this, false, false);
            }
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void bindPager() {
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setVisibility(View.VISIBLE);
        // The indicator count includes ad placeholder pages because they live in the same list.
        pageIndicator.setCount(stories.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging followed by settling means a user swipe, which stops speech and resets
                // the play count; the auto-advance jump does not pass through dragging.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    stopSpeaking();
                    playCount = 1;
                }
                scrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                // Wraps the position into the list range, e.g. position 12 with 10 items gives 2;
                // for positions already inside the range it is unchanged.
                int pageIndex = position % stories.size();
                storyIndex = pageIndex;
                pageIndicator.setSelection(pageIndex);
            }
        });
    }

    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor exists only from Lollipop, hence the version check.
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
    }

    private void shareCurrentStory() {

        {
            int index = viewPager.getCurrentItem();
            NewsStory story = stories.get(index);
            // Ad placeholder pages are never shared; real stories are shared through
            // ShareImageIntent using the inflated layout.
            if (story != null && !story.getPostType().equalsIgnoreCase("nativeAds")) {
                new ShareImageIntent(activity, stories.get(index), inflatedLayout, "");
            }
        }
    }

    private void requestStoragePermission() {
        // Request code 112 is the one matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    @Override
    public void onBackPressed() {
        // When this activity is the task's only one, the home screen is opened before the normal
        // back handling finishes it.
        if (isTaskRoot())
            Helper.openHomeActivity(this);
        super.onBackPressed();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // On a grant the share is retried for the current page; a denial only shows a
                // message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareCurrentStory();
                } else {

                    Toast.makeText(this, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
                }
            default:
                break;
        }
    }

    /**
     * Returns true when storage write permission is already held; otherwise shows an explanation
     * dialog and returns false, and the system request follows only from its positive button.
     */
    public boolean writeExternalStoragePermission() {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }
        if (!granted) {
            PermissionDescriptionDialog dialog = new PermissionDescriptionDialog(activity, "Access Storage", activity.getString(R.string.external_storage_permission_text));
            dialog.setListener(this);
            dialog.showPermissionDescription();
            dialog.show();
        }
        return granted;
    }

    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();
    }

    @Override
    public void onDialogNegativeClick() {

    }


}
