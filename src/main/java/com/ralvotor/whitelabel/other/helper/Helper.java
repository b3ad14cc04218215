/*
 * Static helpers shared by the app's screens. They cover preference storage, date and
 * relative-time text, unit and layout arithmetic, and colours and gradients taken from the remote
 * AppConfiguration. Most navigation methods read that configuration and build an Intent; story
 * lists travel to the next screen through DataHolder, with only a position in the extras.
 * loadConfiguration and loadConfigurationOnChangeLangauge fetch the configuration JSON, load it
 * into AppConfiguration and save it under the "AppConfig"/"AppConfigData" preference, which
 * refreshApp later reads back. Shared mutable state is limited to static fields: cached thumbnail
 * sizes, a cached debuggable flag, a lazily built instance and a few public flags that callers set
 * and read.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.AuthorPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguageModel;
import com.ralvotor.whitelabel.FeedActivities.CommentActivity;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ShortStory.ShortsActivity;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsFragment;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.ActiveSubscriptions;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.fonts.FontFileReader;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.localNews.LocationFilterActivity;
import com.ralvotor.whitelabel.localNews.LocationNewsActivity;
import com.ralvotor.whitelabel.mvp.EntitiesRealm;
import com.ralvotor.whitelabel.mvp.GalleryRealm;
import com.ralvotor.whitelabel.mvp.PostAuthorRealm;
import com.ralvotor.whitelabel.mvp.StoryDetailRealm;
import com.ralvotor.whitelabel.mvp.StoryRealm;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.CTF;
import com.ralvotor.whitelabel.other.utilities.CustomAlertDialogActivity;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserAgentProvider;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;
import com.ralvotor.whitelabel.video.LiveTvInWebViewActivity;
import com.ralvotor.whitelabel.video.LiveTvJWPlayerActivity;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;
import com.evvolin.activity.LiveTVFullScreenActivity;

import io.realm.RealmList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only a handful of methods are instance methods, such as checkIfDarkThemeIsSelectedOrNot,
 * refreshApp and the subscription checks; callers reach them through getInstance. Every other
 * member is static and keeps its value for the life of the process.
 */
public class Helper {

    /**
     * Prefix for the debug log lines written by the grid, thumbnail and debuggable helpers below.
     */
    private static String logTag = "com.ralvotor.whitelabel.other.helper";
    /**
     * Zero means the value has not been computed yet; getThumbWidth fills it on its first call and
     * nothing in this class resets it, so the first context's density decides it for the rest of
     * the process.
     */
    private static int thumbWidth = 0;
    /**
     * Same caching rule as thumbWidth, filled by getThumbHeight on first use.
     */
    private static int thumbHeight = 0;
    /**
     * Display metrics most recently read by the thumbnail getters; each getter overwrites it only
     * on the call that computes its cached size.
     */
    private static DisplayMetrics screenDisplay;
    /**
     * Stays true until isDebuggable has asked the package manager once; after that the cached
     * answer in debuggableCache is returned without another lookup.
     */
    private static boolean debuggableUnchecked = true;
    /**
     * Result of the one package-manager lookup in isDebuggable; it stays false if the package
     * cannot be found.
     */
    private static boolean debuggableCache;
    /**
     * Created on first call to getInstance and then reused; the object has no fields of its own.
     */
    private static Helper instance = null;
    public static boolean post_read = true, video_cast;
    /**
     * Written through setCurrentPlayerCastPlayer; readers elsewhere share this single process-wide
     * value.
     */
    public static boolean isCurrentPlayerCastPLayer;

    /**
     * Private so the class cannot be instantiated from outside; getInstance is the only way to
     * obtain an object for the instance methods.
     */
    private Helper() {

    }

    /**
     * Implemented in native code. getConfigUrl calls it with a fixed input to obtain the default
     * meta key when no language key has been saved.
     */
    public static native String stringFromJNI(String input);

