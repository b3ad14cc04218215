/*
 * Handles FCM data messages: onMessageReceived rewrites two compact payload layouts into one
 * common JSON shape and copies its fields into instance fields. It then either posts a system
 * notification, when the app is in the background or a video screen is showing, or launches a
 * dialog activity, when the app is in the foreground. On the notification path, handleType picks a
 * target from the "type" field and an open* method builds a PendingIntent. showNotification then
 * picks the channel; for image messages it first downloads the picture on an AsyncTask, and
 * buildNotification posts the result. The instance fields carry the message between these steps,
 * so they must be set before the later methods read them.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.DataHolder;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FeedifyPush;
import com.ralvotor.whitelabel.entity.GetBreakingNewsData;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.LiveTvNotificationReceiver;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.webengage.sdk.android.WebEngage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each incoming message is handled by writing into this instance's fields, so a value set for one
 * message stays visible to the next message until it is overwritten.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String ACTION_SNS_NOTIFICATION =
            "sns-notification";
    public static final String INTENT_SNS_NOTIFICATION_FROM =
            "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA =
            "data";
    /**
     * Compared case-insensitively against the payload "type" in onMessageReceived and handleType;
     * showNotification matches the same literal to choose the breaking-news channel.
     */
    public static final String ACTION_BREAKING_NEWS = "breaking_news";
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * The channel id, name and description start as "general" and are overwritten together by
     * showNotification whenever the type is non-empty; on API 26+ buildNotification creates the
     * channel from these three values.
     */
    String channelId = "general";
    private String channelName = "General";
    private String channelDescription = "General";
    /**
     * Text shown in the notification, read first from the "message" key in onMessageReceived and
     * read again by handleType and buildNotification from the same key.
     */
    private String message;
    /**
     * The Timestamp.
     */
    private String timestamp;
    /**
     * The Type.
     */
    private String type;
    /**
     * The Url type.
     */
    private String urlType;
    /**
     * The Thumb url.
     */
    private String thumbUrl;
    /**
     * The Post id.
     */
    private String postId;

    /**
     * The App name.
     */
    private String appName;

    /**
     * The Request code.
     */
    private int requestCode;

    /**
     * The Preferences.
     */
    private SharedPreferences prefs;

    /**
     * The Sound enabled.
     */
    private boolean soundEnabled, vibrationEnabled;

    /**
     * Filled from payload keys by handleType and again by buildNotification, then passed to
     * Helper.parseNotificationData and to the Share/Save action bundles; shareUrl is the exception
     * and is set only in onMessageReceived.
     */
    private String guid, deliveryMethod, sentOn, category, expireTime, notificationId, content, post_type, shareUrl,weblinkUrl;
    /**
     * Static, so it outlives a single service instance within the process; in grouped mode it is
     * merged with the stored "notifications_list" set, appended to and written back, which
     * collapses duplicates and loses ordering.
     */
    public static ArrayList<String> notifications = new ArrayList<>();
    /**
     * Set only by handleType; when true, every intent builder targets NotificationHubActivity and
     * buildNotification uses an inbox style under notification id 0. A message that reaches
     * openMainActivity without passing through handleType reads whatever value is already here,
     * which is false on a new instance.
     */
    private boolean groupEnabled;

    /**
     * Opens a web link from the notification; used for breaking-news and "general" messages that
     * carry a weblink_url but no post id.
     */
    private void startWebView(Context mContext, String redirectUrl, final JSONObject object) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                this.notificationId, deliveryMethod);
        intent.putExtra("url", redirectUrl);
        // The intent is started from a service context rather than an activity, so it needs its
        // own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // requestCode differs per message, so this PendingIntent does not take over an earlier
        // notification's intent; FLAG_IMMUTABLE supplies the mutability flag that Android 12 and
        // later require.
        PendingIntent pi = PendingIntent
                .getActivity(mContext, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
        showNotification(mContext, pi, object);
    }


    /**
     * Runs for every data message. It filters the message, normalizes the payload, records
     * analytics, applies the night-time setting, and then chooses between a notification and an
     * in-app dialog.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        WLLog.d("FCM", "onMessageReceived");
        try {
            // Ends processing when push is turned off in the app configuration or the data map is
            // null or empty; the null check comes before size() so the size call cannot fail.
            if (!AppConfiguration.getInstance(this).isPushNotificationEnabled() ||
                    remoteMessage == null || remoteMessage.getData() == null
                    || remoteMessage.getData().size() <= 0) {
                return;
            }
            WLLog.e("dataChat", remoteMessage.getData().toString());
            remoteMessage.getData();
            Map<String, String> data = remoteMessage.getData();
            if (data == null || data.size() <= 0) {
                return;
            }
            // When the WebEngage integration is on, messages marked with source "webengage" are
            // handed to that SDK, and processing still continues below for them. A null
            // platFormConfig or featuresConfig makes this line throw, and the outer catch then
            // drops the message.
            WebEngageConf webEngageConf = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf;
            if (webEngageConf != null && webEngageConf.isStatus()) {
                if (data.containsKey("source") && "webengage".equals(data.get("source"))) {
                    WLLog.d("LOG_TAG", "web engage on message received");
                    WebEngage.get().receive(data);
                }
            }
            // JSONObject built from the map keeps every value as a string, so getJsonString can
            // read any field without type errors.
            JSONObject mainDataObject = new JSONObject(data);
            try {

                // getString throws JSONException when "ia" or "tg" is absent, which jumps to the
                // empty catch and leaves mainDataObject as the raw payload; the two values only
                // test whether the first compact layout is present.
                String hub_id = mainDataObject.getString("ia");
                String hub_title_id = mainDataObject.getString("tg");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("delivery_method", "manual");
                // Maps the short keys onto the common shape: "bi" becomes thumb_url, "t" fills
                // both title and message, and "ct" becomes sent_on.
                jsonObject.put("thumb_url", getJsonString(mainDataObject, "bi"));
                jsonObject.put("title", getJsonString(mainDataObject, "t"));
                jsonObject.put("message", getJsonString(mainDataObject, "t"));
                jsonObject.put("sent_on", getJsonString(mainDataObject, "ct"));
                jsonObject.put("post_type", "news");
                // url_type "image" is what showNotification checks before downloading thumb_url,
                // so it is set only when an image address exists.
                if (!TextUtils.isEmpty(getJsonString(mainDataObject, "bi")))
                    jsonObject.put("url_type", "image");

                // Without "ap" the message becomes a plain "general" notification with a Share
                // button. post_id "0" makes handlePostPromotion and handleBreakingNews treat it as
                // having no post. For example, {"ia":"1","tg":"2","t":"Hi","ln":"x"} gives type
                // general, message "Hi" and weblink_url "x".
                if (TextUtils.isEmpty(getJsonString(mainDataObject, "ap"))) {
                    try {
                        jsonObject.put("guid", "");
                        jsonObject.put("post_id", "0");
                        jsonObject.put("type", "general");
                        jsonObject.put("weblink_url", getJsonString(mainDataObject, "ln"));
                        jsonObject.put("category", "share");
                        mainDataObject = jsonObject;

                    } catch (Exception e) {
                    }
                } else {
                    // "ap" holds a nested JSON string from which guid and post_id are taken. If it
                    // is not valid JSON, the exception skips the assignment below and
                    // mainDataObject keeps the raw payload.
                    JSONObject object = new JSONObject(getJsonString(mainDataObject, "ap"));

                    jsonObject.put("guid", getJsonString(object, "guid"));
                    jsonObject.put("post_id", getJsonString(object, "post_id"));
                    jsonObject.put("type", "post_promotion");
                    jsonObject.put("share_url", getJsonString(mainDataObject, "ln"));
                    // "save_share" makes buildNotification add both Share and Save buttons in the
                    // plain-text style.
                    jsonObject.put("category", "save_share");
                    mainDataObject = jsonObject;
                }
            } catch (Exception e) {

            }
            // This second layout is always tried and is parsed from the original map rather than
            // from the result above; without both "h_id" and "ht_id", getString throws and
            // whatever the first stage produced is kept.
            try {
                JSONObject feedifyData = new JSONObject(data);
                String hub_id = feedifyData.getString("h_id");
                String hub_title_id = feedifyData.getString("ht_id");
                // Once both keys are present, the raw payload replaces any earlier result here, so
                // if a later step throws, the raw payload is what continues below.
                mainDataObject = feedifyData;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("delivery_method", "manual");
                jsonObject.put("title", getJsonString(mainDataObject, "title"));
                jsonObject.put("message", getJsonString(mainDataObject, "title"));
                // This layout carries no time, so the current epoch milliseconds are used; that
                // keeps timestamp numeric for the Long.parseLong in the image layout.
                jsonObject.put("sent_on", "" + System.currentTimeMillis());
                jsonObject.put("post_type", "news");
                jsonObject.put("thumb_url", getJsonString(mainDataObject, "image"));
                // Records whether a top-level "image" exists, so that a thumb_url from
                // custom_params is used only when the top level has none.
                boolean isImage = false;
                if (!TextUtils.isEmpty(getJsonString(mainDataObject, "image"))) {
                    isImage = true;
                    jsonObject.put("url_type", "image");
                }
                // An absent custom_params and the literal "[]" below both produce the same plain
                // "general" share notification taken from "url".
                if (TextUtils.isEmpty(getJsonString(mainDataObject, "custom_params"))) {
                    jsonObject.put("guid", "");
                    jsonObject.put("post_id", "0");
                    jsonObject.put("type", "general");
                    jsonObject.put("weblink_url", getJsonString(mainDataObject, "url"));
                    jsonObject.put("category", "share");
                    mainDataObject = jsonObject;
                } else {
                    if (getJsonString(mainDataObject, "custom_params").equalsIgnoreCase("[]")) {
                        jsonObject.put("guid", "");
                        jsonObject.put("post_id", "0");
                        jsonObject.put("type", "general");
                        jsonObject.put("weblink_url", getJsonString(mainDataObject, "url"));
                        jsonObject.put("category", "share");
                        mainDataObject = jsonObject;
                    } else {


                        // custom_params is a JSON array of key/value objects read by Gson. Keys
                        // are matched case-insensitively and a later duplicate overwrites an
                        // earlier one. For example,
                        // [{"key":"post_id","value":"42"},{"key":"guid","value":"g1"}] yields
                        // post_id "42", guid "g1" and an empty thumb.
                        List<FeedifyPush> data_FRAGMENT_TYPE_LIST = new Gson().fromJson(getJsonString(mainDataObject, "custom_params"), new TypeToken<ArrayList<FeedifyPush>>() {
                        }.getType());

                        String POST_ID_VALUE = "";
                        String GUID_VALUE = "";
                        String THUMB_URL_VALUE = "";
                        for (int i = 0; i < data_FRAGMENT_TYPE_LIST.size(); i++) {

                            if (data_FRAGMENT_TYPE_LIST.get(i).getKey().equalsIgnoreCase("guid")) {
                                GUID_VALUE = data_FRAGMENT_TYPE_LIST.get(i).getValue();
                            } else if (data_FRAGMENT_TYPE_LIST.get(i).getKey().equalsIgnoreCase("post_id")) {
                                POST_ID_VALUE = data_FRAGMENT_TYPE_LIST.get(i).getValue();
                            } else if (data_FRAGMENT_TYPE_LIST.get(i).getKey().equalsIgnoreCase("thumb_url")) {
                                THUMB_URL_VALUE = data_FRAGMENT_TYPE_LIST.get(i).getValue();
                            }
                        }

                        jsonObject.put("guid", GUID_VALUE);
                        jsonObject.put("post_id", POST_ID_VALUE);
                        if (!isImage)
                            jsonObject.put("thumb_url", THUMB_URL_VALUE);
                        // url_type "image" follows the thumb from custom_params even when the
                        // top-level image already set it.
                        if (!TextUtils.isEmpty(THUMB_URL_VALUE))
                            jsonObject.put("url_type", "image");
                        jsonObject.put("type", "post_promotion");
                        jsonObject.put("share_url", getJsonString(mainDataObject, "url"));
                        jsonObject.put("category", "save_share");
                        mainDataObject = jsonObject;


                    }
                }
            } catch (Exception e) {

            }

            // From here mainDataObject is either the normalized object or the raw payload, which
            // is then expected to use the common keys directly.
            WLLog.e("JSON_OBJECT", mainDataObject.toString());

            // getJsonString returns "" for absent keys, so these fields are empty strings rather
            // than null when the payload lacks them.
            String messageDO = getJsonString(mainDataObject, "message");
            urlType = getJsonString(mainDataObject, "url_type");
            thumbUrl = getJsonString(mainDataObject, "thumb_url");
            post_type = getJsonString(mainDataObject, "post_type");
            // Messages with no text stop here without any notification, dialog or analytics event.
            if (messageDO != null && !TextUtils.isEmpty(messageDO)) {

                // Truncating the millisecond clock to int gives a per-message value, possibly
                // negative. It serves as the request code for every PendingIntent, is part of the
                // intent action strings, and is also passed to the live-TV expiry alarm.
                requestCode = (int) System.currentTimeMillis();
                message = messageDO;
                // Kept in a field because handleType, buildNotification and saveNotificationsList
                // read the same preferences later.
                prefs = this.getSharedPreferences("notification_enable_database",
                        Context.MODE_PRIVATE);
                timestamp = getJsonString(mainDataObject, "sent_on");

                type = getJsonString(mainDataObject, "type");
                postId = getJsonString(mainDataObject, "post_id");
                guid = getJsonString(mainDataObject, "guid");
                deliveryMethod = getJsonString(mainDataObject, "delivery_method");
                notificationId = getJsonString(mainDataObject, "notification_id");
                shareUrl = getJsonString(mainDataObject, "share_url");

                // The receipt is tracked before the night-time check, so suppressed messages are
                // still counted.
                AnalyticsHelper.getInstance(this).trackNotificationRecieveEvent(messageDO, type,
                        timestamp, postId, guid, notificationId, deliveryMethod);


                //checking either silent/nightMode is on OR not
                if (!prefs.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true) && isNightTime()) {
                    // Dropping here means no notification and no dialog; the check applies only
                    // when the user turned night notifications off and the local hour falls in the
                    // night window of isNightTime.
                    return;
                }

                //retrieve user's sound and vibration push notification settings
                soundEnabled = prefs.getBoolean("IsPushNotoficationSoundEnabled", true);
                // These settings default to on, and buildNotification maps the four combinations
                // onto the builder and the channel.
                vibrationEnabled = prefs.getBoolean("IsPushNotoficationVibrationEnabled", true);
                // Stores the latest message time in the preferences file named after this class.
                Helper.saveStringShared(this, MyFirebaseMessagingService.class.getName(), "notification_current_timestamp", timestamp);

                // A video screen counts as background, so during playback a notification is posted
                // rather than a dialog being launched.
                if (isAppInBackground(this)) {
                    try {
                        if (type != null && !TextUtils.isEmpty(type)) {
                            // Any exception while routing by type falls back to a generic
                            // notification that opens the main screen.
                            handleType(mainDataObject, type);
                        } else {
                            openMainActivity(this, "", mainDataObject);
                        }
                    } catch (Exception e) {
                        //If any error occurred, open the MainActivity
                        openMainActivity(this, "", mainDataObject);
                        e.printStackTrace();
                    }
                } else {
                    // In the foreground, breaking news first stores the flag and the sent_on
                    // value, then fetches breaking-news data; the local broadcast and the dialog
                    // follow only on a successful response, and an error shows nothing.
                    if (type != null && type.equalsIgnoreCase(ACTION_BREAKING_NEWS)) {
                        prefs.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
                        String lastSentOn = getJsonString(mainDataObject, "sent_on");
                        Helper.saveStringShared(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on", lastSentOn);
                        // The listener needs an effectively final reference, and mainDataObject is
                        // reassigned above, so a final copy is taken.
                        final JSONObject objectBreaking = mainDataObject;
                        new GetBreakingNewsData(this, new GetBreakingNewsData.BreakingNewsResponseListener() {

                            @Override
                            public void onResponse(String response) {

                                sendBreakingNewsBroadcast();
                                // The dialog gets the type, the message text and the whole
                                // normalized object as a JSON string under "NOTIFICATION_Bundle";
                                // FLAG_ACTIVITY_NEW_TASK is needed when starting from a service.
                                startActivity(new Intent(MyFirebaseMessagingService.this, PushNotificationDailogActivity.class).putExtra("type", type).putExtra("alert", messageDO).putExtra("NOTIFICATION_Bundle", objectBreaking.toString()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        // Other types in the foreground show the dialog directly, without a
                        // network request and without a system notification.
                        startActivity(new Intent(MyFirebaseMessagingService.this, PushNotificationDailogActivity.class).putExtra("type", type).putExtra("alert", messageDO).putExtra("NOTIFICATION_Bundle", mainDataObject.toString()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        } catch (Exception e) {

            // Any failure in the steps above ends with only a printed stack trace, and the message
            // is neither shown nor retried.
            e.printStackTrace();
        }

    }


    /**
     * Returns true when no foreground process lists this package, or when a video activity is
     * current.
     */
    private boolean isAppInBackground(final Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        //check for current activity- isplayingVideo then show notification
        if (isVideoPlaying()) {
            return true;
        }
        if (activityManager != null) {
            // On API 21 and later the method scans running processes and counts the app as
            // foreground when any process with IMPORTANCE_FOREGROUND includes this package; older
            // versions check the package of the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses;
                appProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        }

        return isInBackground;
    }


    /**
     * Final stage for every notification: it refreshes the fields from the payload, chooses the
     * style and id, applies sound and vibration, creates the channel and posts. bigThumb is null
     * when no image was requested or the download failed.
     */
    private void buildNotification(Context mContext, PendingIntent pi, NotificationCompat.Builder builder, Bitmap bigThumb, Bitmap iconBitmap
            , FeaturesConfig featuresConfig, final JSONObject mainDataObject) {

        sentOn = getJsonString(mainDataObject, "sent_on");
        guid = getJsonString(mainDataObject, "guid");
        message = getJsonString(mainDataObject, "message");
        content = getJsonString(mainDataObject, "content");
        postId = getJsonString(mainDataObject, "post_id");
        category = getJsonString(mainDataObject, "category");
        weblinkUrl = getJsonString(mainDataObject, "weblink_url");
        expireTime = getJsonString(mainDataObject, "expire_time");
        notificationId = getJsonString(mainDataObject, "notification_id");
        WLLog.e("autoooo2", "action id - " + "dummy_action_" + guid
                + "    " + message);
        // The basic text setup applies unless image mode fully qualifies: an image address with
        // url_type "image", image notifications enabled in the config, and a downloaded bitmap. In
        // image mode, the small icon and title are set in the branch below instead.
        if (!(Helper.isContainValue(thumbUrl) && Helper.isContainValue(urlType) && urlType.equalsIgnoreCase("image") && featuresConfig != null &&
                featuresConfig.isImageNotificationEnabled && bigThumb != null)) {
            builder.setTicker(appName)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(iconBitmap)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setChannelId(channelId)
                    .setContentText(message);
        }
        // Before API 24 the app name is set as the title; from API 24 the system header already
        // shows the app name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setContentTitle(appName);
        }
        int notification_id = 0;

        // Grouped mode lists every stored message in one inbox notification. For example, stored
        // {"A","B"} plus a new "C" gives the summary "You have 3 Notifications." with A and B in
        // set order and C last; if C repeats a stored text it is listed twice now but stored once.
        if (groupEnabled) {

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle("Notification Alerts");

            final Set<String> defValues = new HashSet<>();
            defValues.addAll(notifications);
            // The in-memory static list is the fallback when the preference holds no set yet.
            Set<String> myStrings = prefs.getStringSet("notifications_list", defValues);
            notifications = new ArrayList<>(myStrings);
            notifications.add(message);
            saveNotificationsList();

            inboxStyle.setSummaryText("You have " + notifications.size() + " Notifications.");

            for (int i = 0; i < notifications.size(); i++) {
                inboxStyle.addLine(notifications.get(i));
            }
            builder.setStyle(inboxStyle);
        } else if (thumbUrl != null && !TextUtils.isEmpty(thumbUrl) && featuresConfig != null &&
                featuresConfig.isImageNotificationEnabled && bigThumb != null) {
            // Image mode uses a custom expanded layout holding the bitmap, the time, the title and
            // a share button. That share button reuses the PendingIntent that addShareAction also
            // attaches as an action button.
            NotificationCompat.BigPictureStyle ss = new NotificationCompat.BigPictureStyle();
            RemoteViews notificationHub = new RemoteViews(getPackageName(), R.layout.layout_custom_notification);
            notificationHub.setImageViewBitmap(R.id.image_news, bigThumb);
            // Long.parseLong requires timestamp, the sent_on read in onMessageReceived, to be a
            // millisecond count; an empty or non-numeric value throws out of this method.
            notificationHub.setTextViewText(R.id.tv_news_time, Helper.getDateFromTimeStamp(Long.parseLong(timestamp), "", "hh:mm a"));
            notificationHub.setTextViewText(R.id.tv_news_title, message);
            notificationHub.setOnClickPendingIntent(R.id.shareIV, addShareAction(builder));
            builder.setSmallIcon(getNotificationIcon())
                    .setCustomBigContentView(notificationHub)
                    .setContentTitle(message).setContentIntent(pi);
        } else
        {
            // In the plain-text style, category "save_share" adds Share then Save, "share" adds
            // only Share, and any other category adds no buttons.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            if (Helper.isContainValue(category)) {
                if (category.equalsIgnoreCase("save_share")) {
                    addShareAction(builder);
                    addSaveAction(builder);
                } else if (category.equalsIgnoreCase("share")) {
                    addShareAction(builder);
                }
            }
        }
        // Grouped notifications always share id 0
        if (!groupEnabled) {
            // Automatic messages use the numeric guid as the id, so a later message with the same
            // guid replaces the earlier notification; for example, guid "123" gives id 123. A
            // non-numeric guid makes parseInt throw.
            if (Helper.isContainValue(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                WLLog.e("auto", "action id - " + "dummy_action_" + guid+appName);
                notification_id = Integer.parseInt(guid);
            } else {
                WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);
                // Other messages take a fresh id from the clock, so each stays as a separate
                // notification.
                notification_id = (int) System.currentTimeMillis();
            }
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setColor(ContextCompat.getColor(mContext, R.color.notification_color));
        Uri alarmSound;
        // A boolean resource chooses between the bundled raw sound, addressed through an
        // android.resource URI, and the system default notification sound.
        if (getResources().getBoolean(R.bool.is_custom_noti_sound)) {
            alarmSound = Uri
                    .parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
        } else {
            alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        try {
            // The four branches cover every combination of the two settings; the reassignments
            // inside them keep the flags at the values they already had, and the channel setup
            // below reads them.
            if (soundEnabled && vibrationEnabled) {
                builder.setSound(alarmSound);
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                soundEnabled = true;
                vibrationEnabled = true;
            } else if (soundEnabled && !vibrationEnabled) {
                builder.setSound(alarmSound);
                soundEnabled = true;
                vibrationEnabled = false;
            } else if (!soundEnabled && vibrationEnabled) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                try {
                    builder.setSound(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                soundEnabled = false;
                vibrationEnabled = true;
            } else if (!soundEnabled && !vibrationEnabled) {
                // A one-element pattern holds only an initial delay and no vibration segment, so
                // nothing vibrates.
                builder.setVibrate(new long[]{1l});
                try {
                    builder.setSound(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                soundEnabled = false;
                vibrationEnabled = false;
            }
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and later Android keeps the importance, sound and vibration of an existing
            // channel id, so these settings take effect only when the channel is first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                if (soundEnabled) notificationChannel.setSound(alarmSound, null);
                else notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(vibrationEnabled);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // In grouped mode the id stays 0, so each grouped message replaces the previous inbox
            // notification.
            notificationManager.notify(notification_id /* ID of notification */, builder.build());
        } catch (Exception e) {

            // When posting fails, the builder only receives default settings and nothing is
            // posted.
            builder.setDefaults(Notification.DEFAULT_ALL);
            e.printStackTrace();
        }
    }

    /**
     * Chooses the landing screen from the app configuration and wraps it in a PendingIntent for
     * showNotification.
     */
    private void openMainActivity(Context mContext, String alertMsg, final JSONObject mainDataObject) {
        Intent intent = null;
        // Feed apps open the notification hub when grouping is on or the hub feature is enabled,
        // and MainActivityNewDesign otherwise; e-paper apps open HomeActivity and pass content in
        // place of postId.
        if (AppConfiguration.getInstance(mContext).feedsEnabled) {
            boolean shouldOpenHub = AppConfiguration.getInstance().platFormConfig.featuresConfig.notificationHub.isStatus();
            if (groupEnabled) {
                intent = new Intent(mContext, NotificationHubActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            } else if (shouldOpenHub) {
                intent = new Intent(mContext, NotificationHubActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            } else {
                intent = new Intent(mContext, MainActivityNewDesign.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            }
        } else if (AppConfiguration.getInstance(mContext).ePaperEnabled) {
            WLLog.AppDebugFlag = Helper.isDebuggable(mContext);
            intent = new Intent(mContext, HomeActivity.class);
            Helper.parseNotificationData(mContext, intent, content, message, type, sentOn, guid,
                    this.notificationId, deliveryMethod);
        }

        // The "alert_message" and "notification" extras are added only when there is text, so the
        // landing screen sees them only for real messages.
        if (message != null && !TextUtils.isEmpty(message)) {
            intent.putExtra("alert_message", message);
            intent.putExtra("notification", true);
        }

        WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);
        // PendingIntents match on intent filter equality plus request code, so an action unique to
        // this message keeps it from sharing another notification's intent.
        intent.setAction("dummy_action_" + requestCode);

        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity in the task
        // and delivers the new intent to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


        PendingIntent pi = PendingIntent
                .getActivity(mContext, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);

        showNotification(mContext, pi, mainDataObject);
    }

    /**
     * Routes a post notification by post_type. Photo galleries are opened from the notification
     * fields, web series need the fetched NewsStory, and every other type opens a web story or the
     * story detail screen. Automatic messages get the action "dummy_action_" plus guid plus
     * appName, and others get "dummy_action_" plus requestCode.
     */
    private void openStoryNotification(Context mContext, String storyId, final JSONObject mainDataObject, NewsStory data) {
        Intent intent = null;
        if (post_type.equalsIgnoreCase("photos")) {
            if (groupEnabled) {
                intent = new Intent(mContext, NotificationHubActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            } else {
                intent = new Intent(mContext, PhotoGalleryActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
                // The gallery item is built from the payload alone, so no fetch is needed; the
                // full image is set only when the thumb is marked as an image.
                NewsStory dataPhoto = new NewsStory();
                dataPhoto.setTitle(message);
                dataPhoto.setPostId(storyId);
                if (Helper.isContainValue(thumbUrl) && Helper.isContainValue(urlType) && urlType.equalsIgnoreCase("image"))
                    dataPhoto.setFullImage(thumbUrl);
                if (Helper.isContainValue(guid))
                    dataPhoto.setGuid(guid);
                dataPhoto.setPostType(post_type);
                intent.putExtra("post", dataPhoto);
                intent.putExtra("notification", true);
                intent.putExtra("title", message);
            }
            if (Helper.isContainValue(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                WLLog.e("auto", "action id - " + "dummy_action_" + guid+appName);
                intent.setAction("dummy_action_" + guid+appName);
            } else {
                WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);

                intent.setAction("dummy_action_" + requestCode);
            }

            PendingIntent pi = PendingIntent
                    .getActivity(mContext, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);
            showNotification(mContext, pi, mainDataObject);
        } else if (data != null && post_type.equalsIgnoreCase("web_series")) {
            if (groupEnabled) {
                intent = new Intent(mContext, NotificationHubActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            } else {
                intent = new Intent(mContext, WebSeriesDetailActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
                DataHolder.setData(new ArrayList<NewsStory>());
                // The primary category is preferred when present, and the plain category is used
                // otherwise.
                if (!TextUtils.isEmpty(data.categoryIdPrimary)) {
                    intent.putExtra("catData", new Category(data.categoryIdPrimary, data.categoryNamePrimary, data.categoryType));
                } else {
                    intent.putExtra("catData", new Category(data.categoryId, data.categoryName, data.categoryType));
                }
                intent.putExtra("postID", data.postId);
                intent.putExtra("post", data);
                intent.putExtra("notification", true);
                intent.putExtra("title", message);
            }
            if (Helper.isContainValue(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                WLLog.e("auto", "action id - " + "dummy_action_" + guid+appName);
                intent.setAction("dummy_action_" + guid+appName);
            } else {
                WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);

                intent.setAction("dummy_action_" + requestCode);
            }

            PendingIntent pi = PendingIntent
                    .getActivity(mContext, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);
            showNotification(mContext, pi, mainDataObject);
        } else {
            if (groupEnabled) {
                intent = new Intent(mContext, NotificationHubActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
            } else if (post_type.equalsIgnoreCase("web_story")) {
                // A web story receives a one-element parcelable list under "url" that carries only
                // shareUrl, and this branch skips parseNotificationData.
                ArrayList<NewsStory> dataObjs = new ArrayList<>();
                NewsStory obj = new NewsStory();
                obj.shareUrl = shareUrl;
                dataObjs.add(obj);
                intent = new Intent(mContext, WebStoryActivity.class);
                intent.putParcelableArrayListExtra("url", dataObjs);
            } else {
                // The story detail screen receives the post id, position "0" and this class's
                // simple name as the referrer.
                intent = new Intent(mContext, StoryDetailActivity.class);
                Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                        this.notificationId, deliveryMethod);
                intent.putExtra("postId", storyId);
                intent.putExtra("notification", true);
                intent.putExtra("position", String.valueOf(0));
                intent.putExtra("story_referrer", MyFirebaseMessagingService.class.getSimpleName());
            }
            if (Helper.isContainValue(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                WLLog.e("auto", "action id - " + "dummy_action_" + guid+appName);
                intent.setAction("dummy_action_" + guid+appName);
            } else {
                WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);

                intent.setAction("dummy_action_" + requestCode);
            }

            PendingIntent pi = PendingIntent
                    .getActivity(mContext, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);
            showNotification(mContext, pi, mainDataObject);
        }

    }

    /**
     * Builds the live-TV notification and then schedules its expiry alarm.
     */
    private void openLiveTvNotification(Context mContext, final JSONObject mainDataObject) {
        Intent intent = Helper.getLiveTvSettingsWithContext(mContext);
        // When the helper gives no intent, the message ends without a notification.
        if (intent == null) {
            return;
        }
        try {
            Helper.parseNotificationData(mContext, intent, postId, message, type, sentOn, guid,
                    this.notificationId, deliveryMethod);
            WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);
            intent.setAction("dummy_action_" +
                    requestCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pi = PendingIntent
                    .getActivity(mContext, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);
            showNotification(mContext, pi, mainDataObject);
            // The expiry alarm is scheduled right after showNotification returns; for image
            // messages the notification itself is posted later, once the download finishes.
            scheduleNotificationExpire(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A post id other than "" or "0" leads to the post, and anything else leads to the main
     * screen; both normalizations write "0" when there is no post.
     */
    private void handlePostPromotion(final JSONObject mainDataObject) {
        String alertMsg = getJsonString(mainDataObject, "alert");
        if (alertMsg == null) {
            alertMsg = "";
        }
        String actionId = getJsonString(mainDataObject, "post_id");
        if (actionId != null && !TextUtils.isEmpty(actionId) && !actionId.equalsIgnoreCase("0")) {
            fetchPostAndOpen(this, actionId, alertMsg, mainDataObject);
        } else {
            openMainActivity(this, alertMsg, mainDataObject);
        }
    }

    /**
     * Sets appName and the channel for the type. A message with an empty type reuses the channel
     * fields left by the previous call, which start as "general". Image messages are built after
     * an asynchronous download, and others are built immediately.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context mContext, PendingIntent pi, final JSONObject mainDataObject) {
        WLLog.d(TAG, " push  >>> ");
        appName = mContext.getResources().getString(R.string.app_name);
        if (type != null && !TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("breaking_news")) {
                channelName = "Breaking News";
                channelDescription = "Breaking News";
                channelId = type;
            } else if (type.equalsIgnoreCase("livetv_promotion")) {
                channelId = type;
                channelName = "Live Tv";
                channelDescription = "Live TV";
            } else {
                channelId = "general";
                channelName = "General";
                channelDescription = "General";
            }
        }
        // The launcher bitmap becomes the large icon in the plain-text style.
        Bitmap iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        // The download runs on an AsyncTask, and buildNotification runs on the main thread when it
        // finishes, whether it succeeds or fails.
        if (Helper.isContainValue(thumbUrl) && Helper.isContainValue(urlType) && urlType.equalsIgnoreCase("image"))
            new generatePictureStyleNotification(mContext, thumbUrl, pi, builder, iconBitmap, featuresConfig, mainDataObject).execute();
        else {
            buildNotification(mContext, pi, builder, null, iconBitmap, featuresConfig, mainDataObject);
        }
    }

    /**
     * Persists the static list as a set, so duplicate texts are stored once and order is not kept;
     * commit writes synchronously.
     */
    private void saveNotificationsList() {
        try {
            if (prefs == null) {
                prefs = this.getSharedPreferences("notification_enable_database",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            final Set<String> defValues = new HashSet<>();
            // The list is copied into a fresh set before storing.
            defValues.addAll(notifications);
            editor.putStringSet("notifications_list", defValues);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a "Save" button that broadcasts the type, message, share URL and post id to
     * ActionReceiver.
     */
    private void addSaveAction(NotificationCompat.Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("message", message);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("postId", postId);
        Intent i = new Intent(this, com.ralvotor.whitelabel.other.fcm.fcmNotification.ActionReceiver.class);
        i.setAction("Save");
        i.putExtra("bundle", bundle);
        // The Save and Share intents share requestCode but differ in action, so they remain
        // separate PendingIntents.
        PendingIntent actionIntent = PendingIntent.getBroadcast(this, requestCode,
                i, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        builder.addAction(0, "Save", actionIntent);
    }

    /**
     * Adds a "Share" button and returns its PendingIntent so the image layout can use it for its
     * share icon; content is sent as "titleId" and weblinkUrl as "weblink".
     */
    private PendingIntent addShareAction(NotificationCompat.Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("message", message);
        bundle.putString("titleId", content);
        bundle.putString("weblink", weblinkUrl);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("postId", postId);
        Intent i = new Intent(this, com.ralvotor.whitelabel.other.fcm.fcmNotification.ActionReceiver.class);
        i.setAction("Share");
        i.putExtra("bundle", bundle);
        PendingIntent actionIntent = PendingIntent.getBroadcast(this, requestCode,
                i, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        builder.addAction(0, "Share", actionIntent);
        return actionIntent;
    }

    /**
     * Checks in order: a post id leads to the post, otherwise a weblink_url opens the web view,
     * and otherwise the main screen opens; weblinkUrl must already be set by handleType.
     */
    private void handleBreakingNews(final JSONObject mainDataObject) {
        String alertMsg = getJsonString(mainDataObject, "alert");
        if (alertMsg == null) {
            alertMsg = "";
        }
        String actionId = getJsonString(mainDataObject, "post_id");
        if (actionId != null && !TextUtils.isEmpty(actionId) && !actionId.equalsIgnoreCase("0")) {
            fetchPostAndOpen(this, actionId, alertMsg, mainDataObject);
        } else if(Helper.isContainValue(weblinkUrl)){
            startWebView(this,weblinkUrl,mainDataObject);
        }else {
            openMainActivity(this, alertMsg, mainDataObject);
        }
    }

    /**
     * The local broadcast reaches only receivers registered through LocalBroadcastManager in this
     * process.
     */
    private void sendBreakingNewsBroadcast() {
        Intent intent = new Intent("breaking_news");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Treats the two video screens, matched by simple class name without regard to case, as
     * playback; a null current activity or any exception gives false.
     */
    private boolean isVideoPlaying() {
        try {
            Activity currentActivity = WhitelabelApplication.Instance().getCurrentActivity();
            if (currentActivity == null || currentActivity.getClass() == null || (!currentActivity.getClass().getSimpleName().equalsIgnoreCase("LiveVideoActivity") && !currentActivity.getClass().getSimpleName().equalsIgnoreCase("NativeVideoPlayActivity"))) {
                return false;
            }
            WLLog.e("MyFirebaseMsgService", "current_activity- " + currentActivity.getClass().getSimpleName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void scheduleNotificationExpire(Context mContext) {
        // The date string is split by fixed positions in "yyyy-MM-dd HH:mm:ss". For example,
        // "2024-03-05 18:30:00" gives year 2024, month 2 (zero-based), day 5, hour 18 and minute
        // 30.
        String dateString = Helper.getDateStringFromTimeStamp(String.valueOf(expireTime), "yyyy-MM-dd HH:mm:ss");
        if (Helper.isContainValue(dateString)) {
            // These substring positions assume exactly the pattern above; a shorter string throws,
            // and the catch in openLiveTvNotification absorbs it after the notification has been
            // requested.
            int year = Integer.parseInt(dateString.substring(0, 4));
            int month = (Integer.parseInt(dateString.substring(5, 7)) - 1);
            int date = Integer.parseInt(dateString.substring(8, 10));
            int hour = Integer.parseInt(dateString.substring(11, 13));
            int minute = Integer.parseInt(dateString.substring(14, 16));
            new LiveTvNotificationReceiver().setAlarmForNotificationExpire(mContext, year, month, date, hour, minute, requestCode);
        }
    }

    /**
     * Uses the device's local time zone through Calendar.getInstance.
     */
    private Boolean isNightTime() {


        // For example, 23:15 and 06:59 count as night, and 07:00 does not.
        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);    // 24 hour clock
        int minute = now.get(Calendar.MINUTE);

        int pm_am = now.get(Calendar.AM_PM);
        String am_pm;
        if (pm_am == 0) am_pm = "am";
        else am_pm = "pm";


        // HOUR_OF_DAY runs from 0 to 23. Night means hours 22 through 6.
        return (hour >= 22 || hour < 7);

    }


    /**
     * Returns "" for a null object, a missing key or a JSONException, so callers get an empty
     * string rather than null.
     */
    private String getJsonString(JSONObject object, String key) {
        String value = "";
        try {
            if (object != null) {
                if (object.has(key))
                    value = object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * From API 21 small icons are drawn as alpha masks, so a silhouette drawable is used there,
     * and the launcher icon on older versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_silhouette : R.mipmap.ic_launcher;
    }

    /**
     * Web series need the full post, so this method requests it first. Any other post type opens
     * from the notification fields with a non-empty id, and otherwise the main screen opens.
     */
    private void fetchPostAndOpen(final Context mContext, final String actionId, final String alertMsg, final JSONObject mainDataObject) {
        if (post_type.equalsIgnoreCase("web_series")) {
            // The request address is POST_BY_ID_URL plus the id, "/token/", the website key and
            // "/object/full"; for example, id "42" gives POST_BY_ID_URL + "42/token/" + key +
            // "/object/full".
            String url = AppConfiguration.POST_BY_ID_URL + actionId + "/token/" + AppConfiguration.getInstance(mContext).websiteKey + "/object/full";
            NetworkUtil.getInstance(mContext).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The notification is shown only when the response has status true; a
                        // false status, a parse error or a network error shows nothing.
                        if (response != null && response.getBoolean("status")) {
                            JSONObject object = response.getJSONObject("data");
                            NewsStory data = new NewsStory(object);
                            openStoryNotification(mContext, actionId, mainDataObject, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, false, false);
        } else if (Helper.isContainValue(actionId)) {
            openStoryNotification(mContext, actionId, mainDataObject, null);
        } else {
            openMainActivity(mContext, "", mainDataObject);
        }
    }

    /**
     * Opens GoToTitleActivity with the title id; content, not postId, is passed as the post id to
     * parseNotificationData.
     */
    private void openTitleDetail(Context mContext, String titleId, final JSONObject mainDataObject) {
        WLLog.d(TAG, "loading title detail>>>");
        Intent intent = null;
        intent = new Intent(mContext, GoToTitleActivity.class);
        Helper.parseNotificationData(mContext, intent, content, message, type, sentOn, guid,
                this.notificationId, deliveryMethod);
        intent.putExtra("title_id", titleId);

        WLLog.e("auto", "action id - " + "dummy_action_" + requestCode);
        intent.setAction("dummy_action_" + requestCode);
        PendingIntent pi = PendingIntent
                .getActivity(mContext, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
        showNotification(mContext, pi, mainDataObject);
    }


    /**
     * Background routing by type, reached from onMessageReceived. It decides grouping, refreshes
     * the fields from the payload, then calls the matching open or handle method, with the main
     * screen as the fallback.
     */
    private void handleType(final JSONObject mainDataObject, String type) {
        if (type == null || TextUtils.isEmpty(type)) {
            openMainActivity(this, "", mainDataObject);
            return;
        }
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        // Grouping needs all of these: the hub enabled, grouping enabled, image notifications
        // disabled, and type "general" or "post_promotion".
        if (featuresConfig != null && featuresConfig.notificationHub != null &&
                featuresConfig.notificationHub.isStatus() && featuresConfig.isGroupNotificationEnabled && !featuresConfig.isImageNotificationEnabled &&
                (type.equalsIgnoreCase("general") || type.equalsIgnoreCase("post_promotion"))) {
            groupEnabled = true;
        } else
            groupEnabled = false;
        // These fields are read by the intent builders below, so they must be set before
        // dispatching.
        sentOn = getJsonString(mainDataObject, "sent_on");
        guid = getJsonString(mainDataObject, "guid");
        message = getJsonString(mainDataObject, "message");
        content = getJsonString(mainDataObject, "content");
        postId = getJsonString(mainDataObject, "post_id");
        category = getJsonString(mainDataObject, "category");
        weblinkUrl = getJsonString(mainDataObject, "weblink_url");
        expireTime = getJsonString(mainDataObject, "expire_time");
        notificationId = getJsonString(mainDataObject, "notification_id");
        WLLog.d(TAG, "notification type>>>" + type);
        if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
            WLLog.d(TAG, "title promotion type notification>>");
            // For title promotions the "content" value is the title id; without it the main screen
            // opens.
            String actionId = getJsonString(mainDataObject, "content");
            if (actionId != null && !TextUtils.isEmpty(actionId)) {
                openTitleDetail(this, actionId, mainDataObject);
            }else
            {
                openMainActivity(this,"",mainDataObject);
            }
        } else if (type.equalsIgnoreCase("OPEN_APP")) {
            WLLog.d(TAG, "open app only>>");
            openMainActivity(this, "", mainDataObject);
        } else if (type.equalsIgnoreCase("post_promotion")) {
            handlePostPromotion(mainDataObject);
        } else if (type.equalsIgnoreCase("livetv_promotion")) {
            openLiveTvNotification(this, mainDataObject);
        } else if (type.equalsIgnoreCase(ACTION_BREAKING_NEWS)) {
            // In the background, breaking news stores the same flag and sent_on as the foreground
            // path but skips the data fetch.
            String lastSentOn = getJsonString(mainDataObject, "sent_on");
            Helper.saveStringShared(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on", lastSentOn);
            prefs.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
            handleBreakingNews(mainDataObject);
        }
        else if(type.equalsIgnoreCase("general")){
            // A "general" message with a weblink opens the web view; otherwise it opens the main
            // screen.
            if(Helper.isContainValue(weblinkUrl)) {
                startWebView(this, weblinkUrl, mainDataObject);
            }else
            {
                String alertMsg = getJsonString(mainDataObject, "alert");
                if (alertMsg == null) {
                    alertMsg = "";
                }
                openMainActivity(this, alertMsg, mainDataObject);
            }
        } else {
            openMainActivity(this, "", mainDataObject);
        }
    }

    /**
     * Called when FCM issues a new registration token.
     */
    @Override
    public void onNewToken(String s) {
        WLLog.d("MyFirebaseMsgService", "FCM: onNewToken " + s);
        // The AWS push registration is only refreshed once a token has been seen before
        if (Helper.getBooleanShared(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", false)) {
            AWSMobileClient mobileClient = AWSMobileClient.defaultMobileClient();
            if (mobileClient != null)
                mobileClient.getPushManager().onFCMTokenUpdate(s, true);
        } else {
            Helper.saveBooleanShared(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", true);
        }

        // platFormConfig and featuresConfig are checked for null here, so a missing configuration
        // only skips the WebEngage registration.
        if (AppConfiguration.getInstance().platFormConfig != null) {
            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            if (featuresConfig != null) {
                WebEngageConf webEngageConf = featuresConfig.webEngageConf;
                if (webEngageConf != null && webEngageConf.isStatus()) {
                    WebEngage.get().setRegistrationID(s);
                }
            }
        }
        WLLog.d("MyFirebaseMsgService", "FCM: " + s);

    }

    /**
     * Downloads the notification image off the main thread and passes it to buildNotification,
     * keeping the arguments needed for that call.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String imageUrl;
        private PendingIntent pi;
        private NotificationCompat.Builder builder;
        private JSONObject mainDataObject;
        private Bitmap iconBitmap;
        private FeaturesConfig featuresConfig;

        public generatePictureStyleNotification(Context context, String imageUrl, PendingIntent pi, NotificationCompat.Builder builder, Bitmap iconBitmap, FeaturesConfig featuresConfig, final JSONObject mainDataObject) {
            this.mContext = context;
            this.pi = pi;
            this.imageUrl = imageUrl;
            this.builder = builder;
            this.mainDataObject = mainDataObject;
            this.iconBitmap = iconBitmap;
            this.featuresConfig = featuresConfig;
        }

        /**
         * Runs on a background thread; the URL comes from the constructor, since execute() is
         * called with no arguments.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();

                // Returns null on an undecodable stream. The connection and stream are closed
                // below.
                return BitmapFactory.decodeStream(in);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;

        }

        /**
         * Runs on the main thread after the download.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result, from a bad URL, an I/O error or an undecodable stream, makes
            // buildNotification fall back to the text style, because image mode needs a bitmap.
            buildNotification(mContext, pi, builder, result, iconBitmap, featuresConfig, mainDataObject);
        }
    }


}
