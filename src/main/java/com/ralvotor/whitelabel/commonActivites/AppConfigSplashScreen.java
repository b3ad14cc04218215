/*
 * Decides where an app launch goes, loads or refreshes the remote app configuration, and then
 * opens the home screen. onCreate records analytics and starts the install-referrer check, then
 * sends deep links and widget taps straight to their target screens. Otherwise startSplashFlow
 * plays the splash video and either shows a package-entry dialog (when the package name equals
 * READ_WHERE_PACKAGE) or calls refreshConfigAndProceed. Config then passes through loadAppConfig
 * or AppConfiguration.refreshConfig, optionally loadSourceData, and then showSplashThenContinue,
 * which ends in finishSplashAndOpenHome. The install referrer is read on a single background
 * executor, and its value is handed to two receivers on the main looper.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.DeepLinkActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.PublishersDao;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RemoteCategories;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  AppConfigSplashScreen extends BaseActivity {

    /**
     * Compared with getPackageName() ignoring case in startSplashFlow; on a match the launch shows
     * the publisher entry dialog instead of the normal config refresh.
     */
    private static final String READ_WHERE_PACKAGE = "com.ralvotor";
    /**
     * Holds the AppConfiguration singleton. It is assigned in onCreate (non-link path), in
     * refreshConfigAndProceed and in the entry dialog's OK handler. loadAppConfig writes fetched
     * data through it, so it must be assigned before loadAppConfig runs; if it is still null, the
     * resulting exception is caught there and shows the network error dialog.
     */
    AppConfiguration appConfiguration;
    /**
     * The activity itself, assigned in onCreate. Callbacks and dialogs use it as their Context, so
     * no method that reads it may run before onCreate sets it.
     */
    AppConfigSplashScreen context;

    /**
     * Queried only by startSplashFlow on the READ_WHERE_PACKAGE path. Its "data" array fills the
     * list offered by the package chooser.
     */
    String latestAppsUrl = "http://api.newsapps.example/v3/post/getlatestapps/environment/staging/platform/android";


    private String className = AppConfigSplashScreen.class.getSimpleName();

    /**
     * Created only by initRemoteConfig, which runs only when platFormConfig asks for remote
     * config. finishSplashAndOpenHome checks the same flag before dereferencing it.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Created during field initialisation, so the no-argument constructor binds it to the looper
     * of the thread that constructs the activity, which for an activity is the main thread. The
     * splash delay is posted here.
     */
    private Handler handler = new Handler();

    /**
     * Stops a second connection within one activity instance. The persisted
     * "checkedInstallReferrer" preference stops repeats across launches, but it is written only
     * after a referrer has been read successfully.
     */
    private boolean installReferrerCheckStarted;

    /**
     * Set to true in onCreate right after the page view is tracked, so startSplashFlow does not
     * log the same view a second time.
     */
    private boolean splashPageTracked;
    /**
     * A single worker thread, so connectInstallReferrer runs off the main thread and repeated
     * submissions would run one at a time.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();


    /**
     * The 3600-second minimum fetch interval means a fetchAndActivate within an hour of a
     * successful fetch is served from the cached values instead of going to the network. It also
     * asks RemoteCategories to check for category data, using the context field.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        // Applied asynchronously; the returned task is not awaited.
        remoteConfig.setConfigSettingsAsync(configSettings);

        RemoteCategories.INSTANCE.remoteHasCategoriesData(context);
    }


    /**
     * Retry repeats the whole loadAppConfig request. Quit finishes the activity. Any exception
     * from building or showing the dialog is printed and leaves the splash on screen with no
     * dialog.
     */
    private void showNetworkErrorDialog() {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadAppConfig();
                        }

                    })
                    .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The positive button opens the store listing for this build's own package through ACTION_VIEW
     * without finishing the splash. Quit finishes it. Exceptions are printed and swallowed, as in
     * showNetworkErrorDialog.
     */
    private void showUpdateDialog(String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Error.")
                    .setMessage(message)
                    .setPositiveButton("Update App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                            playStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

                            startActivity(playStoreIntent);
                        }

                    })
                    .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the dialog from the response's optional "error" object. Only a false status with error
     * code 1204 leads to the update dialog, which shows error.message. Every other case shows the
     * network dialog, including a missing error object, where the code stays 0. Example:
     * {"status":false,"error":{"code":500}} gives the network dialog. With code 1204 and an empty
     * message, neither dialog is shown.
     */
    private void handleConfigError(JSONObject response, Boolean status) {
        String message = "";
        int errorCode = 0;
        try {
            JSONObject errorJson = response.optJSONObject("error");
            if (errorJson != null) {
                message = errorJson.optString("message");
                errorCode = errorJson.optInt("code");
            }

            if (!status && errorCode == 1204) {
                if (message != null && !TextUtils.isEmpty(message)) {
                    showUpdateDialog(message);
                }
            } else {
                showNetworkErrorDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Continues after config is ready. It colours the background from the toolbar colour, starts
     * remote config if enabled, initialises app dependencies, and then opens home either after a
     * delay or at once. Color.parseColor throws on a malformed colour string; that exception is
     * caught so the flow still continues.
     */
    private void showSplashThenContinue() {
        try {
            findViewById(R.id.background).setBackgroundColor (Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor));
        }catch (Exception e){
            e.printStackTrace();
        }


        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            WLLog.d(className, "Initializing Remote Config");
            initRemoteConfig();
        }
        initApplicationDependencies();

        // The delay comes from the splash_time integer resource and is passed to postDelayed in
        // milliseconds. LoadActivitiesThread then calls finishSplashAndOpenHome on the handler's
        // looper.
        if (AppConfiguration.getInstance(context).showSplashFor2Sec) {
            int splashtime = context.getResources().getInteger(R.integer.splash_time);
            handler.postDelayed(new LoadActivitiesThread(), splashtime);
        } else {
            finishSplashAndOpenHome();
        }
    }


    /**
     * Starts fetchAndActivate when remote config is enabled, then opens home at once without
     * waiting. The fetch result arrives later and only updates the static NameConstant flag.
     */
    private void finishSplashAndOpenHome() {

        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            WLLog.d(className, "Setting Remote Config");
            // The listener is not tied to this activity, so it still runs if the activity stops
            // before the fetch completes.
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        // Reads the activated value. If the key is absent from the fetched config,
                        // getBoolean returns its default of false.
                        NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG = remoteConfig.getBoolean("is_user_likely_to_share");
                        WLLog.d(className, "Config params updated: " + updated);
                        WLLog.d(className, "Is likely yo share:- " + NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG);
                    } else {
                        WLLog.d(className, "Update failed");
                    }
                }
            });
        }
        // Runs whether remote config is enabled or not, and before the fetch completes.
        Helper.openHomeActivity(context);
    }

    /**
     * Requests source data for the configured websiteKey and caches the raw response JSON under
     * "source_data" in the "AppConfig" preference. Success, a handler exception and a network
     * error all go on to showSplashThenContinue, so this request never stops startup.
     */
    private void loadSourceData() {

        String url = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response != null) {
                        RwPref rwPref = RwPref.getInstance(context, "AppConfig");
                        rwPref.putString("source_data", response.toString());
                        rwPref.commit();
                    }

                    showSplashThenContinue();

                } catch (Exception e) {
                    // If the first showSplashThenContinue call threw, it is tried again here, and
                    // once more in the inner catch if that attempt also throws.
                    try {
                        e.printStackTrace();
                        showSplashThenContinue();
                    } catch (Exception ex) {
                        showSplashThenContinue();

                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showSplashThenContinue();
            }
        }, true, false);
    }

    /**
     * Fetches the full config from Helper.getConfigUrl. When status is true, the "data" object is
     * applied to appConfiguration, saved as "AppConfigData", fonts are set up and any saved locale
     * is reapplied. Startup then continues through loadSourceData or showSplashThenContinue. A
     * false status goes to handleConfigError. A missing "status" or "data" key, any other
     * exception in this handler, or a network error all show the retry dialog.
     */
    private void loadAppConfig() {
        String url = Helper.getConfigUrl(context);

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Boolean status = response.getBoolean("status");

                    if (status) {
                        JSONObject config = response.getJSONObject("data");
                        appConfiguration.setAppConfigurationData(config.toString());
                        Helper.saveStringShared(context, "AppConfig", "AppConfigData", config.toString());
                        AppConfiguration.fontWork(context);


                        // Only a stored, non-empty locale code is applied; with none stored, the
                        // current resources are left unchanged.
                        if (Helper.getStringShared(context, "locale_pref", "current_locale") != null && !Helper.getStringShared(context, "locale_pref", "current_locale").isEmpty()) {
                            setLocale(Helper.getStringShared(context, "locale_pref", "current_locale"));
                        }


                        try {
                            findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // showSplashThenContinue calls initApplicationDependencies again, so on
                        // this path initDependency runs twice and must tolerate repeated calls.
                        initApplicationDependencies();
                        // A null featuresConfig counts as "not a news source" and skips the
                        // source-data request.
                        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource() : false) {
                            loadSourceData();
                        } else {
                            showSplashThenContinue();

                        }

                    } else {
                        handleConfigError(response, status);
                    }
                } catch (Exception e) {
                    showNetworkErrorDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkErrorDialog();
            }
        }, false, true);
    }


    /**
     * With no cached config (appName is null), it runs the full loadAppConfig. Otherwise
     * AppConfiguration.refreshConfig runs and its callback decides. The callback continues startup
     * unless status is false and errorCode is 1204, in which case the update dialog shows
     * errorMessage. Example: status false with errorCode 0 still continues on the cached config.
     */
    private void refreshConfigAndProceed() {
        appConfiguration = AppConfiguration.getInstance(this);

        if (appConfiguration.appName == null) {
            loadAppConfig();
        } else {

            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean status) {

                    AppConfiguration appConfiguration = AppConfiguration.getInstance(context);
                    int errorCode = 0;
                    if (appConfiguration != null) {
                        errorCode = appConfiguration.errorCode;
                    }

                    if (Helper.getStringShared(context, "locale_pref", "current_locale") != null && !Helper.getStringShared(context, "locale_pref", "current_locale").isEmpty()) {
                        setLocale(Helper.getStringShared(context, "locale_pref", "current_locale"));
                    }

                    // Continues when the refresh succeeded or failed with any code other than
                    // 1204. Only the 1204 failure blocks startup.
                    if (status || errorCode != 1204) {
                        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource() : false) {
                            loadSourceData();
                        } else {
                            showSplashThenContinue();

                        }
                    } else {
                        String message = appConfiguration.errorMessage;
                        if (message != null && !TextUtils.isEmpty(message)) {
                            showUpdateDialog(appConfiguration.errorMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Entry point of the normal splash path. It sets the log debug flag from the build, stores the
     * current time and a first-time flag in MyInterstitialAd's preference file, starts the
     * background video and tracks the page if needed. It then branches on the package name into
     * the publisher dialog or refreshConfigAndProceed.
     */
    private void startSplashFlow() {
        WLLog.AppDebugFlag = Helper.isDebuggable(context);


        Helper.saveLongShared(context, MyInterstitialAd.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        Helper.saveBooleanShared(context, MyInterstitialAd.class.getName(), "INTERSTITIAL_FIRST_TIME", true);

        playBackgroundVideo();

        try {
            // Skipped when onCreate has already tracked the page view for this instance.
            if (!splashPageTracked) {
                AnalyticsHelper.getInstance(context).trackPageView("SplashScreen", context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // checkInstallReferrer was already called in onCreate, so this call returns at once.
        checkInstallReferrer();

        try {
            final VideoView backgroundVV = findViewById(R.id.backgroundVV);
            if (backgroundVV != null && backgroundVV.getVisibility() == View.VISIBLE) {

                backgroundVV.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                backgroundVV.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splashvideo));
                backgroundVV.start();
                backgroundVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backgroundVV.setBackground(null);
                            }
                        }, 500L);
                    }
                });

                MediaController mediaController = new MediaController(this);
                backgroundVV.setMediaController(mediaController);
                mediaController.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A case-insensitive match against READ_WHERE_PACKAGE selects the publisher entry dialog
        // path.
        if (getPackageName().equalsIgnoreCase(READ_WHERE_PACKAGE)) {

            // A final list shared by both callbacks. It is filled only from a true-status response
            // whose "data" array is non-empty. In every other case it stays empty, and
            // startPublisherApplication then hides the chooser button.
            final ArrayList<PublishersDao> publisherList = new ArrayList<>();

            NetworkUtil.getInstance(context).ObjectRequest(latestAppsUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null && response.optBoolean("status")) {
                        if ((response.optJSONArray("data")) != null && response.optJSONArray("data").length() > 0) {
                            JSONArray jsonArray = response.optJSONArray("data");
                            int length = jsonArray.length();
                            publisherList.clear();
                            for (int i = 0; i < length; ++i) {
                                // optJSONObject returns null for elements that are not objects, so
                                // those elements are skipped instead of being parsed.
                                if (jsonArray.optJSONObject(i) != null) {
                                    publisherList.add(parsePublisher(jsonArray.optJSONObject(i)));
                                }
                            }
                            startPublisherApplication(publisherList);

                        } else {

                            startPublisherApplication(publisherList);

                        }

                    } else {
                        startPublisherApplication(publisherList);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    startPublisherApplication(publisherList);

                }
            }, true, false);

        } else {
            // All other packages take the normal config path.
            refreshConfigAndProceed();
        }
    }

    /**
     * Runs only when the VideoView exists and is visible. It shows the splash image as the view
     * background, plays the raw splashvideo resource, and clears the image 500 ms after the player
     * is prepared so the video shows through. A MediaController is attached but hidden, so no
     * playback controls appear. Exceptions are swallowed silently.
     */
    private void playBackgroundVideo() {
        try {
            final VideoView backgroundVV = findViewById(R.id.backgroundVV);
            if (backgroundVV != null && backgroundVV.getVisibility() == View.VISIBLE) {

                backgroundVV.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                backgroundVV.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splashvideo));
                backgroundVV.start();
                backgroundVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backgroundVV.setBackground(null);
                            }
                        }, 500L);
                    }
                });

                MediaController mediaController = new MediaController(this);
                backgroundVV.setMediaController(mediaController);
                mediaController.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLLog.d(className, "Splash Screen onCreate");
        isBackButton = false;
        setContentView(R.layout.activity_loading_splash_screen);

        // Set before any helper call or callback below, since they all read this field as their
        // Context.
        context = this;

        // Tracked here on every launch, including deep-link and widget launches that never reach
        // startSplashFlow.
        AnalyticsHelper.getInstance(this).trackPageView("SplashScreen", context);
        splashPageTracked = true;

        // Started this early so the referrer is read even when a deep link or widget finishes this
        // activity at once.
        checkInstallReferrer();

        Uri data = getIntent().getData();
        WLLog.d("DeepLinkActivity", "data in splash: " + data);


        // A one-time flag, stored under this class's name in the preferences, ensures the install
        // event is sent only once per install until app data is cleared.
        if (!Helper.getBooleanShared(context, AppConfigSplashScreen.class.getName(), "app_installed", false)) {
            AnalyticsHelper.getInstance(context).appInstalledEvent();
            Helper.saveBooleanShared(context, AppConfigSplashScreen.class.getName(), "app_installed", true);
        }

        // A deep link skips config loading entirely; DeepLinkActivity receives the same data Uri
        // and this activity finishes.
        if (data != null) {
            startActivity(new Intent(this, DeepLinkActivity.class).setData(data));
            finish();
        } else {
            // -1 is the default when the launch carries no "widgetType" extra.
            int widgetType = getIntent().getIntExtra("widgetType", -1);
            appConfiguration = AppConfiguration.getInstance(this);

            // Widget shortcuts need a cached config (a non-null appName). Without one, even a
            // widget tap goes through the full splash flow first.
            if (widgetType != -1 && appConfiguration.appName != null) {

                // Type 5 opens live TV, 4 the epaper module, 3 bookmarks and 2 search. Types 6 and
                // 10 open a story and 7 opens a category. Any other value falls back to
                // startSplashFlow.
                if (widgetType == 5) {

                    AnalyticsHelper.getInstance(context).widgetsClickEvent(new Bundle(), "liveTV_click");
                    Helper.openLiveTv(context);
                    finish();

                } else if (widgetType == 4) {

                    AnalyticsHelper.getInstance(context).widgetsClickEvent(new Bundle(), "epaper_click");
                    Helper.openEpaperModule(context);
                    finish();

                } else if (widgetType == 3) {

                    AnalyticsHelper.getInstance(context).widgetsClickEvent(new Bundle(), "bookmark_click");

                    Intent bookmarkIntent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
                    startActivity(bookmarkIntent);
                    finish();

                } else if (widgetType == 2) {

                    AnalyticsHelper.getInstance(context).widgetsClickEvent(new Bundle(), "search_click");

                    Intent searchIntent = new Intent(getBaseContext(), SearchActivityNew.class);
                    startActivity(searchIntent);
                    finish();

                } else if (widgetType == 6 || widgetType == 10) {

                    try {
                        // A missing or empty story id, or any exception while building the intent,
                        // falls back to the splash flow.
                        String storyId = getIntent().getStringExtra(SimpleWidgetProvider.EXTRA_WIDGET_STORYID);
                        if (!TextUtils.isEmpty(storyId)) {

                            Bundle param = new Bundle();
                            // The analytics "categoryName" parameter is filled from the story id
                            // extra.
                            param.putString("categoryName", getIntent().getStringExtra(SimpleWidgetProvider.EXTRA_WIDGET_STORYID));
                            AnalyticsHelper.getInstance(context).widgetsClickEvent(param, "trending_news_read");

                            Intent trendingIntent = new Intent(context, StoryDetailActivity.class);
                            trendingIntent.putExtra("postId", storyId);
                            trendingIntent.putExtra("notification", true);
                            trendingIntent.putExtra("position", String.valueOf(0));
                            trendingIntent.putExtra("story_referrer", "Widget");
                            startActivity(trendingIntent);
                            finish();
                        }else {
                            startSplashFlow();
                        }
                    } catch (Exception e) {
                        startSplashFlow();
                    }

                } else if (widgetType == 7) {

                    // When the category cannot be opened, the splash flow starts. The click event
                    // is still logged after that call in both cases.
                    if (getIntent().hasExtra(SimpleWidgetProvider.EXTRA_WIDGET_CATID)) {

                        if (!tryOpenCustomCategory(getIntent().getStringExtra(SimpleWidgetProvider.EXTRA_WIDGET_CATID))) {
                            startSplashFlow();
                        }

                        Bundle param = new Bundle();
                        param.putString("categoryName", getIntent().getStringExtra(SimpleWidgetProvider.EXTRA_WIDGET_CATID));
                        AnalyticsHelper.getInstance(context).widgetsClickEvent(param, "category_click");
                    } else {
                        startSplashFlow();
                    }

                } else {
                    startSplashFlow();
                }
            } else {
                startSplashFlow();
            }
        }
    }

    /**
     * Looks up a category id in the cached "menu" JSON, shaped as {"data":[{ "id", ...,
     * "sub_category":[...] }]}. For each top-level item, it compares that item's id first and then
     * its sub-category ids, ignoring case. The first match opens CustomCategoryActivity with the
     * parsed Category and finishes this activity. It returns true only for a match. An empty menu,
     * no match or a JSONException (printed) returns false. Only two levels are searched.
     */
    private boolean tryOpenCustomCategory(String customCatId) {
        String menuData = RwPref.getInstance(this, "AppConfig").getString("menu", "");
        boolean found = false;
        try {
            if (menuData != null && !TextUtils.isEmpty(menuData)) {
                JSONArray catJsonArray = new JSONObject(menuData).getJSONArray("data");

                categoryLoop:
                for (int i = 0; i < catJsonArray.length(); i++) {

                    JSONObject catJsonObject = catJsonArray.getJSONObject(i);
                    if (catJsonObject.optString("id").equalsIgnoreCase(customCatId)) {

                        found = true;

                        startActivity(new Intent(this, CustomCategoryActivity.class)
                                .putExtra("custom_cat_object", parseCategory(catJsonObject)));
                        finish();

                        // Stops the outer loop after a top-level match, so only one activity is
                        // started.
                        break;

                    } else {
                        // A top-level item without "sub_category" has no sub-categories to scan.
                        for (int k = 0; k < (catJsonObject.optJSONArray("sub_category") != null ? catJsonObject.optJSONArray("sub_category").length() : 0); k++) {

                            if (Objects.requireNonNull(catJsonObject.optJSONArray("sub_category")).optJSONObject(k).optString("id").equalsIgnoreCase(customCatId)) {

                                found = true;

                                startActivity(new Intent(this, CustomCategoryActivity.class)
                                        .putExtra("custom_cat_object", parseCategory(Objects.requireNonNull(catJsonObject.optJSONArray("sub_category")).optJSONObject(k))));
                                finish();

                                // This leaves both loops, so no later match starts a second
                                // activity.
                                break categoryLoop;
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return found;
    }

    /**
     * A Runnable posted to handler; it runs on that handler's looper and creates no thread of its
     * own.
     */
    public class LoadActivitiesThread implements Runnable {
        @Override
        public void run() {
            finishSplashAndOpenHome();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loading_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Joins all lines with their line separators removed, so "a\nb" becomes "ab". Bytes are
     * decoded with the default charset. An IOException stops reading and returns the text read up
     * to that point.
     */
    public String readFile(InputStream inStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer out = new StringBuffer();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }


    /**
     * Sets the default Locale and the resource configuration. On API levels above 24, the context
     * created by createConfigurationContext is discarded, and the resources are updated directly
     * as on older levels.
     */
    public void setLocale(String lang) {

        // The whole string is taken as a language code, so "en" gives language en with no region.
        // Locale.setDefault also changes the default for later locale-based formatting across the
        // process.
        Locale myLocale = new Locale(lang);
        Resources res = this.getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = new android.content.res.Configuration();
        Locale.setDefault(myLocale);
        conf.setLocale(myLocale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
        }else {
            res.updateConfiguration(conf, dm);
        }

    }

    /**
     * Shows a dialog for entering an app id and version name, prefilled from the "pubisherTable"
     * preferences. OK stores both values in static AppConfiguration fields and in those
     * preferences, then runs loadAppConfig. Cancel continues with refreshConfigAndProceed on the
     * existing config. The icon button opens a chooser built from list and is hidden when list is
     * null or empty.
     */
    public void startPublisherApplication(ArrayList<PublishersDao> list) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View mView = layoutInflaterAndroid.inflate(R.layout.custom_alert_test_app, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setTitle("Enter App ID & version name");
        final EditText packageNameET = mView.findViewById(R.id.packageNameET);

        final ImageButton getPackageIB = mView.findViewById(R.id.getPackageIB);
        getPackageIB.setImageDrawable(new IconDrawable(context, Iconify.IconValue.fa_spinner).color(Color.parseColor("#ffffff")).actionBarSize());

        if (list == null || list.size() < 1) {
            getPackageIB.setVisibility(View.GONE);

        }

        final EditText versionNameET = mView.findViewById(R.id.versionNameET);
        packageNameET.setInputType(InputType.TYPE_CLASS_TEXT);
        SharedPreferences sharedPreferences = getSharedPreferences("pubisherTable", Context.MODE_PRIVATE);

        packageNameET.setText(sharedPreferences.getString("packageName", ""));
        versionNameET.setText(sharedPreferences.getString("versionName", ""));
        alertDialogBuilderUserInput.setView(mView);

        alertDialogBuilderUserInput.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                // Stored in static fields, so the values stay set for the rest of the process
                // before loadAppConfig runs.
                AppConfiguration.appTestPackageName = packageNameET.getText().toString();
                AppConfiguration.versionName = versionNameET.getText().toString();
                SharedPreferences sharedPreferences = context.getSharedPreferences("pubisherTable", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("packageName", AppConfiguration.appTestPackageName);
                editor.putString("versionName", AppConfiguration.versionName);
                // commit writes synchronously, so the values are saved before loadAppConfig
                // starts.
                editor.commit();
                appConfiguration = AppConfiguration.getInstance(context);
                loadAppConfig();

            }
        }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();

                        refreshConfigAndProceed();
                    }
                });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        // Back presses and outside touches do not close the dialog, so OK or Cancel must be
        // chosen, and both continue startup.
        alertDialogAndroid.setCancelable(false);

        alertDialogAndroid.show();

        getPackageIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.getResources().getStringArray(R.array.project_package_name);

                ArrayList<String> packages = new ArrayList<String>();
                ArrayList<String> packageNamesList = new ArrayList<String>();
                ArrayList<String> versions = new ArrayList<String>();

                // Builds three parallel lists in the same order, so a chooser row index points to
                // the same publisher in each list.
                for (PublishersDao map : list) {
                    packages.add(map.getAppName());
                    packageNamesList.add(map.getPackageName());
                    versions.add(map.getVersionName());
                }

                showPackageChooser(packages, packageNamesList,packageNameET, versions, versionNameET);

            }
        });


    }

    /**
     * Builds a Category from one menu entry. Missing string fields become empty strings, a missing
     * "ismyfeed" becomes false, and the child list is always a new empty list.
     */
    private com.ralvotor.whitelabel.entity.Category parseCategory(JSONObject jsonObject) {
        String id = jsonObject.optString("id");
        String name = jsonObject.optString("name");
        String iconName = jsonObject.optString("icon");
        String type = jsonObject.optString("type");
        String topicArn = jsonObject.optString("topic_arn");
        boolean isMyFeed = jsonObject.optBoolean("ismyfeed");
        String webpageLink = "";
        try {
            webpageLink = jsonObject.optString("webpage_link");
        }catch (Exception e){

        }

        Category category = new Category(id, name, type, iconName, new ArrayList<>(), webpageLink, topicArn);
        category.setMyFeed(isMyFeed);
        return category;
    }


    /**
     * Lists app names as labels. Choosing row which fills the package field from
     * packageNameList.get(which) and the version field from versionsList.get(which). Example:
     * choosing the third row copies the third package and version. All three lists must have the
     * same length and order, as built in startPublisherApplication.
     */
    private void showPackageChooser(ArrayList<String> packages, ArrayList<String> packageNameList, EditText packageNameET, ArrayList<String> versionsList, EditText versionNameET) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setIcon(R.drawable.splash_text);


        builder.setTitle("Select Package Name");


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, packages);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String pkgName = packageNameList.get(which);
                String version = versionsList.get(which);

                packageNameET.setText(pkgName);
                versionNameET.setText(version);

            }

        });
        builder.show();
    }


    /**
     * Returns at once if a check already started in this instance, or if a referrer was stored on
     * an earlier launch. getPreferences uses a file private to this activity class. The client is
     * built on the calling thread, and the connection is made on executor.
     */
    void checkInstallReferrer() {
        if (installReferrerCheckStarted || getPreferences(MODE_PRIVATE).getBoolean("checkedInstallReferrer", false))
            return;
        installReferrerCheckStarted = true;

        final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
        executor.execute(() -> connectInstallReferrer(client));
    }

    /**
     * On OK it reads the referrer, passes it to both receivers and to analytics, then persists the
     * done flag. A RemoteException, FEATURE_NOT_SUPPORTED or SERVICE_UNAVAILABLE ends the
     * connection without the flag, so the next launch tries again.
     */
    void connectInstallReferrer(InstallReferrerClient client) {
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        try {
                            response = client.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // Returning here leaves the flag unset.
                            client.endConnection();
                            return;
                        }
                        // The referrer string is used as returned, with no parsing or validation.
                        String referrer = response.getInstallReferrer();
                        WLLog.d("onInstallReferrerSetupFinished", referrer);

                        sendReferrerToCampaignReceiver(referrer);
                        sendReferrerToInstallReceiver(referrer);
                        AnalyticsHelper.getInstance(context).trackInstallReferrerFcmEvent(referrer);

                        // Mark referrer retrieval as complete.
                        getPreferences(MODE_PRIVATE).edit().putBoolean("checkedInstallReferrer", Boolean.TRUE).apply();

                        // The connection is closed on every path.
                        client.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        client.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        client.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Builds an INSTALL_REFERRER intent carrying the referrer extra and calls the receiver's
     * onReceive directly instead of broadcasting it. The call is posted to the main looper because
     * broadcast receivers normally run on the main thread.
     */
    private void sendReferrerToCampaignReceiver(String referrer) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
                Intent receiverIntent = new Intent("com.android.vending.INSTALL_REFERRER");
                receiverIntent.putExtra("referrer", referrer);
                campaignTrackingReceiver.onReceive(getApplicationContext(), receiverIntent);
            }
        });
    }

    private void sendReferrerToInstallReceiver(String referrer) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // InstallReferrerReceiver is held through its CampaignTrackingReceiver supertype;
                // it is called the same way as in sendReferrerToCampaignReceiver.
                CampaignTrackingReceiver campaignTrackingReceiver = new InstallReferrerReceiver();
                Intent receiverIntent = new Intent("com.android.vending.INSTALL_REFERRER");
                receiverIntent.putExtra("referrer", referrer);
                campaignTrackingReceiver.onReceive(getApplicationContext(), receiverIntent);
            }
        });
    }


    /**
     * Maps app_name to the app name, app_meta_key to the package name, latest_version to the
     * version and logo to the logo path. Any missing key becomes an empty string.
     */
    private PublishersDao parsePublisher(JSONObject publisher) {
        PublishersDao publishersDao = new PublishersDao();
        publishersDao.setAppName(publisher.optString("app_name"));
        publishersDao.setPackageName(publisher.optString("app_meta_key"));
        publishersDao.setVersionName(publisher.optString("latest_version"));
        publishersDao.setLogoPath(publisher.optString("logo"));
        return publishersDao;
    }

    /**
     * Requires the app's Application class to be WhitelabelApplication, otherwise the cast throws.
     * Called from both loadAppConfig and showSplashThenContinue.
     */
    private void initApplicationDependencies() {
        WhitelabelApplication whitelabelApplication = (WhitelabelApplication) getApplication();
        if (whitelabelApplication != null) {
            WLLog.e("initDependency", "from splash");
            whitelabelApplication.initDependency();
        }
    }

}