    /**
     * Builds a plain-text ACTION_SEND intent with subject and body and wraps it in a chooser, so
     * the system asks the user to pick a target each time instead of using a default. share is the
     * only caller shown here.
     */
    private static void shareText(String title, String text, final Context ctx) {
        Intent sharingIntent = new Intent();

        sharingIntent.setAction(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        sharingIntent.setType("text/plain");

        // Only the chooser is started; if no app can take plain text, the chooser shows an empty
        // list rather than throwing.
        ctx.startActivity(Intent.createChooser(sharingIntent, "Share to ..."));
    }

    /**
     * Shows a network-error dialog whose only button finishes the activity. loadConfiguration
     * calls it when no network is active, so the app cannot continue without a configuration.
     */
    private static void refreshSourceData(final Context ctx) {
        try {
            new AlertDialog.Builder(ctx)
                    .setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setNegativeButton("Quit", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            ((Activity) ctx).finish();

                        }
                    }).create().show();
        } catch (Exception e) {
            // A failure while showing the dialog, for example when the window is gone, is printed
            // and otherwise ignored, leaving the screen without any error message.
            e.printStackTrace();
        }
    }

    /**
     * Maps a screen width in pixels to a grid column count by thresholds: 1920 and above gives 5,
     * 1280 and above gives 4, 800 and above gives 3, anything narrower gives 2. For example a
     * 1080-pixel width falls into the 800 bucket and returns 3.
     */
    public static int getcol(int screen_width) {
        WLLog.d(logTag + " : setGridViewCol screen_width" + screen_width);

        int column = 2;
        if (screen_width >= 1920) {
            column = 5;
        } else if (screen_width >= 1280) {
            column = 4;
        } else if (screen_width >= 800) {
            column = 3;
        }
        return column;
    }

    /**
     * Reports whether at least custom_interval has passed between savedDate and currentDate,
     * comparing whole hours only. Both the gap and the interval are truncated to hours before the
     * comparison, so sub-hour parts are ignored.
     */
    private static boolean isIntervalElapsed(Long currentDate, Long savedDate, Long custom_interval) {
        try {

            // A null argument fails while unboxing here, and the catch below turns that into
            // false.
            Long diff = currentDate - savedDate;
            long hour = TimeUnit.MILLISECONDS.toHours(diff);

            // Worked case: interval 24 hours and a gap of 23 hours 59 minutes truncate to 24 and
            // 23, so 24 <= 23 is false and the interval counts as not elapsed; at a gap of exactly
            // 24 hours it becomes true.
            if (TimeUnit.MILLISECONDS.toHours(custom_interval) <= hour) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the static notificationsEnabled flag of AppConfiguration as it stands when called;
     * it does not read any preference itself.
     */
    public static boolean CheckForNotification() {
        if (AppConfiguration.notificationsEnabled)
            return true;
        else
            return false;
    }

    /**
     * Sets a ripple foreground on the card when the platform config asks for
     * a ripple tap effect.
     */
    public static void EnableRippleOnview(Context ctx, CardView item_bg) {

        // Only a config with isOnTab set and an onTabType of "ripple", in any letter case, turns
        // the ripple on; every other value leaves the card untouched.
        PlatformConfig platFormConfig;
        try {
            // AppConfiguration may not be ready yet; any failure while reading it is treated as
            // having no platform config, which disables the ripple.
            platFormConfig = AppConfiguration.getInstance(ctx).platFormConfig;
        } catch (Exception e) {
            e.printStackTrace();
            platFormConfig = null;
        }
        boolean enableRipple = false;

        if (platFormConfig != null && platFormConfig.isOnTab && platFormConfig.onTabType != null && !TextUtils.isEmpty(platFormConfig.onTabType) && platFormConfig.onTabType.equalsIgnoreCase("ripple")) {
            enableRipple = true;
        }

        // Context.getDrawable(int) needs API 21, so the ripple is applied only from Lollipop on;
        // older devices keep the card without a foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enableRipple) {

            item_bg.setClickable(false);

            item_bg.setForeground(ctx.getDrawable(R.drawable.ripple_effect));

        }
    }

    public static void ShowToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Writes the widget payload into the preference file named after SimpleWidgetProvider, under
     * that provider's key. apply() updates the in-memory copy at once and writes to disk in the
     * background. clearFeedFilters calls it with an empty string to blank the widget.
     */
    private static void saveWidgetData(String widgetData, Context ctx) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE).edit();
        editor.putString(SimpleWidgetProvider.saveWidgetData, widgetData);
        editor.apply();
    }

    /**
     * Package-level entry point to requestSourceData. loadConfigurationOnChangeLangauge uses it
     * when the news-source feature is on; the request always ends by opening the main activity.
     */
    static void fetchSourceData(final Context ctx) {
        requestSourceData(ctx);
    }

    /**
     * Using it, we can set the values of any key in preferences
     * and these will be saved with key values.
     */
    public static void saveStringShared(Context mContext, String className, String key, String value) {

        // The preference file is named by className, so the same key can hold different values in
        // different files. apply() makes the value readable at once in this process even before
        // the disk write finishes.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Using it, we can difference between the saved file name of templates with new
     * template configuration file name, if both are diff we will remove the old file.
     *
     * @return true if an outdated template file was deleted
     */
    public static boolean checkTemplateExistOrNot(Context mContext, String newFileName, String filePreFix, String key) {
        // The saved template name is read with key as the preference file and filePreFix as the
        // entry name, while the file on disk is the template directory plus filePreFix. A missing
        // saved entry reads as "", so any non-empty new name counts as different from it.
        boolean fileDeleted = false;

        String alreadySavedFileName = Helper.getStringShared(mContext, key, filePreFix);
        File file = new File(getTemplateDirectoryPath(mContext), filePreFix);
        // Deletes the stored template when a non-empty new name differs from the saved one. For
        // example, saved "a.json", new "b.json" and the file present gives a deletion and a return
        // of true.
        if (newFileName != null && !TextUtils.isEmpty(newFileName) && !alreadySavedFileName.equals(newFileName) && file.exists()) {
            fileDeleted = true;
            file.delete();
        }

        // With no new template name the old file is also removed, but the method still returns
        // false, so callers only learn about replacements, not removals.
        if ((newFileName == null || TextUtils.isEmpty(newFileName)) && file.exists()) {
            file.delete();
        }
        return fileDeleted;

    }

    /**
     * Asks for confirmation before deleting the app cache directory and reports the choice to
     * analytics as "clear_cache" with 1 or 0. The work runs in the dialog's button callbacks, so
     * the method returns before anything is deleted.
     */
    public static void clearCache(final Context context) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cache Data");

        builder.setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                final File cacheDir = context.getCacheDir();
                if (cacheDir != null && cacheDir.isDirectory()) {
                    SettingsFragment.deleteDir(cacheDir);
                    // The value 1 is tracked only when SettingsFragment.deleteDir reports success;
                    // if the directory cannot be fully removed, no event is sent for the Yes
                    // answer.
                    if (SettingsFragment.deleteDir(cacheDir)) {

                        AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_cache", 1);
                    }

                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                AnalyticsHelper.getInstance(context).trackSettingScreenWork("clear_cache", 0);
            }
        });
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Parses both strings with the day-month-year pattern and returns true only when they give the
     * same instant. Null, empty or unparsable input returns false. A day or month written with or
     * without a leading zero parses to the same date, so such pairs compare equal.
     */
    public static boolean compareDatesEqualOrNot(String previousDate, String currentDate) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
            if (previousDate != null && !TextUtils.isEmpty(previousDate) && currentDate != null && !TextUtils.isEmpty(currentDate)) {
                //Dates to compare
                String CurrentDate = currentDate;
                String FinalDate = previousDate;

                Date date1;
                Date date2;

                date2 = myFormat.parse(CurrentDate);
                date1 = myFormat.parse(FinalDate);

                if (date1.equals(date2)) {

                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the bytes to a file in xFileDir, replacing every ':' in the name with '.'. A null
     * array does nothing. Only IOException is caught, so a null file name or directory fails with
     * an exception at the caller.
     */
    public static void convertByteArrayToFile(byte[] xByteArray, String xOriginalFileName, String xFileDir) {
        if (xByteArray != null) {

            String mNewFileName = xOriginalFileName.replace(":", ".");
            try {
                InputStream is = new ByteArrayInputStream(xByteArray);
                File file = new File(xFileDir, mNewFileName);


                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // Copies in 1024-byte chunks until read returns -1, the end of the in-memory
                // stream.
                byte[] buf = new byte[1024];
                for (; ; ) {
                    int got = is.read(buf);
                    if (got == -1) {
                        break;
                    }
                    bos.write(buf, 0, got);
                }
                bos.flush();
                bos.close();

                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent dp equivalent to px value
     */
    public static int convertPxToDp(Context context, int px) {
        // The gesture threshold expressed in dp
        int GESTURE_THRESHOLD_DP = px;

        // The ratio is densityDpi over the 160-dpi baseline, and the division result is rounded.
        // Worked example: 300 px on a 480-dpi screen gives a ratio of 3.0 and returns 100 dp.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float densityRatio = (metrics.densityDpi / 160f);


        return Math.round(GESTURE_THRESHOLD_DP / densityRatio);
    }

    /**
     * applyDimension multiplies by the scaled density, so the user's font-size setting is
     * included; the cast then drops the fraction. For example 14 sp with a scaled density of 3.0
     * gives 42 px.
     */
    public static int convertSpToPixels(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * True only when the value under key reads as the integer 1. optInt returns 0 for a missing
     * key or non-numeric text and converts numeric strings, so "1" also gives true. A null object
     * fails inside the try and yields false.
     */
    public static boolean customBoolean(JSONObject object, String key) {
        boolean bool = false;
        try {
            int value = object.optInt(key);
            bool = (value == 1) ? true : false;
        } catch (Exception e) {
        }
        return bool;
    }

    /**
     * Divides by the display density without rounding; for example 90 px at density 3.0 gives
     * 30.0.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Turns a 0–1 alpha fraction into two hex digits and inserts them right after '#'. Worked
     * example: "#FF0000" with 0.5 gives round(127.5) = 128, which is "80", so the result is
     * "#80FF0000". With 0.0 the single "0" is padded to "00".
     */
    private static String withAlpha(final String color, double alpha) {
        String alphaHex = Long.toHexString(Math.round(alpha * 255));
        alphaHex = (alphaHex.length() == 1) ? "0" + alphaHex : alphaHex;
        return color.replace("#", "#" + alphaHex);
    }

    /**
     * A positive number in volValue selects the viewer's clip setting for paid volumes; zero, an
     * empty value or null selects the setting for free volumes. For example "10.0" parses to 10
     * and chooses the paid flag.
     */
    public static void enableClippingInViewerWork(String volValue, Context ctx) {
        float value = 0.0f;
        if (isContainValue(volValue)) {
            // Only reached for non-empty text; text that is not a number throws
            // NumberFormatException, which is not caught here.
            value = Float.parseFloat(volValue);
        }
        if (value > 0) {
            Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(ctx).platFormConfig.isShouldEnableClipInViewer());
        } else {
            Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(ctx).platFormConfig.isShouldEnableClipInViewerForFreeVolume());

        }
    }

    /**
     * Returns the video id from a YouTube link, first with a regular expression and then with
     * extractYoutubeIdFallback. The result is "" when any exception occurs, and can be null when
     * the fallback recognises nothing.
     */
    public static String extractYTId(String ytUrl) {

        String vId = "";

        try {
            // The pattern must match the whole string and needs an http or https scheme. Group 1
            // takes the characters after one of the listed path markers up to the first '#', '&'
            // or '?'. For a path such as "embed/abc123?x=1", group 1 is "abc123".
            String pattern = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$";

            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

            Matcher matcher = compiledPattern.matcher(ytUrl);

            if (matcher.matches()) {
                vId = matcher.group(1);
            } else {
                // Links the pattern does not match are handed to the fallback. An exception inside
                // it, such as a too-short "?v=" suffix, lands in the catch below and gives "".
                vId = extractYoutubeIdFallback(ytUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vId = "";
        }

        return vId;
    }

    /** The video id of a YouTube link: its "v" parameter, or the last path segment of a short link. */
    public static String youTubeVideoId(String url) {
        // Uri.parse does not validate the text. A link with neither a "v" parameter nor a path
        // yields null from getLastPathSegment, and that null is returned.
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    /**
     * Handles two shapes. After "?v=" it takes exactly the next 11 characters; for example
     * "...?v=abcdefghijkXYZ" gives "abcdefghijk". For an embed path it returns everything after
     * the marker, query string included. It returns null for any other link.
     */
    private static String extractYoutubeIdFallback(String ytUrl) {
        String[] split;
        if (ytUrl.contains("?v=")) {
            int startIndex = ytUrl.indexOf("?v=") + 3;
            // Fewer than 11 characters after "?v=" throws StringIndexOutOfBoundsException;
            // extractYTId catches it and returns "".
            return ytUrl.substring(startIndex, startIndex + 11);
        } else if (ytUrl.contains("//www.youtube.com/embed/")) {
            split = ytUrl.split("www.youtube.com/embed/");
            // The split must produce exactly two parts; a link that repeats the embed marker
            // produces more parts and returns null.
            if (split.length == 2) {
                return split[1];
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True only when the upgrade config requests a forced update and the installed version sorts
     * below the configured one in compareVersions. For example, installed "2.3" against "2.10"
     * compares 3 < 10, gives -1 and returns true. A non-numeric version segment throws inside the
     * try and gives false.
     */
    @NonNull
    private static Boolean isForceUpdateNeeded(Context context, AppUpgradeConfig appUpgradeConfig) {
        boolean goingSecureUpdate = false;
        try {
            if (appUpgradeConfig.isForceUpdate()) {
                String currentAppVersion = getAppVersionName(context);
                if ((currentAppVersion != null && !TextUtils.isEmpty(currentAppVersion)) && compareVersions(currentAppVersion, appUpgradeConfig.getAppVersionFromConfig()) == -1) {
                    // The appVersionFromConfig is greater than currentAppVersion
                    System.out.println("appVersionFromConfig is greater than currentAppVersion");

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goingSecureUpdate;
    }

    /**
     * Shows the upgrade dialog built from the configured title, message and button text. The
     * button opens the store page through a market link and falls back to the web store page when
     * no app handles that scheme. Only the "flexible" type gets a Later button and can be
     * dismissed; any other type keeps the user in the dialog.
     */
    public static void forAppUpdateDialog(final Context ctx) {
        AppUpgradeConfig appUpgradeConfig = null;
        try {

            appUpgradeConfig = AppConfiguration.getInstance(ctx).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appUpgradeConfig != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(appUpgradeConfig.getTitle());
            final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;
            builder.setMessage(appUpgradeConfig.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(appUpgradeConfig.getButtonText(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Keep the dialog up for non-flexible (forced) updates
                                if (!finalAppUpgradeConfig.getType().equals("flexible")) {
                                    // AlertDialog buttons dismiss their dialog on click, so for a
                                    // forced update a new dialog is shown from the same builder
                                    // before leaving for the store. The user finds it again on
                                    // return.
                                    builder.show();
                                }
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
                            }
                        }
                    });


            // These settings are applied to the builder before create(), so they take effect in
            // the dialog that is shown; a non-flexible dialog keeps setCancelable(false).
            if (appUpgradeConfig.getType().equals("flexible")) {
                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
            }

            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Limits the forced-update prompt to once per configured interval. It returns true only when
     * the interval has elapsed since the saved time and isForceUpdateNeeded agrees; the current
     * time is then saved under "saved_date" in the MainActivityNewDesign preferences. Nothing is
     * saved when it returns false, so the next call compares against the same saved time.
     */
    public static boolean forceUpdateAppWork(Context context) {
        Date date = new Date();
        SharedPreferences pref = context.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Boolean isUpdateEnabled = false, secondCondition = false;
        AppUpgradeConfig appUpgradeConfig = null;
        try {
            appUpgradeConfig = AppConfiguration.getInstance(context).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appUpgradeConfig != null) {
            int pushInterval = appUpgradeConfig.getInterval();

            // The configured interval is in hours. For example, 12 becomes 43,200,000 ms; with a
            // prompt saved at hour 8, a check at hour 19 sees 11 whole hours and returns false,
            // while one at hour 20 returns true.
            Long interval = TimeUnit.HOURS.toMillis(pushInterval);
            try {

                // On the first run no time is saved, so the default of now minus the interval
                // makes the interval count as elapsed at once.
                long lastPushTime = pref.getLong("saved_date", date.getTime() - interval);
                secondCondition = isIntervalElapsed(date.getTime(), lastPushTime, interval);

            } catch (Exception e) {
                e.printStackTrace();
            }
            isUpdateEnabled = isForceUpdateNeeded(context, appUpgradeConfig);

            if (isUpdateEnabled && secondCondition) {
                editor.putLong("saved_date", date.getTime());
                editor.apply();
                return true;
            }
        }
        return false;

    }

    /**
     * Turns a "yyyy-MM-dd kk:mm:ss" string into "MMM dd, yyyy", for example a value dated the
     * fifth of March becomes "Mar 05" followed by its year. Month names come from the default
     * locale. kk is the 1–24 hour field, so an hour written as 24 is accepted. Null or unparsable
     * input returns null.
     */
    public static String formatDateString(String dateString) {

        if (dateString == null)
            return null;

        String formattedDateString;

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");

        Date date;
        try {
            date = simpleDateFormat1.parse(dateString);

            formattedDateString = simpleDateFormat2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return formattedDateString;

    }

    /**
     * Same conversion as formatDateString, but the year keeps only its last two digits. Null or
     * unparsable input returns null.
     */
    public static String formatShortDateString(String dateString) {

        if (dateString == null)
            return null;

        String formattedDateString;

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yy");

        Date date;
        try {
            date = simpleDateFormat1.parse(dateString);

            formattedDateString = simpleDateFormat2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return formattedDateString;

    }

    /**
     * Using it, by passing context we can clear all the saved
     * preference values which are saved while the filters are used
     *
     * @param context The context used to reach the preferences.
     */
    private static void clearFeedFilters(Context context) {
        // Resets the three feed-filter entries in the "AppConfig" RwPref store and blanks the
        // widget data. loadConfigurationOnChangeLangauge runs it after a successful language
        // switch, so the new site starts without the old filters.
        RwPref rwPref = RwPref.getInstance(context, "AppConfig");
        rwPref.putString("recency", "");
        rwPref.putBoolean("isMyFeedFilter", false);
        rwPref.putString("selectedCategories", "");
        Helper.saveWidgetData("", context);

    }

    /**
     * Returns the MD5 of ssoID as 32 lowercase hex characters. The bytes come from the platform
     * default charset. A null ssoID throws, and if MD5 is unavailable the result is "". Both the
     * input and the hash are written to the debug log.
     */
    public static String generatePPID(String ssoID) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(ssoID.getBytes());
            byte[] hash = md.digest();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xFF & b);
                // Integer.toHexString drops leading zeros, so a byte such as 0x0A becomes "a" and
                // is padded to "0a"; this keeps every byte at two characters.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException nsae) {
            Log.e("MainActivity.LOG_TAG", "Could not locate MD5 Digest.");
        }

        Log.d("PPID string", ssoID + "   encoded:     " + hexString.toString());

        return hexString.toString();
    }


    /**
     * Reads the list of active subscriptions stored as JSON under the given key.
     */
    public static ArrayList<ActiveSubscriptions> getActiveSubscriptionsShared(Context mContext, String className, String key, String defValue) {
        // An empty or missing value returns a new empty list. Text that is not valid JSON for this
        // type makes Gson throw to the caller, because there is no catch.
        // saveActiveSubscriptionsShared writes the matching format.
        SharedPreferences prefs = mContext.getSharedPreferences(className, Context.MODE_PRIVATE);
        Type goodNewsType = new TypeToken<ArrayList<ActiveSubscriptions>>() {
        }.getType();
        String json = prefs.getString(key, defValue);
        if (json != null && !json.equals("")) {
            WLLog.d("ActiveSubscriptions", "return not empty array list " + json);
            return new Gson().fromJson(json, goodNewsType);
        } else {
            WLLog.d("ActiveSubscriptions", "return empty array list");
            return new ArrayList<>();
        }
    }

    /**
     * Using it, by passing context we can access the parent
     * folder  in which all the app related files will save
     *
     * @param context The context of the application or the activity.
     * @return The parent folder path which is external storage/app name
     */
    public static String getAppParentFolder(Context context) {
        // The folder sits directly under the external storage root and is named after the app_name
        // string resource, so two builds with the same app name share it. The font, template and
        // tour folders below live inside it.
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);
    }

    /**
     * Returns null when the package lookup fails; the versionName itself can also be null if the
     * manifest does not set it.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            appVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            WLLog.e("Helper", "getAppVersion :: Exception==" + e.toString());
        }
        return appVersionName;
    }

    /**
     * Ends with a colon because share and sharePostWithoutCard put the store link or app URL right
     * after it on the next line.
     */
    public static String getApplicationLinkConstant(final Context context) {

        return "Download " + context.getResources().getString(R.string.app_name) + " official app:";
    }

    /**
     * Reads the list of stories stored as JSON under the given key.
     */
    public static ArrayList<NewsStory> getBadNewsShared(Context context, String className, String key, String defValue) {
        // Same storage scheme as getActiveSubscriptionsShared: Gson JSON under key, an empty list
        // when nothing is stored, and a Gson exception for malformed text. saveBadNewsShared
        // writes this format.
        SharedPreferences prefs = context.getSharedPreferences(className, Context.MODE_PRIVATE);
        Type goodNewsType = new TypeToken<ArrayList<NewsStory>>() {
        }.getType();
        String json = prefs.getString(key, defValue);
        if (json != null && !json.equals("")) {
            WLLog.d("GoodNews", "return not empty array list " + json);
            return new Gson().fromJson(json, goodNewsType);
        } else {
            WLLog.d("GoodNews", "return empty array list");
            return new ArrayList<>();
        }
    }

    /**
     * The default is unboxed for SharedPreferences.getBoolean, so a null default throws
     * NullPointerException.
     */
    public static Boolean getBooleanShared(Context mContext, String className, String key, Boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences(className, Context.MODE_PRIVATE);

        return prefs.getBoolean(key, value);
    }

    /**
     * Builds the coloured "by-line, separator, relative date" text for a card. The date step
     * returns null if it fails outright. Each coloured part is built in its own try, so an
     * unparsable colour leaves that part as plain text rather than dropping it.
     */
    public static CharSequence getByLineAndDate(NewsStory feeddata, CardConfig cardConfig, Context mContext) {
        CharSequence byLineAndDateSpan = "";
        String relativeDate;

        try {
            // dateString holds Unix seconds. It is formatted with a full-month pattern and parsed
            // back with the same pattern to get milliseconds. For a non-numeric value the
            // formatted text is "", parsing fails, date stays 0, and timeSinceSeconds then
            // receives 0.
            String dateString = getDateStringFromTimeStamp(feeddata.dateString, "yyyy-MMMM-dd kk:mm:ss");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMMM-dd kk:mm:ss", new Locale("en", "IN"));

            Date date1 = null;
            try {
                date1 = formatter.parse(dateString);
            } catch (ParseException e) {
                System.out.println("Exception " + e);
            }
            long date = 0;
            if (date1 != null) {
                date = date1.getTime();
            }
            // With date 0, timeSinceSeconds sees more than 365 days and formats the original
            // timestamp; for non-numeric input that formatting also gives "", so the date part
            // ends up empty.
            relativeDate = timeSinceSeconds(date, feeddata.dateString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            Spannable sbByLine = new SpannableString("");
            Spannable sbDate = new SpannableString("");
            Spannable sbSeprator = new SpannableString("");
            try {
                // A null byLine makes SpannableString throw, so sbByLine stays the empty span
                // created above.
                sbByLine = new SpannableString(feeddata.byLine);
                sbByLine.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.byLineColor)), 0, feeddata.byLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sbDate = new SpannableString(relativeDate);
                sbDate.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, relativeDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                sbSeprator = new SpannableString(cardConfig.byLineAndDateSeprator);
                sbSeprator.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, cardConfig.byLineAndDateSeprator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Selection rule: an empty or disabled by-line shows the date alone, and only when the
            // date label is enabled. With both enabled, the result is by-line, separator, date. In
            // every other case only the by-line is shown. An exception in this block leaves the
            // result as "".
            if (TextUtils.isEmpty(feeddata.byLine) || (cardConfig != null && !cardConfig.isByLineEnable)) {

                if (cardConfig.isDateLabelEnable) {
                    byLineAndDateSpan = TextUtils.concat(sbDate);
                }
            } else if (cardConfig != null && cardConfig.isDateLabelEnable) {
                byLineAndDateSpan = TextUtils.concat(sbByLine, sbSeprator, sbDate);
            } else {
                byLineAndDateSpan = TextUtils.concat(sbByLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byLineAndDateSpan;
    }

    /**
     * Builds the list of available languages from the multiple sites config.
     *
     * @return The list of available languages.
     */
    public static ArrayList<ChooseLanguageModel> getChangeLangaugeData() {
        // Every link in this chain must be present; a missing platform, features or multiple-sites
        // config throws NullPointerException to the caller.
        JSONArray projectBanerSitesJsonArray = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig.projectsMultipleSitesJsonArray;
        ArrayList<ChooseLanguageModel> optionsDataList = new ArrayList<>();
        optionsDataList.clear();
        // Entries that are not JSON objects are skipped, but ids follow the array index, so they
        // can have gaps: if index 2 is skipped, the next entry gets id 4.
        for (int i = 0; i < projectBanerSitesJsonArray.length(); i++) {
            JSONObject getData = projectBanerSitesJsonArray.optJSONObject(i);
            if (getData != null) {
                ChooseLanguageModel data = new ChooseLanguageModel();

                // Keys read from each site entry: "n" is the display name, "k" the site key, "b_t"
                // the selected-state text and "l" the locale; missing keys become "".
                data.setLanguageName(getData.optString("n"));
                data.setSiteKey(getData.optString("k"));
                data.setSelectedText(getData.optString("b_t"));
                data.setId(i + 1);
                data.setLocale(getData.optString("l"));
                optionsDataList.add(data);
            }
        }
        return optionsDataList;
    }


    /**
     * Builds the configuration URL as base + meta key + "/v/" + app version, with
     * "/environment/staging" appended in debuggable builds. As a side effect it sets WLLog's debug
     * flag, and for one particular meta key it overwrites AppConfiguration's static staging fields
     * for the rest of the process.
     */
    public static String getConfigUrl(Context mContext) {
        WLLog.AppDebugFlag = isDebuggable(mContext);
        String mMetaKey = "";

        try {
            // The meta key is the site key saved by the language chooser in the ChooseLanguage
            // preferences; after a language change, loadConfigurationOnChangeLangauge reads the
            // new site through this value.
            mMetaKey = Helper.getStringShared(mContext, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mMetaKey == null || TextUtils.isEmpty(mMetaKey)) {
            // With no saved site, the default key comes from the native method; in a debuggable
            // build a toast warns when that returns nothing.
            mMetaKey = stringFromJNI("indiadotcomnew");

            if (isDebuggableMode(mContext) && !isContainValue(mMetaKey)) {
                Toast.makeText(mContext, "Meta key is not available", Toast.LENGTH_LONG).show();
            }
        }


        String packageName = "";
        try {
            packageName = mContext.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String appversionChk = "";
        appversionChk = getAppVersionName(mContext);
        // The package "com.ralvotor" uses the test package name and version kept in
        // AppConfiguration instead of its own key and version; isNotPublisherApp compares against
        // the same package name.
        if (isContainValue(packageName) && packageName.equalsIgnoreCase("com.ralvotor")) {

            mMetaKey = AppConfiguration.appTestPackageName;
            appversionChk = AppConfiguration.versionName;
        }


        // For this one meta key, the staging base and the staging config URL are replaced before
        // the debuggable check below picks a URL.
        if (mMetaKey.equalsIgnoreCase("1384365360")) {
            AppConfiguration.API_BASE_STAGING = "http://staging-api.newsapp.example/";
            AppConfiguration.APP_CONFIG_URL_STAGING = AppConfiguration.API_BASE_STAGING + "v3/post/getmeta/mk/";

        }
        // isDebuggableMode reads the application flags on every call, unlike the cached
        // isDebuggable used at the top of this method.
        String mConfigUrl = isDebuggableMode(mContext) ? AppConfiguration.APP_CONFIG_URL_STAGING : AppConfiguration.APP_CONFIG_URL;
        return mConfigUrl + mMetaKey + "/v/" + appversionChk + (isDebuggableMode(mContext) ? "/environment/staging" : "");
    }

    /**
     * Formats the current time in the default time zone and locale; an invalid pattern throws
     * IllegalArgumentException to the caller.
     */
    public static String getCurrentDateTime(String dateFormat) {
        SimpleDateFormat mdformat = new SimpleDateFormat(dateFormat);
        return mdformat.format(new Date());
    }

    /**
     * Returns the default locale's language name as shown in that locale, for example "English",
     * not an ISO code. onCheckLocationScreen appends it to the saved-location key, so each
     * language keeps its own location.
     */
    public static String getCurrentLanguageCode() {
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * Whole days from now until dateExpirey in milliseconds, truncated toward zero. For example,
     * an expiry 36 hours ahead gives 1, and one 12 hours in the past gives 0; only gaps of a full
     * day or more in the past turn negative.
     */
    public static int getDateDiff(long dateExpirey) {


        long today = Calendar.getInstance().getTimeInMillis();
        long diff = dateExpirey - today;


        return (int) (diff / (24 * 60 * 60 * 1000));
    }

    /**
     * timeStamp is in seconds and is multiplied by 1000 before formatting. An empty zone id uses
     * the device zone, and TimeZone.getTimeZone falls back to GMT for an unknown id. Any failure,
     * such as a bad pattern, returns "".
     */
    public static String getDateFromTimeStamp(long timeStamp, String timeZoneId, String format) {
        SimpleDateFormat sdf;
        TimeZone timeZone;
        Calendar instance;
        try {
            timeZone = null;
            instance = Calendar.getInstance();
            if (timeZoneId != null && !TextUtils.isEmpty(timeZoneId)) {
                timeZone = TimeZone.getTimeZone(timeZoneId);
            } else {
                timeZone = TimeZone.getDefault();
            }
            sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(timeZone);
            return sdf.format(new Date(timeStamp * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Using it, we can pass the time stamp and get the date format.
     */
    public static String getDateStringFromTimeStamp(String timeStamp, String dateFormat) {
        // timeStamp is a string of Unix seconds, and the format uses the en-IN locale for month
        // names. Null, non-numeric input or a bad pattern all return "".
        String dateString = "";
        try {
            if (dateFormat == null || TextUtils.isEmpty(dateFormat)) {
                dateFormat = "yyyy-MM-dd kk:mm:ss";
            }
            Long milliSeconds = Long.parseLong(timeStamp);
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, new Locale("en", "IN"));

            dateString = formatter.format(new Date(milliSeconds * 1000L));
        } catch (Exception e) {

        }
        return dateString;
    }

    /**
     * Returns whatever UserAgentProvider currently holds in its static field; nothing here builds
     * or caches the value.
     */
    public static String getDefaultUserAgent() {
        return UserAgentProvider.userAgent;
    }

    /**
     * Using it, by passing context we can access the fonts parent
     * folder  in which all the fonts related files will save
     *
     * @param context The context of the application or the activity.
     * @return The fonts parent folder path which is external storage/app name/Fonts
     */
    public static String getFontDirectoryPath(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/Fonts";
    }

    /**
     * fontPath is an asset path. The name is the full name read from the TrueType file by
     * FontFileReader; "" is returned when the asset cannot be opened.
     */
    public static String getFontName(Context context, String fontPath) {
        String fontName = "";
        try {
            fontName = FontFileReader.readTTF(context.getAssets().open(fontPath)).getFullName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontName;
    }

    /**
     * Falls back to "lite" when the configuration is missing, throws, or has an empty
     * objectCategory; otherwise it returns the configured text unchanged. isLiteObject, by
     * contrast, treats a missing value as not lite.
     */
    @NonNull
    public static String getFullOrLiteString(Context context) {
        String fullOrLite = "lite";
        try {
            fullOrLite = AppConfiguration.getInstance(context).platFormConfig.objectCategory;
        } catch (Exception e) {
            fullOrLite = "lite";
            e.printStackTrace();
        }

        if (!isContainValue(fullOrLite)) {
            fullOrLite = "lite";
        }
        return fullOrLite;
    }


    /**
     * Paints navigationView with a three-stop linear gradient when the menu's gradient config
     * lists at least two colours. With fewer colours, both navigationView and linearLayout get the
     * plain menu colour; linearLayout is only coloured in that case. Every colour string must be
     * parseable, or Color.parseColor throws to the caller.
     */
    public static void getGradientView(MenuConfig menuConfig, View navigationView, RelativeLayout linearLayout) {
        final GradientConfig gradientConfig = menuConfig.gradientConfig;


        List<String> colorList = gradientConfig.colorListGradient;
        if (colorList != null && colorList.size() > 1) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));
            // With exactly two colours the third stop reuses the second, so the gradient runs from
            // colour 1 to colour 2 by the middle and stays flat after that.
            final int color3 = Color.parseColor(colorList.get(colorList.size() > 2 ? 2 : 1));

            // The factory runs on each resize and reads navigationView's current size rather than
            // the width and height it is given. The end point is (width, height) for "diagonal",
            // (0, height) for "vertical", and (width, 0) for any other or missing type.
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    int x0 = 0, y0 = 0;
                    if (Helper.isContainValue(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            x0 = navigationView.getWidth();
                            y0 = navigationView.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            x0 = 0;
                            y0 = navigationView.getHeight();
                        } else { // horizontal
                            x0 = navigationView.getWidth();
                            y0 = 0;
                        }
                    } else {
                        x0 = navigationView.getWidth();
                        y0 = 0;
                    }
                    return new LinearGradient(0, 0, x0, y0, new int[]{color1, color2, color3}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            navigationView.setBackground(paint);

        } else {
            navigationView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            linearLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
        }
    }

    /**
     * Returns an id stored under "PREF_UNIQUE_ID", creating a random UUID on first use.
     * synchronized keeps two first calls in this process from creating different ids. commit()
     * writes to disk before returning, so the id survives restarts until the app data is cleared.
     */
    public synchronized static String getId(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(

                "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        String uniqueID = sharedPrefs.getString("PREF_UNIQUE_ID", null);
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("PREF_UNIQUE_ID", uniqueID);
            editor.commit();
        }
        return uniqueID;
    }

    /**
     * Lazily creates the single instance without locking; two threads calling it for the first
     * time may build two objects, which is harmless because the class has no instance fields.
     */
    public static Helper getInstance() {

        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public static int getIntShared(Context mContext, String className, String key, int value) {
        SharedPreferences prefs = mContext.getSharedPreferences(className, Context.MODE_PRIVATE);
        return prefs.getInt(key, value);
    }

    /**
     * Chooses the live-TV screen. The newer LiveTvSettingsConfig wins when it has a type,
     * otherwise the older LiveTvConfig is used. An enabled Evvolin feature overrides the type of
     * either branch. The method returns null when neither config has a type, or when the newer
     * config's type matches none of its branches.
     */
    public static Intent getLiveTvSettings(Activity activity) {
        Intent intent = null;
        LiveTvSettingsConfig settings = AppConfiguration.getInstance(activity).getLiveTvSettingsConfig();
        if (settings != null && settings.type != null) {
            String type = settings.type;

            String channelName = "";
            if (AppConfiguration.getInstance().platFormConfig != null) {
                FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                if (featuresConfig != null) {
                    // The override sets the type to "evvolin" even when the channel name is empty.
                    // With an empty name the first test below fails and no other branch matches,
                    // so this branch returns null.
                    if (featuresConfig.getEvvolinConfig() != null && featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                        type = "evvolin";
                        channelName = featuresConfig.getEvvolinConfig().getChannelName();
                    }
                }
            }

            if (type.equalsIgnoreCase("evvolin") && isContainValue(channelName)) {
                intent = new Intent(activity, LiveTVFullScreenActivity.class);
                intent.putExtra("channelName", channelName);
                intent.putExtra("packageName", activity.getPackageName());
            } else if (type.equalsIgnoreCase("youtube")) {
                intent = createLiveVideoIntent(activity, settings.liveTvUrl);
            } else if (type.equalsIgnoreCase("weblink")) {
                intent = new Intent(activity, LiveTvInWebViewActivity.class);
                intent.putExtra("url", settings.liveTvUrl);
            } else if (type.equalsIgnoreCase("native")) {
                if (settings.playerType.equalsIgnoreCase("jwplayer")) {
                    intent = new Intent(activity, LiveTvJWPlayerActivity.class);
                    intent.putExtra("video_url", settings.liveTvUrl);
                    intent.putExtra("jw_player_key", settings.JwPlayerKey);
                    intent.putExtra("video_url_type", "native");
                } else {
                    intent = new Intent(activity, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", settings.liveTvUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }
        } else {
            // The older config sends every unmatched type, including an "evvolin" type left
            // without a channel name, to the native player instead of returning null. Its web
            // links open the general WebViewActivity.
            LiveTvConfig liveTvConfig = AppConfiguration.getInstance(activity).getLiveTvConfig();
            if (liveTvConfig != null && liveTvConfig.type != null) {
                String type = liveTvConfig.type;


                String channelName = "";
                if (AppConfiguration.getInstance().platFormConfig != null) {
                    FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                    if (featuresConfig != null) {
                        if (featuresConfig.getEvvolinConfig() != null && featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                            type = "evvolin";
                            channelName = featuresConfig.getEvvolinConfig().getChannelName();
                        }
                    }
                }
                if (type.equalsIgnoreCase("evvolin") && isContainValue(channelName)) {
                    intent = new Intent(activity, LiveTVFullScreenActivity.class);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("packageName", activity.getPackageName());
                } else if (type.equalsIgnoreCase("youtube")) {
                    intent = createLiveVideoIntent(activity, liveTvConfig.liveTvYoutubeUrl);
                } else if (type.equalsIgnoreCase("weblink")) {
                    intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", liveTvConfig.liveTvYoutubeUrl);
                } else {
                    intent = new Intent(activity, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", liveTvConfig.liveTvYoutubeUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }

        }
        return intent;
    }

    /**
     * The extracted id may be "" or null when the link is not recognised; it is passed on
     * unchanged under "videos".
     */
    @NonNull
    private static Intent createLiveVideoIntent(Activity activity, String liveTvUrl) {
        String ytId = extractYTId(liveTvUrl);
        Intent intent = new Intent(activity, LiveVideoActivity.class);
        intent.putExtra("videos", ytId);
        return intent;
    }

    /**
     * Same selection and fallbacks as getLiveTvSettings but works with any Context; the YouTube
     * branch builds its intent inline instead of through createLiveVideoIntent.
     */
    public static Intent getLiveTvSettingsWithContext(Context context) {
        Intent intent = null;
        LiveTvSettingsConfig settings = AppConfiguration.getInstance(context).getLiveTvSettingsConfig();
        if (settings != null && settings.type != null) {
            String type = settings.type;


            String channelName = "";
            if (AppConfiguration.getInstance().platFormConfig != null) {
                FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                if (featuresConfig != null) {
                    if (featuresConfig.getEvvolinConfig() != null && featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                        type = "evvolin";
                        channelName = featuresConfig.getEvvolinConfig().getChannelName();
                    }
                }
            }

            if (type.equalsIgnoreCase("evvolin") && isContainValue(channelName)) {
                intent = new Intent(context, LiveTVFullScreenActivity.class);
                intent.putExtra("channelName", channelName);
                intent.putExtra("packageName", context.getPackageName());
            } else if (type.equalsIgnoreCase("youtube")) {

                String channelID = extractYTId(settings.liveTvUrl);
                intent = new Intent(context, LiveVideoActivity.class);
                intent.putExtra("videos", channelID);

            } else if (type.equalsIgnoreCase("weblink")) {
                intent = new Intent(context, LiveTvInWebViewActivity.class);
                intent.putExtra("url", settings.liveTvUrl);
            } else if (type.equalsIgnoreCase("native")) {
                if (settings.playerType.equalsIgnoreCase("jwplayer")) {
                    intent = new Intent(context, LiveTvJWPlayerActivity.class);
                    intent.putExtra("video_url", settings.liveTvUrl);
                    intent.putExtra("jw_player_key", settings.JwPlayerKey);
                    intent.putExtra("video_url_type", "native");
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", settings.liveTvUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }
        } else {
            LiveTvConfig liveTvConfig = AppConfiguration.getInstance(context).getLiveTvConfig();
            if (liveTvConfig != null && liveTvConfig.type != null) {
                String type = liveTvConfig.type;


                String channelName = "";
                if (AppConfiguration.getInstance().platFormConfig != null) {
                    FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                    if (featuresConfig != null) {
                        if (featuresConfig.getEvvolinConfig() != null && featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                            type = "evvolin";
                            channelName = featuresConfig.getEvvolinConfig().getChannelName();
                        }
                    }
                }
                if (type.equalsIgnoreCase("evvolin") && isContainValue(channelName)) {
                    intent = new Intent(context, LiveTVFullScreenActivity.class);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("packageName", context.getPackageName());
                } else if (type.equalsIgnoreCase("youtube")) {


                    String channelID = extractYTId(liveTvConfig.liveTvYoutubeUrl);
                    intent = new Intent(context, LiveVideoActivity.class);
                    intent.putExtra("videos", channelID);

                } else if (type.equalsIgnoreCase("weblink")) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", liveTvConfig.liveTvYoutubeUrl);
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", liveTvConfig.liveTvYoutubeUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }

        }
        return intent;
    }

    /**
     * Returns the first address that is not loopback while walking interfaces and their addresses
     * in the order the system lists them. This can be an IPv6 or link-local address. It returns
     * null when only loopback exists or enumeration fails, and logs the address it finds.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String deviceIpAddress = inetAddress.getHostAddress();
                        Log.i(logTag, "***** IP=" + deviceIpAddress);
                        return deviceIpAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(logTag, ex.toString());
        }
        return null;
    }

    /**
     * A missing key reads as 0; loadInterstitialAdAfterTimeCount relies on this, since a 0 saved
     * time makes the elapsed time huge and lets the ad show.
     */
    public static long getLongShared(Context mContext, String className, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(className, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Uses the cached isDebuggable, so staging or production is fixed by the first lookup in the
     * process; the category-list path and the site's websiteKey are appended to the chosen base.
     */
    public static String getMenuUrl(Context mContext) {
        String mMenuUrl = isDebuggable(mContext) ? AppConfiguration.API_BASE_STAGING : AppConfiguration.FEED_API_BASE;

        mMenuUrl = mMenuUrl +
                "v3/post/listcategories/" +
                "token/" + AppConfiguration.getInstance(mContext).websiteKey + "/showall/true";
        return mMenuUrl;
    }

    /**
     * Picks a column count from the physical screen diagonal: width and height in pixels are
     * divided by their dpi and combined with Pythagoras. For example 1080×2340 at 400 dpi gives
     * 2.7 and 5.85 inches, a diagonal of about 6.44, so 4 columns. The cut-offs are 7, 6 and 4
     * inches.
     */
    public static int getMorecol(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        if (screenInches >= 7) {
            return 5;
        } else if (screenInches >= 6) {
            return 4;
        } else if (screenInches >= 4) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Extracts a post id from a link or slug. When isEditGuidDeep is on, which is the default when
     * the config cannot be read, it returns the trailing run of digits; otherwise it returns the
     * last '/'-separated segment.
     */
    public static String getPostIdFromLastOfString(String str) {

        boolean isEditGuideDeepRequired = true;
        try {
            isEditGuideDeepRequired = AppConfiguration.getInstance().platFormConfig.featuresConfig.isEditGuidDeep;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditGuideDeepRequired) {
            String postId = "";
            try {
                int i = str.length();

                // Walks back over trailing digits. For example "story-title-12345" yields "12345",
                // while a string that does not end in a digit yields "".
                while (i > 0 && Character.isDigit(str.charAt(i - 1)))
                    i--;

                postId = str.substring(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return postId;

        } else {
            try {
                str = str.substring(0, str.length());
                // String.split drops trailing empty strings, so "a/b/" gives "b" rather than an
                // empty segment; a null input is caught and returns null.
                String[] parts = str.split("/");
                return parts[parts.length - 1];
            } catch (Exception e) {
                e.printStackTrace();
                return str;
            }
        }

    }

    /**
     * get public IP of device
     */
    public static String getPublicIPAddress(final String url) {
        // Fetches the response body of url on a single worker thread, but future.get() waits
        // without a timeout, so the caller's thread still blocks until the response ends. The body
        // is returned line by line with '\n' after each, or "" on any failure.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String line;
                URL ipAddress = null;
                try {
                    StringBuilder result = new StringBuilder();
                    ipAddress = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) ipAddress.openConnection();
                    try {
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        while ((line = reader.readLine()) != null) {
                            result.append(line).append('\n');
                        }
                        urlConnection.disconnect();
                        return result.toString();
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("Public IP: ", e.getMessage());
                }
                return "";
            }
        });
        String ip = "";
        try {
            ip = future.get();
        } catch (Exception e) {

        }
        executor.shutdown();
        return ip;
    }

    /**
     * Returns the device ANDROID_ID, or a locally stored random id
     * when the ANDROID_ID is not available.
     */
    public static String getRandomId(Context context) {
        // Uses the system ANDROID_ID when it is non-empty, otherwise the UUID kept by getId, so
        // the result is never empty.
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (!TextUtils.isEmpty(id) && id != null) {
            return id;
        } else {
            id = getId(context);
        }

        return id;
    }

    /**
     * Three image-first card names share one ad layout; "banner", unknown names and all other
     * values get the banner layout. A null name throws NullPointerException.
     */
    public static int getResIdForCardAdType(String mAdsCardModelConfig) {

        if (mAdsCardModelConfig.equalsIgnoreCase("imageThenTitle") || mAdsCardModelConfig.equalsIgnoreCase("titleOnImageGrad") || mAdsCardModelConfig.equalsIgnoreCase("titleOnImage")) {
            return R.layout.ads_image_then_title_card_item;
        } else if (mAdsCardModelConfig.equalsIgnoreCase("titleThenImage")) {
            return R.layout.ads_title_then_image;
        } else if (mAdsCardModelConfig.equalsIgnoreCase("banner")) {
            return R.layout.ads_banner_card;
        } else if (mAdsCardModelConfig.equalsIgnoreCase("rightImageBanner")) {
            return R.layout.ads_rightimage_banner_card;
        }

        return R.layout.ads_banner_card;
    }

    /**
     * "titleOnImage" and "titleOnImageGrad" both use the gradient layout, and any unrecognised
     * name falls back to the image-then-title layout. A null name throws NullPointerException.
     */
    public static int getResIdForCardType(String newsCardConfig) {

        if (newsCardConfig.equalsIgnoreCase("imageThenTitle")) {
            return R.layout.image_then_title_card_item;
        } else if (newsCardConfig.equalsIgnoreCase("titleOnImage")) {
            return R.layout.title_on_image_grad;
        } else if (newsCardConfig.equalsIgnoreCase("titleThenImage")) {
            return R.layout.title_then_image;
        } else if (newsCardConfig.equalsIgnoreCase("banner")) {
            return R.layout.banner_card;
        } else if (newsCardConfig.equalsIgnoreCase("titleOnImageGrad")) {
            return R.layout.title_on_image_grad;
        } else if (newsCardConfig.equalsIgnoreCase("breakingnews")) {
            return R.layout.breaking_news_card;
        }


        return R.layout.image_then_title_card_item;
    }

    /**
     * Styles the button only when both colours are non-empty; otherwise it leaves it untouched. In
     * dark theme the configured colours are replaced by black text on a white fill. The 4-pixel
     * stroke has colour 0, so it is fully transparent.
     */
    public static void getRoundedButton(Button mButton, String bgColor, String textColor, int radius, Context ctx) {
        WLLog.d("SSoLoginHelper", " " + bgColor + " " + textColor);
        if (isContainValue(bgColor) && isContainValue(textColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (getInstance().checkIfDarkThemeIsSelectedOrNot(ctx)) {
                textColor = "#000000";
                bgColor = "#FFFFFF";
            }
            mButton.setTextColor(Color.parseColor(textColor));
            gradientDrawable.setColor(Color.parseColor(bgColor));
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setStroke(4, 0);
            mButton.setBackground(gradientDrawable);
        }
    }

    /**
     * Returns a fresh metrics object for the default display each call; nothing is cached here,
     * unlike the thumbnail getters that store the result in screenDisplay.
     */
    public static DisplayMetrics getScreenDisplay(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * Reads the size through Display.getSize from the activity's own window manager;
     * getScreenHeight below reads the same display through DisplayMetrics.
     */
    public static int getScreenDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * A missing key reads as "INR".
     */
    public static String getSharedSavedCurrency(Context context, String className, String key) {
        SharedPreferences prefs = context.getSharedPreferences(className, Context.MODE_PRIVATE);
        return prefs.getString(key, "INR");
    }


    /**
     * Builds up to two upper-case initials. Names are split on runs of spaces; one word gives its
     * first two letters, and two or more give the first letter of each of the first two. For
     * example "alpha beta" gives "AB" and "alpha" gives "AL".
     */
    public static String getShortName(String fullName) {
        String shortName = "";
        try {
            WLLog.e("getShortName", "name - " + fullName);
            if (isContainValue(fullName)) {
                // A leading space creates an empty first element, and a one-letter single word is
                // shorter than two characters; both make substring throw, and the catch returns
                // "".
                String[] names = fullName.split(" +");
                WLLog.e("getShortName", "name array- " + names);
                if (names.length > 0) {
                    if (names.length == 1) {
                        shortName = names[0].substring(0, 2);
                    } else {
                        shortName = names[0].substring(0, 1) + names[1].substring(0, 1);
                    }
                    shortName = shortName.toUpperCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortName;
    }

    /**
     * Darkens the toolbar colour for the status bar by scaling its HSV value to 80%. For example
     * pure red, with value 1.0, becomes value 0.8, about #CC0000. One package gets a fixed colour
     * instead. The result is 0, which is fully transparent, when there is no design or toolbar
     * config or the colour cannot be parsed.
     */
    public static int getStatusBarColor(Context context, Design design) {
        int statusBarColor = 0;
        if (design != null) {
            try {
                float[] hsvFromURL = new float[3];
                if (design.toolbarConfig != null) {
                    statusBarColor = Color.parseColor(design.toolbarConfig.toolbarColor);
                    Color.colorToHSV(statusBarColor, hsvFromURL);
                    hsvFromURL[2] *= 0.8f; // value component
                    statusBarColor = Color.HSVToColor(hsvFromURL);
                    if (context.getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
                        statusBarColor = Color.parseColor("#052822");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarColor;
    }

    /**
     * Treats storyLength divided by 3 as seconds of reading. Under 60 seconds the value is rounded
     * to the nearest 10 with a minimum of 10; otherwise it is rounded to whole minutes. Traces:
     * length 100 gives 33, shown as "30 seconds read"; 10 gives 3, which rounds to 0 and shows "10
     * seconds read"; 500 gives 166, about 2.77 minutes, shown as "3 minutes read".
     */
    public static String getStoryReadTime(int storyLength) {
        String storyReadTime = "";
        int wps = storyLength / 3;
        if (wps < 60) {
            /* Reading time in seconds, 10 seconds is minimum */
            wps = (int) (Math.round(wps / 10.0) * 10);
            storyReadTime = (wps != 0) ? wps + " seconds read" : 10 + " seconds read";
        } else {
            /* Reading time in minutes */
            int wpm = (int) Math.round((wps * (100.0 / 60.0) / 100));
            storyReadTime = (wpm > 1) ? wpm + " minutes read" : wpm + " minute read";
        }

        return storyReadTime;
    }

    /**
     * A missing key reads as ""; several callers then compare the result with equals or
     * equalsIgnoreCase without a null check.
     */
    public static String getStringShared(Context mContext, String className, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(className, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Same text as getApplicationLinkConstant without the trailing colon, for use as a subject
     * line.
     */
    public static String getSubjectLineConstant(final Context context) {

        return "Download " + context.getResources().getString(R.string.app_name) + " official app";
    }

    /**
     * Using it, by passing context we can access the templates parent
     * folder  in which all the templates related files will save
     *
     * @param context The context of the application or the activity.
     * @return The templates parent folder path which is external storage/app name/Template
     */
    public static String getTemplateDirectoryPath(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/Template";
    }

    /**
     * Computed once from the display density and then cached in thumbHeight. A TV density gives
     * 309, density 2.5 and above 386, 2.0 and above 309, 1.5 and above 232, 1.0 and above 154, and
     * lower densities 116.
     */
    public static int getThumbHeight(Context context) {
        if (thumbHeight == 0) {
            screenDisplay = Helper.getScreenDisplay(context);

            if (screenDisplay.densityDpi == DisplayMetrics.DENSITY_TV) {
                thumbHeight = 309;
            } else if (screenDisplay.density >= 2.5) {
                thumbHeight = 386;
            } else if (screenDisplay.density >= 2.0) {
                thumbHeight = 309;
                WLLog.d(logTag + " : getThumbHeight xhdpi " + thumbHeight);

            } else if (screenDisplay.density >= 1.5) {
                thumbHeight = 232;
            } else if (screenDisplay.density >= 1.0) {
                thumbHeight = 154;
            } else {
                thumbHeight = 116;
            }

        }

        return thumbHeight;
    }

    /**
     * Same buckets as getThumbHeight, giving 200, 250, 200, 150, 100 and 75. Each width is about
     * 0.65 of its matching height, for example 250 against 386 and 100 against 154, so thumbnails
     * keep the same shape across densities.
     */
    public static int getThumbWidth(Context context) {
        if (thumbWidth == 0) {
            screenDisplay = Helper.getScreenDisplay(context);

            if (screenDisplay.densityDpi == DisplayMetrics.DENSITY_TV) {

                thumbWidth = 200;
                WLLog.d(logTag + " : getThumbWidth DENSITY_TV" + thumbWidth);
            } else if (screenDisplay.density >= 2.5) {
                thumbWidth = 250;
                WLLog.d(logTag + " : getThumbWidth xxhdpi" + thumbWidth);

            } else if (screenDisplay.density >= 2.0) {
                thumbWidth = 200;
                WLLog.d(logTag + " : getThumbWidth xhdpi" + thumbWidth);

            } else if (screenDisplay.density >= 1.5) {
                thumbWidth = 150;
                WLLog.d(logTag + " : getThumbWidth hdpi" + thumbWidth);
            } else if (screenDisplay.density >= 1.0) {
                thumbWidth = 100;
                WLLog.d(logTag + " : getThumbWidth mdpi" + thumbWidth);
            } else {
                thumbWidth = 75;
                WLLog.d(logTag + " : getThumbWidth else" + thumbWidth);
            }

        }

        return thumbWidth;
    }

    /**
     * The server string is read as UTC, and the result is a relative phrase measured from now at
     * one-second granularity, such as "5 minutes ago". An unparsable string returns "", but a null
     * string throws NullPointerException, because only ParseException is caught.
     */
    public static CharSequence getTimeAgoString(String dateFromServer) {
        try {
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = serverDateFormat.parse(dateFromServer);

            SimpleDateFormat totheminuteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            totheminuteDateFormat.setTimeZone(TimeZone.getDefault());
            String totheminuteDateString = totheminuteDateFormat.format(date);

            Date finalDate = totheminuteDateFormat.parse(totheminuteDateString);

            return DateUtils.getRelativeTimeSpanString(finalDate.getTime(),
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

        } catch (ParseException e) {

        }
        return "";
    }

    /**
     * Parses in the default time zone with the caller's pattern; any failure returns 0, which
     * callers cannot tell apart from the epoch.
     */
    public static long getTimeInMillisecondsFromDate(String yyyy_MM_dd, String dateFormat) {
        String dateString = yyyy_MM_dd;
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date mDate = null;
        try {
            mDate = sdf.parse(dateString);
            timeInMilliseconds = mDate.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    /**
     * Using it, by passing context we can access the parent
     * folder  in which all the tour related files will save
     *
     * @param context The context of the application or the activity.
     * @return The tour parent folder path which is external storage/app name/tour
     */
    public static String getTourImagesDirectoryPath(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/tour";
    }

    /**
     * A logged-in user is identified by the saved email; otherwise by ANDROID_ID or the stored
     * UUID, with getId used directly if the lookup throws.
     */
    public static String getUniqueID(Context context) {
        UserPreferences preferences = new UserPreferences(context);
        if (preferences.getLoggedInMode())
            return preferences.getEmailId();
        else {
            try {
                return getRandomId(context);
            } catch (Exception e) {
                return getId(context);
            }
        }
    }

    /**
     * Same conversion as formatDateString. Only ParseException is caught, so a null date string
     * throws NullPointerException instead of returning null.
     */
    public static String getVolumeDate(String dateString) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");

        Date date;
        try {
            date = simpleDateFormat1.parse(dateString);

            return simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares dot-separated versions numerically segment by segment, so "1.10" is newer than
     * "1.9". A segment that is not a number throws NumberFormatException, which
     * isForceUpdateNeeded catches.
     */
    private static int compareVersions(String currentAppVerison, String appVersionFromConfig) {
        int comparisonResult = 0;

        String[] appVersion1Array = currentAppVerison.split("\\.");
        String[] appVersion2Array = appVersionFromConfig.split("\\.");

        int length = Math.min(appVersion1Array.length, appVersion2Array.length);

        for (int i = 0; i < length; i++) {
            Integer v1 = Integer.valueOf(appVersion1Array[i]);
            Integer v2 = Integer.valueOf(appVersion2Array[i]);
            if (v1 < v2) {
                comparisonResult = -1;
                break;
            } else if (v1 > v2) {
                comparisonResult = 1;
                break;
            }
        }
        // the strings are equal or one string is a substring of the other
        // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
        if (comparisonResult == 0 && appVersion1Array.length != appVersion2Array.length) {
            // With equal shared segments the longer version counts as newer, so "1.2" against
            // "1.2.0" returns -1.
            comparisonResult = (appVersion1Array.length > appVersion2Array.length) ? 1 : -1;
        }

        return comparisonResult;
    }

    /**
     * Method to check if the permission is requested in the manifest
     *
     * @param permission The permission name to look for
     * @return - true if the app requests the permission, false otherwise
     */
    public static boolean hasPermission(String permission, Context mContext) {
        // Looks only at the permissions listed in the manifest; it says nothing about whether the
        // user has granted them at runtime.
        boolean permissionStatus = false;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        permissionStatus = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionStatus;
    }

    /**
     * Opens the photo gallery on only the "photos" posts of the list. Because pos counted every
     * post type, the tapped story's index in the filtered list replaces it. For example, in [news,
     * photos, photos] a tap on index 2 becomes gallery index 1.
     */
    private static void openPhotoStories(Activity activity, List<NewsStory> arrayList, int pos, NewsStory feeddata) {

        ArrayList<NewsStory> newsStories = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {

            NewsStory newsStory = arrayList.get(i);
            if (newsStory.postType.equalsIgnoreCase("photos")) {
                newsStories.add(newsStory);
            }
        }

        int position = pos;

        if (feeddata != null) {
            position = newsStories.indexOf(feeddata);
        }

        openPhotoGalleryActivity(activity, newsStories, position);

    }

    /**
     * Whitespace counts as a value, so " " returns true; only null and the empty string return
     * false.
     */
    public static boolean isContainValue(String data) {
        return (data != null && !TextUtils.isEmpty(data) && !data.equals("")) ? true : false;
    }

    /**
     * Asks the package manager once per process and caches the answer in debuggableCache. Later
     * calls skip the lookup and return the cache, so a change of context cannot change the result.
     */
    public static boolean isDebuggable(Context context) {
        WLLog.d(logTag + " isDebuggable starts ");
        WLLog.d(logTag + " isDebuggable debuggable_set " + debuggableUnchecked);
        if (debuggableUnchecked) {
            WLLog.d(logTag + " isDebuggable processinf for first time ");
            PackageManager pm = context.getPackageManager();
            try {

                ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
                debuggableCache = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));

            } catch (PackageManager.NameNotFoundException e) {

                /* debuggable variable will remain false */
            }

            debuggableUnchecked = false;
        }
        WLLog.d(logTag + " isDebuggable value = " + debuggableCache);
        return debuggableCache;
    }

    /**
     * Reads the application flags on every call with no caching; getConfigUrl uses this one for
     * choosing the staging URL.
     */
    public static boolean isDebuggableMode(Context pContext) {

        int appFlags = pContext.getApplicationInfo().flags;
        return 0 != (appFlags &= ApplicationInfo.FLAG_DEBUGGABLE);

    }

    /**
     * dateExpirey is Unix seconds. It is formatted in the device zone and parsed back, so the
     * comparison with now has one-second precision. Null or empty returns false, and non-numeric
     * text throws NumberFormatException.
     */
    public static boolean isExpired(String dateExpirey) throws ParseException {

        if (dateExpirey == null || TextUtils.isEmpty(dateExpirey)) {
            return false;
        }

        String dateExpireyNew = getDateFromTimeStamp(Long.parseLong(dateExpirey), "", "dd-MM-yyyy HH:mm:ss");

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date strDate = sdf.parse(dateExpireyNew);
        if (System.currentTimeMillis() > strDate.getTime()) {
            return true;
        }
        return false;

    }

    /**
     * If the intent is available to deliver the data for particular activity, it will return true
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Counts only activities that accept the intent with the default category; an empty list
        // returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * This to check if the object category is
     * lite. If object is lite then all the posts coming by it is lite
     * then we have show post view in web view.
     */
    public static boolean isLiteObject(Context mContext) {
        // True only when objectCategory equals "lite" in any case; a missing value gives false
        // here, while getFullOrLiteString defaults the same field to "lite".
        String fullOrLite = "";
        try {
            fullOrLite = AppConfiguration.getInstance(mContext).platFormConfig.objectCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isLite = false;
        if (fullOrLite != null && !TextUtils.isEmpty(fullOrLite) && fullOrLite.equalsIgnoreCase("lite")) {
            isLite = true;
        }
        return isLite;
    }

    /**
     * get network connectivity of device
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // True whenever an active network exists, even if it cannot actually reach the server;
        // loadConfiguration relies on it to decide whether to request at all.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * If the package name of the appication is the publisher package it is publisher app else not
     */
    public static boolean isNotPublisherApp(Context context) {
        // Compares the running package with the publisher package, ignoring case; getConfigUrl
        // switches to the test meta key for the same package.
        return !context.getPackageName().equalsIgnoreCase("com.ralvotor");
    }

    /**
     * Using it, we can check whether the story is already present in the news
     * feed, matched by post id or guid.
     *
     * @return true if the story is already present in the list, false otherwise.
     */
    public static boolean isStoryUnique(ArrayList<NewsStory> newsList, NewsStory newsStorytoBeAdded) {
        // Two stories match on postId, ignoring case, or on guid when both guids are non-empty.
        // Null entries in the list are skipped, and a null postId on the new story never matches
        // by id.
        boolean result = false;
        for (NewsStory _newsStory : newsList) {
            if (_newsStory != null && ((_newsStory.postId != null && _newsStory.postId.equalsIgnoreCase(newsStorytoBeAdded.postId))
                    || (_newsStory.guid != null && !TextUtils.isEmpty(_newsStory.guid) && !TextUtils.isEmpty(newsStorytoBeAdded.guid) && _newsStory.guid.equalsIgnoreCase(newsStorytoBeAdded.guid)))) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isTabletNew(Context context) {
        // True for large and extra-large screen layouts, using the size bucket from configuration
        // rather than a measured size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Using it, by passing the url we can check if it is a YouTube link or not
     *
     * @param url The url to check
     * @return True if the url host is www.youtube.com else false
     */
    public static Boolean isYouTubeUrl(String url) {
        if (url == null) {
            return false;
        }
        if (URLUtil.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            return "www.youtube.com".equals(host);
        } else {
            return false;
        }
    }


    /**
     * API Call to get the Configurations of App
     */
    public static void loadConfiguration(Context mContext, SsoLoginHelper.OnMonitorApiResult mListener) {
        // Offline, the error dialog is shown and the listener is never called. Otherwise the
        // config is requested under a cancellable spinner. On a true "status", the "data" object
        // is loaded into AppConfiguration, the toolbar is coloured, the JSON is saved for
        // refreshApp, fonts are prepared, and onSuccess is called. A false status, a parse failure
        // or a network error goes to onVolleyError.
        if (!isNetworkAvailable(mContext)) {
            refreshSourceData(mContext);
            return;
        }

        String configUrl = getConfigUrl(mContext);
        String message = "Please wait...";
        // KProgressHUD needs an Activity here, so this method fails with a ClassCastException when
        // given a plain Context.
        final KProgressHUD progress = KProgressHUD.create((Activity) mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        NetworkUtil.getInstance(mContext).ObjectRequest(configUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                try {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    boolean status = jo.getBoolean("status");
                    if (status) {
                        JSONObject data = jo.getJSONObject("data");
                        AppConfiguration.getInstance().setAppConfigurationData(data.toString());
                        // setToolbarColor runs right after the new data is loaded, so the action
                        // bar picks up the new colours before the listener's onSuccess.
                        setToolbarColor(mContext);
                        Helper.saveStringShared(mContext, "AppConfig", "AppConfigData", data.toString());
                        AppConfiguration.fontWork(mContext);
                        mListener.onSuccess(jo, "");
                    } else {
                        mListener.onVolleyError(new VolleyError("Configuration not available"), "");
                    }

                } catch (Exception e) {
                    mListener.onVolleyError(new VolleyError(e), "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                mListener.onVolleyError(error, "");
            }
        }, false, false);
    }

    /**
     * Reloads the configuration for a newly chosen site. The caller must already have saved the
     * new site key in the ChooseLanguage preferences, because getConfigUrl reads it. A successful
     * response, a false status and a parse failure all end by opening the feed or fetching source
     * data first; a network error only shows a message and leaves the user on the current screen.
     */
    public static void loadConfigurationOnChangeLangauge(final Activity mCon, int positionSelected) {

        String message = "Please wait..";
        final KProgressHUD progress = KProgressHUD.create(mCon)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        AppConfiguration appConfiguration = AppConfiguration.getInstance(mCon);
        String configUrl = getConfigUrl(mCon);
        NetworkUtil.getInstance(mCon).ObjectRequest(configUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                try {
                    if (progress != null)
                        if (progress.isShowing()) {
                            progress.dismiss();

                        }

                    // The chosen position is saved before the status is checked, so it is kept
                    // even when the new configuration is rejected.
                    Helper.saveIntShared(mCon, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", positionSelected);


                    boolean status = jo.getBoolean("status");
                    if (status) {
                        // The order matters: push is switched off on the old client and the font
                        // manager and client instances are dropped before the new data is loaded.
                        // The fonts and dependencies are then rebuilt from the new site's
                        // configuration, and push is switched back on afterwards.
                        CTF.ctf = null; // destroy old instance of font manager ctf with on re-init for new font
                        updatePushEnabled(false);
                        AWSMobileClient.instance = null; // destroy old instance on re-init for new site
                        JSONObject data = jo.getJSONObject("data");
                        appConfiguration.setAppConfigurationData(data.toString());
                        Helper.saveStringShared(mCon, "AppConfig", "AppConfigData", data.toString());
                        AppConfiguration.fontWork(mCon);
                        WhitelabelApplication ma = (WhitelabelApplication) mCon.getApplication();
                        // This second call looks the client up again after the reset, so it acts
                        // on whatever default client exists once the new configuration is loaded.
                        updatePushEnabled(true);
                        if (ma != null) {
                            WLLog.e("initDependency", "from helper");

                            ma.initDependency();
                        }
                        // A missing featuresConfig counts as no news source; with the feature on,
                        // requestSourceData opens the main activity itself once the source data
                        // arrives or fails.
                        if (AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig.isNewsSource() : false) {
                            fetchSourceData(mCon);

                        } else {
                            openMainActivity(mCon);
                        }
                    } else {
                        if (AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig.isNewsSource() : false) {
                            fetchSourceData(mCon);

                        } else {
                            openMainActivity(mCon);
                        }
                        // Failure paths return here, so the feed filters below are cleared only
                        // after a successful switch.
                        return;
                    }

                } catch (Exception e) {

                    if (AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(mCon).platFormConfig.featuresConfig.isNewsSource() : false) {
                        fetchSourceData(mCon);

                    } else {
                        openMainActivity(mCon);
                    }
                    return;
                }
                try {

                    // Runs after the navigation call has been issued; a failure while clearing is
                    // ignored.
                    clearFeedFilters(mCon);
                } catch (Exception e) {
                }
            }

            // Sets the push-enabled state on the default client's push manager. A missing client
            // or manager, or a failure while setting, makes it a quiet no-op.
            private void updatePushEnabled(boolean enabled) {

                PushManager pushManager = null;
                try {
                    AWSMobileClient awsMobileClient = AWSMobileClient.defaultMobileClient();
                    if (awsMobileClient != null) {
                        pushManager = awsMobileClient.getPushManager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pushManager != null) {
                    try {
                        pushManager.setPushEnabled(enabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progress != null)
                    if (progress.isShowing()) {
                        progress.dismiss();

                    }
                // Offline errors and other failures get different messages. The Snackbar needs the
                // activity's content view, and a toast is used when it cannot be made.
                if (!isNetworkAvailable(mCon)) {
                    try {
                        Snackbar.make(mCon.findViewById(android.R.id.content), "No" + " " + "Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mCon, "No" + " " + "Internet Connection",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Snackbar.make(mCon.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mCon, "Some thing went wrong",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }, false, false);


    }

    /**
     * Shows an interstitial ad when enough seconds have passed since the time MyInterstitialAd
     * saved. The threshold is 20 seconds right after the first-time flag is set, otherwise the
     * configured iInterval. The flag is cleared on that first check whether or not an ad is shown.
     * For example, with an interval of 120 and the last ad 90 seconds ago, nothing is shown.
     */
    public static void loadInterstitialAdAfterTimeCount(Context context) {
        PlatformConfig platformConfig = AppConfiguration.getInstance(context).platFormConfig;
        if (platformConfig != null) {
            FeedsAdsConfig feedsAdsConfig = platformConfig.appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.status && feedsAdsConfig.getInterstitialAdConfig() != null && feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                // A missing saved time reads as 0, so the elapsed time is the whole epoch span and
                // the ad is shown on the first qualifying call.
                long INTERSTITIAL_ADS_TIME_AFTER_FIRST_CYCLE = getLongShared(context, MyInterstitialAd.class.getName(), "INTERSTITIAL_TIME_SAVED");
                long DIFF = System.currentTimeMillis() - INTERSTITIAL_ADS_TIME_AFTER_FIRST_CYCLE;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(DIFF);

                int INTERSTITIAL_FIRST_TIME_INTERVAL = 0;
                if (getBooleanShared(context, MyInterstitialAd.class.getName(), "INTERSTITIAL_FIRST_TIME", false)) {
                    INTERSTITIAL_FIRST_TIME_INTERVAL = 20;
                    saveBooleanShared(context, MyInterstitialAd.class.getName(), "INTERSTITIAL_FIRST_TIME", false);
                } else {
                    INTERSTITIAL_FIRST_TIME_INTERVAL = platformConfig.appAdsConfig.iInterval;
                }

                if (seconds >= INTERSTITIAL_FIRST_TIME_INTERVAL) {
                    MyInterstitialAd.getInstance().showAd(context);
                }
            }
        }
    }

    /**
     * Opens the title description screen for the volume, passing only its volume and title ids;
     * the screen loads the rest itself.
     */
    public static void loadTitle(Volume volume, Context context) {
        Intent i = new Intent(context, TitleDescriptionActivity.class);
        i.putExtra("volume_id", volume.getVolId());
        i.putExtra("title_id", volume.getTitleID());
        context.startActivity(i);

    }

    /**
     * Shows the card's overflow menu only when the feature config enables context menus, the card
     * was not opened from a notification, and the card config's own isContextMenu is false. The
     * click listener is installed even when the toolbar is hidden.
     */
    public static void menuBarWork(final Toolbar toolbar, final NewsStory mNewsstory, CardConfig cardConfig, final Activity mContext, boolean isFromNotification, LinearLayout linearLayout) {

        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (featuresConfig != null && featuresConfig.isContextMenu && !isFromNotification && !cardConfig.isContextMenu()) {
            WLLog.d("Helper", "menuBarWork Show toolbar item: " + mNewsstory.title);
            toolbar.setVisibility(View.VISIBLE);
            Drawable toolbarOverFlowImage = toolbar.getOverflowIcon();
            if (cardConfig != null) {
                if (toolbarOverFlowImage != null) {
                    // Wrapping and mutate() give this toolbar its own drawable state, so the tint
                    // does not spread to other views that share the same overflow icon.
                    toolbarOverFlowImage = DrawableCompat.wrap(toolbarOverFlowImage);
                    DrawableCompat.setTint(toolbarOverFlowImage.mutate(), Color.parseColor(cardConfig.listingMenuColor));
                    toolbar.setOverflowIcon(toolbarOverFlowImage);
                }
            }
        } else {
            WLLog.d("Helper", "menuBarWork Hide toolbar item: " + mNewsstory.title);
            toolbar.setVisibility(View.GONE);
        }


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            FeedWLDBHelper dbHelper;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                WLLog.d("Helper", "onMenuItemClick() card toolbar");
                // Share needs the card layout to draw the share image; without linearLayout a
                // share tap does nothing.
                if (item.getItemId() == R.id.share) {
                    if (linearLayout != null) {
                        Helper.sharePost(mNewsstory, mContext, linearLayout);
                    }
                }
                if (item.getItemId() == R.id.save) {
                    dbHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(mContext);
                    // Bookmarks are keyed by postId, so a second save of the same post only shows
                    // the "Already in bookmarks" toast.
                    if (dbHelper.checkIfBookmarked(mNewsstory.postId)) {
                        Toast.makeText(mContext, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                        dbHelper.addToBookmarked(mNewsstory);
                    }

                }

                // Returning true marks every menu click as handled, including items that neither
                // branch recognises.
                return true;
            }
        });


    }

    /**
     * Returns null when MD5 is not available; hashToBase36 then fails when building the
     * BigInteger.
     */
    private static byte[] md5Digest(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            return algorithm.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Interprets the 16 digest bytes as a signed number and writes its absolute value in base 36,
     * which takes at most 25 characters. A hash and its two's-complement negation give the same
     * text.
     */
    static String hashToBase36(String str) {
        byte[] b = md5Digest(str.getBytes());
        BigInteger integerHash = new BigInteger(b);
        return integerHash.abs().toString(36);
    }


    /**
     * Reports the banner tap, then opens the location filter when no location is saved for the
     * current language name; otherwise it opens the local news screen without coordinates, letting
     * it use the saved location.
     */
    public static void onCheckLocationScreen(Activity mContext) {

        AnalyticsHelper.getInstance(mContext).localNewsClickEvent("banner_tapped", "Local_news_tapped");

        String location = RwPref.getInstance(mContext, "AppConfig").getString("selectedLocation" + Helper.getCurrentLanguageCode(), "");
        if (TextUtils.isEmpty(location)) {

            Helper.openLocationFilterNewsScreen(mContext, false, "", "", true);

        } else {

            Helper.openLocationNewsScreen(mContext, null);

        }
    }

    /**
     * The author is passed as a Gson JSON string under "authorDetail", so the receiving screen
     * must parse it back.
     */
    public static void openAuthorTitles(Context nextIntent, PostAuthorModel posytAuthorModel) {
        Intent intent = new Intent(nextIntent, AuthorPostsActivity.class);
        intent.putExtra("authorDetail", new Gson().toJson(posytAuthorModel));
        nextIntent.startActivity(intent);
    }

    /**
     * Launched through the caller's ActivityResultLauncher, so the result comes back to whatever
     * callback that launcher was registered with.
     */
    public static void openCommentActivity(Context context, NewsStory item, ActivityResultLauncher<Intent> mStartForResult) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("story", item);
        mStartForResult.launch(intent);
    }

    /**
     * Photo posts open the gallery. Other taps open story detail on only the news, videos, photos
     * and review posts. Each post removed before the tapped index shifts pos down by one; for
     * example, with [news, ad, news] and pos 2, the ad is dropped and pos becomes 1, still
     * pointing at the tapped story.
     */
    public static void openDetailPage(Context context, List<NewsStory> arrayList, int pos, Category category, String refferer) {
        NewsStory feeddata = arrayList.get(pos);
        if (feeddata.postType.equalsIgnoreCase("photos")) {
            openPhotoStories((Activity) context, arrayList, pos, feeddata);
        } else {
            ArrayList<NewsStory> arrayListSelected = new ArrayList<>();

            for (int i = 0; i < arrayList.size(); i++) {
                NewsStory newsStory = arrayList.get(i);
                if (newsStory.postType.equalsIgnoreCase("news") || newsStory.postType.equalsIgnoreCase("videos") || newsStory.postType.equalsIgnoreCase("photos") || newsStory.postType.equalsIgnoreCase("review")) {
                    arrayListSelected.add(newsStory);
                } else {
                    if (i < pos) {
                        pos--;
                    }
                }
            }
            openStoryDetail(context, arrayListSelected, pos, category, refferer);
        }

    }

    /**
     * Fetches the full post by GUID under a spinner and opens it as a single-story detail with
     * referrer "Story Link". A false status, a parse error or a network error only closes the
     * spinner.
     */
    public static void openDetailPageForGuid(Context context, String postId) {

        String message = "Please wait";
        final KProgressHUD progress = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        String postDetailUrl = AppConfiguration.POST_BY_GU_ID_URL + postId + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object/full";

        NetworkUtil.getInstance(context).ObjectRequest(postDetailUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {

                progress.dismiss();
                if (jo != null) {
                    try {
                        if (jo.getBoolean("status")) {
                            JSONObject data = jo.getJSONObject("data");
                            NewsStory newsStory = new NewsStory(data);
                            openDetailPageForSingleStory(context, newsStory, "Story Link");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();

            }
        }, true, false);
    }

    /**
     * Wraps the story in a one-item list and opens it with position 0, request code 2 and page 1.
     * context must be an Activity for the cast.
     */
    public static void openDetailPageForSingleStory(Context context, final NewsStory newsStory, String referrer) {
        ArrayList<NewsStory> arrayList = new ArrayList<>();
        arrayList.add(newsStory);
        openDetailPageWithResult((Activity) context, arrayList, 0, 2, null, 1, referrer);
    }

    /**
     * Open detail page for story Id
     *
     * @param postId      The id of the post to fetch
     * @param showProgres Whether to show a progress indicator while loading
     */
    public static void openDetailPageForStoryId(Activity context, String postId, boolean showProgres, String webUrl, String refferer) {

        // Fetches the full post by id, with an optional spinner. A true status opens it as a
        // single-story detail with "Story Link" as the default referrer; a false status opens
        // webUrl in the web view instead. On a network error only the offline case shows a
        // message.
        KProgressHUD progress = null;
        if (showProgres) {
            String message = "Please wait...";
            progress = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(message)
                    .setDetailsLabel("")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
        final KProgressHUD finalProgress = progress;


        String postDetailUrl = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object/full";

        NetworkUtil.getInstance(context).ObjectRequest(postDetailUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                if (showProgres) {
                    if (finalProgress != null && finalProgress.isShowing()) {
                        finalProgress.dismiss();
                    }
                }
                if (jo != null) {
                    try {
                        if (jo.getBoolean("status")) {
                            JSONObject data = jo.getJSONObject("data");
                            NewsStory newsStory = new NewsStory(data);
                            String storyReferrer = refferer;
                            if (!Helper.isContainValue(refferer)) {
                                storyReferrer = "Story Link";
                            }
                            openDetailPageForSingleStory(context, newsStory, storyReferrer);
                        } else {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", webUrl);
                            context.startActivity(intent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (showProgres) {
                        if (finalProgress != null && finalProgress.isShowing()) {
                            finalProgress.dismiss();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgres) {
                    if (finalProgress != null && finalProgress.isShowing()) {
                        finalProgress.dismiss();
                    }
                }
                if (!isNetworkAvailable(context)) {
                    try {
                        Snackbar.make(context.findViewById(android.R.id.content), "No" + " " + "Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No" + " " + "Internet Connection",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }
        }, true, false);
    }

    /**
     * Main entry for opening a story from a list. Detail-type posts go to the detail or web-series
     * screen with a filtered list, photos open the gallery, and web stories and shorts open their
     * own full-list screens at the original position. Any other post type does nothing.
     */
    public static void openDetailPageWithResult(Activity context, ArrayList<NewsStory> arrayList, int pos, int requestCode, Category category, int currentPage, String refferer) {
        NewsStory feeddata = arrayList.get(pos);
        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (feeddata.postType.equalsIgnoreCase("news") ||
                feeddata.postType.equalsIgnoreCase("videos") ||
                feeddata.postType.equalsIgnoreCase("astro") ||
                feeddata.postType.equalsIgnoreCase("review") ||
                feeddata.postType.equalsIgnoreCase("audio") ||
                feeddata.postType.equalsIgnoreCase("web_series")
        ) {


            ArrayList<NewsStory> arrayListSelected = new ArrayList<>();

            // The filtered list also keeps photo posts and adds web series, and it is the list
            // handed through DataHolder; the position extra is the tapped story's index in this
            // list, sent as a string.
            for (int i = 0; i < arrayList.size(); i++) {
                NewsStory newsStory = arrayList.get(i);
                if (newsStory.postType.equalsIgnoreCase("news") ||
                        newsStory.postType.equalsIgnoreCase("videos") ||
                        newsStory.postType.equalsIgnoreCase("photos") ||
                        newsStory.postType.equalsIgnoreCase("astro") ||
                        newsStory.postType.equalsIgnoreCase("review") ||
                        newsStory.postType.equalsIgnoreCase("audio")) {
                    arrayListSelected.add(newsStory);
                } else if (newsStory.postType.equalsIgnoreCase("web_series")) {
                    arrayListSelected.add(newsStory);
                }
            }
            DataHolder.setData(arrayListSelected);
            Intent intent;
            if (feeddata.postType.equalsIgnoreCase("web_series")) {
                intent = new Intent(context, WebSeriesDetailActivity.class);
                // From the listed secondary screens, or when the list has a single item, the
                // web-series screen gets an empty DataHolder list and the story's category and
                // post id instead. The primary category is preferred whenever it is set.
                if (context instanceof BookmarkedPostsActivity || context instanceof SearchActivityNew || context instanceof UnreadNewsActivity
                        || context instanceof LocationNewsActivity || context instanceof NewsForMeActivity || context instanceof NotificationHubActivity || arrayListSelected.size() == 1) {
                    DataHolder.setData(new ArrayList<NewsStory>());
                    if (!TextUtils.isEmpty(feeddata.categoryIdPrimary)) {
                        intent.putExtra("catData", new Category(feeddata.categoryIdPrimary, feeddata.categoryNamePrimary, feeddata.categoryType));
                    } else {
                        intent.putExtra("catData", new Category(feeddata.categoryId, feeddata.categoryName, feeddata.categoryType));
                    }
                    intent.putExtra("postID", feeddata.postId);
                }
            } else {
                intent = new Intent(context, StoryDetailActivity.class);
            }
            intent.putExtra("story_referrer", refferer);
            if (category != null && isContainValue(category.categoryId)) {
                intent.putExtra("category", category);
                intent.putExtra("isPersonalised", category.isPersonalised);
            }
            intent.putExtra("current_page", currentPage);
            intent.putExtra("position", String.valueOf(arrayListSelected.indexOf(feeddata)));

            try {
                // With the read-story feature on, the screen is started for a result with
                // requestCode, so the caller is called back when it closes; otherwise it is a
                // plain start.
                if (featuresConfig != null && featuresConfig.isReadStoryFeatureEnabled) {
                    context.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If starting the screen fails because the payload was too large, the story is
                // fetched again by post id with no spinner and an empty fallback URL.
                if (e.getCause() instanceof TransactionTooLargeException) {
                    if (arrayListSelected.size() > 0) {
                        String postId = feeddata.postId;
                        openDetailPageForStoryId(context, postId, false, "", refferer);
                    }
                }
            }

        } else if (feeddata.postType.equalsIgnoreCase("photos")) {
            openPhotoStories(context, arrayList, pos, feeddata);
        } else if (feeddata.postType.equalsIgnoreCase("web_story")) {
            // Web stories and shorts receive the unfiltered list, so pos indexes it directly.
            openWebStoryListing(context, arrayList, pos);
        } else if (feeddata.postType.equalsIgnoreCase("shorts")) {
            openShortsListing(context, arrayList, pos);
        }

    }

    /**
     * Sets WLLog's debug flag, then opens the subscription screen for a twin app whose user has
     * not subscribed to the e-paper; every other case, including a missing twin config, opens the
     * e-paper home screen.
     */
    public static void openEpaperModule(Context mContext) {
        WLLog.AppDebugFlag = Helper.isDebuggable(mContext);
        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean subscribedForEpaper = getBooleanShared(mContext, SubscribeEpaperCollection.class.getName(), "SUBSRIBED_FOR_EPAPPER", false);
        if (twinAppConfig != null && twinAppConfig.isTwinApp() && !subscribedForEpaper) {
            // Ask to subscribe
            WLLog.d(logTag, "SubscribeEpaper");
            mContext.startActivity(new Intent(mContext, SubscribeEpaperCollection.class));
        } else {
            //Full epaper
            WLLog.d(logTag, "HomeActivity");
            mContext.startActivity(new Intent(mContext, HomeActivity.class));
        }
    }

    /**
     * Routes from launch to the first real screen. With feeds on, the order is: the language
     * chooser when multiple sites are enabled and none is chosen yet; then the intro when a tour
     * is active and its session key differs from the saved one; otherwise the main feed. With
     * feeds off and e-paper on, it opens the e-paper module. In each case the calling activity,
     * which must be an Activity, is finished.
     */
    public static void openHomeActivity(Context context) {
        WLLog.e("MainActivityNewDesign", "from " + context.getClass().getSimpleName());
        if (AppConfiguration.getInstance(context).feedsEnabled) {
            // This method only reads the first-run flag and never clears it, so dark mode is
            // switched on again on each call until another component sets it to false.
            boolean firstTime = getBooleanShared(context, MainActivityNewDesign.class.getName(), "first_time_brief", true);
            if (firstTime) {
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable) {
                    saveBooleanShared(context, "dark_mode_pref", "dark_mode", true);
                    SharedPreferences.Editor editor = context.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).edit();
                    editor.putString("mode", "night mode");
                    editor.apply();
                }
            }
            TourConfig tourConfig = null;
            MultipleSitesConfig multipleSitesConfig = null;
            try {
                multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
                tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (multipleSitesConfig != null && multipleSitesConfig.isMultipleSitesEnabled && !getBooleanShared(context, AppConfigSplashScreen.class.getName(), "multiplesites", false)) {

                // Both outcomes of this check open ChooseLanguage and finish the caller, so the
                // tour settings make no difference in this branch.
                firstTime = getBooleanShared(context, IntroActivity.class.getName(), "first_time_brief", true);
                if (firstTime && tourConfig != null && tourConfig.isStatus()) {
                    Intent intent1 = new Intent(context, ChooseLanguage.class);
                    context.startActivity(intent1);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, ChooseLanguage.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } else {
                String prevSessionKey = getStringShared(context, IntroActivity.class.getName(), "first_time_tour");
                if (tourConfig != null && tourConfig.isStatus()) {
                    // The intro is shown again whenever the configured session key changes, so a
                    // new tour reaches users who have already seen an older one.
                    if (!prevSessionKey.equalsIgnoreCase(tourConfig.getSessionKey())) {
                        Intent intent1 = new Intent(context, IntroActivity.class);
                        context.startActivity(intent1);
                        ((Activity) context).finish();
                    } else {
                        WLLog.e("openHomeActivity", "IN MainActivityNewDesign started");
                        Intent intent2 = new Intent(context, MainActivityNewDesign.class);
                        context.startActivity(intent2);
                        ((Activity) context).finish();
                    }
                } else {
                    WLLog.e("openHomeActivity", "IN MainActivityNewDesign started");
                    Intent intent2 = new Intent(context, MainActivityNewDesign.class);
                    context.startActivity(intent2);
                    ((Activity) context).finish();
                }
            }
        } else if (AppConfiguration.getInstance(context).ePaperEnabled) {
            openEpaperModule(context);
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing when getLiveTvSettings finds no usable configuration and returns null.
     */
    public static void openLiveTv(Activity context) {
        Intent intent = getLiveTvSettings(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The coordinates are sent as strings and only when isLatLongAvail is true; "src" is always
     * sent.
     */
    public static void openLocationFilterNewsScreen(Activity context, boolean isLatLongAvail, String lat, String longi, boolean isSRC) {


        Intent intent = null;

        intent = new Intent(context, LocationFilterActivity.class);

        intent.putExtra("src", isSRC);
        if (isLatLongAvail) {
            intent.putExtra("isLatLongAvail", isLatLongAvail);
            intent.putExtra("lat", lat);
            intent.putExtra("long", longi);
        }

        context.startActivity(intent);
    }

    /**
     * A latitude of exactly 0 is treated as no location, so such a fix opens the screen without
     * coordinates.
     */
    public static void openLocationNewsScreen(Activity context, Location l) {


        Intent intent = null;

        intent = new Intent(context, LocationNewsActivity.class);

        if (l != null && l.getLatitude() != 0) {
            intent.putExtra("isLatLongAvail", true);
            intent.putExtra("lat", "" + l.getLatitude());
            intent.putExtra("long", "" + l.getLongitude());
        }
        context.startActivity(intent);
    }

    /**
     * Opens the shorts screen with only the chosen story, at position 0. An out-of-range pos is
     * caught and nothing opens.
     */
    public static void openShorts(Activity activity, ArrayList<NewsStory> data, int pos) {
        Intent intent = null;
        intent = new Intent(activity, ShortsActivity.class);
        try {
            ArrayList<NewsStory> newsStories = new ArrayList<>();
            NewsStory story = data.get(pos);
            newsStories.add(story);
            DataHolder.setData(newsStories);
            intent.putExtra("position", 0);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the whole list in DataHolder and opens at pos, so pos must index this same list.
     */
    public static void openShortsListing(Activity activity, ArrayList<NewsStory> data, int pos) {
        Intent intent = null;
        intent = new Intent(activity, ShortsActivity.class);

        DataHolder.setData(data);
        intent.putExtra("position", pos);
        activity.startActivity(intent);
    }

    /**
     * Request code 4444 identifies the unread screen's result to the caller; the ad check runs
     * right after the screen is started.
     */
    public static void openUnreadArticle(Activity context) {
        AnalyticsHelper.getInstance(context).unreadClickEvent("tapped", "unread_tapped");

        context.startActivityForResult(new Intent(context, UnreadNewsActivity.class), 4444);
        loadInterstitialAdAfterTimeCount(context);

    }

    /**
     * Same as openUnreadArticle, with val passed as the "page" extra.
     */
    public static void openUnreadRecentArticle(Activity context, String val) {


        AnalyticsHelper.getInstance(context).unreadClickEvent("tapped", "unread_tapped");
        Intent intent = new Intent(context, UnreadNewsActivity.class);
        intent.putExtra("page", val);
        context.startActivityForResult(intent, 4444);
        loadInterstitialAdAfterTimeCount(context);

    }

    /**
     * Opens the web story screen on a one-item DataHolder list and sends no position extra.
     */
    public static void openWebStory(Activity activity, NewsStory newsStory) {
        ArrayList<NewsStory> newsStories = new ArrayList<>();
        newsStories.add(newsStory);
        Intent intent = null;
        intent = new Intent(activity, WebStoryActivity.class);

        DataHolder.setData(newsStories);
        activity.startActivity(intent);
    }

    /**
     * Same as openWebStory but with the full list and the tapped position.
     */
    public static void openWebStoryListing(Activity activity, ArrayList<NewsStory> data, int pos) {
        Intent intent = null;
        intent = new Intent(activity, WebStoryActivity.class);

        DataHolder.setData(data);
        intent.putExtra("position", pos);
        activity.startActivity(intent);
    }

    /**
     * Works like forAppUpdateDialog, but the button opens another app by package name, launching
     * it when installed and otherwise showing its store page. For a non-flexible type, the dialog
     * is shown again after the button, so it is waiting when the user returns.
     */
    public static void otherAppIntentDialog(final Context mCon) {
        AppUpgradeConfig appUpgradeConfig = null;
        try {

            appUpgradeConfig = AppConfiguration.getInstance(mCon).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appUpgradeConfig != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mCon);
            builder.setTitle(appUpgradeConfig.getTitle());
            final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;
            builder.setMessage(appUpgradeConfig.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(appUpgradeConfig.getButtonText(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startNewAppActivity(mCon, finalAppUpgradeConfig.getPackageName());

                            if (!finalAppUpgradeConfig.getType().equals("flexible")) {
                                builder.show();
                            }
                        }
                    });
            if (appUpgradeConfig.getType().equals("flexible")) {
                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(true);
            }
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Converts each story, and each story's own related stories through toStoryRealm, so the
     * recursion goes as deep as the related lists. A null list throws, and both callers catch
     * that.
     */
    private static RealmList<StoryRealm> toStoryRealmList(List<NewsStory> reletedNewsList) {
        RealmList<StoryRealm> realStoryRealms = new RealmList<>();
        for (NewsStory item : reletedNewsList) {
            realStoryRealms.add(toStoryRealm(item));
        }
        return realStoryRealms;
    }

    /**
     * Puts the notification data into the intent as extras.
     */
    public static void parseNotificationData(Context mContext, Intent intent, String flag, String title, String category, String sentOn, String guid, String notId, String deliveryMethod) {


        // These extras are read back by setNotificationTapAnalytics. "flag" always gets the fixed
        // analytics value, which is what that method tests for. The flag parameter is stored under
        // "id" and is read back as the notification type.
        intent.putExtra("flag", NameConstant.NOTIFICATION_TAB_VALUE_FOR_ANALYTICS);
        intent.putExtra("id", flag);
        intent.putExtra("title", title);
        intent.putExtra("type", category);
        intent.putExtra("sentOn", sentOn);
        intent.putExtra("guid", guid);
        intent.putExtra("notificationId", notId);
        // The delivery method is added only when non-empty, so readers get null for it otherwise.
        if (isContainValue(deliveryMethod)) {
            intent.putExtra("deliveryMethod", deliveryMethod);
        }


    }

    /**
     * Miui, Oppo, Vivo and OnePlus devices may not deliver notifications
     * properly when the app is in background or cleared from recents,
     * so a dialog asks the user to allow auto start or disable battery optimization.
     */
    public static void properNotificationHandling(final Context mContext) {
        // Acts only on the four listed manufacturers. The first three get an auto-start prompt and
        // the last a battery-optimisation prompt, and the dialog cannot be dismissed without a
        // button. "action_taken_for_push" is saved as true as soon as the dialog is shown, and
        // again by either button.
        String manufacturer = android.os.Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final AlertDialog dialog = builder.create();
            String title = "";
            String message = "";
            String positiveButtonText = "";
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                title = "Please Enable Auto Start";
                message = "To deliver notification properly we need auto start permission for " + mContext.getResources().getString(R.string.app_name) + ".";
                positiveButtonText = "Allow";
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                title = "Please Enable Auto Start";
                message = "To deliver notification properly we need auto start permission for " + mContext.getResources().getString(R.string.app_name) + ".";
                positiveButtonText = "Allow";
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                title = "Please Enable Auto Start";
                message = "To deliver notification properly we need auto start permission for " + mContext.getResources().getString(R.string.app_name) + ".";
                positiveButtonText = "Allow";
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                title = "Please Disable Battery Optimization";
                message = "Please disable battery optimization for " + mContext.getResources().getString(R.string.app_name) + ". To deliver notification properly.";
                positiveButtonText = "Allow";
            }
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {

                    // Any failure while opening the vendor screen or the battery settings is
                    // ignored, so the button just closes the dialog.
                    try {
                        saveBooleanShared(mContext, Helper.class.getName(), "action_taken_for_push", true);
                        Intent intent = new Intent();
                        String manufacturer = Build.MANUFACTURER;
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            launchAutoStart(intent, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", mContext);
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            launchAutoStart(intent, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", mContext);
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            launchAutoStart(intent, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", mContext);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            mContext.startActivity(intent1);
                        }

                    } catch (Exception e) {


                    }
                    dialog.cancel();
                }

                // Aims the intent at one vendor activity and starts it only when that component
                // resolves, so devices without that screen simply do nothing.
                private void launchAutoStart(Intent intent, String packageName, String activityName, Context context) {
                    intent.setComponent(new ComponentName(packageName, activityName));
                    final PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        context.startActivity(intent);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int id) {
                    saveBooleanShared(mContext, Helper.class.getName(), "action_taken_for_push", true);
                    dialog.cancel();
                }
            });
            builder.setCancelable(false);
            builder.show();
            saveBooleanShared(mContext, Helper.class.getName(), "action_taken_for_push", true);
        }
    }

    /**
     * The added 0.5 makes the usual (int) cast round to the nearest pixel. For example 40 dp at
     * density 2.75 gives 110.5 and casts to 110.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Using it, we can convert the news story object of our model with the model
     * of realm to insert that into realm data base.
     *
     * @param newsStory The news story object of our normal model
     * @return The news story object of our realm.
     */
    private static StoryRealm toStoryRealm(NewsStory newsStory) {
        // Copies every story field into a new Realm object and stamps it with the current time.
        // Unlike updateRealmForPostId, the gallery, entity and author conversions are not wrapped,
        // so a null list in any of them makes the whole conversion throw.
        StoryRealm storyRealm = new StoryRealm();
        storyRealm.setAudioLink(newsStory.audioLink);
        storyRealm.setBody(newsStory.body);
        storyRealm.setByLine(newsStory.byLine);
        storyRealm.setCategoryColor(newsStory.categoryColor);
        storyRealm.setCategoryId(newsStory.categoryId);
        storyRealm.setCategoryName(newsStory.categoryName);
        storyRealm.setCategoryType(newsStory.categoryType);
        storyRealm.setDateString(newsStory.dateString);
        storyRealm.setExcerpt(newsStory.excerpt);
        storyRealm.setTags(newsStory.tags);
        storyRealm.setFullImage(newsStory.fullImage);
        storyRealm.setGalleries(toGalleryRealmList(newsStory.galleries));
        storyRealm.setEntitiesRealms(toEntitiesRealmList(newsStory.entitiesArrayList));
        storyRealm.setPostAuthorRealms(toPostAuthorRealmList(newsStory.getPostAuthorList()));
        storyRealm.setGuid(newsStory.getGuid());
        storyRealm.setNewsObj(newsStory.newsObj);
        storyRealm.setPostId(newsStory.postId);
        storyRealm.setPostType(newsStory.postType);
        storyRealm.setRead(newsStory.isRead);
        storyRealm.setVideo(newsStory.isVideo);
        storyRealm.setGallery(newsStory.isGallery);
        storyRealm.setPinPost(newsStory.isPinPost);
        storyRealm.setShareUrl(newsStory.shareUrl);
        storyRealm.setThumbImage(newsStory.thumbImage);
        storyRealm.setTitle(newsStory.title);
        storyRealm.setVideoType(newsStory.getVideoType());
        storyRealm.setYouTubeUrl(newsStory.youTubeUrl);
        storyRealm.setTimestamp(System.currentTimeMillis());

        try {
            // The poll fields are written only when a poll id is present, leaving them at their
            // defaults otherwise.
            String pollId = newsStory.pollId;
            if (isContainValue(pollId)) {
                storyRealm.setPollId(pollId);
                storyRealm.setPollExpireTime(newsStory.pollExpireTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Related stories are converted recursively; if that fails they are left unset and the
            // rest of the object is still returned.
            storyRealm.setReletedNewsRealms(toStoryRealmList(newsStory.reletedNewsList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isContainValue(newsStory.categoryNameDisplay)) {
                storyRealm.setCategoryDisplayName(newsStory.categoryNameDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storyRealm;

    }

    /**
     * Paints back with a horizontal three-stop gradient across its current width. Three colour
     * strings are read, and setPinPostUI supplies exactly three.
     */
    private static void setGradientBackground(View back, String[] colors) {
        List<String> colorList = Arrays.asList(colors);
        if (colorList != null && colorList.size() > 1) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));
            final int color3 = Color.parseColor(colorList.get(2));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    int x0 = 0, y0 = 0;

                    x0 = back.getWidth();
                    y0 = 0;

                    return new LinearGradient(0, 0, x0, y0, new int[]{color1, color2, color3}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            back.setBackground(paint);
        }
    }

    /**
     * Reads the whole file line by line and appends "\n" after each line, so the result always
     * ends with a newline and CRLF endings become LF. Any failure returns "".
     */
    public static String readData(File file) {
        String text = "";
        try (FileReader fileReader = new FileReader(file);
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            bufferedReader.close();
            text = stringBuilder.toString();
        } catch (Exception e) {
            text = "";
            WLLog.d("Helper : readData :: Exception==" + e.toString());
        }
        return text;
    }

    /**
     * Applies read styling only when the read-story feature is on. The icon filters are cleared
     * first, so a reused view that showed a read story loses the grey when it now shows an unread
     * one. Title and by-line colours are set only for read stories and are not reset here.
     */
    public static void readWork(ImageView imageViewShare, ImageView imageViewBookmark, TextView textViewByLineAndTime, TextView textViewTitle, NewsStory newsStory, Context context, ArrayList<String> readPostIdList) {

        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                imageViewShare.setColorFilter(null);
                if (imageViewBookmark != null) {
                    imageViewBookmark.setColorFilter(null);
                }
                if (readPostIdList != null && readPostIdList.size() > 0) {
                    if (readPostIdList.contains(newsStory.postId)) {
                        int opacityColor = ContextCompat.getColor(context, R.color.dim_foreground_dark);
                        textViewByLineAndTime.setTextColor(opacityColor);
                        textViewTitle.setTextColor(opacityColor);
                        try {

                            // Saturation 0 turns the icons grey, marking a story whose id is in
                            // readPostIdList.
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0);

                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

                            imageViewShare.setColorFilter(filter);
                            if (imageViewBookmark != null)
                                imageViewBookmark.setColorFilter(filter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read styling as readWork, with the optional description text also dimmed for read
     * stories.
     */
    public static void readWorkMainAdapter(ImageView imageViewFeedShare, ImageView imageViewFeedSave, TextView textViewByLineAndTime, TextView textViewTitle, TextView textViewDescription, NewsStory newsStory, Context context, ArrayList<String> readPostIdList) {

        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                imageViewFeedShare.setColorFilter(null);
                if (imageViewFeedSave != null) {
                    imageViewFeedSave.setColorFilter(null);
                }
                if (readPostIdList != null && readPostIdList.size() > 0) {
                    if (readPostIdList.contains(newsStory.postId)) {
                        int opacityColor = ContextCompat.getColor(context, R.color.dim_foreground_dark);
                        textViewByLineAndTime.setTextColor(opacityColor);
                        textViewTitle.setTextColor(opacityColor);
                        if (textViewDescription != null)
                            textViewDescription.setTextColor(opacityColor);
                        try {

                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0);

                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

                            imageViewFeedShare.setColorFilter(filter);
                            if (imageViewFeedSave != null)
                                imageViewFeedSave.setColorFilter(filter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the list as Gson JSON with apply(); getActiveSubscriptionsShared reads it back with
     * the same type.
     */
    public static void saveActiveSubscriptionsShared(Context mContext, String className, String key, ArrayList<ActiveSubscriptions> value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putString(key, new Gson().toJson(value));
        editor.apply();
    }

    /**
     * Saves the list of stories as JSON under the given key.
     */
    public static void saveBadNewsShared(Context context, String className, String key, ArrayList<NewsStory> value) {
        // Gson JSON in the format that getBadNewsShared reads.
        SharedPreferences.Editor editor = context.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putString(key, new Gson().toJson(value));
        editor.apply();
    }

    /**
     * commit() writes synchronously, unlike the apply() used by saveStringShared, so the value is
     * on disk when this returns; a null value throws while unboxing.
     */
    public static void saveBooleanShared(Context mContext, String className, String key, Boolean value) {

        SharedPreferences.Editor editor = mContext.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Synchronous commit, like saveBooleanShared.
     */
    public static void saveIntShared(Context mContext, String className, String key, int value) {

        SharedPreferences.Editor editor = mContext.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();

    }

    /**
     * Synchronous commit; the value can be any long despite the parameter name.
     */
    public static void saveLongShared(Context mContext, String className, String key, long myLat) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(className, Context.MODE_PRIVATE).edit();
        editor.putLong(key, myLat);
        editor.commit();
    }


    /**
     * Method to set feed back mail
     */
    public static void sendFeedBackWork(Context mContext) {
        // Opens a mail app through a mailto link with the feedback address, a subject and a
        // device-info body. The configured feedback address replaces the default when it is
        // non-empty. The subject and body are joined into the link as plain text.
        Intent Email = new Intent(Intent.ACTION_VIEW);
        String supportEmail = "helpdesk@newsapp.example";
        if (AppConfiguration.getInstance(mContext).feedbackEmail != null && !AppConfiguration.getInstance(mContext).feedbackEmail.equals("")) {
            supportEmail = AppConfiguration.getInstance(mContext).feedbackEmail;
        }
        AnalyticsHelper.MobileInfo mInfo = new AnalyticsHelper.MobileInfo(mContext);
        String mDeviceInfo = "Feedback For " + AppConfiguration.getInstance(mContext).appName + " Android App";
        String composeMail = supportEmail;
        String mBody = "" + "\tDevice Info :\n" +
                "\tModel Name : " + mInfo.getMobileName() + "\n" +
                "\tAndroid OS Version : " + mInfo.getMobileOs() + "\n" +
                "\tMobile Resolution : " + mInfo.getMobileResolution() + "\n" +
                "\tManufacturer : " + mInfo.getManufacturer() + "\n" +
                "\tApplication Version : " + mInfo.getappVersionName() + "\n\n" +
                "";
        composeMail = "mailto:" + composeMail + "?subject=" + mDeviceInfo + "&body=" + mBody;

        Email.setData(Uri.parse(composeMail));
        mContext.startActivity(Email);
    }

    /**
     * Gives the bottom bar either the configured gradient or a solid tint of the toolbar colour.
     * Building the gradient can fail, and then it falls back to the tint. Nothing happens when
     * there is no toolbar config.
     */
    public static void setBottomAppbarColor(Context context, BottomAppBar bottomAppBar) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;

        if (toolbarConfig != null) {
            GradientConfig gradientConfig = toolbarConfig.gradientConfig;
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {
                    bottomAppBar.setBackground(toolbarGradientDrawable(toolbarConfig));
                } catch (Exception e) {
                    e.printStackTrace();
                    ColorStateList colorStateList;
                    // All four states get the same toolbar colour, so the tint looks the same
                    // whether the bar is enabled, disabled, unchecked or pressed.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_enabled}, // enabled
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_pressed}  // pressed
                    };

                    int[] colors = new int[]{
                            Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor)
                    };
                    colorStateList = new ColorStateList(states, colors);
                    bottomAppBar.setBackgroundTint(colorStateList);
                }
            } else {
                ColorStateList colorStateList;
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                };

                int[] colors = new int[]{
                        Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor)
                };
                colorStateList = new ColorStateList(states, colors);
                bottomAppBar.setBackgroundTint(colorStateList);
            }
        }
    }

    public static void setCurrentPlayerCastPlayer(boolean b) {
        Helper.isCurrentPlayerCastPLayer = b;
    }

    /**
     * Gives the layout the toolbar gradient when enabled, or a solid toolbar colour when it is
     * disabled or fails to build. The toolbar config must exist, because it is read without a null
     * check.
     */
    public static void setCustomToolbarColor(Context context, ConstraintLayout constraintLayout) {

        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;

        GradientConfig gradientConfig = toolbarConfig.gradientConfig;
        if (gradientConfig != null && gradientConfig.gradientStatus) {
            try {
                constraintLayout.setBackground(toolbarGradientDrawable(toolbarConfig));
            } catch (Exception e) {
                e.printStackTrace();
                constraintLayout.setBackground(new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)));

            }
        } else {
            constraintLayout.setBackground(new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)));
        }
    }


    /**
     * Configures the e-paper viewer library only when e-paper is enabled. It switches off
     * clipbook, rating and login, shows the HD button, and sets the API bases and old-volume
     * cleanup, then the analytics ids, ad settings and image options. Any exception stops the
     * remaining settings and is only printed.
     */
    public static void setEpaperConfig(Context mContext) {
        try {
            if (AppConfiguration.getInstance(mContext).ePaperEnabled) {
                Viewerlib.init(mContext);
                Viewerlib.getInstance().enableClipbook(false);
                Viewerlib.getInstance().setEpaperURL(AppConfiguration.EPAPER_SHARE_URL);
                Viewerlib.getInstance().setRatingEnabled(false);
                Viewerlib.getInstance().setLoginEnabled(false);
                Viewerlib.getInstance().setShowingHDButton(true);
                Viewerlib.getInstance().setGuestGetApiBase(AppConfiguration.getInstance(mContext).FEED_API_BASE);
                Viewerlib.getInstance().setLoggedinGetApiBase(AppConfiguration.getInstance(mContext).API_BASE_STAGING);
                Viewerlib.getInstance().setPostApiBase(AppConfiguration.getInstance(mContext).API_BASE_STAGING);
                Viewerlib.getInstance().deleteOldVolumes(7);

                if (AppConfiguration.getInstance(mContext).platFormConfig != null) {
                    Viewerlib.getInstance().setAnalyticsId(mContext, AppConfiguration.getInstance(mContext).platFormConfig.analyticsId);
                    Viewerlib.getInstance().setMasterAnalyticsId(mContext, AppConfiguration.getInstance(mContext).platFormConfig.RWAnalyticsId);
                    // The interstitial unit is set only when enabled, but the per-volume, swipe
                    // and time limits are still passed to the viewer whenever the e-paper ads
                    // config exists.
                    if (AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig != null && AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig != null) {
                        if (AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig() != null) {
                            Viewerlib.getInstance().setEpaperBannerAdsId(AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig().getViewerAdUnit());
                        }
                        if (AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null) {
                            if (AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                                Viewerlib.getInstance().setEpaperInterstitialAdsId(AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getViewerAdUnit());
                            }
                        }
                        Viewerlib.getInstance().setInterstitialAdPerVolume(AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getMaxAdsPerVolume());
                        Viewerlib.getInstance().setInterstitialAdAfterSwipe(AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.epaperAdsConfig.getiEpaperSwipeCount());
                        Viewerlib.getInstance().setInterstitialAdAfterSeconds(AppConfiguration.getInstance(mContext).platFormConfig.appAdsConfig.getEpaperInterstitialIntervalInSeconds());
                    }
                    Viewerlib.getInstance().enableClip(AppConfiguration.getInstance(mContext).platFormConfig.isShouldEnableClipInViewer());
                    Viewerlib.getInstance().setEnableWebpPNG(AppConfiguration.getInstance(mContext).platFormConfig.enableWebpPNG);
                    Viewerlib.getInstance().setEnableWebpJPG(AppConfiguration.getInstance(mContext).platFormConfig.enableWebpJPG);
                    Viewerlib.getInstance().setShowSlowNetworkSnackBar(AppConfiguration.getInstance(mContext).platFormConfig.snackBarViewerEnabled);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the notification-open event only for extras that carry a non-empty "flag", which
     * parseNotificationData always sets. "id" is read as the notification type and "type" as the
     * post type.
     */
    public static void setNotificationTapAnalytics(Context context, Bundle notificationData) {
        if (notificationData != null && notificationData.containsKey("flag")) {
            String flag = notificationData.getString("flag");
            if (flag != null && !TextUtils.isEmpty(flag)) {
                String notificationType = notificationData.getString("id");
                String postType = notificationData.getString("type");
                String title = notificationData.getString("title");
                String sentOn = notificationData.getString("sentOn");
                String guid = notificationData.getString("guid");
                String notificationId = notificationData.getString("notificationId");
                String deliveryMethod = notificationData.getString("deliveryMethod");
                AnalyticsHelper.getInstance(context).trackNotificationOpenEvent(title, postType, sentOn, notificationType, guid, notificationId, deliveryMethod);
            }
        }
    }


    /**
     * Shows the pinned label on the card with a gradient of the toolbar colour
     * when pinned posts are enabled, and hides it otherwise.
     *
     * @param feeddata  The news data item.
     * @param txt_pined The text view in which we want to display pinned post label.
     */
    public static void setPinPostUI(NewsStory feeddata, TextView txt_pined) {
        // Shows the pinned label only when the story is pinned and the pinned-post feature is on.
        // Its background fades from the toolbar colour through half alpha to transparent. For
        // example "#336699" gives the stops "#336699", "#80336699" and "#00336699".
        if (feeddata.isPinPost) {

            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isPinPost) {
                txt_pined.setVisibility(View.VISIBLE);
                String color = AppConfiguration.getInstance().design.toolbarConfig.toolbarColor;
                setGradientBackground(txt_pined, new String[]{color, withAlpha(color, 0.5), withAlpha(color, 0.0)});
                txt_pined.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
            } else {
                txt_pined.setVisibility(View.GONE);
            }

        } else {
            txt_pined.setVisibility(View.GONE);
        }
    }

    /**
     * Set the overlay image on the displayed image in the card view
     * according to the type of feed shown
     */
    public static int setPlayImage(NewsStory feeddata, ImageView imageView_topStory, boolean isListing, Context mContext, boolean galleryCardEnabled, boolean videoCardEnabled) {


        // The first matching case wins. In a listing with video cards on, the icon is always
        // re-centred at 40 dp and reported as video, whatever the story type. Web stories and
        // shorts show their icon but return 0, like the no-icon case.
        int content = 0;

        // 0 means no overlay image or a web story / shorts overlay
        // 1 means video or audio overlay image is set
        // 2 means gallery overlay image is set

        imageView_topStory.setVisibility(View.VISIBLE);
        if (isListing && videoCardEnabled) {
            // The layout params are changed in place. The rules removed here are not restored by
            // the other branches, so a view reused from a listing keeps the centred 40 dp icon.
            RelativeLayout.LayoutParams nameLabelParams = (RelativeLayout.LayoutParams) imageView_topStory.getLayoutParams();
            nameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            nameLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            nameLabelParams.height = (int) pxFromDp(mContext, 40);
            nameLabelParams.width = (int) pxFromDp(mContext, 40);
            imageView_topStory.setLayoutParams(nameLabelParams);
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
            content = 1;

        } else if (feeddata.isGallery && feeddata.isVideo && galleryCardEnabled && videoCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
            content = 1;
        } else if (feeddata.postType.equalsIgnoreCase("audio")) {
            imageView_topStory.setImageResource(R.drawable.ic_audio);
            content = 1;
        } else if (feeddata.postType.equalsIgnoreCase("web_story")) {
            imageView_topStory.setImageResource(R.drawable.ic_webstory);
        } else if (feeddata.postType.equalsIgnoreCase("shorts")) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
        } else if (feeddata.isGallery && galleryCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.galleryicon);
            content = 2;
        } else if (feeddata.isVideo && videoCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
            content = 1;
        } else {
            imageView_topStory.setVisibility(View.GONE);
            content = 0;
        }
        return content;
    }

    /**
     * context must be an AppCompatActivity with a support action bar. When the design or toolbar
     * config is missing, the configuration is loaded instead and the colour is applied on success;
     * a failed load leaves the bar unchanged.
     */
    public static void setToolbarColor(Context context) {
        if (AppConfiguration.getInstance(context).design != null && AppConfiguration.getInstance().design.toolbarConfig != null) {
            ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;


            if (toolbarConfig != null) {
                GradientConfig gradientConfig = toolbarConfig.gradientConfig;
                if (gradientConfig != null && gradientConfig.gradientStatus) {
                    try {
                        applyToolbarGradient(toolbarConfig, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                        ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                    }
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                    ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);

                }
            }
        } else {
            // loadConfiguration already calls setToolbarColor after loading the new data, so a
            // successful load colours the bar twice.
            loadConfiguration(context, new SsoLoginHelper.OnMonitorApiResult() {

                @Override
                public void onSuccess(JSONObject response, String message) {
                    Helper.setToolbarColor(context);
                }

                @Override
                public void onVolleyError(VolleyError error, String message) {
                }
            });
        }

    }

    /**
     * Colours the whole title with the configured category label colour; context must be an
     * AppCompatActivity whose support action bar exists.
     */
    public static void setToolbarTitle(String title, Context context) {

        Spannable spanString = new SpannableString(title);
        int myColor = Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.categoryLabelFontColor);
        spanString.setSpan(new ForegroundColorSpan(myColor), 0, spanString.length(), 18);
        ((AppCompatActivity) context).getSupportActionBar().setTitle(spanString);

    }


    /**
     * Using it, by passing title and the text to share on social media we can
     * call the share intent of the mobile.
     *
     * @param title The heading text that needs to be set
     * @param text  The text that needs to be shared
     * @param ctx   The context used to start the chooser.
     */
    public static void share(String title, String text, final Context ctx) {
        // Appends a powered-by line, the download line and the store link for this package to the
        // caller's text before showing the chooser.
        String mApplicationLink = getApplicationLinkConstant(ctx) + "\n"
                + "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
        String mPoweredBy = "\n-- powered by newsapp.example";

        String shareText = text + mPoweredBy + "\n" + mApplicationLink;

        shareText(title, shareText, ctx);
    }

    /**
     * Shares an image card through ShareImageIntent unless card sharing is disabled in the config,
     * in which case a text share is used; any failure is printed and nothing is shared.
     */
    public static void sharePost(NewsStory storyToShare, final Activity context, LinearLayout mLinearLayout) {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(context, storyToShare, mLinearLayout, "");
            } else {
                sharePostWithoutCard(storyToShare, context);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Records the share event, then shares text made of the title unless the config hides it, the
     * story's share URL, the download line and the app URL. A missing featuresConfig keeps the
     * title.
     */
    public static void sharePostWithoutCard(NewsStory newsStory, final Activity mActivity) {

        try {
            AnalyticsHelper.getInstance(mActivity).trackShareFcmEvent(newsStory);
            String content = "";

            if (AppConfiguration.getInstance(mActivity).platFormConfig.featuresConfig == null || !AppConfiguration.getInstance(mActivity).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                content = newsStory.title + "\n";
            }
            String shareUrl = newsStory.shareUrl;
            content += shareUrl +
                    "\n" + Helper.getApplicationLinkConstant(mActivity) +
                    "\n" + AppConfiguration.getInstance(mActivity).appUrl;

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, newsStory.title);
            share.putExtra(Intent.EXTRA_TEXT, content);
            share.setType("text/plain");
            mActivity.startActivity(Intent.createChooser(share, "Share Using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm leaving the app, through the ad dialog activity
     * when alert ads are enabled and the network is available, else a plain dialog.
     */
    public static void showExitAlert(Activity mContext) {
        // Reading the ad config can fail on a missing config; that is treated as ads off and the
        // plain dialog is used.
        PlatformConfig platFormConfig = AppConfiguration.getInstance().platFormConfig;
        AdConfig alerdAdsConfig = null;
        try {
            alerdAdsConfig = platFormConfig.appAdsConfig.alerdAdsConfig;
        } catch (Exception e) {
            alerdAdsConfig = null;
            e.printStackTrace();
        }

        // The ad dialog screen is used only when alert ads are on and a network is active; the
        // plain dialog's Yes closes every activity of this task through finishAffinity.
        if (alerdAdsConfig != null && alerdAdsConfig.isEnable() && isNetworkAvailable(mContext)) {
            mContext.startActivity(new Intent(mContext, CustomAlertDialogActivity.class).
                    putExtra("MSG", "Are you sure you want to exit the app?"));
        } else {
            new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom))
                    .setTitle(AppConfiguration.getInstance(mContext).appName)
                    .setMessage("Are you sure you want to exit the app?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();


        }

    }

    /**
     * Explains that a permission is needed and opens this app's details page in system settings
     * when the user agrees.
     */
    public static void showPermissionDialog(Context context) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission Access");

        builder.setMessage("To continue, go to settings and turn on permission")
                .setCancelable(true).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        }).setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                i.setData(uri);
                context.startActivity(i);

                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same effect as ShowToast; both show a short toast straight away.
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts activityClass with no extras; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void switchToNewActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * A spinner dialog that the user can't dismiss; callers set its message and show it.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Tries to avoid showing the toast while its view is already visible. If getView() gives null
     * or the check throws, the catch shows the toast anyway.
     */
    public static void showToast(Context mContext, String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(message);
        }
        try {
            if (toast != null && !toast.getView().isShown()) {
                toast.show();   // Show a new value if it is not shown
            }
        } catch (Exception e) {
            if (toast != null)
                toast.show();
            e.printStackTrace();
        }
    }

    /**
     * Launches the installed app, or opens its store page when no launch intent exists.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. A missing store app is printed
     * and ignored.
     */
    public static void startNewAppActivity(Context context, String appPackageName) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GradientDrawable from every configured colour. Horizontal and unknown types run
     * left to right, while "diagonal" and "vertical" both run top-left to bottom-right. With fewer
     * than two colours it returns the solid toolbar colour.
     */
    private static Drawable toolbarGradientDrawable(ToolbarConfig toolbarConfig) {
        List<String> colorList = toolbarConfig.gradientConfig.colorListGradient;
        if (colorList == null || colorList.size() < 2) {
            return new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
        }
        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorList.get(i));
        }
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        if ("diagonal".equalsIgnoreCase(toolbarConfig.gradientConfig.typeGradient)
                || "vertical".equalsIgnoreCase(toolbarConfig.gradientConfig.typeGradient)) {
            orientation = GradientDrawable.Orientation.TL_BR;
        }
        return new GradientDrawable(orientation, colors);
    }

    /**
     * Sets the action bar background to a three-stop gradient across the screen width, reaching
     * down to the bar's height for diagonal and vertical types. Three colour strings are read, and
     * setToolbarColor catches any exception from here and falls back to a solid colour.
     */
    private static void applyToolbarGradient(ToolbarConfig toolbarConfig, Context context) {
        final GradientConfig gradientConfig = toolbarConfig.gradientConfig;
        List<String> colorList = gradientConfig.colorListGradient;
        if (colorList != null && colorList.size() > 1) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));
            final int color3 = Color.parseColor(colorList.get(2));
            DisplayMetrics displayMetrics = getScreenDisplay(context);
            final int screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 400;
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int x0 = 0, y0 = 0;
                    if (isContainValue(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            x0 = screenWidth;
                            y0 = ((AppCompatActivity) context).getSupportActionBar().getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            x0 = screenWidth;
                            y0 = ((AppCompatActivity) context).getSupportActionBar().getHeight();
                        } else { // horizontal
                            x0 = screenWidth;
                            y0 = 0;
                        }
                    } else {
                        // With no gradient type, the gradient ends 400 pixels across and repeats
                        // from there because of the REPEAT tile mode.
                        x0 = 400;
                        y0 = 0;
                    }
                    return new LinearGradient(0, 0, x0, y0, new int[]{color1, color2, color3}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(paint);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
            ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * This method return a String depending upon date duration.
     *
     * @param updatedDateInMillis Date in Milliseconds.
     * @return A formatted date if older than 7 days, else days, hours, minutes or seconds ago
     */
    public static String timeSinceSeconds(long updatedDateInMillis, String timeStamp) {
        // updatedDateInMillis gives the age; timeStamp, in seconds, is used only for the
        // absolute-date formats. More than 365 days shows dd/MM/yyyy, and more than 7 days shows
        // "MMM dd". Otherwise the largest whole unit is shown: 3 days 5 hours gives "3 days ago",
        // 90 minutes "1 hour ago", and 45 seconds "45 seconds ago".
        String difference = "";
        long currentTimeinMillis = Calendar.getInstance().getTimeInMillis();
        long diff = currentTimeinMillis - updatedDateInMillis;

        //converting calculated difference to days
        long days = diff / (24 * 60 * 60 * 1000);

        //remove the days in mill
        diff -= days * 24 * 60 * 60 * 1000;

        //converting difference to hours
        long hours = diff / (60 * 60 * 1000);

        //remove hours in mill
        diff -= hours * 60 * 60 * 1000;

        //converting difference to minutes
        long minutes = diff / (60 * 1000);

        //remove minutes in milliseconds
        diff -= minutes * 60 * 1000;

        //converting difference to seconds
        long seconds = diff / 1000;

        // A time in the future gives a negative gap and lands in the seconds branch, for example
        // "-30 seconds ago".
        if (days > 365) {
            difference = getDateStringFromTimeStamp(timeStamp, "dd/MM/yyyy");
        } else if (days > 7) {
            difference = getDateStringFromTimeStamp(timeStamp, "MMM dd");
        } else if (days >= 1) {
            difference = days + (days == 1 ? " day ago" : " days ago");
        } else if (hours >= 1) {
            difference = hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (minutes >= 1) {
            difference = minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        } else {
            difference = seconds + (seconds == 1 ? " second ago" : " seconds ago");
        }
        return difference;
    }

    /**
     * Requests the source data for the current site and saves the JSON under "source_data" in the
     * "AppConfig" RwPref store. On success, failure and error alike it then opens the main
     * activity and clears the back stack, so the caller is always moved on.
     */
    private static void requestSourceData(final Context ctx) {
        String sourceUrl = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;
        NetworkUtil.getInstance(ctx).ObjectRequest(sourceUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                try {
                    if (jo != null) {
                        RwPref rwPref = RwPref.getInstance(ctx, "AppConfig");

                        rwPref.putString("source_data", jo.toString());
                        rwPref.commit();
                    }
                    openMainActivity(ctx);

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        openMainActivity(ctx);

                    } catch (Exception exception) {
                        openMainActivity(ctx);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                openMainActivity(ctx);
            }
        }, true, false);
    }

    /**
     * Using it, we can update the realm story detail from the
     * general news detail object of our app and return it.
     *
     * @param storyRealm The story detail object which we want to update
     * @param newsObj    The news story object from which we want to update
     * @return Story detail realm object after updating it.
     */
    public static StoryDetailRealm updateRealmForPostId(StoryDetailRealm storyRealm, final NewsStory newsObj) {
        // Overwrites the given object's fields from newsObj and returns that same object. If it is
        // a managed Realm object, Realm requires the caller to be inside a write transaction. Each
        // list conversion is wrapped separately, so a null list keeps that list's previous value
        // and the rest is still updated.
        storyRealm.setAudioLink(newsObj.audioLink);
        storyRealm.setBody(newsObj.body);
        storyRealm.setByLine(newsObj.byLine);
        storyRealm.setCategoryColor(newsObj.categoryColor);
        storyRealm.setCategoryId(newsObj.categoryId);
        storyRealm.setCategoryName(newsObj.categoryName);
        storyRealm.setCategoryType(newsObj.categoryType);
        storyRealm.setDateString(newsObj.dateString);
        storyRealm.setExcerpt(newsObj.excerpt);
        storyRealm.setTags(newsObj.tags);
        storyRealm.setFullImage(newsObj.fullImage);
        try {
            storyRealm.setGalleries(toGalleryRealmList(newsObj.galleries));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            storyRealm.setEntitiesRealms(toEntitiesRealmListForUpdate(newsObj.entitiesArrayList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            storyRealm.setPostAuthorRealms(toPostAuthorRealmList(newsObj.getPostAuthorList()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            storyRealm.setReletedNewsRealms(toStoryRealmList(newsObj.reletedNewsList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        storyRealm.setGuid(newsObj.getGuid());
        storyRealm.setNewsObj(newsObj.newsObj);
        storyRealm.setPostId(newsObj.postId);
        storyRealm.setPostType(newsObj.postType);
        storyRealm.setRead(newsObj.isRead);
        storyRealm.setGallery(newsObj.isGallery);
        storyRealm.setVideo(newsObj.isVideo);
        storyRealm.setPinPost(newsObj.isPinPost);
        storyRealm.setShareUrl(newsObj.shareUrl);
        storyRealm.setThumbImage(newsObj.thumbImage);
        storyRealm.setTitle(newsObj.title);
        storyRealm.setYouTubeUrl(newsObj.youTubeUrl);
        storyRealm.setVideoType(newsObj.getVideoType());
        storyRealm.setTimestamp(System.currentTimeMillis());
        try {
            String pollId = newsObj.pollId;
            if (isContainValue(pollId)) {
                storyRealm.setPollId(pollId);
                storyRealm.setPollExpireTime(newsObj.pollExpireTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isContainValue(newsObj.categoryNameDisplay)) {
                storyRealm.setCategoryNameDisplay(newsObj.categoryNameDisplay);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return storyRealm;
    }

    /**
     * This will open the feed activity in which the news posts are present
     *
     * @param ctx The context of the calling activity
     */
    private static void openMainActivity(Context ctx) {
        // finishAffinity closes every activity of this task below the new one, so the main feed
        // becomes the only screen; ctx must be an Activity.
        WLLog.e("openFeedMainActivity", "IN MainActivityNewDesign started");
        Intent intent = new Intent(ctx, MainActivityNewDesign.class);
        ctx.startActivity(intent);
        ((Activity) ctx).finishAffinity();
    }

    /**
     * This will open the detail page activity of the each news post of the feeds
     *
     * @param ctx The context of the calling activity
     */
    private static void openStoryDetail(Context ctx, ArrayList<NewsStory> newsDetailList, int i, Category cat, String refferer) {
        // The list travels through DataHolder and the index as a string under "position", the same
        // extra format openDetailPageWithResult uses for StoryDetailActivity.
        Intent intent = new Intent(ctx, StoryDetailActivity.class);

        if (cat != null) {
            intent.putExtra("category", cat);
        }
        DataHolder.setData(newsDetailList);
        intent.putExtra("position", String.valueOf(i));
        intent.putExtra("story_referrer", refferer);
        ctx.startActivity(intent);
    }

    private static void openPhotoGalleryActivity(Context context, ArrayList<NewsStory> newsStories, int position) {
        // The gallery screen gets the story both as an extra and inside the DataHolder list, with
        // the index as an int under "pos", unlike the string position used by the story detail
        // screen.
        NewsStory newsStory = newsStories.get(position);
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra("post", newsStory);
        DataHolder.setData(newsStories);
        intent.putExtra("pos", position);
        intent.putExtra("title", newsStory.title);
        context.startActivity(intent);
    }

    /**
     * Converts the entities of our normal model into realm model objects.
     *
     * @param postEntityList The entities of the story
     * @return The list of realm objects for the entities.
     */
    private static RealmList<EntitiesRealm> toEntitiesRealmList(List<EntitiesModel> postEntityList) {
        // Copies type, name, salience and original name into new Realm objects; a null list throws
        // NullPointerException to the caller.
        RealmList<EntitiesRealm> entitiesRealmsList = new RealmList<>();
        for (EntitiesModel entitiesModel : postEntityList) {
            entitiesRealmsList.add(new EntitiesRealm(entitiesModel.getType(), entitiesModel.getName(), entitiesModel.getSalience(), entitiesModel.getOriginal_name()));
        }
        return entitiesRealmsList;
    }

    /**
     * Converts the entities of our normal model into realm model objects,
     * used when updating a stored story detail.
     *
     * @param entitiesArrayList The entities of the story
     * @return The list of realm objects for the entities.
     */
    private static RealmList<EntitiesRealm> toEntitiesRealmListForUpdate(List<EntitiesModel> entitiesArrayList) {
        // Same conversion as toEntitiesRealmList, used by updateRealmForPostId.
        RealmList<EntitiesRealm> entitiesRealmsList = new RealmList<>();
        for (EntitiesModel entitiesModel : entitiesArrayList) {
            entitiesRealmsList.add(new EntitiesRealm(entitiesModel.getType(), entitiesModel.getName(), entitiesModel.getSalience(), entitiesModel.getOriginal_name()));
        }
        return entitiesRealmsList;
    }

    /**
     * Converts the gallery items of our normal model into realm model objects.
     *
     * @param galleries The gallery items of the story
     * @return The list of realm objects for the gallery.
     */
    private static RealmList<GalleryRealm> toGalleryRealmList(List<Gallery> galleries) {
        // Keeps only each image's URL and caption; a null list throws NullPointerException to the
        // caller.
        RealmList<GalleryRealm> galleryRealms = new RealmList<>();
        for (Gallery gallery : galleries) {
            galleryRealms.add(new GalleryRealm(gallery.getImage_url(), gallery.getCaption()));
        }
        return galleryRealms;
    }

    /**
     * Keeps each author's type, name and image path; a null list throws NullPointerException to
     * the caller.
     */
    private static RealmList<PostAuthorRealm> toPostAuthorRealmList(List<PostAuthorModel> postAuthorList) {
        RealmList<PostAuthorRealm> postAuthorRealms = new RealmList<>();
        for (PostAuthorModel postAuthorModel : postAuthorList) {
            postAuthorRealms.add(new PostAuthorRealm(postAuthorModel.getType(), postAuthorModel.getName(), postAuthorModel.getImagePath()));
        }
        return postAuthorRealms;
    }

    /**
     * Dark theme counts as selected only when the app allows it, through either
     * isDarkThemeEnable() or isDarkEnable, and the user's "dark_mode" preference is true.
     * openHomeActivity sets that preference on first run when isDarkEnable is on.
     */
    public boolean checkIfDarkThemeIsSelectedOrNot(Context context) {
        boolean darkMode = false;
        darkMode = AppConfiguration.getInstance().platFormConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()
                ? AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable() : false;

        if (AppConfiguration.getInstance().platFormConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable) {
            darkMode = true;
        }
        if (darkMode) {
            if (Helper.getBooleanShared(context, "dark_mode_pref", "dark_mode", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the subscriber flag kept by UserPreferences each time, with no caching.
     */
    public boolean getSubscriptionStatus(Context context) {
        return new UserPreferences(context).getActiveSubscriberStatus();
    }

    /**
     * Clears the saved notification time and subscription end date, then reloads the configuration
     * from the JSON saved by the config loaders. When nothing is saved, it asks AppConfiguration
     * to refresh and ignores the outcome.
     */
    public void refreshApp(Context context) {
        Helper.saveStringShared(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
        Helper.saveStringShared(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", "");
        String appConfigData = Helper.getStringShared(context, "AppConfig", "AppConfigData");
        if (isContainValue(appConfigData)) {
            AppConfiguration.getInstance(context).setAppConfigurationData(appConfigData);
        } else {
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean status) {

                }
            });
        }
    }

    public boolean subscriptionEnabledForApp(Context context) {
        boolean subscriptionEnabled = false;
        // Reads the chain without null checks, so a missing platform or features config throws; a
        // missing subscription config returns false.
        AppSubscriptionConfig appSubscriptionConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.appSubscriptionConfig;
        if (appSubscriptionConfig != null) {
            subscriptionEnabled = appSubscriptionConfig.isStatus();
        }
        return subscriptionEnabled;
    }

    /**
     * Absolute gap between the two millisecond times, converted with truncation. For example, 90
     * minutes in HOURS gives 1, and the order of the arguments does not matter.
     */
    public static long getDateDiff(long dateAdded, long dateExpirey, TimeUnit timeUnit) {

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(dateAdded);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(dateExpirey);
        long diff = Math.abs(end.getTimeInMillis() - start.getTimeInMillis());
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as the three-argument sharePost, but passes refferer both to the card share and to the
     * text share so a specific app can be targeted.
     */
    public static void sharePost(final NewsStory storyToShare, final Activity context, LinearLayout mLinearLayout, String refferer) {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(context, storyToShare, mLinearLayout, refferer);
            } else {
                sharePostWithoutCard(storyToShare, context, refferer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument version but shifts the time by secondsToAdd before formatting; for
     * example -3600 shows one hour earlier. Any failure returns "".
     */
    public static String getDateStringFromTimeStamp(String timeStamp, String dateFormat, int secondsToAdd) {
        String dateString = "";
        try {
            if (dateFormat == null || TextUtils.isEmpty(dateFormat)) {
                dateFormat = "yyyy-MM-dd kk:mm:ss";
            }
            Long milliSeconds = Long.parseLong(timeStamp);
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, new Locale("en", "IN"));
            Date date = new Date(milliSeconds * 1000);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, secondsToAdd); // a negative number moves the time back
            dateString = formatter.format(calendar.getTime());

        } catch (Exception e) {

        }
        return dateString;
    }

    /**
     * Unlike the Button version, this one applies the given colours without any dark-theme
     * override.
     */
    public static void getRoundedButton(TextView mTextView, String backgroundColor, String textColor, int cornerRadius) {
        if (isContainValue(backgroundColor) && isContainValue(textColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            mTextView.setTextColor(Color.parseColor(textColor));
            gradientDrawable.setColor(Color.parseColor(backgroundColor));
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setStroke(4, 0);
            mTextView.setBackground(gradientDrawable);
        }
    }

    /**
     * Sends the same text as the two-argument version. For each recognised referrer value, the
     * matching installed share app's package, if found, is set on the share intent. For the mail
     * referrer the chooser is replaced with a mailto SENDTO intent carrying the subject and text.
     * Unknown or empty referrers use the plain chooser.
     */
    public static void sharePostWithoutCard(NewsStory newsStory, final Activity activity, String refferer) {
        try {
            AnalyticsHelper.getInstance(activity).trackShareFcmEvent(newsStory);
            String content = "";
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig == null || !AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                content = newsStory.title + "\n";
            }

            String shareUrl = newsStory.shareUrl;
            content += shareUrl +
                    "\n" + Helper.getApplicationLinkConstant(activity) +
                    "\n" + AppConfiguration.getInstance(activity).appUrl;

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setData(Uri.parse("mailto:"));
            share.putExtra(Intent.EXTRA_SUBJECT, newsStory.title);
            share.putExtra(Intent.EXTRA_TEXT, content);
            share.setType("text/plain");
            Intent openInChooser = Intent.createChooser(share, "Share Using...");
            if (isContainValue(refferer)) {
                if (refferer.equalsIgnoreCase("fbShare")) {
                    String packageNameFacebook = findSharePackage(share, "com.facebook.katana", activity);
                    if (packageNameFacebook != null) {
                        share.setPackage(packageNameFacebook);
                    }
                } else if (refferer.equalsIgnoreCase("gmailShare")) {
                    String packageNameGmail = findSharePackage(share, "com.google.android.gm", activity);
                    if (packageNameGmail != null) {
                        openInChooser = new Intent();
                        openInChooser.setAction(Intent.ACTION_SENDTO);
                        openInChooser.setData(Uri.parse("mailto:"));
                        openInChooser.putExtra(Intent.EXTRA_SUBJECT, newsStory.title);
                        openInChooser.putExtra(Intent.EXTRA_TEXT, content);
                    }
                } else if (refferer.equalsIgnoreCase("twitterShare")) {
                    String packageNameTwitter = findSharePackage(share, "com.twitter.android", activity);
                    if (packageNameTwitter != null) {
                        share.setPackage(packageNameTwitter);
                    }
                } else if (refferer.equalsIgnoreCase("whatsappShare")) {
                    String packageNameWhatsApp = findSharePackage(share, "com.whatsapp", activity);
                    if (packageNameWhatsApp != null) {
                        share.setPackage(packageNameWhatsApp);
                    }
                } else if (refferer.equalsIgnoreCase("instagramShare")) {
                    String packageNameInstagram = findSharePackage(share, "com.instagram.android", activity);
                    if (packageNameInstagram != null) {
                        share.setPackage(packageNameInstagram);
                    }
                }
            }
            activity.startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first app, in the order the system lists handlers of share, whose lower-cased
     * package name contains packageName; null when none matches or the query fails.
     */
    private static String findSharePackage(Intent share, String packageName, Activity ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName.toLowerCase()).contains(packageName)) {
                        return app.activityInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Paints a vertical gradient from the first colour at the top to the second at mid-height;
     * with the last stop at 0.5, the lower half stays the second colour. Colours after the second
     * are ignored.
     */
    public static void getGradientView(View navigationView, String[] colors) {
        List<String> colorList = Arrays.asList(colors);
        if (colorList != null && colorList.size() > 1) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int x0 = 0, y0 = 0;
                    x0 = 0;
                    y0 = navigationView.getHeight();
                    return new LinearGradient(0, 0, x0, y0, new int[]{color1, color2}, new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            navigationView.setBackground(paint);

        }
    }

    /**
     * Unlike the other setPlayImage, web stories and shorts are recognised by categoryType here,
     * the icon's layout is left as it is, and nothing is returned. The duration row, when given,
     * is shown with any icon and hidden with it.
     */
    public static void setPlayImage(NewsStory feeddata, ImageView imageView_topStory, boolean isListing, Context mContext, boolean galleryCardEnabled, boolean videoCardEnabled, RelativeLayout relativeLayoutDuration) {

        if (relativeLayoutDuration != null) {
            relativeLayoutDuration.setVisibility(View.VISIBLE);
        }
        imageView_topStory.setVisibility(View.VISIBLE);
        if (isListing && videoCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
        } else if (feeddata.isGallery && feeddata.isVideo && galleryCardEnabled && videoCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
        } else if (feeddata.categoryType.equalsIgnoreCase("web_story")) {
            imageView_topStory.setImageResource(R.drawable.ic_webstory);
        } else if (feeddata.categoryType.equalsIgnoreCase("shorts")) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
        } else if (feeddata.postType.equalsIgnoreCase("audio")) {
            imageView_topStory.setImageResource(R.drawable.ic_audio);
        } else if (feeddata.isGallery && galleryCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.galleryicon);
        } else if (feeddata.isVideo && videoCardEnabled) {
            imageView_topStory.setImageResource(R.drawable.youtube_play_icon);
        } else {
            if (relativeLayoutDuration != null) {
                relativeLayoutDuration.setVisibility(View.GONE);
            }
            imageView_topStory.setVisibility(View.GONE);
        }
    }

    /**
     * Width thresholds for grid columns: 1920 and above gives 4, 1280 and above gives 3,
     * everything else 2. This is one fewer than getcol at the top two widths, and there is no
     * 800-pixel bucket.
     */
    public static int getGridViewColumn(int screen_width) {
        int column = 2;
        if (screen_width >= 1920) {
            column = 4;
        } else if (screen_width >= 1280) {
            column = 3;
        }
        return column;
    }

    public static boolean isMulticolumnEnable(WindowManager windowManager) {
        return false;
    }

}
