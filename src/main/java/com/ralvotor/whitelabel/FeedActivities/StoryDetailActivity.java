/*
 * Shows a swipeable pager of news stories, one StoriesFragment per story, with a top toolbar or a
 * bottom app bar (chosen by the story-detail theme) that offers bookmark, font size, day/night
 * mode, share, text-to-speech, live TV and redeem actions. onCreate picks the layout, loads the
 * story list from DataHolder or the intent, and processIntentAndLoad either fetches a single story
 * by id (notification, web view, notification hub) or builds the pager at the requested position;
 * init runs 800 ms later for ads, cast, first-run tooltips, rating and subscription prompts.
 * gridArray is the shared list that the adapter, menu actions and analytics all index with the
 * pager's current item, while mode and fontSizeLevel are mirrored in SharedPreferences so they
 * survive restarts. Each swipe marks the story read, updates the bookmark state, may show an
 * interstitial on a swipe count, and pages in more stories for the category feed through
 * DataManager.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.feed.sdk.push.model.ModelDeviceApp;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategorySubscriber;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.TornerenActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.NewLayout;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TtsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.fcm.FirebaseHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.WebEngageTracker;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.network.CustomRequest;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AppRatingDialog;
import com.ralvotor.whitelabel.other.utilities.BottomDialogFragment;
import com.ralvotor.whitelabel.other.utilities.MyBehavior;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.SubscriptionUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.sdk.TornerenManager;
import com.torneren.sdk.constants.keys.TornerenKeys;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Receives story updates, credited points and scroll events from StoriesFragment, the
 * positive/negative answers of PermissionDescriptionDialog, and clicks on the five font buttons,
 * which bindFontButtons registers with this activity as their OnClickListener.
 */
