/*
 * Holds the app-wide configuration as a lazily created singleton. getInstance(Context) builds it
 * once, keeps the application context, and replays the configuration JSON last saved in shared
 * preferences through setAppConfigurationData. refreshConfig fetches fresh JSON, applies it with
 * the same parser and persists it, then starts font and tour-image downloads that read back the
 * parsed design and platform sections. Parsing also rewrites static state that the rest of the app
 * reads, such as FEED_API_BASE, the API hosts, the push keys in AWSConfiguration and
 * notificationsEnabled. Static URL constants are built once at class initialization from the
 * initial base values, so only code that reads the mutable fields sees later changes.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.InputStreamVolleyRequest;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.CTF;
import com.ralvotor.whitelabel.other.utilities.Cache;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AppConfiguration {

    /**
     * Mutable base URL. Its initial value feeds every URL constant built at class initialization,
     * and setAppConfigurationData later reassigns it from the epaper or feed section.
     */
    public static String FEED_API_BASE = "https://default.api.example/";
    /**
     * A final copy taken once at class initialization. Static initializers run in textual order,
     * so FEED_API_BASE must stay declared above this line. Later reassignments of FEED_API_BASE do
     * not reach this value or any constant built from it.
     */
    public static final String BUILD_BASED_BASE_API = FEED_API_BASE;
    public static final String RWHOST = "https://www.publisher.example/";
    public static final String RWBASE_API_URL = "http://www.publisher.example/";
    public static final String UPDATE_IMAGE = "https://api.publisher.example/v1/user/profile/updateuserimage";
    public static final String API_DIGICASE_NEW_POSTFIX = "v2/digicase/getrenewlist";
    public static String appTestPackageName = "";
    public static final String DB_NAME = "whitelabel_v1.db";
    public static final Boolean showSplashFor2Sec = true;
    public static final CharSequence NO_NETWORK_TOAST = "Network unavailable!";
    public static final int DB_VERSION = 3;
    public static final String NOTIFICATION_ENABLE_DATABASE_NAME = "notification_enable_database";
    public static final String DB_ISSUE_TABLE = "issue";
    public static final String DB_TABLE_LAST_READ = "last_read";
    /**
     * Built from the initial FEED_API_BASE when the class loads, not from the base a parsed
     * configuration supplies later.
     */
    public static final String APP_CONFIG_URL = AppConfiguration.FEED_API_BASE + "v3/post/getmeta/mk/";
    public static String EPAPER_SHARE_URL = "https://www.publisher.example/";
    /**
     * The single shared instance. It stays null until getInstance(Context) runs for the first
     * time.
     */
    private static AppConfiguration sharedAppConfiguration = null;
    /**
     * Reassigned at the end of setAppConfigurationData. Constants concatenated from it, such as
     * GET_USER_SUBSCRIPTIONS or LIKE_FEED, keep the host that was present at class initialization.
     * APP_CONFIG_URL_STAGING is not final, but it is also computed only once.
     */
    public static String API_BASE_STAGING = "https://mcms-api.publisher.example/";
    public static String API_BASE_POSTREQ = "https://api.publisher.example/";
    public static String APP_CONFIG_URL_STAGING = API_BASE_STAGING + "v3/post/getmeta/mk/";
    /**
     * Non-final, but computed once at class initialization and never rebuilt in this class, so it
     * keeps the initial base.
     */
    public static String horoscopeUrl = BUILD_BASED_BASE_API + "v3/astrology/getdailyhoroscope";
    public static String userShelfApi = AppConfiguration.BUILD_BASED_BASE_API + "v2/user/shelf/isissueexists/";
    public static final String RALVOTOR_SOURCE = "publisher.android";
    public static final String GET_USER_SUBSCRIPTIONS = API_BASE_STAGING + "v2/digicase/getsubscriptions/token/";
    public static final String LAST_ACTIVE_POSTFIX = "v2/user/shelf/lastactivesubscription/title_id/";
    public static final String LAST_ACTIVE_SUBSCRIBER_API = API_BASE_POSTREQ + "v2/user/shelf/lastactivesubscription/title_id/";
    public static final String CURRENCY_API_POSTFIX = "v2/geolocation/getcountrybyip";
    public static String addCartUrl = API_BASE_POSTREQ + "v1/cart/additem/";

    public static final String CHECK_ARTICLE = API_BASE_POSTREQ + "v3/sso/article_based_user_data/token/";
    public static final String GET_CURRENCY_API = API_BASE_POSTREQ + "v2/geolocation/getcountrybyip";
    public static String WEATHER = BUILD_BASED_BASE_API + "v3/weather/getcurrentweather/city/";

    /**
     * Static field that each font download overwrites, so it refers only to the most recent
     * request; earlier requests keep running through their own queues.
     */
    private static InputStreamVolleyRequest requestInputStreamVolley;
    /**
     * Set while parsing from the "notf_s" key; it is true only when that key equals 1.
     */
    public static boolean notificationsEnabled;

    /**
     * check font src url is in string shared or not
     *
     * @param fontSrcUrl          url of the font file
     * @param constantFileNameKey font file name, also used as the shared key
     */

    private static void checkFontExistOrNot(String fontSrcUrl, String constantFileNameKey) {

        // The last font URL requested for this slot is stored by Helper under this class name and
        // the font's file name. Comparing it with the new URL is how a change of font is detected
        // without reading the file.
        String fontSrcUrlStringShared = Helper.getStringShared(AppConfiguration.getInstance().context, AppConfiguration.class.getName(), constantFileNameKey);

        // The local file carries the same name as the preference key, so each font slot maps to
        // exactly one file in the font directory.
        File file = new File(Helper.getFontDirectoryPath(AppConfiguration.getInstance().context), constantFileNameKey);

        // Runs only for a non-empty URL that differs from the stored one. For example, if the
        // stored URL ends in "a.ttf" and the new one in "b.ttf", the old file is deleted, the new
        // URL is saved and a download starts. An unchanged URL leaves the existing file in place.
        if (fontSrcUrl != null && !TextUtils.isEmpty(fontSrcUrl) && !fontSrcUrlStringShared.equals(fontSrcUrl)) {
            if (file.exists()) {
                file.delete();
            }

            try {
                // The URL is saved before the asynchronous download completes, so the stored value
                // marks the last requested source rather than a finished file.
                Helper.saveStringShared(AppConfiguration.getInstance().context, AppConfiguration.class.getName(), constantFileNameKey, fontSrcUrl);
                downloadTtfWork(fontSrcUrl, constantFileNameKey);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // An empty or null URL means the configuration no longer supplies this font, so any file
        // downloaded earlier for the slot is deleted.
        if (fontSrcUrl == null || TextUtils.isEmpty(fontSrcUrl)) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Fetches the font bytes with a GET request. Once Volley delivers the response, it writes them
     * into the font directory under filename. The error listener is empty, so a failed request
     * leaves no file and reports nothing.
     */
    private static void downloadTtfWork(String fontSrcUrl, final String filename) {

        try {

            requestInputStreamVolley = new InputStreamVolleyRequest(Request.Method.GET, fontSrcUrl, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {

                    // Runs later on Volley's response callback. It resolves the directory through
                    // the singleton at that time, so getInstance must still return the configured
                    // object.
                    Helper.convertByteArrayToFile(response, filename, Helper.getFontDirectoryPath(AppConfiguration.getInstance().context));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, null);

            // Each download creates its own RequestQueue backed by a HurlStack instead of sharing
            // a queue.
            RequestQueue mRequestQueue = Volley.newRequestQueue(AppConfiguration.getInstance().context, new HurlStack());
            mRequestQueue.add(requestInputStreamVolley);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Ensures the font directory exists, then reconciles each of the five font slots against the
     * URLs in the parsed design. The directory comes from the singleton's context, so
     * getInstance(Context) must have run first; the context parameter is used only to read file
     * names from string resources.
     */
    public static void fontWork(Context context) {

        File folder = new File(Helper.getFontDirectoryPath(AppConfiguration.getInstance().context));

        if (!folder.exists()) {
            folder.mkdirs();
        }

        String ttfFontUrlTittleFontSrc = "";
        // Each read sits in its own try block because design or otherFontConfig is null when the
        // design section failed to parse. The exception leaves the URL as "", and
        // checkFontExistOrNot then deletes that slot's file.
        try {
            ttfFontUrlTittleFontSrc = AppConfiguration.getInstance().design.otherFontConfig.tittleFontSrc;
        } catch (Exception e) {

            e.printStackTrace();
        }

        String ttfFontUrlBylineFontSrc = "";
        try {
            ttfFontUrlBylineFontSrc = AppConfiguration.getInstance().design.otherFontConfig.byLineFontSrc;
        } catch (Exception e) {

            e.printStackTrace();
        }

        String ttfFontUrlMenuIconFontSrc = "";
        try {
            ttfFontUrlMenuIconFontSrc = AppConfiguration.getInstance().design.otherFontConfig.menuFontSrc;
        } catch (Exception e) {

            e.printStackTrace();
        }

        String ttfFontUrlDateFontSrc = "";
        try {
            ttfFontUrlDateFontSrc = AppConfiguration.getInstance().design.otherFontConfig.dateFontSrc;
        } catch (Exception e) {

            e.printStackTrace();
        }

        String ttfFontUrlDescFontSrc = "";
        try {
            ttfFontUrlDescFontSrc = AppConfiguration.getInstance().design.otherFontConfig.descriptionFontSrc;
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Pairs each URL with a file name taken from string resources. That name serves both as
        // the preference key and as the local file name.
        checkFontExistOrNot(ttfFontUrlTittleFontSrc, context.getString(R.string.tittleFontFileName));
        checkFontExistOrNot(ttfFontUrlBylineFontSrc, context.getString(R.string.byLineFontFileName));
        checkFontExistOrNot(ttfFontUrlMenuIconFontSrc, context.getString(R.string.menuFontFileName));
        checkFontExistOrNot(ttfFontUrlDateFontSrc, context.getString(R.string.dateFontFileName));
        checkFontExistOrNot(ttfFontUrlDescFontSrc, context.getString(R.string.descFontFileName));
    }


    public static String versionName = "";
    public static String FB_DIR;
    public static String CACHE_DIR_PATH;

    public String fb_page_url;
    public String twitter_url;
    public String website_url;
    private String appLocale;
    public boolean feedsEnabled;
    public boolean ePaperEnabled;

    private Context context;
    public String hostName;
    public String websiteKey;
    public String epapercollection;
    public int websiteId;
    public Design design;
    public PlatformConfig platFormConfig;

    private PremiumFeaturesConfig premiumFeaturesConfig;
    private LiveTvConfig liveTvConfig;
    private LiveTvSettingsConfig liveTvSettingsConfig;


    public String appName;
    public String appDescription;
    public String termsCondition;
    public String privacyPolicy;
    public String contactUS;
    public String appMetaId;
    public String appUrl;
    public String facebookAppId;
    public String appLogo;
    public String bgcolor;
    public String feedbackEmail;
    public String appWideLogo;

    //new aws push keys
    public String awsAppId;
    public String awsPoolId;
    public String awsAppArn;
    public String awsAndroidArn;

    public int errorCode;
    public String errorMessage;
    public boolean removeRepeatFromHome = true;
    public boolean isLandScapeEnabled = true;
    public boolean isExitAlertEnabled = true;
    public String sufixStringToRemove;
    public String prefixStringToRemove = "";
    public boolean isTestApplication;

    public ArrayList<UserActivities> likesActivities = new ArrayList<>();
    public ArrayList<UserActivities> disLikesActivities = new ArrayList<>();
    public ArrayList<UserActivities> commentActivities = new ArrayList<>();
    public ArrayList<UserActivities> reviewActivities = new ArrayList<>();

    public static final String FULL_MATCH_DETAIL_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/cricket/getfullmatchdetails/match/";
    public static final String RECENT_MATCH_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/cricket/getrecentmatches";
    public static final String POPULAR_POST_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/realtimetrendingarticles/token/";
    public static final String STORY_LIST_FROM_TAGS_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/tagsearch/token/";
    public static final String STORY_LIST_FROM_ENTITIES_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/entitysearch/token/";
    public static final String STORY_LIST_AUTHOR_FEEDS = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/listpostsbyauthor/token/";
    public static final String NOTIFICATION_HUB_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/notification/history/mk/";
    public static final String BREAKING_NEWS_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/notification/getbreakingnews/mk/";
    public static final String SEARCH_SUGGESTION_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/suggestkeywords/token/";
    public static final String SEARCH_POSTS_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/search/token/";
    public static final String POST_BY_ID_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/postbyid/pid/";
    public static final String POST_BY_GU_ID_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/postbyid/guid/";
    public static final String POST_BY_CATEGORY = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/listposts/token/";
    public static final String TRENDING_POST = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/trendingposts/token/";
    public static final String LIKE_FEED = AppConfiguration.API_BASE_STAGING + "v3/postactivities/likearticle/token/";
    public static final String GET_USER_ACTIVITIES = AppConfiguration.API_BASE_STAGING + "v3/postactivities/getactivitiesbyuser/token/";
    public static final String DISLIKE_STATUS = AppConfiguration.API_BASE_STAGING + "v3/postactivities/dislikearticle/token/";
    public static final String SUBMIT_REVIEW = AppConfiguration.API_BASE_STAGING + "v3/postactivities/submitreview/token/";
    public static final String GET_COMMENTS = AppConfiguration.BUILD_BASED_BASE_API + "v3/postactivities/getcomments/token/";
    public static final String ADD_COMMENTS = AppConfiguration.API_BASE_STAGING + "v3/postactivities/submitcomment/token/";
    public static final String GET_POPULAR_CITIES_LISTING = AppConfiguration.API_BASE_STAGING + "v3/location/getpopularcities/token/";
    public static final String GET_CITIES_LISTING_BY_LAT_LONG = AppConfiguration.API_BASE_STAGING + "v3/location/getnearbycities/lat/";
    public static final String GET_CITIES_LISTING_BY_IP_ADDRESS = AppConfiguration.API_BASE_STAGING + "v3/location/getnearbycitiesbyip/ip/";
    public static final String ACTIVE_POLL_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/poll/listactivepolls/token/";
    public static final String POLL_RESULT_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/poll/getpollresult/token/";
    public static final String GET_POLL_DETAIL_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/poll/getpolldetail/token/";
    public static final String ALL_POLL_LIST_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/poll/listresultpolls/token/";
    public static final String ACTIVE_CATEGORY_POLL_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/poll/getpollsbycategory/token/";
    public static final String CategoriesURL = "v3/post/listcategories/token/";
    public static final String FABRICATED_API_URL = AppConfiguration.BUILD_BASED_BASE_API + "v3/fabricate/listgalleryvideos/token/";
    public static final String GOOD_NEWS_POSTS = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/listposts/token/";
    public static final String ALL_ISSUE_URL = AppConfiguration.BUILD_BASED_BASE_API + "v1/content/titlevolumes/title_id/";
    public static final String SINGLE_TITLE_CLIPS_URL = AppConfiguration.BUILD_BASED_BASE_API + "v1/clip/get/title_id/";
    public static final String SAVE_TITLE_FOR_SUBSCRIBE_API = BUILD_BASED_BASE_API + "v2/whitelabel/gettopicarn/title_id/";
    public static final String AUTHOR_LIST_URL = AppConfiguration.BUILD_BASED_BASE_API + "v1/post/getauthorsbywebsite/website_key/";
    public static final String AUTHOR_POSTS_URL = AppConfiguration.BUILD_BASED_BASE_API + "v1/post/getauthorpostsbywebsite/website_key/";
    public static final String SHELF_ALL_TITLES_URL = AppConfiguration.BUILD_BASED_BASE_API + "v2/user/shelf/titles/";
    public static final String CLIP_API = AppConfiguration.BUILD_BASED_BASE_API + "v1/clip/get/";
    public static final String TITLE_DETAIL_API = AppConfiguration.BUILD_BASED_BASE_API + "v1/content/titledetail/";
    public static final String VOLUME_DETAIL_API = AppConfiguration.BUILD_BASED_BASE_API + "v1/content/volumedetail/volume_id/";
    public static final String SOURCE_API = BUILD_BASED_BASE_API + "v3/post/listsources/token/";
    public static final String UPDATE_USER_DETAIL_API = AppConfiguration.API_BASE_STAGING + "v3/sso/updateuser/token/";
    public static final String DELETE_USER = AppConfiguration.API_BASE_STAGING + "v3/sso/deleteaccount/token/";
    public static final String GET_USER_DETAIL_API = AppConfiguration.API_BASE_STAGING + "v3/sso/getuser/token/";
    public static final String BASE_API_URL_V2 = AppConfiguration.BUILD_BASED_BASE_API + "v2/";
    public static final String SUBMIT_POLL_URL = AppConfiguration.API_BASE_STAGING + "v3/poll/updatepollresult/token/";
    public static final String APP_TYPE = "playstore";
    public static final String FLAG_URL = "https://static.publisher.example/read/flags/";

    /**
     * Instance field, built once when the singleton is constructed, from the class-initialization
     * value of BUILD_BASED_BASE_API.
     */
    public String userProfileApi = AppConfiguration.BUILD_BASED_BASE_API + "v2/user/profile/get/session_key/";

    // digicase prefixes
    String prefixPublisherCollectionUrl = "v1/collection/getmeta/pub_slug/";
    /**
     * Instance initializers run top to bottom, so both prefixes must stay above the two URLs
     * below. Otherwise the concatenation would embed the text "null".
     */
    String prefixPublisherGroupCollectionUrl = "v2/digicase/getgroupsbypublisher/pid/";

    public String publisherCollectionUrl = AppConfiguration.BUILD_BASED_BASE_API + prefixPublisherCollectionUrl;
    public String publisherGroupCollectionUrl = AppConfiguration.BUILD_BASED_BASE_API + prefixPublisherGroupCollectionUrl;

    /**
     * Preloads each tour image URL as a bitmap through Glide and stores it in the shared LRU
     * cache. The key is the URL plus " tour", with a space and websiteKey appended when the key is
     * set: URL "u" with websiteKey "k" gives "u tour k", and without a key it gives "u tour". A
     * lookup must build the same key to hit the cache.
     */
    public void downloadTourImages() {

        try {

            // If platFormConfig or tourConfig is null, this throws, the catch below prints it, and
            // nothing is downloaded.
            ArrayList<String> imageUrls = getInstance().platFormConfig.tourConfig.getImageUrls();
            for (int i = 0; i < imageUrls.size(); i++) {
                // The key is computed per iteration and made final so that the anonymous callback
                // can capture it.
                final String fileName = TextUtils.isEmpty(websiteKey) ? imageUrls.get(i) + " tour" : imageUrls.get(i) + " tour " + websiteKey;
                // Glide loads asynchronously, so the loop returns before any image is cached;
                // results arrive through the callbacks below.
                Glide.with(context).asBitmap().load(imageUrls.get(i)).into(new SimpleTarget<Bitmap>() {


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        WLLog.e("Cache", "error in cache "+fileName);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Stores the decoded bitmap once it is ready; a failed load only logs the
                        // key and stores nothing.
                        Cache.getInstance().getLru().put(fileName, resource);
                        WLLog.e("Cache", "saved in cache "+fileName);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so the only way to create the object is through getInstance(Context).
     */
    private AppConfiguration() {
    }

    /**
     * Returns null until getInstance(Context) has run once. Callers such as fontWork dereference
     * the result directly.
     */
    public static AppConfiguration getInstance() {
        return sharedAppConfiguration;
    }

    /**
     * Callback that receives whether refreshConfig got a response whose status was true.
     */
    public interface RefreshConfigResponse {
        void onRefreshConfig(boolean isSuccess);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static AppConfiguration getInstance(Context context) {
        if (sharedAppConfiguration != null) {
            return sharedAppConfiguration;
        }

        // Assigned to the static field before parsing. Then the getInstance(context) call inside
        // setAppConfigurationData returns this same object instead of creating another one.
        sharedAppConfiguration = new AppConfiguration();
        // Keeps the application context so the singleton never holds an Activity that passed
        // itself in.
        sharedAppConfiguration.context = context.getApplicationContext();

        // Configuration saved by the last successful refreshConfig. It is parsed only when
        // non-null; otherwise every field keeps its default until a refresh succeeds.
        final String appConfigData = Helper.getStringShared(context, "AppConfig", "AppConfigData");

        if (appConfigData != null) {
            sharedAppConfiguration.setAppConfigurationData(appConfigData);
        }
        return sharedAppConfiguration;
    }

    public String getAppLocale() {
        return appLocale;
    }

    public LiveTvConfig getLiveTvConfig() {
        return liveTvConfig;
    }

    public LiveTvSettingsConfig getLiveTvSettingsConfig() {
        return liveTvSettingsConfig;
    }

    public PremiumFeaturesConfig getPremiumFeaturesConfig() {
        return premiumFeaturesConfig;
    }
    public String getPublisherCollectionUrl() {
        return publisherCollectionUrl;
    }


    /**
     * Check If Device Network is Active or Not ?
     *
     * @return Boolean
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network means the device has no default connection, and that counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * get the status of send notification enable or disable
     *
     * @return Boolean
     */
    public Boolean isPushNotificationEnabled() {

        // Read from a dedicated preferences file. It defaults to true when unset, so notifications
        // count as enabled until something stores false.
        SharedPreferences settings = AppConfiguration.getInstance().context.getSharedPreferences(AppConfiguration.NOTIFICATION_ENABLE_DATABASE_NAME, Context.MODE_PRIVATE);

        return settings.getBoolean("IsPushNotificationEnabled", true);
    }

    /**
     * api to refresh app configuration
     *
     * @param refreshConfigResponse response for app config
     */
    public void refreshConfig(final RefreshConfigResponse refreshConfigResponse) {

        // Helper resolves the configuration endpoint from the context.
        String url = Helper.getConfigUrl(context);

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            // getBoolean throws if "status" is missing or not a boolean. The catch
                            // at the end then swallows the exception, and the callback is never
                            // called for that response.
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {

                                // CTF.ctf is cleared before the new configuration is applied.
                                CTF.ctf = null;
                                JSONObject dataJson = jsonObject.getJSONObject("data");

                                // Parses first and persists afterwards, so the next cold start
                                // replays this same data through getInstance(Context).
                                setAppConfigurationData(dataJson.toString());
                                Helper.saveStringShared(context, "AppConfig", "AppConfigData", dataJson.toString());

                                // Must follow the parse, because fontWork reads the font URLs from
                                // the design just built.
                                AppConfiguration.fontWork(context);

                                TourConfig tourConfig = null;
                                try {
                                    tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                /**tour works*/
                                String tourSessionKey = Helper.getStringShared(context, IntroActivity.class.getName(), "first_time_tour");
                                // Tour images are downloaded only when a "first_time_tour" value
                                // is already stored, the tour is enabled, and the server's session
                                // key differs from the stored one, ignoring case. For example,
                                // stored "s1" against new "s2" triggers the download, while "S1"
                                // against "s1" does not.
                                if (!TextUtils.isEmpty(tourSessionKey) && tourConfig != null) {
                                    if (tourConfig.isStatus()) {
                                        if (!tourSessionKey.equalsIgnoreCase(tourConfig.getSessionKey())) {
                                            AppConfiguration.getInstance().downloadTourImages();
                                        }
                                    }
                                }
                            }

                            // The error object is read whether or not status was true.
                            // errorMessage and errorCode therefore reflect the latest response
                            // that carried one and keep their old values otherwise.
                            JSONObject errorObj = jsonObject.optJSONObject("error");
                            if (errorObj != null) {
                                try {
                                    errorMessage = errorObj.optString("message");
                                    errorCode = errorObj.optInt("code");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Called only after parsing, persisting and starting downloads, so a
                            // listener sees the updated fields.
                            refreshConfigResponse.onRefreshConfig(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {

                        // Network or HTTP failures report false; the cached configuration and all
                        // fields stay as they were.
                        refreshConfigResponse.onRefreshConfig(false);
                    }
                },
                false, true);

    }

    /*
     * set the values of the whole app configuration to application object
     * */
    public void setAppConfigurationData(String appConfigurationData) {
        // Every key is read in its own try block, so a missing or wrongly typed value only puts
        // that field on its fallback and the rest still parse. Values are written to
        // sharedAppConfiguration, to unqualified instance fields, and to statics shared across the
        // app.
        try {
            // Invalid JSON throws here, jumps to the outer catch, and leaves every field
            // unchanged.
            JSONObject appConfig = new JSONObject(appConfigurationData);

            try {
                // The app name comes from string resources, not from the JSON.
                sharedAppConfiguration.appName = context.getResources().getString(R.string.app_name);
            } catch (Exception e) {
                sharedAppConfiguration.appName = "";
            }
            try {
                sharedAppConfiguration.appDescription = appConfig.getString("app_desc");
            } catch (Exception e) {
                sharedAppConfiguration.appDescription = "";
            }
            try {
                sharedAppConfiguration.termsCondition = appConfig.getString("terms_condition");
            } catch (Exception e) {
                sharedAppConfiguration.termsCondition = "";
            }
            try {
                sharedAppConfiguration.privacyPolicy = appConfig.getString("privacy_policy");
            } catch (Exception e) {
                sharedAppConfiguration.privacyPolicy = "";
            }
            try {
                // Falls back to 0 when "website_id" is missing or not an integer.
                sharedAppConfiguration.websiteId = appConfig.getInt("website_id");
            } catch (Exception e) {
                sharedAppConfiguration.websiteId = 0;
            }
            try {
                sharedAppConfiguration.contactUS = appConfig.getString("contact_us");
            } catch (Exception e) {
                sharedAppConfiguration.contactUS = "";
            }
            try {
                sharedAppConfiguration.appMetaId = appConfig.getString("app_meta_id");
            } catch (Exception e) {
                sharedAppConfiguration.appMetaId = "";
            }
            try {
                // The store listing URL is derived from the package name rather than read from the
                // configuration.
                sharedAppConfiguration.appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            } catch (Exception e) {
                sharedAppConfiguration.appUrl = "";
            }
            try {
                // No fallback: on failure the previous value stays, which is null on a fresh
                // instance.
                sharedAppConfiguration.facebookAppId = appConfig.getString("fb_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sharedAppConfiguration.appLogo = appConfig.getString("launcher");
            } catch (Exception e) {
                sharedAppConfiguration.appLogo = "";
            }
            try {
                sharedAppConfiguration.feedbackEmail = appConfig.getString("feedback_eid");
            } catch (Exception e) {
                sharedAppConfiguration.feedbackEmail = "helpdesk@mail.example";
            }
            try {

                sharedAppConfiguration.appWideLogo = appConfig.getString("banner_logo");
            } catch (Exception e) {

                sharedAppConfiguration.appWideLogo = "";
            }

            try {

                int notfS = appConfig.getInt("notf_s");
                // Only the value 1 enables notifications. For example, 0 or 2 gives false, as does
                // a missing key.
                notificationsEnabled = notfS == 1;
            } catch (Exception e) {
                notificationsEnabled = false;
            }

            try {
                AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID = appConfig.getString("gcm_id");
            } catch (Exception e) {
                AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID = "";
            }

            try {
                // The chained assignment gives the AWSConfiguration static and the instance field
                // the same value. On failure only the instance field is reset to "", while the
                // static keeps any earlier value; the same holds for the pool and ARN keys below.
                AWSConfiguration.AMAZON_MOBILE_ANALYTICS_APP_ID = awsAppId = appConfig.getString("aws_id");
            } catch (Exception e) {
                awsAppId = "";
            }

            // for live tv configurations
            try {
                // A missing or malformed "live_tv" section makes getLiveTvConfig return null.
                liveTvConfig = new LiveTvConfig(appConfig.getJSONObject("live_tv"));
            } catch (Exception e) {
                liveTvConfig = null;

            }
            try {
                // Reads the nested settings.live_tv_settings object; if either level is absent,
                // the getter returns null.
                liveTvSettingsConfig = new LiveTvSettingsConfig(appConfig.getJSONObject("settings").getJSONObject("live_tv_settings"));
            } catch (Exception e) {
                liveTvSettingsConfig = null;
            }

            try {
                AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID = awsPoolId = appConfig.getString("aws_pool_id");
            } catch (Exception e) {
                awsPoolId = "";
            }
            try {
                AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN = awsAppArn = appConfig.getString("android_a_arn");
            } catch (Exception e) {
                awsAppArn = "";
            }
            try {
                AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN = awsAndroidArn = appConfig.getString("aws_android_arn");
            } catch (Exception e) {
                awsAndroidArn = "";
            }

            try {
                fb_page_url = appConfig.getString("fb_page_url");
            } catch (Exception e) {
                fb_page_url = "";
            }
            try {
                twitter_url = appConfig.getString("twitter_url");
            } catch (Exception e) {
                twitter_url = "";
            }
            try {
                website_url = appConfig.getString("website_url");
            } catch (Exception e) {
                website_url = "";
            }
            try {
                appLocale = appConfig.getString("locale");
            } catch (Exception e) {
                appLocale = "";
            }
            try {
                // Helper.customBoolean interprets the "s" key of the epaper section; a missing
                // section gives false.
                sharedAppConfiguration.ePaperEnabled = Helper.customBoolean(appConfig.getJSONObject("epaper"), "s");
            } catch (Exception e) {
                sharedAppConfiguration.ePaperEnabled = false;
            }

            try {
                int feedEnabled = appConfig.getJSONObject("feed").getInt("s");
                // Only the value 1 enables feeds, but a missing feed section defaults to true,
                // unlike notifications, which default to false.
                sharedAppConfiguration.feedsEnabled = feedEnabled == 1;
            } catch (Exception e) {
                sharedAppConfiguration.feedsEnabled = true;
            }

            // These epaper keys are read only when ePaper is enabled. Otherwise epapercollection,
            // EPAPER_SHARE_URL and the prefix and suffix strings keep their previous values.
            if (sharedAppConfiguration.ePaperEnabled) {
                try {
                    // settings.epaperKey takes priority. If settings is absent, optJSONObject
                    // returns null, the call throws, and the lookup falls through to epaper.k and
                    // then to "".
                    sharedAppConfiguration.epapercollection = appConfig.optJSONObject("settings").getString("epaperKey");
                } catch (Exception ignored) {
                    try {
                        sharedAppConfiguration.epapercollection = appConfig.getJSONObject("epaper").getString("k");
                    } catch (Exception ee) {
                        sharedAppConfiguration.epapercollection = "";
                    }
                }

                try {
                    // Sets the base URL from the epaper section. The feed branch below runs later
                    // and overwrites it when that branch's condition holds.
                    FEED_API_BASE = appConfig.getJSONObject("epaper").getString("b_url");
                } catch (Exception e) {
                    FEED_API_BASE = "https://default.api.example";
                }
                try {
                    EPAPER_SHARE_URL = appConfig.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception e) {
                    EPAPER_SHARE_URL = "https://www.publisher.example/";
                }

                try {

                    sharedAppConfiguration.prefixStringToRemove = appConfig.getString("prefixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.prefixStringToRemove = "";
                }
                try {

                    sharedAppConfiguration.sufixStringToRemove = appConfig.getString("suffixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.sufixStringToRemove = "";
                }
            }

            // Stays 0 unless settings.isTwinApp.s is present, because optInt returns 0 for a
            // missing key.
            int isTwin = 0;

            try {
                JSONObject object = appConfig.optJSONObject("settings").optJSONObject("isTwinApp");
                if (object != null)
                    isTwin = object.optInt("s");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Built from the whole JSON. A failure leaves the previous platFormConfig, which
                // is null on a fresh instance.
                sharedAppConfiguration.platFormConfig = new PlatformConfig(context, appConfig);
            } catch (Exception ignored) {
            }
            try {
                // A missing "premium" section leaves the previous premiumFeaturesConfig in place.
                sharedAppConfiguration.premiumFeaturesConfig = new PremiumFeaturesConfig(context, appConfig.getJSONObject("premium"));
            } catch (Exception ignored) {
            }

            // The feed key and base are read when any of four conditions holds, evaluated left to
            // right with short-circuiting. getInstance(context) returns this same object here. If
            // feedsEnabled is false, isTwin is not 1 and platFormConfig is null, reading
            // ePaperLogin throws; the outer catch then skips the rest of the method, including
            // design and host selection.
            if (sharedAppConfiguration.feedsEnabled || isTwin == 1 || AppConfiguration.getInstance(context).platFormConfig.ePaperLogin == 1 || (premiumFeaturesConfig != null && premiumFeaturesConfig.isShouldShowLogin())) {
                try {
                    // Falls back to "" when feed.k is absent.
                    sharedAppConfiguration.websiteKey = appConfig.getJSONObject("feed").getString("k");
                } catch (Exception e) {
                    sharedAppConfiguration.websiteKey = "";
                }
                try {
                    // When both branches run, the feed section's b_url replaces the epaper one,
                    // because it is assigned last.
                    FEED_API_BASE = appConfig.getJSONObject("feed").getString("b_url");
                } catch (Exception e) {
                    FEED_API_BASE = "https://default.api.example";
                }
            }

            try {
                JSONObject object = null;
                try {
                    // The ads.feed object is optional. Any missing level in the chain throws a
                    // NullPointerException, which is caught so that Design is still built with a
                    // null ads object.
                    object = appConfig.optJSONObject("settings").optJSONObject("ads").optJSONObject("feed");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // If the design section fails to parse, the previous design stays; on a fresh
                // instance it stays null, and fontWork then reads empty font URLs.
                sharedAppConfiguration.design = new Design(context, appConfig.getJSONObject("design"), object);
            } catch (Exception ignored) {

            }

            try {
                // Takes the last package segment minus its final character. For example,
                // "com.ralvotor.whitelabel" has its last dot at index 12 and length 23, so
                // substring(13, 22) gives "whitelabe".
                FB_DIR = context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1, context.getPackageName().length() - 1);

            } catch (Exception e) {
                FB_DIR = "";
            }

            try {
                // With the example above, this gives "/whitelabe/".
                CACHE_DIR_PATH = "/" + FB_DIR + "/";
            } catch (Exception e) {
                CACHE_DIR_PATH = "";
            }

            // True only for this exact package name, compared without regard to case.
            if (context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test")) {
                isTestApplication = true;
            } else {
                isTestApplication = false;
            }
            // Only this one package turns removeRepeatFromHome off; every other package keeps the
            // default of true.
            if (context.getPackageName().equalsIgnoreCase("com.example.customerapp")) {
                removeRepeatFromHome = false;
            }

            // A native lookup result is compared with a fixed value to choose which pair of API
            // hosts to use. Only code that reads these fields at call time sees the change; the
            // final constants built from API_BASE_STAGING at class initialization keep the initial
            // host.
            if ((Helper.stringFromJNI("indiadotcomnew")).equalsIgnoreCase("1384365360")) {
                AppConfiguration.API_BASE_STAGING = "https://mcms-api.appdomain.example/";
                AppConfiguration.API_BASE_POSTREQ = "https://api.appdomain.example/";
            } else {
                AppConfiguration.API_BASE_STAGING = "https://mcms-api.publisher.example/";
                AppConfiguration.API_BASE_POSTREQ = "https://api.publisher.example/";
            }

        } catch (Exception e) {
            // Any failure that reaches this catch is printed, and fields already set during this
            // call keep their new values.
            e.printStackTrace();
        }

    }

    public void setAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    /**
     * Replaces the parsed live TV configuration until the next call to setAppConfigurationData.
     */
    public void setLiveTvConfig(LiveTvConfig liveTvConfig) {
        this.liveTvConfig = liveTvConfig;
    }

    public void setPremiumFeaturesConfig(PremiumFeaturesConfig premiumFeaturesConfig) {
        this.premiumFeaturesConfig = premiumFeaturesConfig;
    }

    /**
     * Overrides the URL built at construction. setAppConfigurationData never assigns this field,
     * so a later parse does not reset it.
     */
    public void setPublisherCollectionUrl(String publisherCollectionUrl) {
        this.publisherCollectionUrl = publisherCollectionUrl;
    }
}