public class StoryDetailActivity extends BaseActivity implements View.OnClickListener,
        StoriesFragment.OnDataUpdate, PermissionDescriptionDialog.PermissionDescriptionDialogListener, StoriesFragment.ScrollListener {
    /**
     * True between onResume and onStop, false otherwise; it is static, so it can be read without a
     * reference to this activity.
     */
    public static boolean isCastIsInStoryPage = false;
    /**
     * Assigned in onCreate only when the comment configuration exists and its status is on;
     * otherwise it keeps whatever value an earlier instance left, or null.
     */
    public static TornerenManager tornerenManager;
    /**
     * The stories on screen, one pager page per entry. The field is reassigned, not only mutated,
     * by DataHolder data, the "newsItems" extra, fetchStoryById and fetchStories; the adapter
     * reads the field on each getCount/getItem call, so a reassigned list is picked up on the next
     * notifyDataSetChanged.
     */
    public ArrayList<NewsStory> gridArray = new ArrayList<>();
    /**
     * position is the index of the current story and is set to -1 while a story is fetched by id,
     * which makes setPager, fontButtonTapped, checkBookmarked and the tail of onCreateOptionsMenu
     * return early until the response resets it to 0. iconColor is derived from mode by
     * updateIconColor.
     */
    int iconColor, position = 0, lastPosition;
    /**
     * Either "day mode" or "night mode", always compared case-insensitively; loadModeFromPrefs
     * fills it during onCreate, and updateIconColor, tintSpeakIcons and the menu code dereference
     * it, so they must not run before that.
     */
    String mode;
    public String shareURL = "";
    /**
     * Body of the story most recently reported through Update; speech, sharing and the
     * permission-result share fall back to it when the story's own body is empty.
     */
    private String body;
    private String postType;
    /**
     * bookmarked mirrors the database state of the current story for applyToolbarIconColors;
     * notificationFlag is the "notification" intent extra read in processIntentAndLoad.
     */
    Boolean bookmarked, notificationFlag;
    Context context;
    public Context storyDetailContext;
    LinearLayout inflatedLayout, commentsLayout;
    TextView commentsCountView, titleView;
    private Toolbar toolbar;
    MenuItem shareMenuItem, fontMenuItem, bookmarkMenuItem;
    RelativeLayout settingsLayout, slideLayout;
    FancyButton[] fontButtons;
    FancyButton dayModeButton, nightModeButton;
    /**
     * Post ids already marked read when the pager was built (collectReadIds), used with
     * sessionReadIds so markStoryRead writes each story at most once per visit.
     */
    ArrayList<String> readPostIds = new ArrayList<>();
    /**
     * Post ids marked read during this visit; markStoryRead adds to it before writing, so swiping
     * back to a story does not mark it again.
     */
    ArrayList<String> sessionReadIds = new ArrayList<>();
    /**
     * swipeCount counts page selections since the last interstitial and is reset to 0 when one is
     * shown; adShownCount counts interstitial attempts and lets the very first swipe trigger one.
     */
    int swipeCount = 0;
    int adShownCount = 0;
    ViewPager viewPager;
    DBHelper dbHelper;
    private ArrayList<DataModel> dataModels;
    private AdClass adClass;
    /**
     * When adEnabled is true, processIntentAndLoad inserts placeholder stories into gridArray at
     * every adInterval-th index after 0, for example indices 5 and 10 with the default interval of
     * 5.
     */
    private boolean adEnabled = false;
    private int adInterval = 5;
    /**
     * Current font level from -1 to 3, persisted under "fontSize" in "storyPageFontSize"; the
     * matching button is fontButtons[level + 1], so level -1 maps to index 0 and level 3 to index
     * 4.
     */
    private int fontSizeLevel = 0;
    private UserRatingConfig userRatingConfig;
    public ProgressBar progress_bar_hor;
    private PlatformConfig platformConfig;
    SharedPreferences modePrefs;
    private StoryPagerAdapter pagerAdapter;
    private View loadFreshView;
    /**
     * Menu-item targets collected by showTooltipSequence; showTooltip hands them to a
     * TapTargetSequence that starts after the first single tooltip is tapped.
     */
    private List<TapTarget> tapTargets = new ArrayList<>();
    /**
     * Radius passed to TapTarget.targetRadius for every tooltip target.
     */
    private int targetRadius = 25;
    /**
     * Toolbar color string from the toolbar configuration, filled by showTooltipSequence and
     * parsed with Color.parseColor when the slide overlay is tapped.
     */
    private String toolbarColor = "";
    /**
     * Re-enables the share item 3 seconds after a tap; onDestroy removes its pending callbacks.
     */
    private Handler shareHandler;
    private int tooltipTextColor;
    /**
     * Runs init 800 ms after onCreate and, on first run, the tooltip sequence 2 s after init;
     * onDestroy clears it so neither runs on a destroyed activity.
     */
    private Handler tooltipHandler;
    private MenuItem speakMenuItem;
    /**
     * speakIcon and stopIcon are reloaded and tinted by tintSpeakIcons on every menu preparation,
     * and speakChunk/stopSpeaking swap between them.
     */
    private Drawable speakIcon;
    private Drawable stopIcon;
    /**
     * True from the first speakChunk until stopSpeaking; the speak menu action uses it to choose
     * between stopping and starting speech.
     */
    private boolean speaking;
    /**
     * Created anew by initTextToSpeech on each speak request after the previous engine is shut
     * down, and shut down again in onDestroy.
     */
    private TextToSpeech tts;
    /**
     * Index of the next chunk to speak; speakChunk sets it to index + 1 before speaking, and
     * onDone compares it with the chunk count to decide whether to continue.
     */
    private int ttsChunkIndex;
    /**
     * Maximum characters per utterance; it stays below the 4000-character limit that
     * TextToSpeech.getMaxSpeechInputLength reports, so long stories are split by splitForSpeech.
     */
    private int ttsChunkSize = 3900;
    /**
     * Page of the category feed last requested; fetchStories failures roll it back and the swipe
     * handler adjusts it before re-requesting.
     */
    private int pageNumber = 1;
    /**
     * True while a fetchStories request is pending; cleared by both its response and error
     * listeners, and checked by the swipe handler to avoid requesting two pages at once.
     */
    private boolean pageLoading;
    /**
     * Category list handed to DataManager; prepareDataModels adds the intent's category, and each
     * entry gets one DataModel at the same index.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private TapTarget currentTapTarget;
    private Category category;
    private CommentConfig commentConfig;
    /**
     * Polls for the current story; fetchPollDetail replaces its content with the single fetched
     * poll, and the poll ticker passes it to PollsActivity.
     */
    private ArrayList<PollModel> polls = new ArrayList<>();
    public ShimmerFrameLayout shimmerViewContainer;
    private CastContext castContext;
    private RadioGroup modeToggle;
    private RadioButton lightModeButton, darkModeButton;
    private Slider fontSlider;
    private RelativeLayout settingsBar;
    private AdManagerAdView adView;
    private RelativeLayout pollTicker;
    private CoordinatorLayout coordinatorLayout;
    private TextView pollQuestionView;
    private TextView pollView;
    /**
     * Chooses the layout: true (the default, kept when the theme has no newLayout entry) uses the
     * bottom app bar and custom top bar, false uses the toolbar layout; fields of the unused
     * layout stay null, so code touching toolbar or bottomAppBar branches on this flag.
     */
    private boolean newLayout = true;
    private BottomAppBar bottomAppBar;
    private String logTag = StoryDetailActivity.class.getSimpleName();
    /**
     * Toolbar action models keyed by names such as "livetv" and "logout", refreshed from the
     * toolbar configuration in onCreateOptionsMenu.
     */
    private HashMap<String, ToolbarModel> toolbarModels = new HashMap<>();
    private ConstraintLayout topBar;
    private ImageView backImage;
    private ImageView liveTvImage;
    private ScrollingPagerIndicator pageIndicator;
    private String ratingTag = StoryDetailActivity.class.getSimpleName();
    private CoordinatorLayout bottomAppBarContainer;
    private UserPreferences userPreferences;
    /**
     * Whether the current story is a web page; onCreateOptionsMenu hides the font item for such
     * stories.
     */
    private boolean isWebPage;
    private FeedWLDBHelper feedDbHelper;
    private ToolbarConfig toolbarConfig;
    private TtsConfig ttsConfig;
    /**
     * Set only by loadTtsConfig from a non-null configuration; it gates the speak menu item and
     * its tooltip.
     */
    private boolean ttsEnabled;
    RelativeLayout adLayout;
    private FrameLayout frameLayout;
    /**
     * Page the pager last selected; onPageScrolled compares the scrolling page with it to set
     * onCurrentPage.
     */
    private int activePosition = 0;
    /**
     * True when the page being scrolled is the active one, meaning the user drags toward the next
     * story. Example: active page 3, a forward swipe reports scrolled page 3 (true) and selects 4,
     * so onPageSelected reads index 3; a backward swipe reports scrolled page 2 (false) and
     * selects 2, so it reads index 2 + 1 = 3. Either way it reads the page just left.
     */
    private boolean onCurrentPage = true;
    private boolean personalised = false;
    /**
     * Volley queue for the tag requests of sendFeedifyTag, created lazily with the application
     * context and shared by all instances because it is static.
     */
    private static RequestQueue feedifyQueue;

    /**
     * Builds a fresh TextToSpeech engine and, once it reports success, sets the language,
     * registers the progress listener and starts speaking chunk 0 of the current story. Callbacks
     * arrive off the UI thread, so menu and snackbar work is posted with runOnUiThread. On failure
     * the speak item is re-enabled so the user can try again.
     */
    private void initTextToSpeech() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // ttsConfig is non-null here, because the speak item is visible only when
                    // ttsEnabled is true and loadTtsConfig sets that only from a non-null
                    // configuration.
                    String lang = ttsConfig.getLanguage();
                    if (lang == null || TextUtils.isEmpty(lang)) {
                        lang = "hin";
                    }
                    // Only the language comes from configuration (defaulting to "hin"); the
                    // country and variant are fixed.
                    int result = tts.setLanguage(new Locale(lang, "IND", "variant"));

                    // These two results mean the engine cannot speak this locale, so the speak
                    // item is disabled and nothing is spoken.
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        WLLog.e("TTS", "Language is not supported");
                        speakMenuItem.setEnabled(false);
                    } else {
                        // Records the listen event for the story under the pager; the size check
                        // keeps gridArray.get from throwing on an empty list.
                        if (viewPager != null && gridArray != null && gridArray.size() > 0) {
                            int pos = viewPager.getCurrentItem();
                            AnalyticsHelper.getInstance(context).trackTtsFcmEvent(gridArray.get(pos));
                        }
                        // onDone fires only because speakChunk passes an utterance id; without
                        // KEY_PARAM_UTTERANCE_ID the engine reports no progress and the chunk
                        // chain would stop after the first chunk.
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onDone(String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // speak the next chunk if any, else stop
                                        String speechText = getSpeechText();
                                        ArrayList<String> chunks = splitForSpeech(speechText);
                                        // The text and chunks are recomputed for the current page
                                        // on each completion. Example: an 8000-character text
                                        // gives 3 chunks; after chunk 0 the index is 1, after
                                        // chunk 1 it is 2, after chunk 2 it is 3 and 3 > 3 is
                                        // false, so stopSpeaking runs. Texts of at most
                                        // ttsChunkSize characters stop after their single chunk.
                                        if (speechText != null && speechText.length() > ttsChunkSize && chunks.size() > ttsChunkIndex) {
                                            speakChunk(chunks, ttsChunkIndex);
                                        } else {
                                            stopSpeaking();

                                        }
                                    }
                                });

                            }

                            // On an engine error the menu is rebuilt, which redraws the speak
                            // icon, and the user sees an indefinite snackbar.
                            @Override
                            public void onError(String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        invalidateOptionsMenu();
                                        showSnackbarMessage("Text to speech is not available for this story");
                                    }
                                });
                            }
                        });
                        // The item may have been disabled by an earlier unsupported-language
                        // result, so it is re-enabled before speaking starts from chunk 0.
                        speakMenuItem.setEnabled(true);
                        String speechText = getSpeechText();
                        ArrayList<String> chunks = splitForSpeech(speechText);
                        speakChunk(chunks, 0);
                    }
                } else {

                    // The status values are compared as literals against the TextToSpeech error
                    // codes named in the trailing comments; any other failure falls to the generic
                    // message.
                    if (status == -1) {             // TextToSpeech.ERROR
                        showSnackbarMessage("To hear this story, please enable Google Text To Speech Engine. To enable/update this, go to Settings > All Apps > Google Text-to-speech Engine");
                    } else if (status == -7) {      // TextToSpeech.ERROR_NETWORK_TIMEOUT
                        showSnackbarMessage("Network Timeout");
                    } else {
                        showSnackbarMessage("Some thing went wrong");
                    }

                    // Re-enabled so the user can tap speak again and create a new engine.
                    speakMenuItem.setEnabled(true);
                    WLLog.e("TTS", "Initialization Failed");
                }
            }
        });
    }

    /**
     * Callback from the visible StoriesFragment with its loaded story: caches body, post type and
     * share URL, decides between poll ticker and ad, and rebuilds the menu so the speak and font
     * items reflect the new post type. Any exception is only logged.
     */
    @Override
    public void Update(NewsStory newsStory) {
        try {
            body = newsStory.getBody();
            postType = newsStory.postType;
            shareURL = newsStory.shareUrl;
            updatePollVisibility(newsStory);
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the user's credit total only when SSO login is configured, enabled, marked to hit
     * the API, and the user is logged in; fetchUserCredits then rebuilds the menu to show the new
     * badge.
     */
    @Override
    public void pointsCredited() {
        // hit get user credits api
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi() && userPreferences != null && userPreferences.getLoggedInMode()) {
            fetchUserCredits();
        }
    }

    @Override
    public void hideOrVisibleAd(boolean hideAd) {

    }

    @Override
    public void onScroll(int dx, int dy) {

    }

    /**
     * Positive answer of the storage permission explanation; the system answer arrives in
     * onRequestPermissionsResult with request code 112.
     */
    @Override
    public void onDialogPositiveClick() {
        requestStoragePermission();
    }

    @Override
    public void onDialogNegativeClick() {

    }

    /**
     * Registered only on the five font buttons, so each id maps to a level from -1 to 3. Example:
     * tapping fontPlusTwo while the level is 0 calls fontTapped(2); tapping the already selected
     * level does nothing.
     */
    @Override
    public void onClick(View view) {
        int fontSize = 0;
        switch (view.getId()) {
            case R.id.fontMinusOne:
                fontSize = -1;
                break;
            case R.id.fontZero:
                fontSize = 0;
                break;
            case R.id.fontPlusOne:
                fontSize = 1;
                break;
            case R.id.fontPlusTwo:
                fontSize = 2;
                break;
            case R.id.fontPlusThree:
                fontSize = 3;
                break;
        }

        if (fontSize != fontSizeLevel) {
            fontTapped(fontSize);
        }

    }

    /**
     * The steps run in dependency order: the layout choice before setContentView, views before
     * mode and font restoration, listeners after restoration, and the story list before
     * processIntentAndLoad builds the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Design design = AppConfiguration.getInstance().design;
        // newLayout keeps its default of true unless the theme carries a newLayout entry whose
        // status says otherwise.
        if (design.storyDetailTheme != null) {
            if (design.storyDetailTheme.newLayout != null) {
                newLayout = design.storyDetailTheme.newLayout.isStatus();
            }

        }
        // The two layouts provide different bars; later code branches on newLayout to use either
        // toolbar or bottomAppBar.
        if (!newLayout) {
            setContentView(R.layout.story_details_with_toolbar);
        } else {
            setContentView(R.layout.story_detail_with_bottom_app_bar);
        }
        try {
            // Sets the comments SDK keys and builds the shared TornerenManager only when comment
            // status is on; the ad mediation SDK starts whenever an sdk_key is configured.
            // Failures here are only logged and the screen opens without these SDKs.
            if (AppConfiguration.getInstance().platFormConfig != null) {
                this.commentConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.commentConfig;
                if (commentConfig != null && commentConfig.status) {
                    TornerenKeys.INSTANCE.setPrivateKey(commentConfig.privateKey);
                    TornerenKeys.INSTANCE.setPublicKey(commentConfig.key);
                    TornerenManager.Companion.init(this);
                    tornerenManager = new TornerenManager.Builder(this).build();
                }

                if (!TextUtils.isEmpty(this.commentConfig.sdk_key)) {
                    // enables console logs of the ad SDK
                    AdMediationSDK.setLogging(true);
                    AdMediationSDK.initializeSDK(this, this.commentConfig.sdk_key, 32);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }


        WLLog.d(ratingTag, "uiMode: " + newLayout);
        context = StoryDetailActivity.this;
        userPreferences = new UserPreferences(context);
        feedDbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        // Attaches MyBehavior to the content frame; the cast to CoordinatorLayout.LayoutParams
        // requires the frame's parent to be a CoordinatorLayout in both layouts.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (frameLayout = (FrameLayout) findViewById(R.id.frameLayout)).getLayoutParams();
        MyBehavior behavior = new MyBehavior();
        behavior.setLayout(frameLayout);
        layoutParams.setBehavior(behavior);
        frameLayout.requestLayout();
        titleView = (TextView) findViewById(R.id.toolbar_title);

        progress_bar_hor = (ProgressBar) findViewById(R.id.progress_bar_hor);
        // When Helper returns 0 the progress bar falls back to the primaryDark resource color;
        // otherwise it is tinted with the configured status bar color.
        int internalStatusBarColor = Helper.getStatusBarColor(this, AppConfiguration.getInstance().design);

        if (internalStatusBarColor == 0) {
            progress_bar_hor.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(StoryDetailActivity.this, R.color.primaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            progress_bar_hor.getIndeterminateDrawable().setColorFilter(internalStatusBarColor, PorterDuff.Mode.SRC_IN);
        }

        // Old layout: the toolbar becomes the action bar with an up arrow, and the comments bar
        // shows only when a comment configuration exists with status on.
        if (!newLayout) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Helper.setToolbarColor(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("");
            }

            commentsCountView = findViewById(R.id.comments_count);
            commentsLayout = findViewById(R.id.ll_comments);
            if (this.commentConfig != null) {
                if (commentConfig != null && commentConfig.status) {
                    commentsLayout.setVisibility(View.VISIBLE);
                } else {
                    commentsLayout.setVisibility(View.GONE);
                }
            } else {
                commentsLayout.setVisibility(View.GONE);
            }
        } else {

            // New layout: the bottom app bar becomes the support action bar, so the options menu
            // is inflated into it, and it hides while the story scrolls.
            bottomAppBar = findViewById(R.id.bottom_app_bar);

            topBar = findViewById(R.id.customTopBarLL);
            backImage = findViewById(R.id.backImageView);
            liveTvImage = findViewById(R.id.liveTvImageView);
            bottomAppBarContainer = findViewById(R.id.bottomAppBarCL);
            setSupportActionBar(bottomAppBar);
            setupBackButtonAndLiveTv();
            if (getSupportActionBar() != null) {
                applyBottomBarColor();
                getSupportActionBar().setTitle("");
            }
            bottomAppBar.setHideOnScroll(true);

        }
        pageIndicator = findViewById(R.id.pageIndicatorView);
        modeToggle = findViewById(R.id.toggle);
        TextView modeSelectionLayout = findViewById(R.id.modeSelectionLayout);
        fontSlider = findViewById(R.id.fontSelectionSlider);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        lightModeButton = findViewById(R.id.light);
        darkModeButton = findViewById(R.id.dark);

        // With isDarkEnable on, the in-story light/dark toggle and its label are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable) {
            modeToggle.setVisibility(View.GONE);
            modeSelectionLayout.setVisibility(View.GONE);
        }

        // Starts the loading shimmer; shimmerViewContainer is a public field.
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmerAnimation();
        // Mode must be restored after the toggle buttons and title are found, because
        // setDayMode/setNightMode check the radio buttons and applyNightActionBar colors the
        // title.
        modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        loadModeFromPrefs();
        adLayout = findViewById(R.id.adrelativeLayout);
        // Font buttons must exist before restoreFontSizeSelection highlights one of them, and
        // iconColor (set by loadModeFromPrefs) must exist before applyThemeColors uses it.
        bindFontButtons();
        applyThemeColors();
        // for poll
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        pollQuestionView = findViewById(R.id.pollQuestionTV);
        pollView = findViewById(R.id.pollTV);
        pollTicker = findViewById(R.id.pollTickerRL);
        inflatedLayout = findViewById(R.id.inflatedLL);
        settingsLayout = findViewById(R.id.rl_settings);
        slideLayout = findViewById(R.id.slideRL);
        titleView.setText("");
        storyDetailContext = this;
        // Enables debug logging when the app is debuggable.
        WLLog.AppDebugFlag = Helper.isDebuggable(context);
        restoreFontSizeSelection();
        // The default list is emptied, then replaced from DataHolder when it reports data, else
        // from the "newsItems" extra; with neither, gridArray stays empty and setPager returns
        // without building the pager.
        gridArray.clear();
        // Listeners are attached after restoreFontSizeSelection and loadModeFromPrefs, so the
        // programmatic setValue and setChecked calls made while restoring do not fire fontTapped
        // or the mode handlers.
        bindFontSlider();
        bindModeToggle();

        WLLog.e("RESTORE", "-FALSE");
        try {
            if (DataHolder.hasData()) {
                gridArray = DataHolder.getData();
            } else {
                // objects stored under intent
                loadStoriesFromIntent();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // objects stored under intent
            loadStoriesFromIntent();
        }

        // category and the personalised flag are read only when a "category" extra exists; without
        // it no category feed is paged.
        if (getIntent() != null && getIntent().hasExtra("category")) {
            category = getIntent().getParcelableExtra("category");
            personalised = getIntent().getBooleanExtra("isPersonalised", false);
        }

        processIntentAndLoad();
        // Deferred setup runs 800 ms later on tooltipHandler, which onDestroy clears.
        tooltipHandler = new Handler();
        tooltipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 800);
    }

    /**
     * Replaces gridArray only when the "newsItems" extra exists; otherwise the current list is
     * kept.
     */
    private void loadStoriesFromIntent() {
        if ((getIntent() != null) && getIntent().hasExtra("newsItems")) {
            gridArray = getIntent().getParcelableArrayListExtra("newsItems");
        }
    }

    /**
     * Builds one DataModel per category, each given gridArray as its story list, then restores the
     * feed page from "current_page" (default 1). When the pager opens on the last story of a
     * category feed, the next page is requested at once. Example: 10 stories opened at position 9
     * call loadMoreStories, which raises pageNumber from 1 to 2.
     */
    private void prepareDataModels(NewsStory newsStory) {

        if (category != null) {
            categories.add(category);
        }

        dataModels = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            DataModel dataModel = new DataModel(categories.get(i), gridArray, categories.get(i).designType, null);
            dataModels.add(dataModel);
        }
        if (getIntent() != null && getIntent().hasExtra("current_page")) {
            pageNumber = getIntent().getIntExtra("current_page", 1);
        }

        if (position == gridArray.size() - 1 && gridArray.size() >= 1 && category != null) {
            loadMoreStories();
        }

    }

    /**
     * Restores the saved level (default 0) and highlights fontButtons[level + 1], so level 0
     * highlights index 1; any exception leaves the default styling.
     */
    private void restoreFontSizeSelection() {
        try {
            SharedPreferences fontSizePrefs = getSharedPreferences("storyPageFontSize", MODE_PRIVATE);
            fontSizeLevel = fontSizePrefs.getInt("fontSize", 0);
            fontButtons[fontSizeLevel + 1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontButtons[fontSizeLevel + 1].setFocusBackgroundColor(Color.parseColor("#bbdefb"));
            fontSlider.setValue(fontSizeLevel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Night mode uses white icons; day mode parses the toolbar iconsColor from configuration.
     */
    private void updateIconColor() {
        if (mode.equalsIgnoreCase("night mode")) {
            iconColor = Color.WHITE;
        } else {
            iconColor = Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor);
        }
    }

    /**
     * The back image calls onBackPressed; the live TV image shows only when the toolbar actions
     * enable live TV, and a configured remote icon other than "default" is loaded with Glide. A
     * fixed package name gets the bundled live TV drawable instead.
     */
    private void setupBackButtonAndLiveTv() {
        // set an onclick event on back image button
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // handle visibility for live tv imageview
        if (AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv) {
            liveTvImage.setVisibility(View.VISIBLE);
            ToolbarConfig config = AppConfiguration.getInstance(this).design.toolbarConfig;
            HashMap<String, ToolbarModel> toolbarModelHashMap = config.getToolbarOrTabBarActions().getToolbarModelHashMap();
            if (Helper.isContainValue(toolbarModelHashMap.get("livetv").getIcon()) && !toolbarModelHashMap.get("livetv").getIcon().equalsIgnoreCase("default")) {
                String iconUrl = toolbarModelHashMap.get("livetv").getIcon();

                // Glide is not started while the activity is finishing.
                if (!isFinishing()) {

                    Glide.with(context)
                            .asBitmap()
                            .load(iconUrl)
                            .placeholder(R.drawable.ic_baseline_live_tv_24)
                            .error(R.drawable.ic_baseline_live_tv_24)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    liveTvImage.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                                    // Scales the loaded icon to 24 dp height keeping its aspect
                                    // ratio. Example: a 96x48 bitmap at 3 px per dp gives height
                                    // 72 px and width (96 / 48) * 72 = 144 px.
                                    int height = resource.getHeight();
                                    int width = resource.getWidth();
                                    float standardHeight = Helper.pxFromDp(context, 24);
                                    int calcWidth = (int) (((float) width / height) * standardHeight);
                                    WLLog.i("livetv", "width- " + calcWidth);

                                    liveTvImage.getLayoutParams().width = calcWidth;
                                    WLLog.i("livetv", "height standard- " + standardHeight);

                                    liveTvImage.getLayoutParams().height = (int) standardHeight;

                                }
                            });
                }
            }
            if (context.getPackageName() != null && context.getPackageName().equalsIgnoreCase("com.example.broadcaster")) {
                liveTvImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_live_tv_24));
            }
            liveTvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.openLiveTv(StoryDetailActivity.this);

                }
            });

        } else {
            liveTvImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each slider change, rounded down to an int, goes through fontTapped, the same path as the
     * buttons.
     */
    private void bindFontSlider() {
        fontSlider.addOnChangeListener((slider, value, fromUser) -> fontTapped((int) value));
    }

    /**
     * The light button calls dayModeTapped, any other checked id calls nightModeTapped; passing
     * false makes them reapply the mode even when it equals the stored one.
     */
    private void bindModeToggle() {
        modeToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.light) {
                    dayModeTapped(lightModeButton, false);
                } else {
                    nightModeTapped(darkModeButton, false);
                }
            }
        });
    }


    /**
     * Applies top-bar color and page-indicator visibility; the new layout takes back icon and dot
     * colors from configuration (colorOnSurface or white as fallbacks), while the old layout
     * paints them with iconColor.
     */
    private void applyThemeColors() {
        if (topBar != null) {
            Helper.setCustomToolbarColor(context, topBar);
        }
        if (AppConfiguration.getInstance().design.storyDetailTheme.showPageIndicator) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null && AppConfiguration.getInstance().design.storyDetailTheme.newLayout.isStatus()) {
            NewLayout newLayout = AppConfiguration.getInstance().design.storyDetailTheme.newLayout;
            if (backImage != null) {
                if (!AppConfiguration.getInstance().design.toolbarConfig.iconsColor.isEmpty()) {
                    backImage.setColorFilter(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
                } else {
                    backImage.setColorFilter(Color.parseColor("#FFFFFF"));
                }
            }
            if (newLayout != null && !newLayout.getDotsSelectedColor().isEmpty()) {
                pageIndicator.setSelectedDotColor(Color.parseColor(newLayout.getDotsSelectedColor()));
            } else {
                pageIndicator.setSelectedDotColor(getResources().getColor(R.color.colorOnSurface));
            }
            if (newLayout != null && !newLayout.getDotsUnselectedColor().isEmpty()) {
                pageIndicator.setDotColor(Color.parseColor(newLayout.getDotsUnselectedColor()));
            } else {
                pageIndicator.setDotColor(getResources().getColor(R.color.colorOnSurface));

            }
        } else {
            if (backImage != null) {
                backImage.setColorFilter(iconColor);
            }
            pageIndicator.setSelectedDotColor(iconColor);
            pageIndicator.setDotColor(iconColor);

        }
    }

    /**
     * Needs at least two gradient colors, otherwise the background is left as is. The shader spans
     * the view's width, with the first color at the left edge blending into the second at the
     * middle.
     */
    private void applyPollGradient(View view, PollsConfig pollsConfig) {
        if (pollsConfig.colorListGradient != null && pollsConfig.colorListGradient.size() > 1) {

            int color1 = Color.parseColor(pollsConfig.colorListGradient.get(0));
            int color2 = Color.parseColor(pollsConfig.colorListGradient.get(1));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The width argument is replaced with the view's current width, so the
                    // gradient follows the laid-out view.
                    width = view.getWidth();
                    Shader shader = new LinearGradient(0, 0, width, 0, new int[]{
                            color1,
                            color2,
                    }, new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                    return shader;
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        }
    }

    /**
     * Shows the shared interstitial and, when it closes, notifies the adapter so the visible
     * fragment reloads its content.
     */
    private void showInterstitialAd() {
        WLLog.i("MyInterstitialAd", "on story page call for show ad");
        MyInterstitialAd.getInstance().showAd(context);
        MyInterstitialAd.getInstance().setInterface(new MyInterstitialAd.OnAdClosed() {
            @Override
            public void onAdClosed() {
                WLLog.i("stories-tag", "on adclosed");
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed() {

            }
        });

    }

    /**
     * Writes the read record only when dbHelper exists, which processIntentAndLoad creates only if
     * the read-story feature is enabled; failures, such as an out-of-range index, are only logged.
     */
    private void insertReadRecord(int pos) {
        try {
            if (dbHelper != null) {
                dbHelper.insertReadIdIntoTable(this, gridArray.get(pos));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shows the footer loader and requests the next page with hideLoader true, so the footer is
     * hidden again on response or error.
     */
    private void loadMoreStories() {
        loadFreshView = findViewById(R.id.ll_load_fresh);
        loadFreshView.setVisibility(View.VISIBLE);

        // The page number is raised before the request; the error listener lowers it again if the
        // request fails.
        pageNumber++;
        fetchStories(false, true);
    }

    /**
     * Inserts ad placeholders when enabled, then picks one of four start paths: notification with
     * a post id, web-view redirect, notification hub, or a normal open at the "position" extra.
     * The normal path builds the pager, records the read and sends the segment tag. Afterwards it
     * reads the post type of the current story, prepares the category models and loads the TTS
     * configuration.
     */
    private void processIntentAndLoad() {
        Bundle bundle = getIntent().getExtras();
        Helper.setNotificationTapAnalytics(context, bundle);
        int ads = 0;
        if (gridArray != null && gridArray.size() > 0) {
            ads = (gridArray.size() / adInterval);
        }

        if (adEnabled) {
            // The loop bound reads gridArray.size() on each pass, so it grows as placeholders are
            // inserted.
            for (int i = 0; i < gridArray.size() + ads; i++) {
                if (i % adInterval == 0 && i != 0) {
                    gridArray.add(i, new NewsStory(this));
                }
            }
        }
        notificationFlag = getIntent().getBooleanExtra("notification", false);
        // A notification without a post id loads nothing by id and falls through with whatever
        // list DataHolder or the intent supplied.
        if (notificationFlag) {
            String postID = getIntent().getExtras().getString("postId", "");
            String errorMessage = getIntent().getExtras().getString("alertMessage", "");
            if (postID != null && !TextUtils.isEmpty(postID)) {
                openStoryById(notificationFlag, this, postID, errorMessage, "");
            }
        } else if (getIntent().getBooleanExtra("story_from_web_view", false)) {
            openStoryById(false, this, getIntent().getExtras().getString("postId", ""), "Network Error.", getIntent().getExtras().getString("url"));
        } else if (getIntent().getBooleanExtra("story_from_notification_hub", false)) {
            openStoryById(true, this, getIntent().getExtras().getString("postId", ""), "Network Error.", "");
        } else {
            Bundle extras = getIntent().getExtras();
            collectReadIds();
            // pos stays "0" only when there are no extras; with extras but no "position" key it
            // becomes null and position keeps its current value. A present value is parsed with
            // Integer.parseInt.
            String pos = "0";

            if (extras != null) {
                pos = bundle.getString("position");

            }
            WLLog.d("pos in story class- ", "" + position);
            if (pos != null) {
                position = Integer.parseInt(pos);
            }

            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                dbHelper = DBHelper.getdatabaseHelperInstance(this);
            }
            setPager();
            insertReadRecord(position);
            try {
                sendFeedifyTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When the pager has not been built (the fetch-by-id paths), getCurrentItem throws on the
        // null viewPager, the exception is logged, and index 0 is used.
        int i = 0;
        if (gridArray != null && gridArray.size() > 0) {
            try {
                i = viewPager.getCurrentItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
            postType = gridArray.get(i).postType;

            NewsStory newsStory = gridArray.get(i);
            isWebPage = newsStory.isWebPage;
            prepareDataModels(newsStory);
        }
        loadTtsConfig();

    }

    /**
     * Applies the cached configuration JSON when one is stored; otherwise it asks AppConfiguration
     * to refresh and ignores the result.
     */
    private void loadAppConfig() {

        String appConfig = Helper.getStringShared(context, "AppConfig", "AppConfigData");
        if (appConfig != null) {
            AppConfiguration.getInstance(context).setAppConfigurationData(appConfig);
        } else {
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean status) {

                }
            });
        }
    }

    /**
     * Short snackbar on the content view, or a short toast when that view is missing.
     */
    private void showSnackbar(String message) {
        try {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests pageNumber for the categories through DataManager. On response it clears the model
     * first when noCache is set, merges new stories into an existing model or inserts the returned
     * model, then points gridArray at the first model's stories so the pager shows only that list.
     * On error it rolls the page number back, flooring at 1.
     */
    private void fetchStories(boolean retry, boolean hideLoader) {
        pageLoading = true;
        DataManager.getInstance(context).getStoryForHome(
                retry,
                pageNumber,
                categories,
                new DataManager.StoryResponseListener() {
                    @Override
                    public void onResponse(ArrayList<DataModel> dataModelArrayList, int index, boolean noCache) {
                        pageLoading = false;
                        if (hideLoader) {
                            hideLoadFresh();
                        }
                        if (noCache) {
                            // With noCache, existing stories at that index are dropped so the
                            // fresh page replaces rather than extends them.
                            if (dataModels.size() > index) {
                                dataModels.get(index).getNewStories().clear();
                            }
                        }
                        if (dataModels.size() > index && dataModels.get(index) != null) {      // if data model already exists, merge the new records into it
                            mergeStories(dataModelArrayList.get(0).getNewStories(), index);

                        } else {
                            dataModels.add(index, dataModelArrayList.get(0));
                        }
                        // gridArray is rebound to the first model's list, so stories merged into
                        // that list show on the next adapter refresh.
                        gridArray = dataModels.get(0).getNewStories();
                        pagerAdapter.notifyDataSetChanged();
                    }


                },
                new DataManager.ErrorListener() {
                    @Override
                    public void onError() {
                        pageLoading = false;
                        if (dataModels != null && dataModels.size() >= 1) {
                            dataModels.get(0);
                        }
                        if (hideLoader) {
                            hideLoadFresh();
                            if (!Helper.isNetworkAvailable(context)) {
                                showSnackbar("No Internet Connection");
                            }
                        }
                        // Example: a failed request for page 3 leaves pageNumber at 2; a failure
                        // on page 1 keeps it at 1.
                        if (pageNumber > 1) {        // roll back the page number after a failed attempt
                            pageNumber--;
                        } else {
                            pageNumber = 1;
                        }
                    }
                },
                new DataManager.RefreshListener() {
                    @Override
                    public void onRefresh(boolean status) {

                    }
                },
                false,
                false);
    }


    /**
     * Appends each new story unless one with the same postId or guid (case-insensitive) is already
     * present. Example: existing [A postId 1, B postId 2] and new [B postId 2, C postId 3] appends
     * only C. An empty existing list takes all new stories directly.
     */
    private void mergeStories(ArrayList<NewsStory> newStories, int index) {
        if (newStories != null && newStories.size() > 0 && dataModels.get(index).getNewStories().size() > 0) {
            for (NewsStory newStory : newStories) {
                boolean present = false;
                for (int i = 0; i < dataModels.get(index).getNewStories().size(); i++) {
                    if ((dataModels.get(index).getNewStories().get(i) != null) && (((dataModels.get(index).getNewStories().get(i).postId != null) && dataModels.get(index).getNewStories().get(i).postId.equalsIgnoreCase(newStory.postId)) || ((dataModels.get(index).getNewStories().get(i).guid != null) && dataModels.get(index).getNewStories().get(i).guid.equalsIgnoreCase(newStory.guid)))) {
                        present = true;
                    }
                }
                if (!present) {
                    dataModels.get(index).getNewStories().add(newStory);
                }
            }
        } else {
            dataModels.get(index).getNewStories().addAll(newStories);
        }
    }

    /**
     * Dialog titled with the app name whose OK button runs onBackPressed, so the user leaves the
     * screen; any exception from building or showing it is swallowed.
     */
    private void showErrorDialog(String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(AppConfiguration.getInstance(context).appName)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Gets the shared Cast context and applies the receiver app id from platform configuration
     * when Helper.isContainValue accepts it.
     */
    private void initCast() {
        castContext = CastContext.getSharedInstance(context);
        if (castContext != null) {
            PlatformConfig platFormConfig = AppConfiguration.getInstance(context).platFormConfig;
            String castRecieverAppId = "";
            if (platFormConfig != null) {
                castRecieverAppId = platFormConfig.castRecieverAppId;
            }

            if (Helper.isContainValue(castRecieverAppId)) {
                castContext.setReceiverApplicationId(castRecieverAppId);
            }
        }
    }

    /**
     * Advances ttsChunkIndex before speaking so onDone knows which chunk follows. The utterance id
     * joins the page and chunk index, for example "messageID41" for page 4, chunk 1, and
     * QUEUE_FLUSH drops any speech still queued. Nothing happens without a pager, stories or
     * engine.
     */
    private void speakChunk(ArrayList<String> chunks, int index) {
        try {
            if (viewPager != null && gridArray != null && gridArray.size() > 0 && tts != null) {
                ttsChunkIndex = index + 1;
                String chunkToSpeak = chunks.get(index);
                if (chunkToSpeak != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "messageID" + viewPager.getCurrentItem() + index);
                    tts.speak(chunkToSpeak, TextToSpeech.QUEUE_FLUSH, params);
                    speakMenuItem.setIcon(stopIcon);
                    speaking = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads fresh speak/stop drawables and tints them: white in night mode, the new layout's back
     * icon color when configured, otherwise the toolbar iconsColor. mutate gives each drawable its
     * own state so the tint does not change other users of the same resource.
     */
    private void tintSpeakIcons() {
        speakIcon = ContextCompat.getDrawable(context, R.drawable.speak);
        stopIcon = ContextCompat.getDrawable(context, R.drawable.stop);
        int iconColor = 0;
        if (mode.equalsIgnoreCase("night mode")) {
            iconColor = getResources().getColor(R.color.white);
        } else {
            if (newLayout) {

                if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                    iconColor = Color.parseColor(AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor());
                }

            } else {
                iconColor = Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.iconsColor);

            }

        }
        speakIcon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Request code 112 is matched in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(StoryDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Shows nothing until the read-story count reaches the configured story count. If feedback was
     * never submitted the dialog shows at once; if it was submitted, "never show" ends here, an
     * interval of 0 or less ends here, and otherwise at least interval days must have passed since
     * submission. Example: interval 7 needs more than 7 * 86400 = 604800 seconds. isShowPopup
     * picks a dialog or a bottom sheet.
     */
    private void maybeShowRatingDialog() {
        FeedWLDBHelper wldbHelper = new FeedWLDBHelper(context);
        if (userRatingConfig != null) {
            int readStoryCount = wldbHelper.getReadStoryCount();
            WLLog.d(ratingTag, "read count: " + readStoryCount);
            if (readStoryCount >= userRatingConfig.getStoryCount()) {
                if (Helper.getBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", false)) {
                    if (Helper.getBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)) {
                        return;
                    } else {

                        long timeStamp = (System.currentTimeMillis() / 1000);
                        long timeStampOfRatingSubmission = Helper.getLongShared(context, "feedback-pref", "FEEDBACK_SUBMIT_TIME");
                        // The stored submission time is in milliseconds and is converted to
                        // seconds to match timeStamp.
                        timeStampOfRatingSubmission = (timeStampOfRatingSubmission / 1000);
                        if (userRatingConfig.getInterval() <= 0) {
                            return;
                        }
                        if ((timeStamp - timeStampOfRatingSubmission) > userRatingConfig.getInterval() * 86400) {
                            if (userRatingConfig.isShowPopup()) {

                                AppRatingDialog dialogFragment = AppRatingDialog.Companion.newInstance(StoryDetailActivity.class.getSimpleName() + "", userRatingConfig);
                                dialogFragment.show(getSupportFragmentManager(), AppRatingDialog.class.getSimpleName());
                            } else {
                                BottomDialogFragment dialogFragment = BottomDialogFragment.Companion.newInstance(StoryDetailActivity.class.getSimpleName() + "", userRatingConfig);
                                dialogFragment.show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());

                            }
                        }

                    }

                } else {

                    if (userRatingConfig.isShowPopup()) {

                        AppRatingDialog dialogFragment = AppRatingDialog.Companion.newInstance(StoryDetailActivity.class.getSimpleName() + "", userRatingConfig);
                        dialogFragment.show(getSupportFragmentManager(), AppRatingDialog.class.getSimpleName());
                    } else {
                        BottomDialogFragment dialogFragment = BottomDialogFragment.Companion.newInstance(StoryDetailActivity.class.getSimpleName() + "", userRatingConfig);
                        dialogFragment.show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());

                    }
                }
            }
        }
    }

    /**
     * Builds a tooltip target on a menu item of the toolbar or the bottom app bar, whichever the
     * layout uses; it returns null when TapTarget throws, and every caller skips null targets.
     */
    private TapTarget buildTapTarget(int tooltipTextColor, int toolbarColor, int actionId, String actionName, int targetRadius) {
        if (!newLayout) {
            try {
                return TapTarget.forToolbarMenuItem(toolbar, actionId, actionName)
                        .cancelable(true)
                        .dimColor(R.color.black)
                        .targetRadius(targetRadius)
                        .outerCircleColorInt(toolbarColor)
                        .targetCircleColor(R.color.black)
                        .transparentTarget(true)
                        .textColor(tooltipTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return TapTarget.forToolbarMenuItem(bottomAppBar, actionId, actionName)
                        .cancelable(true)
                        .dimColor(R.color.black)
                        .targetRadius(targetRadius)
                        .outerCircleColorInt(toolbarColor)
                        .targetCircleColor(R.color.black)
                        .transparentTarget(true)
                        .textColor(tooltipTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Reads the TTS configuration through a chain that may throw on missing parts, leaving
     * ttsConfig null; ttsEnabled is updated only from a non-null configuration.
     */
    private void loadTtsConfig() {
        try {
            ttsConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.ttsConfig;
        } catch (Exception e) {
            ttsConfig = null;
            e.printStackTrace();
        }
        if (ttsConfig != null) {
            ttsEnabled = ttsConfig.isEnable();
            ttsConfig.getLanguage();
        }
    }

    /**
     * Shows one tooltip on the given view; tapping it starts the sequence over tapTargets, and
     * dismissing it stores the "storyPageToolTip" flag so init does not schedule tooltips again.
     * If showing fails, the sequence starts directly and the flag is stored anyway.
     */
    private void showTooltip(int tooltipTextColor, int toolbarColor, View childItem, String string, int targetRadius) {
        TapTargetSequence sequence = new TapTargetSequence(this);
        try {
            sequence.targets(tapTargets);
            TapTargetView.showFor(this,
                    TapTarget.forView(childItem, string)
                            .cancelable(true)
                            .dimColor(R.color.black)
                            .targetRadius(targetRadius)
                            .outerCircleColorInt(toolbarColor)
                            .targetCircleColor(R.color.black)
                            .transparentTarget(true)
                            .textColor(tooltipTextColor)
                            .tintTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onOuterCircleClick(TapTargetView view) {

                            super.onOuterCircleClick(view);
                        }

                        @Override
                        public void onTargetClick(TapTargetView view) {
                            // Button Clicked
                            super.onTargetClick(view);
                            sequence.start();

                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            Helper.saveStringShared(context, StoryDetailActivity.class.getName(), "storyPageToolTip", "toolTip");
                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
            sequence.start();
            Helper.saveStringShared(context, StoryDetailActivity.class.getName(), "storyPageToolTip", "toolTip");
        }
    }

    /**
     * Loads one story by URL. With status true it replaces gridArray with that single story at
     * position 0 and builds the pager. With status false, a fixed package name opens the redirect
     * URL in a browser or WebViewActivity (per openLinkInWebBrowser) and finishes; any other app,
     * a parse failure or a network error gets the error dialog.
     */
    private void fetchStoryById(Context context, String url, ProgressBar progress_bar, String errorMessage, String redirectUrl) {
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // The progress bar is hidden first on every response path and in the error
                // listener.
                progress_bar.setVisibility(View.INVISIBLE);
                if (object != null) {
                    try {
                        Boolean status = object.getBoolean("status");
                        if (status) {
                            JSONObject dataObject = object.getJSONObject("data");
                            NewsStory newsStory = new NewsStory(dataObject);
                            gridArray.clear();
                            gridArray = new ArrayList<>();
                            gridArray.add(newsStory);
                            position = 0;
                            setPager();
                        } else {
                            if (getPackageName().equalsIgnoreCase("com.example.newspaper")) {
                                if (AppConfiguration.getInstance().design.storyDetailTheme.openLinkInWebBrowser) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(StoryDetailActivity.this, WebViewActivity.class);
                                    i.putExtra("url", redirectUrl);
                                    startActivity(i);
                                }
                                finish();
                            } else {
                                showErrorDialog(errorMessage);
                            }

                        }
                    } catch (Exception e) {
                        showErrorDialog(errorMessage);
                    }
                } else {
                    showErrorDialog(errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress_bar.setVisibility(View.INVISIBLE);
                showErrorDialog(errorMessage);
            }
        }, true, false);
    }

    /**
     * Posted to the UI thread because TTS callbacks call it from other threads; the indefinite
     * snackbar shows up to 6 lines and closes on "Ok", with a centered long toast as fallback.
     */
    private void showSnackbarMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setMaxLines(6);
                    snackbar.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Caches the platform configuration once, then refreshes commentConfig from it; failures are
     * only logged.
     */
    private void loadCommentConfig() {
        try {
            if (platformConfig == null) {
                this.platformConfig = AppConfiguration.getInstance().platFormConfig;
            }
            if (platformConfig != null) {
                this.commentConfig = platformConfig.featuresConfig.commentConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When auto notifications are enabled, collects those categories of the story that match a
     * main category or subcategory marked isMyFeed, and posts the story guid with them. Example:
     * categories [c1, c2] where c1 is a main category with isMyFeed and c2 a subcategory without
     * it gives ["c1"]. An id matching several entries is added once per match; nothing is posted
     * when no id qualifies.
     */
    private void sendAutoCategoryPost(int position) {
        // if enabled send the categories,(from auto category listen)
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                String guid = gridArray.get(position).getGuid();
                List<StoryCategoryModel> categoryArray = gridArray.get(position).categoryArray;
                ArrayList<String> newsCatList = new ArrayList<>();
                if (categoryArray.size() > 0) {
                    for (int k = 0; k < categoryArray.size(); k++) {
                        String catId = categoryArray.get(k).getCategoryId();
                        for (int i = 0; i < MainActivityNewDesign.allCategories.size(); i++) { // iterate main categories
                            ArrayList<Category> subCategories = MainActivityNewDesign.allCategories.get(i).subCategories; // get sub categories of that main category
                            if (catId.equalsIgnoreCase(MainActivityNewDesign.allCategories.get(i).categoryId)) { // check if category id matches
                                if (MainActivityNewDesign.allCategories.get(i).isMyFeed()) { // check isMyFeed
                                    newsCatList.add(catId);
                                }
                            }
                            for (int j = 0; j < subCategories.size(); j++) {       // iterate sub categories
                                if (catId.equalsIgnoreCase(subCategories.get(j).categoryId)) {  // check catId match
                                    if (subCategories.get(j).isMyFeed()) {// check isMyFeed
                                        newsCatList.add(catId);
                                    }
                                }
                            }
                        }
                    }
                }
                String[] cat_id = {};
                if (newsCatList.size() > 0) {
                    cat_id = newsCatList.toArray(new String[newsCatList.size()]);
                }

                if (cat_id.length > 0) {
                    WLLog.e("cat_id" + Arrays.deepToString(cat_id));
                    AutoCategorySubscriber.INSTANCE.postStoryToLibrary(guid, cat_id, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the user id to the credits endpoint; on success it saves the total points and rebuilds
     * the menu, whose redeem badge reads them back through setActionViewIcon. Errors are only
     * logged.
     */
    private void fetchUserCredits() {
        String url = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        if (userPreferences != null) {
            params.put("userId", userPreferences.getUserId());
            WLLog.d(logTag, userPreferences.getUserId());
            NetworkUtil.getInstance(context).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
                @Override
                public void notifyError(VolleyError volleyError) {
                    WLLog.d(logTag, volleyError.getLocalizedMessage());
                }

                @Override
                public void notifySuccess(JSONObject response) {
                    WLLog.d(logTag, response + " credits api response");
                    GetCreditsResponse creditsResponse = new GetCreditsResponse(response);
                    if (creditsResponse.isStatus()) {
                        userPreferences.saveCredits(creditsResponse.getData().getCredits().getTotalPoints());
                        invalidateOptionsMenu();
                        updateSpeakMenuItem();
                    }
                }
            });
        }
    }

    /**
     * Reports how the reader arrived, always using the first story of gridArray, with null fields
     * sent as empty strings. Referrers containing "Unread_News" or "Local_news" also raise their
     * own events before the general referrer event goes to both trackers.
     */
    private void trackStoryReferrer(String referrerSource) {
        NewsStory item = gridArray.get(0);
        if (item == null) {
            return;
        }

        String storyId = item.guid == null ? "" : item.guid;
        String postId = item.postId == null ? "" : item.postId;
        String catName = item.categoryName == null ? "" : item.categoryName;
        String catId = item.categoryId == null ? "" : item.categoryId;

        if (referrerSource.contains("Unread_News")) {
            WLLog.d("unread_event");
            AnalyticsHelper.getInstance(context).trackStoryForUnreadArticle();
        } else if (referrerSource.contains("Local_news")) {
            AnalyticsHelper.getInstance(context).trackStoryForLocationArticle();
        }
        AnalyticsHelper.getInstance(context).trackStoryReferrerFcmEvent(storyId, postId, catName, catId, referrerSource);
        WebEngageTracker.getInstance(context).trackStoryReferrer(storyId, postId, catName, catId, referrerSource);
        WLLog.d("StoryDetail-refer", storyId + " " + postId + " " + catName + " " + catId + " " + referrerSource + " ");
    }

    /**
     * The speak item is visible only with TTS enabled and a non-empty post type other than
     * "videos"; its icon is stop while the engine speaks and speak otherwise.
     */
    private void updateSpeakMenuItem() {
        if (speakMenuItem == null) {
            return;
        }

        if (ttsEnabled && Helper.isContainValue(postType) && !postType.equalsIgnoreCase("videos")) {
            speakMenuItem.setVisible(true);
            tintSpeakIcons();
            if (tts == null) {
                speakMenuItem.setIcon(speakIcon);
            } else if (!tts.isSpeaking()) {
                speakMenuItem.setIcon(speakIcon);
            } else {
                speakMenuItem.setIcon(stopIcon);
            }
        } else {
            speakMenuItem.setVisible(false);
        }
    }


    /**
     * State pager adapter over gridArray: count and items read the field at call time, and each
     * page is a StoriesFragment given the whole list, its position and the bar the layout uses.
     */
    private class StoryPagerAdapter extends FragmentStatePagerAdapter {
        private final HashMap<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return gridArray.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            NewsStory story = gridArray.get(position);
            StoriesFragment fragment;
            if (!newLayout) {
                fragment = StoriesFragment.newInstance(gridArray, position, toolbar, castContext, personalised);
            } else {
                fragment = StoriesFragment.newInstance(gridArray, position, bottomAppBar, castContext, personalised);

            }

            // Weak references keep the map from holding fragments the pager has destroyed.
            fragmentCache.put((position), new WeakReference<Fragment>(fragment));
            fragment.setScrollListener(StoryDetailActivity.this);
            return fragment;
        }

        /**
         * ViewPager calls this for each live fragment on notifyDataSetChanged; the visible one
         * reloads its content so font, mode or ad changes apply, and returning the default result
         * keeps the existing fragments instead of recreating them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            StoriesFragment sf = (StoriesFragment) object;
            if (sf != null) {
                if (sf.getUserVisibleHint()) {

                    WLLog.i("stories-tag", "in load content from activity-");
                    sf.loadContent();
                }
            }
            return super.getItemPosition(object);
        }
    }

    /**
     * Snapshots the ids of stories already flagged read, so markStoryRead can skip them.
     */
    private void collectReadIds() {
        try {
            readPostIds.clear();
            for (int i = 0; i < gridArray.size(); i++) {
                if (gridArray.get(i).isRead) {
                    readPostIds.add(gridArray.get(i).postId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: opening story 12 for the first time adds it to sessionReadIds and calls setRead;
     * selecting it again finds it in that list and writes nothing.
     */
    private void markStoryRead(NewsStory newsStory) {
        if (!readPostIds.contains(newsStory.postId) && !sessionReadIds.contains(newsStory.postId)) {
            sessionReadIds.add(newsStory.postId);
            newsStory.setRead(this); // Marking post as read in db

        }
    }

    /**
     * Array order matches onClick's levels: index 0 is level -1 and index 4 is level 3, the same
     * level + 1 offset used elsewhere. All five get a white background, rounded corners, a black
     * border and this activity as click listener; the day button is white and the night button
     * black.
     */
    private void bindFontButtons() {
        fontButtons = new FancyButton[5];
        fontButtons[0] = findViewById(R.id.fontMinusOne);
        fontButtons[1] = findViewById(R.id.fontZero);
        fontButtons[2] = findViewById(R.id.fontPlusOne);
        fontButtons[3] = findViewById(R.id.fontPlusTwo);
        fontButtons[4] = findViewById(R.id.fontPlusThree);
        dayModeButton = findViewById(R.id.dayMode);
        nightModeButton = findViewById(R.id.nightMode);

        for (int i = 0; i < fontButtons.length; i++) {
            fontButtons[i].setBackgroundColor(Color.parseColor("#ffffff"));
            fontButtons[i].setRadius(8);
            fontButtons[i].setFocusBackgroundColor(Color.parseColor("#dddddd"));
            fontButtons[i].setBorderWidth(1);
            fontButtons[i].setBorderColor(Color.BLACK);
            fontButtons[i].setBorderColor(Color.BLACK);
            fontButtons[i].setOnClickListener(this);
        }

        dayModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
        dayModeButton.setRadius(8);
        dayModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        dayModeButton.setBorderWidth(1);
        dayModeButton.setBorderColor(getResources().getColor(R.color.black));

        nightModeButton.setBackgroundColor(Color.parseColor("#000000"));
        nightModeButton.setRadius(8);
        nightModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        nightModeButton.setBorderWidth(1);
        nightModeButton.setBorderColor(getResources().getColor(R.color.black));

    }

    /**
     * Deferred setup: sticky banner ad, Cast, first-run tooltip sequence after 2 s, the slide
     * overlay and poll ticker listeners, the interstitial timer (skipped when the first story is a
     * YouTube video), the rating dialog when its status is 1, the dark-mode toggle state, and the
     * subscription dialog when Helper reports no subscription.
     */
    private void init() {
        setupAds();

        initCast();
        // set tooltip on each menu
        if (Helper.getStringShared(context, StoryDetailActivity.class.getName(), "storyPageToolTip").isEmpty()) {

            tooltipHandler = new Handler();
            tooltipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showTooltipSequence();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 2000);
        }
        // Tapping the overlay hides it and starts the walkthrough with the bookmark tooltip, whose
        // tap then plays the collected menu targets.
        slideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideLayout.setVisibility(View.GONE);
                showTooltip(tooltipTextColor, Color.parseColor(toolbarColor), findViewById(R.id.action_favorite), getResources().getString(R.string.bookmark), targetRadius);
            }
        });
        pollTicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PollsActivity.class);
                intent.putExtra("screen", "story");
                intent.putParcelableArrayListExtra("pollModelAL", polls);
                startActivity(intent);
            }
        });

        // check youtube
        boolean isYoutube = false;
        // Any exception, for example a missing post type, leaves isYoutube false so the
        // interstitial timer still starts.
        try {
            String vidType = gridArray.get(0).getVideoType();
            if (gridArray.get(0).getPostType().equalsIgnoreCase("videos") && Helper.isContainValue(vidType) && vidType.equalsIgnoreCase("youtube")) {
                isYoutube = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isYoutube) {
            Helper.loadInterstitialAdAfterTimeCount(context);
        }
        StoryDetailTheme storyDetailTheme = null;
        Design design = AppConfiguration.getInstance(context).design;
        if (design != null) {
            storyDetailTheme = design.storyDetailTheme;
        }

        if (storyDetailTheme != null) {
            storyDetailTheme.isShowAppLogo();
        }
        userRatingConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.userRatingConfig;
        if (userRatingConfig != null && userRatingConfig.getStatus() == 1) {
            maybeShowRatingDialog();
        }

        // With the app-wide dark theme on, the toggle is set from the stored "dark_mode" flag;
        // because the listener is already bound, this runs the matching mode handler.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()) {
            if (Helper.getBooleanShared(context, "dark_mode_pref", "dark_mode", false)) {
                darkModeButton.setChecked(true);
            } else {
                lightModeButton.setChecked(true);
            }

        }

        if (!Helper.getInstance().getSubscriptionStatus(context)) {

            new SubscriptionUtil(StoryDetailActivity.this).showSubscriptionDialog(StoryDetailActivity.this);
        }

    }


    /**
     * Clears both ad containers, then requests a sticky bottom banner targeted with the current
     * story's category type and first category name; the ad manager view gets these only when
     * submitPPId is set.
     */
    private void setupAds() {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        adView = findViewById(R.id.ppid_pav_main);
        linearLayout.removeAllViews();
        adView.removeAllViews();

        if (gridArray != null && gridArray.size() > 0) {
            String videoType = gridArray.get(position).categoryType;
            String catName = "";
            if (gridArray.get(position).categoryArray != null && gridArray.get(position).categoryArray.size() > 0) {
                catName = gridArray.get(position).categoryArray.get(0).getCategoryName();
            }
            adClass = new AdClass(linearLayout, (Activity) context, false, "Banner - bottom", true);
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.submitPPId) {
                adClass.setAdManagerAdView(adView, videoType, catName);
            }
            adClass.getStickyBannerAd();

        }
    }

    /**
     * Resets the bookmark item to the outline icon in the configured color (toolbar iconsColor or
     * the new layout's back icon color), replaced by a white one in night mode.
     */
    private void updateBookmarkIconColor() {
        if (!newLayout) {
            IconDrawable drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();

            toolbar.getMenu().findItem(R.id.action_favorite).setIcon(drawable);
            if (mode.equalsIgnoreCase("night mode")) {
                IconDrawable whiteDrawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor("#FFFFFF")).actionBarSize();
                toolbar.getMenu().findItem(R.id.action_favorite).setIcon(whiteDrawable);
            }
        } else {
            IconDrawable drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(AppConfiguration.getInstance(this).design.storyDetailTheme.newLayout.getBackIconColor())).actionBarSize();
            bottomAppBar.getMenu().findItem(R.id.action_favorite).setIcon(drawable);
            if (mode.equalsIgnoreCase("night mode")) {
                IconDrawable whiteDrawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor("#FFFFFF")).actionBarSize();
                bottomAppBar.getMenu().findItem(R.id.action_favorite).setIcon(whiteDrawable);
            }
        }

    }

    /**
     * b true shows the outline icon (not bookmarked) and false the filled one; colors follow the
     * layout's configured icon color, with white in night mode. When bookmarks are disabled the
     * item is hidden and nothing else changes.
     */
    private void setBookmarkIcon(boolean b) {
        try {
            if (!AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                toolbar.getMenu().findItem(R.id.action_favorite).setVisible(false);
                return;
            }
            Drawable drawable;
            if (b) {
                drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
                if (newLayout) {
                    if (!AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                        String hexColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
                        drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(hexColor)).actionBarSize();
                    }
                }
                if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                    bookmarkMenuItem.setIcon(drawable);
                    if (mode.equalsIgnoreCase("night mode") && AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                        IconDrawable whiteDrawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor("#FFFFFF")).actionBarSize();
                        bookmarkMenuItem.setIcon(whiteDrawable);
                    }
                }

            } else {
                drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
                if (newLayout) {
                    if (!AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                        String hexColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
                        drawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark).color(Color.parseColor(hexColor)).actionBarSize();
                    }
                }
                bookmarkMenuItem.setIcon(drawable);
                if (mode.equalsIgnoreCase("night mode")) {
                    IconDrawable whiteDrawable = new IconDrawable(this, Iconify.IconValue.fa_bookmark).color(Color.parseColor("#FFFFFF")).actionBarSize();
                    bookmarkMenuItem.setIcon(whiteDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the configured bottom bar color for all four listed states as both tint and background,
     * or lets Helper apply the default when none is configured.
     */
    private void applyBottomBarColor() {
        ColorStateList backgroundTintList = null;
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor().isEmpty()) {
            String toolbarColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor();
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    Color.parseColor(toolbarColor),
                    Color.parseColor(toolbarColor),
                    Color.parseColor(toolbarColor),
                    Color.parseColor(toolbarColor)
            };

            backgroundTintList = new ColorStateList(states, colors);
            bottomAppBar.setBackgroundTint(backgroundTintList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomAppBar.setBackgroundTintList(backgroundTintList);
            }
            bottomAppBar.setBackgroundColor(Color.parseColor(toolbarColor));
        } else {
            Helper.setBottomAppbarColor(this, bottomAppBar);
        }
    }

    /**
     * Paints the bottom bar black only when a bottom bar color is configured; without one Helper
     * applies the same default as in day mode.
     */
    private void applyNightBottomBarColor() {
        ColorStateList backgroundTintList = null;
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor().isEmpty()) {

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    Color.parseColor("#000000"),
                    Color.parseColor("#000000"),
                    Color.parseColor("#000000"),
                    Color.parseColor("#000000")
            };

            backgroundTintList = new ColorStateList(states, colors);
            bottomAppBar.setBackgroundTint(backgroundTintList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomAppBar.setBackgroundTintList(backgroundTintList);
            }
            bottomAppBar.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            Helper.setBottomAppbarColor(this, bottomAppBar);
        }
    }


    /**
     * Gives the custom top bar a black layer under a transparent one and turns the title white.
     */
    private void applyNightTopBarBackground() {
        Drawable bgColor = new ColorDrawable(Color.parseColor("#000000"));
        Drawable transparent = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bgColor,
                transparent
        });
        topBar.setBackground(layerDrawable);
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Recolors share, font and bookmark icons, title and page dots with iconColor, so
     * updateIconColor must run first. The bookmark icon follows bookmarked, filled when true; any
     * exception, such as menu items not yet created, is swallowed.
     */
    private void applyToolbarIconColors() {
        try {
            Drawable drawableShare = new IconDrawable(this, Iconify.IconValue.fa_share_alt).color(iconColor).actionBarSize();
            Drawable drawableFont = new IconDrawable(this, Iconify.IconValue.fa_font).color(iconColor).actionBarSize();
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                Iconify.IconValue bookmarkIcon = bookmarked ? Iconify.IconValue.fa_bookmark : Iconify.IconValue.fa_bookmark_o;
                Drawable drawableBookmark = new IconDrawable(this, bookmarkIcon).color(iconColor).actionBarSize();
                bookmarkMenuItem.setIcon(drawableBookmark);
            } else {
                toolbar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            fontMenuItem.setIcon(drawableFont);
            shareMenuItem.setIcon(drawableShare);
            titleView.setTextColor(iconColor);
            if (pageIndicator != null) {
                pageIndicator.setSelectedDotColor(iconColor);
                pageIndicator.setDotColor(iconColor);
            }
            setBackButton(color = iconColor);
        } catch (Exception e) {
        }
    }

    /**
     * Callers assign mode before calling this, because the adapter refresh reloads the visible
     * fragment and updateIconColor derives the new color from mode.
     */
    private void refreshAfterModeChange() {
        try {
            pagerAdapter.notifyDataSetChanged();
            updateIconColor();
            applyToolbarIconColors();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the stored mode (default "day mode"); night applies the night theme and a black action
     * bar, day tints the title with iconsColor and the toolbar. updateIconColor runs even if that
     * setup throws.
     */
    private void loadModeFromPrefs() {
        try {
            mode = modePrefs.getString("mode", "day mode");
            WLLog.d(logTag, "mode: " + mode);
            if (mode.equalsIgnoreCase("night mode")) {
                setNightMode();
                applyNightActionBar();
            } else {
                setDayMode();
                titleView.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
                Helper.setToolbarColor(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIconColor();
    }

    /**
     * Hides actions that do not apply and collects tooltip targets for speak (when TTS applies),
     * font, share and, in the old layout, live TV. The new layout shows live TV as the top-bar
     * image rather than a menu item.
     */
    private void showTooltipSequence() {
        if (!newLayout) {
            if (toolbar.getMenu().hasVisibleItems()) {
                slideLayout.setVisibility(View.VISIBLE);
            }
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                updateBookmarkIconColor();
            } else {
                toolbar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            toolbarColor = AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor;

            // Only an exact "#ffffff" toolbar color, in any letter case, gets black tooltip text;
            // every other value gets white.
            if (toolbarColor.equalsIgnoreCase("#ffffff")) {
                tooltipTextColor = R.color.black;
            } else {
                tooltipTextColor = R.color.white;
            }

            if (ttsEnabled && Helper.isContainValue(postType) && !postType.equalsIgnoreCase("videos")) {
                currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_speak, getResources().getString(R.string.speak), targetRadius);
                if (currentTapTarget != null) {
                    tapTargets.add(currentTapTarget);
                }
            } else {
                toolbar.getMenu().findItem(R.id.action_speak).setVisible(false);
            }

            currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_font, getResources().getString(R.string.font), targetRadius);
            if (currentTapTarget != null) {
                tapTargets.add(currentTapTarget);
            }

            currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_share, getResources().getString(R.string.share), targetRadius);
            if (currentTapTarget != null) {
                tapTargets.add(currentTapTarget);
            }
            if (AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv) {
                currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_live_tv, getResources().getString(R.string.livetv), targetRadius);
                if (currentTapTarget != null) {
                    tapTargets.add(currentTapTarget);
                }
            } else {
                toolbar.getMenu().findItem(R.id.action_live_tv).setVisible(false);
            }
        } else {
            if (bottomAppBar.getMenu().hasVisibleItems()) {
                slideLayout.setVisibility(View.VISIBLE);
            }
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                updateBookmarkIconColor();
            } else {
                bottomAppBar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            toolbarColor = AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor;

            if (toolbarColor.equalsIgnoreCase("#ffffff")) {
                tooltipTextColor = R.color.black;
            } else {
                tooltipTextColor = R.color.white;
            }

            if (ttsEnabled && Helper.isContainValue(postType) && !postType.equalsIgnoreCase("videos")) {
                currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_speak, getResources().getString(R.string.speak), targetRadius);
                if (currentTapTarget != null) {
                    tapTargets.add(currentTapTarget);
                }
            } else {
                bottomAppBar.getMenu().findItem(R.id.action_speak).setVisible(false);
            }

            currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_font, getResources().getString(R.string.font), targetRadius);
            if (currentTapTarget != null) {
                tapTargets.add(currentTapTarget);
            }

            currentTapTarget = buildTapTarget(tooltipTextColor, Color.parseColor(toolbarColor), R.id.action_share, getResources().getString(R.string.share), targetRadius);
            if (currentTapTarget != null) {
                tapTargets.add(currentTapTarget);
            }
            boolean liveTvCheck = AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv;
            if (liveTvCheck) {
                liveTvImage.setVisibility(View.VISIBLE);
            } else {
                liveTvImage.setVisibility(View.GONE);
            }

        }

    }

    /**
     * A poll with an expiry time that has not passed is fetched; an expired poll changes nothing
     * here. A story without a poll shows the ad layout, hides the ticker and places the content
     * above the ad.
     */
    private void updatePollVisibility(NewsStory story) {
        if (Helper.isContainValue(story.getPollExpireTime())) {
            String expireTime = story.getPollExpireTime();
            try {
                if (!Helper.isExpired(expireTime)) { // if poll is expired then it send true
                    // if poll is not expired and exist then fetch poll_detail
                    fetchPollDetail(story);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {  // poll does not exist then load the ad
            adLayout.setVisibility(View.VISIBLE);
            pollTicker.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.adrelativeLayout);
            coordinatorLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * On status true it keeps only this poll, shows the ticker with its question and gradient,
     * makes the ad invisible and places the content above the ticker, then shakes the ticker. A
     * false status or a network error restores the ad layout.
     */
    private void fetchPollDetail(NewsStory story) {
        String url = AppConfiguration.GET_POLL_DETAIL_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + story.getPollId();
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optBoolean("status")) {
                    polls.clear();
                    PollModel pollModel = new PollModel(object.optJSONObject("data"));
                    pollModel.setPollId(story.getPollId());
                    polls.add(pollModel);

                    pollTicker.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the ad's space in the layout.
                    adLayout.setVisibility(View.INVISIBLE);

                    applyPollGradient(pollQuestionView, AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);

                    GradientDrawable bgShape = (GradientDrawable) pollView.getBackground();
                    // The badge takes the second gradient color, the color applyPollGradient
                    // reaches at the middle.
                    bgShape.setColor(Color.parseColor(AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig.colorListGradient.get(1)));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.pollTickerRL);
                    coordinatorLayout.setLayoutParams(layoutParams);
                    pollQuestionView.setText(pollModel.getQuestion());
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
                    pollTicker.startAnimation(animation);
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                    pollTicker.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.adrelativeLayout);
                    coordinatorLayout.setLayoutParams(layoutParams);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                adLayout.setVisibility(View.VISIBLE);
                pollTicker.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.adrelativeLayout);
                coordinatorLayout.setLayoutParams(layoutParams);
            }
        }, false, false);
    }


    /**
     * Splits text longer than ttsChunkSize at spaces, each chunk about ttsChunkSize characters
     * plus the rest of its last word; shorter text is one chunk. Example with 8000 characters: 3
     * chunks are planned (2 full plus a remainder of 200); with spaces at 3905 and 7810 the chunks
     * are 0–3905, 3905–7810 and 7810–8000. The text must not be null.
     */
    @NonNull
    private ArrayList<String> splitForSpeech(String text) {
        ArrayList<String> chunks = new ArrayList<>();
        int chunkIndex = 0;
        if (text.length() > ttsChunkSize) {
            int totalChunkSize = text.length() / ttsChunkSize;
            int remainder = text.length() % ttsChunkSize;
            if (remainder != 0) {
                totalChunkSize++;
            }

            int step, littleStep;
            step = ttsChunkSize;
            littleStep = text.indexOf(" ", step);
            int startPos = chunkIndex;
            int endPos = littleStep;
            while (chunkIndex < totalChunkSize) {
                String smallTS = text.substring(startPos, endPos);
                chunks.add(smallTS);

                // When another full step still fits, the next cut is the first space at least step
                // characters after the current cut; otherwise the last chunk runs to the end.
                if (step + endPos < text.length()) {
                    startPos = endPos;
                    endPos = text.indexOf(" ", step + endPos);
                } else {
                    startPos = endPos;
                    endPos = text.length();
                }
                chunkIndex++;
            }
        } else {
            chunks.add(text);

        }
        return chunks;
    }

    /**
     * Builds the text to speak as the title followed by the plain text of the HTML body, using the
     * cached body when the story's own is empty. It returns an empty string without a pager,
     * stories or engine, or when no body is available.
     */
    private String getSpeechText() {
        String newBody = "";
        if (viewPager != null && gridArray != null && gridArray.size() > 0 && tts != null) {
            int pos = viewPager.getCurrentItem();
            String body = gridArray.get(pos).getBody();
            if (!Helper.isContainValue(body)) {
                body = this.body;
            }

            String title = gridArray.get(pos).getTitle();

            if (body != null) {
                Spanned spanned;

                // FROM_HTML_MODE_LEGACY exists from Android N; older releases use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(body);
                }
                newBody = title + spanned;
            }
        }

        return newBody;
    }

    /**
     * POSTs the session key and destination type, and on status true opens the returned URL with
     * ACTION_VIEW; a failed request, false status or missing data shows "Please try again".
     */
    private void fetchRedeemUrl(String type) {
        String url = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", userPreferences.getSessionKey());
        params.put("url_destination", type);

        NetworkUtil.getInstance(context).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError volleyError) {
                WLLog.d(ratingTag, "error: " + volleyError.getLocalizedMessage());
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    if (response.optBoolean("status")) {
                        JSONObject object = response.optJSONObject("data");
                        if (object != null) {
                            String redeemUrl = object.optString("url");
                            if (redeemUrl != null && Helper.isContainValue(redeemUrl)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redeemUrl));
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the post-by-id URL, shows the progress bar and sets position to -1 so page-dependent
     * code waits until fetchStoryById loads the story.
     */
    private void openStoryById(boolean notificationFlag, Context context, String postId, String errorMessage, String redirectUrl) {
        String url = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + AppConfiguration.getInstance(context).websiteKey;
        ProgressBar progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        position = -1;
        fetchStoryById(context, url, progress_bar, errorMessage, redirectUrl);
    }


    /**
     * loadFreshView is null until loadMoreStories looks it up, hence the null check.
     */
    private void hideLoadFresh() {
        if (loadFreshView != null) {
            loadFreshView.setVisibility(View.GONE);
        }
    }

    /**
     * When push segments are enabled, finds the cat_key of a segment whose cat_id matches a
     * category of the current story and POSTs {"page": cat_key} to the tag endpoint for this
     * device; the response is ignored. The break leaves only the inner loop, so a later matching
     * segment overrides an earlier one. Example: segments (a, k1) and (b, k2) with story
     * categories [a, b] send k2.
     */
    private void sendFeedifyTag(int currentPostPosition) throws JSONException {
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isFeedifyPushEnable) {
            JSONArray segmentsList = AppConfiguration.getInstance().platFormConfig.featuresConfig.feedifySegment;
            if (segmentsList == null || gridArray == null || gridArray.size() == 0) {
                return;
            }
            String catKey = "";

            for (int k = 0; k < segmentsList.length(); k++) {
                for (int c = 0; c < gridArray.get(currentPostPosition).categoryArray.size(); c++) {
                    if (segmentsList.getJSONObject(k).getString("cat_id").equalsIgnoreCase(gridArray.get(currentPostPosition).categoryArray.get(c).getCategoryId())) {
                        catKey = segmentsList.getJSONObject(k).getString("cat_key");
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(catKey)) {
                return;
            }
            String url = "https://feedify.org/api/v1/tag/" + ModelDeviceApp.getInstance(context).getDevice_uuid() + "?referrer=" + getString(R.string.feedify_domain);

            Map hdrs = new HashMap();
            hdrs.put("Content-Type", "application/json");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", catKey);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            CustomRequest myReq = new CustomRequest(Request.Method.POST, url, hdrs, jsonObject,
                    response -> {
                    }, error -> {
            });

            if (feedifyQueue == null) {
                feedifyQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            feedifyQueue.add(myReq);

        }
    }


    /**
     * Toggles the current story in the bookmark table: a bookmarked story is removed and shows the
     * outline icon, any other is added and shows the filled icon.
     */
    public void bookmarkButtonTapped() {


        if (viewPager == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        NewsStory newsStory = gridArray.get(index);
        if (feedDbHelper.checkIfBookmarked(newsStory.postId)) {
            feedDbHelper.removeFromBookmarked(newsStory.postId);
            setBookmarkIcon(true);
            bookmarked = false;

        } else {
            bookmarked = true;
            feedDbHelper.addToBookmarked(newsStory);
            setBookmarkIcon(false);
        }
    }

    /**
     * Ignores negative or out-of-range positions and calls before the menu exists, otherwise shows
     * the database state of the story at pos.
     */
    public void checkBookmarked(int pos) {
        if (pos < 0) {
            return;
        }

        if (bookmarkMenuItem == null) {
            return;
        }
        if (gridArray == null) {
            return;
        }

        if (pos > gridArray.size() - 1) {
            return;
        }

        NewsStory newsStory = gridArray.get(pos);
        bookmarked = feedDbHelper.checkIfBookmarked(newsStory.postId);

        if (bookmarked) {
            setBookmarkIcon(false);
        } else {
            setBookmarkIcon(true);
        }
    }

    /**
     * Public with a View parameter so a layout can bind it as an onClick handler.
     */
    public void commentsButtonTapped(View view) {
        openComments();
    }


    /**
     * Opens comments for the story at position, not the pager's current item.
     */
    private void openComments() {
        Intent intent = new Intent(this, TornerenActivity.class);
        intent.putExtra("story", gridArray.get(position));
        intent.putExtra("header", "comments");
        startActivity(intent);
    }

    /**
     * When the stored mode is already day, the tap toggles the settings bar instead. Otherwise it
     * stores and applies day mode, records the reading mode, and, with the app-wide dark theme on,
     * switches the app to light mode and reloads configuration; the action event is tagged
     * "bottom" or "top" by layout.
     */
    public void dayModeTapped(View view) {
        SharedPreferences fontSizePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String storedMode = fontSizePrefs.getString("mode", "day mode");
        if (storedMode.equalsIgnoreCase("day mode")) {
            fontButtonTapped();
            return;
        }

        SharedPreferences modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        SharedPreferences.Editor editor = modePrefs.edit();
        editor.putString("mode", "day mode");
        editor.apply();
        mode = "day mode";
        refreshAfterModeChange();
        setDayMode();
        try {
            FirebaseHelper.getFcmAnalyticsInstance(context).setUserProperty("Reading_Mode", "day Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Helper.setToolbarColor(this);
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Helper.saveBooleanShared(context, "dark_mode_pref", "dark_mode", false);
            loadAppConfig();
        }

        // new day mode event
        try {
            if (gridArray.get(viewPager.getCurrentItem()) != null) {
                NewsStory newsStory = gridArray.get(viewPager.getCurrentItem());
                if (newLayout) {
                    AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_day_mode", newsStory.postType, "bottom");

                } else {
                    AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_day_mode", newsStory.postType, "top");

                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Slides the settings bar and its overlay in or out depending on whether the bar is currently
     * shown; nothing happens while a story is being fetched by id.
     */
    public void fontButtonTapped() {
        if (position < 0) {
            return;
        }

        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_in);
        Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
        RelativeLayout rl_settings = findViewById(R.id.settingsBar);

        settingsBar = findViewById(R.id.settingsBar);
        if (settingsBar.isShown()) {
            settingsBar.startAnimation(bottomDown);
            settingsBar.setVisibility(View.INVISIBLE);
            settingsLayout.setVisibility(View.INVISIBLE);
        } else {
            settingsBar.startAnimation(bottomUp);
            settingsBar.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the new button, whitens the old one, persists the level and refreshes the pages;
     * fontSizeLevel is updated last because the old value picks the button to clear. Example: from
     * 0 to 2, fontButtons[3] turns blue and fontButtons[1] white. Out-of-range indexes throw and
     * are only logged.
     */
    public void fontTapped(int index) {
        try {
            fontButtons[index + 1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontButtons[fontSizeLevel + 1].setBackgroundColor(Color.WHITE);
            SharedPreferences fontSizePrefs = getSharedPreferences("storyPageFontSize", MODE_PRIVATE);
            SharedPreferences.Editor editor = fontSizePrefs.edit();
            editor.putInt("fontSize", index);
            editor.apply();
            try {
                FirebaseHelper.getFcmAnalyticsInstance(context).setUserProperty("PreferedReadingFontSize", String.valueOf(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            pagerAdapter.notifyDataSetChanged();
            fontSizeLevel = index;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of dayModeTapped(View): an already stored night mode toggles the settings bar;
     * otherwise night mode is stored and applied locally, without touching the app-wide dark
     * theme.
     */
    public void nightModeTapped(View view) {
        SharedPreferences fontSizePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String storedMode = fontSizePrefs.getString("mode", "day mode");
        if (storedMode.equalsIgnoreCase("night mode")) {
            fontButtonTapped();
            return;
        }

        SharedPreferences modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        SharedPreferences.Editor editor = modePrefs.edit();
        editor.putString("mode", "night mode");
        editor.apply();
        mode = "night mode";
        refreshAfterModeChange();
        setNightMode();

        try {
            FirebaseHelper.getFcmAnalyticsInstance(context).setUserProperty("Reading_Mode", "night Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyNightActionBar();

        // new night mode event
        try {
            if (gridArray.get(viewPager.getCurrentItem()) != null) {
                NewsStory newsStory = gridArray.get(viewPager.getCurrentItem());
                if (newLayout) {
                    AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_night_mode", newsStory.postType, "bottom");

                } else {
                    AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_night_mode", newsStory.postType, "top");

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Request code 11 with RESULT_OK and data refreshes the bookmark state of the current story.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        updateScreen();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With the read-story feature on, RESULT_OK is set for the caller. An open settings bar is
     * closed first; as task root the home screen is opened instead of simply finishing; otherwise
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                setResult(RESULT_OK, new Intent(context, MainActivityNewDesign.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (settingsBar != null && settingsBar.getVisibility() == View.VISIBLE) {
            Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.trans_bottom_out);
            settingsBar.startAnimation(bottomDown);
            settingsLayout.setVisibility(View.GONE);
            settingsBar.setVisibility(View.GONE);
        } else if (isTaskRoot()) {
            Helper.openHomeActivity(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_story_detail_activity, menu);

        // Share and font icons use the toolbar iconsColor, replaced by the new layout's back icon
        // color when one is configured.
        Drawable drawableShare = new IconDrawable(this, Iconify.IconValue.fa_share_alt).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
        Drawable drawableFont = new IconDrawable(this, Iconify.IconValue.fa_font).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();
        if (newLayout && AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null) {
            if (!AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                String hexColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
                drawableShare = new IconDrawable(this, Iconify.IconValue.fa_share_alt).color(Color.parseColor(hexColor)).actionBarSize();
                drawableFont = new IconDrawable(this, Iconify.IconValue.fa_font).color(Color.parseColor(hexColor)).actionBarSize();
            }
        }
        new IconDrawable(this, Iconify.IconValue.fa_volume_off).colorRes(R.color.black).actionBarSize();
        new IconDrawable(this, Iconify.IconValue.fa_font).colorRes(R.color.black).actionBarSize();
        fontMenuItem = menu.findItem(R.id.action_font);
        fontMenuItem.setIcon(drawableFont);
        // Font size does not apply to web-page stories, so the item is hidden for them.
        if (isWebPage) {
            fontMenuItem.setVisible(false);
        } else {
            fontMenuItem.setVisible(true);
        }
        shareMenuItem = menu.findItem(R.id.action_share);
        shareMenuItem.setIcon(drawableShare);
        // handle visibility of liveTV item from toolbar.
        if (!newLayout) {

            menu.findItem(R.id.action_live_tv).setVisible(true);
            boolean liveTvCheck = AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv;
            if (!liveTvCheck) {
                menu.findItem(R.id.action_live_tv).setVisible(false);
            } else {
                menu.findItem(R.id.action_live_tv).setVisible(true);

                Drawable drawable = getResources().getDrawable(R.drawable.live_tv_icon);
                toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig;
                toolbarModels = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();
                if (Helper.isContainValue(toolbarModels.get("livetv").getIcon()) && !toolbarModels.get("livetv").getIcon().equalsIgnoreCase("default")) {
                    String liveTvIcon = toolbarModels.get("livetv").getIcon();
                    if (mode.equalsIgnoreCase("night mode")) {
                        if (!TextUtils.isEmpty(toolbarModels.get("livetv").getIconDark())) {
                            liveTvIcon = toolbarModels.get("livetv").getIconDark();
                        }
                    }
                    loadLiveTvMenuIcon(menu, drawable, liveTvIcon);
                } else {
                    menu.findItem(R.id.action_live_tv).setIcon(drawable);
                }
                // For a fixed package name the item becomes a custom image view, whose click must
                // open live TV itself because the action view takes the touch.
                if (context.getPackageName() != null && context.getPackageName().equalsIgnoreCase("com.example.broadcaster")) {
                    menu.findItem(R.id.action_live_tv).setActionView(R.layout.livetv_imageview);
                    ImageView imageView = (ImageView) menu.findItem(R.id.action_live_tv).getActionView();
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.live_tv_icon));
                    imageView.setPadding(10, 0, 20, 0);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((int) Helper.pxFromDp(context, 60), (int) Helper.pxFromDp(context, 36)));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helper.openLiveTv(StoryDetailActivity.this);

                        }
                    });
                }
            }
        } else {
            menu.findItem(R.id.action_live_tv).setVisible(false);
        }


        // With SSO on, the redeem item shows only for logged-in users with a configured "logout"
        // icon. When the credits API is enabled the icon becomes a custom view with a credit
        // badge, otherwise a plain always-shown icon.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
            toolbarConfig = AppConfiguration.getInstance().design.toolbarConfig;
            if (toolbarConfig != null && toolbarModels != null) {
                toolbarModels = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();
                MenuItem redeemMenuItem = menu.findItem(R.id.action_redeem);
                if (userPreferences != null && userPreferences.getLoggedInMode()) {
                    redeemMenuItem.setVisible(true);
                    if (toolbarModels.containsKey("logout")) {
                        if (Helper.isContainValue(toolbarModels.get("logout").getIcon())) {

                            if (!isFinishing()) {
                                Glide.with(context)
                                        .asBitmap()
                                        .load(toolbarModels.get("logout").getIcon())
                                        .placeholder(R.drawable.ic_account_box_black_24dp)
                                        .error(R.drawable.ic_account_box_black_24dp)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && userPreferences != null && userPreferences.getLoggedInMode() && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                                                    setActionViewIcon(resource, redeemMenuItem, 2);
                                                } else {
                                                    redeemMenuItem.setIcon(new BitmapDrawable(context.getResources(), resource)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                                                }

                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            }
                        } else {
                            redeemMenuItem.setVisible(false);
                        }

                    } else {
                        redeemMenuItem.setVisible(false);
                    }
                } else {
                    WLLog.d(logTag, "user is logged out");
                    redeemMenuItem.setVisible(false);
                }
            }

        }
        // speakMenuItem must be assigned before updateSpeakMenuItem, which returns early on null.
        speakMenuItem = menu.findItem(R.id.action_speak);

        updateSpeakMenuItem();
        if (mode.equalsIgnoreCase("night mode")) {
            tintNightMenuIcons(menu);
        }
        // The item starts with the outline icon; checkBookmarked then shows the real state unless
        // a story is still loading by id.
        bookmarkMenuItem = menu.findItem(R.id.action_favorite);
        setBookmarkIcon(true);

        if (position < 0) {
            return true;
        }

        checkBookmarked(position);
        setBackButton(color = iconColor);
        return true;
    }

    /**
     * Inflates a circular icon with a badge showing the saved credits; the click is forwarded to
     * onOptionsItemSelected because a custom action view takes the touch from the menu item.
     */
    private void setActionViewIcon(@NonNull Bitmap resource, MenuItem redeemMenuItem, int showAsAction) {
        View actionView = LayoutInflater.from(context).inflate(R.layout.custom_action_item_layout, null, false);
        CircleImageView circleImg = (CircleImageView) actionView.findViewById(R.id.action_item_icon);
        TextView textView = actionView.findViewById(R.id.action_item_badge);
        circleImg.setImageDrawable(new BitmapDrawable(context.getResources(), resource));

        textView.setText(userPreferences.getCredits() + "");
        redeemMenuItem.setActionView(actionView).setShowAsAction(showAsAction);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(redeemMenuItem);
            }
        });
    }

    /**
     * Replaces the live TV item with an image view that loads the remote icon with the bundled
     * drawable as placeholder, scaling it to 28 dp height plus 45 px extra width. Example: a 2:1
     * icon at 3 px per dp gets height 84 px and width 168 + 45 = 213 px.
     */
    private void loadLiveTvMenuIcon(Menu menu, Drawable drawable, String liveTvIcon) {
        menu.findItem(R.id.action_live_tv).setActionView(R.layout.livetv_imageview);
        final ImageView imageView = (ImageView) menu.findItem(R.id.action_live_tv).getActionView();

        WLLog.i("livetv", "iconUrl- " + liveTvIcon);

        if (!isFinishing()) {
            Glide.with(context)
                    .asBitmap()
                    .load(liveTvIcon)
                    .placeholder(drawable)
                    .error(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            float standardHeight = Helper.pxFromDp(context, 28);
                            int calcWidth = (int) (((float) width / height) * standardHeight);
                            WLLog.i("livetv", "width- " + calcWidth);

                            imageView.getLayoutParams().width = calcWidth + 45;
                            WLLog.i("livetv", "height standard- " + standardHeight);

                            imageView.getLayoutParams().height = (int) standardHeight;
                        }
                    });
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openLiveTv(StoryDetailActivity.this);

            }
        });
    }

    /**
     * Turns share and font icons white; in the old layout the overflow icon is tinted white too.
     */
    private void tintNightMenuIcons(Menu menu) {
        Drawable drawable = new IconDrawable(this, Iconify.IconValue.fa_share_alt).colorRes(R.color.white).actionBarSize();
        Drawable drawableFont = new IconDrawable(this, Iconify.IconValue.fa_font).colorRes(R.color.white).actionBarSize();

        menu.findItem(R.id.action_font).setIcon(drawableFont);
        menu.findItem(R.id.action_share).setIcon(drawable);
        if (!newLayout) {
            toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Runs on every invalidateOptionsMenu, so the speak/stop icons always match the current mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        tintSpeakIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        switch (id) {
            case R.id.action_font:
                if (gridArray != null && viewPager != null && gridArray.get(viewPager.getCurrentItem()) != null) {
                    NewsStory newsStory = gridArray.get(viewPager.getCurrentItem());
                    if (newLayout) {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_text_size_change", newsStory.postType, "bottom");

                    } else {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_text_size_change", newsStory.postType, "top");

                    }
                }
                fontButtonTapped();
                return true;

            case R.id.action_favorite:
                bookmarkButtonTapped();
                return true;

            // A second tap while speaking stops. Otherwise the event is tracked and any previous
            // engine is shut down before initTextToSpeech creates a new one that starts at chunk
            // 0.
            case R.id.action_speak:

                if (speaking) {
                    stopSpeaking();
                } else {
                    try {
                        if (this.gridArray.get(viewPager.getCurrentItem()) != null) {
                            NewsStory newsStory = this.gridArray.get(viewPager.getCurrentItem());
                            if (newLayout) {
                                AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_text_to_speech", newsStory.postType, "bottom");

                            } else {
                                AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_text_to_speech", newsStory.postType, "top");

                            }
                        }
                    } catch (Exception e) {

                    }
                    if (tts != null) {
                        tts.shutdown();
                    }
                    initTextToSpeech();
                }
                return true;

            // The share item is disabled for 3 seconds to block repeated taps while the share card
            // is prepared.
            case R.id.action_share:
                shareButtonTapped();
                item.setEnabled(false);
                shareHandler = new Handler();
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setEnabled(true);
                    }
                }, 3000);
                return true;

            case R.id.action_redeem:
                fetchRedeemUrl("redeem");
                return true;

            case R.id.action_live_tv:
                Helper.openLiveTv(StoryDetailActivity.this);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases the engine and ad view and removes pending share and tooltip callbacks so none run
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }

        if (this.adClass != null) {
            adClass.destroyPubmaticOrGoogleAdView();
        }
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
            shareHandler = null;
        }

        if (tooltipHandler != null) {
            tooltipHandler.removeCallbacksAndMessages(null);
            tooltipHandler = null;
        }
        super.onDestroy();
    }

    /**
     * The hardware menu key rebuilds the options menu and is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            invalidateOptionsMenu();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Speech stops when the screen pauses; the story tracking receiver is unregistered and the ad
     * view paused.
     */
    @Override
    protected void onPause() {
        stopSpeaking();
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                AutoCategorySubscriber.INSTANCE.unregisterTrackStoryReceiver(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adClass != null) {
            adClass.pausePubmaticOrGoogleAdView();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Empty result arrays mean the request was cancelled. When granted, the current story
            // is shared as an image card, using the cached body if its own is empty.
            case 112: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int pos = viewPager.getCurrentItem();
                    NewsStory newsStory = gridArray.get(pos);
                    if (!Helper.isContainValue(newsStory.body)) {
                        newsStory.body = this.body;
                    }
                    new ShareImageIntent(context, newsStory, inflatedLayout, "");
                } else {
                    Toast.makeText(this, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();

                }
                return;
            }
        }
    }

    /**
     * Registers the story tracking receiver with the configured sync time and score percentage,
     * resumes the ad view, and refreshes the credit total under the same SSO conditions as
     * pointsCredited.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCastIsInStoryPage = true;
        System.out.println("called on resume story detail and ads");

        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                String syncTime = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getSyncTime();
                String scorePercentage = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getScorePercentage();

                AutoCategorySubscriber.INSTANCE.registerTrackStoryReceiver(context, syncTime, scorePercentage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adClass != null) {
            adClass.resumePubmaticOrGoogleAdView();
        }
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {


            if (userPreferences != null && userPreferences.getLoggedInMode()) {
                fetchUserCredits();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        WLLog.e("RESTORE", "-in onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the cast flag and stops speech whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        isCastIsInStoryPage = false;
        stopSpeaking();
        super.onStop();
    }

    /**
     * Tapping the settings overlay closes the bar through the same toggle.
     */
    public void rl_settingsTapped(View view) {
        fontButtonTapped();
    }

    /**
     * Applies the back button color only once iconColor is non-zero.
     */
    @Override
    public void setBackButton() {
        WLLog.d(logTag, "icon color " + iconColor);
        if (iconColor != 0) {
            super.setBackButton(iconColor);
        }

    }

    /**
     * In the new layout it recolors the top bar, bottom bar and back icon (iconsColor, or white
     * when empty); it checks the light button, outlines the toggle and rebuilds the menu.
     */
    public void setDayMode() {
        setTheme(R.style.AppThemeMaterialDark);
        Drawable comments_drawable = new IconDrawable(this, Iconify.IconValue.fa_comment_o).color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor)).actionBarSize();

        if (newLayout) {
            Helper.setCustomToolbarColor(context, topBar);
            applyBottomBarColor();
            if (!AppConfiguration.getInstance().design.toolbarConfig.iconsColor.isEmpty()) {
                backImage.setColorFilter(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
            } else {
                backImage.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        }
        lightModeButton.setChecked(true);
        // Context.getDrawable(int) is available from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            modeToggle.setBackground(context.getDrawable(R.drawable.outline));

        }
        invalidateOptionsMenu();
    }

    /**
     * Mirror of setDayMode: black bars and colorOnSurface back icon in the new layout, dark button
     * checked and night toggle background.
     */
    public void setNightMode() {

        setTheme(R.style.AppThemeMaterialDark);
        Drawable comments_drawable = new IconDrawable(this, Iconify.IconValue.fa_comment_o).colorRes(R.color.white).actionBarSize();
        if (newLayout) {
            applyNightTopBarBackground();
            applyNightBottomBarColor();
            backImage.setColorFilter(getResources().getColor(R.color.colorOnSurface));

        }
        darkModeButton.setChecked(true);
        modeToggle.setBackground(context.getDrawable(R.drawable.night_mode_background));
        invalidateOptionsMenu();
    }

    /**
     * Needs the support action bar set in onCreate; paints it black, the title white and the page
     * dots white.
     */
    private void applyNightActionBar() {
        Drawable bgColor = new ColorDrawable(Color.parseColor("#000000"));
        Drawable transparent = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bgColor,
                transparent
        });
        getSupportActionBar().setBackgroundDrawable(layerDrawable);
        titleView.setTextColor(Color.WHITE);

        if (pageIndicator != null) {
            pageIndicator.setSelectedDotColor(Color.WHITE);
            pageIndicator.setDotColor(Color.WHITE);

        }
    }

    /**
     * Returns early while a story loads by id or when there are no stories. Otherwise it tracks
     * the referrer, attaches a new adapter at position, keeps 2 pages on each side alive, marks
     * the story read and shows "n/total", for example "1/12" at position 0 of 12.
     */
    public void setPager() {

        if (position < 0) {
            return;
        }

        if (gridArray == null) {
            return;
        }

        if (gridArray.size() == 0) {
            return;
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.getString("story_referrer") != null) {
                trackStoryReferrer(extras.getString("story_referrer"));

            }
        }

        viewPager = findViewById(R.id.storydetailviewpager);

        pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.requestTransparentRegion(viewPager);
        viewPager.setCurrentItem(position);

        viewPager.setOffscreenPageLimit(2);
        pageIndicator.attachToPager(viewPager);
        /*set current position*/
        markStoryRead(gridArray.get(position));
        titleView.setText((position + 1) + "/" + gridArray.size());

        activePosition = position;
        loadCommentConfig();
        // The listener tracks the active page, the last-page overscroll, interstitial timing and
        // feed paging.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPageSwipes;
            private boolean lastPageSwipeLogged;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                WLLog.d(logTag, "onPageScrolled");
                onCurrentPage = position == activePosition;
                // Counts callbacks that arrive while resting on the last page: the first sets the
                // counter to 1 and the second logs once; any other callback resets it.
                if (position == gridArray.size() - 1 && positionOffset == 0f && !lastPageSwipeLogged) {
                    if (lastPageSwipes != 0) {
                        lastPageSwipeLogged = true;
                        WLLog.i("story", "last position swipe- " + position);
                    }
                    lastPageSwipes++;
                } else {
                    lastPageSwipes = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                WLLog.d(logTag, "onPageScrollStateChanged");
            }

            @Override
            public void onPageSelected(int i) {

                WLLog.d(logTag, "onPageSelected");
                activePosition = i;
                markStoryRead(gridArray.get(i));
                isWebPage = gridArray.get(i).isWebPage;
                // swipeCount rises by one per selected page.
                swipeCount = ++swipeCount;
                lastPosition = i;
                try {
                    // Helper.video_cast takes the isVideo flag of the page just left (see
                    // onCurrentPage); a missing neighbour throws and is only logged.
                    if (onCurrentPage) {
                        Helper.video_cast = gridArray.get(i + (-1)).isVideo;
                    } else {
                        Helper.video_cast = gridArray.get(i + (1)).isVideo;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Helper.post_read = true;
                titleView.setText((i + 1) + "/" + gridArray.size());
                position = i;
                // Refreshes the bookmark icon and stops speech left over from the previous story.
                updateScreen();
                int count = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.iSwipeCount;
                // The interstitial is shown on the first swipe of the session and then every
                // iSwipeCount swipes; swipeCount resets after each showing. Example: with
                // iSwipeCount 4, ads appear on swipe 1 and then on every fourth swipe after that.
                // A count of 0 shows no interstitial.
                if (count != 0 && ((swipeCount % count == 0) || (swipeCount == 1 && (adShownCount == 0)))) {
                    adShownCount = ++adShownCount;
                    swipeCount = 0;
                    boolean isYoutube = false;
                    try {
                        String vidType = gridArray.get(i).getVideoType();
                        if (gridArray.get(i).getPostType().equalsIgnoreCase("videos") && Helper.isContainValue(vidType) && vidType.equalsIgnoreCase("youtube")) {
                            isYoutube = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isYoutube) {
                        showInterstitialAd();
                    }

                }

                // Paging applies only to category feeds with loaded stories, and not on page 0.
                // Reaching the last story cancels the pending request for the current page and
                // asks that page again with the footer loader (the next page when none is pending).
                // Reaching any of the last three stories fetches the next page silently, unless a
                // page is still pending.
                if (categories != null && categories.size() > 0 && dataModels != null && dataModels.size() > 0 && dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0 && position > 0) {
                    ArrayList<NewsStory> stories = dataModels.get(0).getNewStories();
                    if (position == stories.size() - 1) {
                        NetworkUtil.getInstance(context).cancelParticularRequests(DataManager.getInstance(context).getUrl(categories.get(0).categoryId, pageNumber, 20));
                        if (pageLoading) {
                            pageNumber--;
                        }
                        loadMoreStories();
                    } else if (position >= stories.size() - 3 && !pageLoading) {
                        pageNumber++;
                        fetchStories(false, false);
                    }
                    insertReadRecord(i);
                    sendAutoCategoryPost(i);
                }


            }
        });
        // Initial page: read flag set, no video cast, screen state refreshed and categories sent
        // for the starting story.
        Helper.post_read = true;
        Helper.video_cast = false;
        updateScreen();
        sendAutoCategoryPost(viewPager.getCurrentItem());
    }

    /**
     * Tracks the share with its bar position, then shares an image card built from inflatedLayout
     * unless disableCardShare is set, in which case a plain share is used. The story's empty body
     * is filled from the cached body first.
     */
    public void shareButtonTapped() {
        try {
            int pos = viewPager.getCurrentItem();
            boolean shareSetting = AppConfiguration.getInstance().platFormConfig.disableCardShare;
            NewsStory newsStory = gridArray.get(pos);
            if (newLayout) {
                AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_share_item", newsStory.postType, "bottom");

            } else {
                AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_share_item", newsStory.postType, "top");

            }
            if (!shareSetting) {         //if normal share i.e card in image
                if (!Helper.isContainValue(newsStory.body)) {
                    newsStory.body = this.body;
                }
                new ShareImageIntent(context, newsStory, inflatedLayout, "");
            } else {
                Helper.sharePostWithoutCard(newsStory, (Activity) context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Refreshes the bookmark icon for position and stops any speech, so every page change starts
     * silent.
     */
    public void updateScreen() {
        checkBookmarked(position);
        WLLog.e("db", "" + position);
        stopSpeaking();
        if (commentConfig != null) {
            boolean status = commentConfig.status;
        }
    }

    /**
     * Tolerates a null engine or menu item, so lifecycle callbacks and page changes can call it
     * before either exists.
     */
    private void stopSpeaking() {
        try {
            speaking = false;
            if (tts != null) {
                tts.stop();
            }

            if (speakMenuItem != null) {
                speakMenuItem.setIcon(speakIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether storage permission is granted; when it is not, the explanation dialog opens
     * and its positive button requests the permission, while this call still returns false.
     */
    public boolean writeExternalStoragePermission() {
        boolean flag = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;

        if (!flag) {
            PermissionDescriptionDialog dialog = new PermissionDescriptionDialog(storyDetailContext, "Access Storage", context.getString(R.string.external_storage_permission_text));
            dialog.setListener(this);
            dialog.showPermissionDescription();
            dialog.show();
        }
        return flag;
    }

    /**
     * baseModeSelection true makes a tap on the already stored night mode toggle the settings bar;
     * the radio group passes false, so the mode is reapplied. With the app-wide dark theme on, the
     * flag is stored, configuration reloaded, the home screen opened and the default night mode
     * set to yes; otherwise night mode is applied locally like nightModeTapped(View).
     */
    public void nightModeTapped(View view, boolean baseModeSelection) {
        SharedPreferences fontSizePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String storedMode = fontSizePrefs.getString("mode", "day mode");
        if (storedMode.equalsIgnoreCase("night mode") && baseModeSelection) {
            fontButtonTapped();
            return;
        }
        boolean isDarkEnable = AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable();

        SharedPreferences modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        SharedPreferences.Editor editor = modePrefs.edit();
        editor.putString("mode", "night mode");
        editor.apply();
        if (isDarkEnable) {
            Helper.saveBooleanShared(context, "dark_mode_pref", "dark_mode", true);
            loadAppConfig();
            Helper.openHomeActivity(context);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        } else {
            mode = "night mode";
            refreshAfterModeChange();
            setNightMode();

            try {
                FirebaseHelper.getFcmAnalyticsInstance(context).setUserProperty("Reading_Mode", "night Mode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyNightActionBar();

            // new night mode event
            try {
                if (gridArray.get(viewPager.getCurrentItem()) != null) {
                    NewsStory newsStory = gridArray.get(viewPager.getCurrentItem());
                    if (newLayout) {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_night_mode", newsStory.postType, "bottom");

                    } else {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_night_mode", newsStory.postType, "top");

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Mirror of nightModeTapped(View, boolean) for day mode: the app-wide path clears the dark
     * flag, reopens home and sets the default night mode to no, and the local path restores day
     * colors and the toolbar color.
     */
    public void dayModeTapped(View view, boolean baseModeSelection) {
        SharedPreferences fontSizePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String storedMode = fontSizePrefs.getString("mode", "day mode");
        if (storedMode.equalsIgnoreCase("day mode") && baseModeSelection) {
            fontButtonTapped();
            return;
        }

        boolean isDarkEnable = AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable();
        SharedPreferences modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        SharedPreferences.Editor editor = modePrefs.edit();
        editor.putString("mode", "day mode");
        editor.apply();
        if (isDarkEnable) {
            Helper.saveBooleanShared(context, "dark_mode_pref", "dark_mode", false);
            loadAppConfig();
            Helper.openHomeActivity(context);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        } else {
            mode = "day mode";
            refreshAfterModeChange();
            setDayMode();

            try {
                FirebaseHelper.getFcmAnalyticsInstance(context).setUserProperty("Reading_Mode", "day Mode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Helper.setToolbarColor(this);

            // new day mode event
            try {
                if (gridArray.get(viewPager.getCurrentItem()) != null) {
                    NewsStory newsStory = gridArray.get(viewPager.getCurrentItem());
                    if (newLayout) {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_day_mode", newsStory.postType, "bottom");

                    } else {
                        AnalyticsHelper.getInstance(storyDetailContext).trackStoryPageActionFcmEvent("story_action_day_mode", newsStory.postType, "top");

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
