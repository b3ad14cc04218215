/*
 * Drives a home-screen news widget that shows one lead story with image and date, a scrolling list
 * of the remaining stories served by WidgetService, and up to four configurable shortcut buttons.
 * An update broadcast, from the system or from the per-widget alarm this class schedules, reaches
 * onUpdate. onUpdate reads the trending-widget config, builds the feed URL, draws every widget
 * from the response cached in SharedPreferences and starts a network request. onResponse parses
 * the new feed and, when it differs from the cache, saves it and calls onUpdate again to redraw.
 * Both callbacks rely on instance fields (context, items, remoteViews, categoryId,
 * currentWidgetId) that onUpdate sets.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TrendingWidgets;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.widget.WidgetService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleWidgetProvider extends AppWidgetProvider implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Extra keys read by the splash screen: the lead story's id for the top tap, and the category
     * id for a category shortcut.
     */
    public static String EXTRA_WIDGET_STORYID = "com.ralvotor.whitelabel.widget.storyID";
    public static String EXTRA_WIDGET_CATID = "com.ralvotor.whitelabel.widget.CATID";
    private ArrayList<JsonModel> items;
    private RemoteViews remoteViews;
    private Context context;
    private String feedUrl;
    private String widgetTitle;
    private String thumbUrl;
    private String dateText;
    private int[] widgetIds;
    private int currentWidgetId;
    private String categoryId;
    private TrendingWidgets trendingConfig;
    /**
     * Used as the SharedPreferences key under which the last feed response string is cached, not
     * as a file name.
     */
    public static String saveWidgetData = "com.ralvotor.whitelabel.widget";
    SharedPreferences prefs;
    /**
     * Preference key for the index of the story shown in the top slot; when it is absent, getInt
     * falls back to 0.
     */
    private String positionKey = "position";
    /**
     * One story list per slot. initStoryLists creates only index 0, which is the only index
     * mergeStories is called with.
     */
    ArrayList<ArrayList<NewsStory>> storyLists;

    /**
     * Writes to the same preferences file that getPrefs opens, so the cached response is what
     * onUpdate reads next. commit writes before returning, ahead of the onUpdate call that follows
     * in onResponse.
     */
    private void saveWidgetPrefs(String response) {
        SharedPreferences prefs = context.getSharedPreferences(
                SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE);
        prefs.edit().putString(saveWidgetData, response).commit();
    }


    // Adds only the stories whose postId or guid is not already in the list
    private void mergeStories(ArrayList<NewsStory> stories, int position) {
        // handleResponse resets the lists right before calling this, so slot 0 is empty and the
        // whole batch goes in through the addAll branch as it is.
        if (stories != null && stories.size() > 0) {
            if (storyLists.get(position).size() > 0) {
                for (NewsStory storyNew : stories) {
                    boolean isAlreadyExist = false;
                    for (NewsStory storyOld : storyLists.get(position)) {
                        if (storyOld != null && storyOld.postId != null && storyOld.postId.equalsIgnoreCase(storyNew.postId)) {
                            isAlreadyExist = true;
                        }
                        if (storyOld != null && storyOld.guid != null && storyOld.guid.equalsIgnoreCase(storyNew.guid)) {
                            isAlreadyExist = true;
                        }
                    }
                    if (!isAlreadyExist) {
                        storyLists.get(position).add(storyNew);
                    }
                }
            } else {
                storyLists.get(position).addAll(stories);
            }
        } else if (stories != null) {
            storyLists.get(position).addAll(stories);
        }
    }


    /**
     * The id is both the "widgetType" extra and the request code, so each action type gets its own
     * PendingIntent. FLAG_UPDATE_CURRENT swaps in the latest extras. Ids used here: 1 home, 2
     * search, 3 bookmark, 4 Epaper, 5 livetv, 6 lead story, 7 category, 10 list-item template.
     */
    private PendingIntent createPendingIntent(Context context, int id, String catId) {
        Intent launchIntent = new Intent(context, AppConfigSplashScreen.class);
        launchIntent.putExtra("widgetType", id);
        // Only the lead-story tap (6) carries a story id, taken from the first parsed item. With
        // no items, the intent opens the app with no story id.
        if (id == 6 && items != null && items.size() > 0) {
            launchIntent.putExtra(EXTRA_WIDGET_STORYID, "" + items.get(0).getPostid());
        } else if (id == 7) {
            if (!TextUtils.isEmpty(catId)) {
                launchIntent.putExtra(EXTRA_WIDGET_CATID, catId);
            }
        }
        PendingIntent pending = null;
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A mutable PendingIntent is needed for the list template (10), because the platform fills
        // in per-row extras. If this call throws, the catch retries with FLAG_IMMUTABLE on M and
        // later, or with no mutability flag before M.
        try {
            pending = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } catch (Exception e) {
            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                pending = PendingIntent.getActivity(context, id, launchIntent, flag | PendingIntent.FLAG_IMMUTABLE);
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                pending = PendingIntent.getActivity(context, id, launchIntent, flag);
            }
            e.printStackTrace();
        }
        return pending;
    }

    /**
     * Opens the preferences once per instance and reuses them on later calls.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Builds the broadcast that the refresh alarm fires; onReceive turns it into a full onUpdate.
     */
    private PendingIntent createUpdatePendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, SimpleWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras but compares data, so the widget id encoded in the URI
        // gives each widget its own PendingIntent even though all of them share request code 123.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Replaces any previous lists with exactly one empty list (slot 0), so stories never carry
     * over from an earlier response.
     */
    private void initStoryLists() {
        storyLists = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            ArrayList<NewsStory> story = new ArrayList<>();
            storyLists.add(story);
        }
    }

    /**
     * Parses the same response twice. ParseJsonWidget yields the JsonModel items that the widget
     * draws, and NewsStory objects go into storyLists tagged with the current categoryId.
     */
    private void handleResponse(JSONObject response) {
        ParseJsonWidget parseJsonWidget = new ParseJsonWidget();
        // items is replaced whatever the "status" flag says, so a response with status false still
        // changes what the widget shows.
        items = parseJsonWidget.GetResponse(response.toString());
        boolean status = response.optBoolean("status");
        if (status) {
            ArrayList<NewsStory> responseStories = null;
            JSONArray jsonArray = response.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                responseStories = new ArrayList<>();
                int size = jsonArray.length();
                for (int j = 0; size > j; j++) {
                    NewsStory story;
                    try {
                        story = new NewsStory(jsonArray.getJSONObject(j));
                        story.categoryId = categoryId;
                        responseStories.add(story);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The lists are rebuilt only when status is true, so a false status leaves storyLists
            // as they were before.
            initStoryLists();
            mergeStories(responseStories, 0);
        }
    }

    /**
     * Uses "icon_night" only in night mode and only when it is non-empty; otherwise it uses
     * "icon". Loads into the shared remoteViews for the widget being drawn.
     */
    private void loadShortcutIcon(JSONObject sortcutObj, boolean isNightMode, int id) {
        String image = sortcutObj.optString("icon", "");
        if (isNightMode) {
            if (!TextUtils.isEmpty(sortcutObj.optString("icon_night", ""))) {
                image = sortcutObj.optString("icon_night", "");
            }
        }
        // The check is on the day "icon", so an entry that has only a night icon loads nothing. A
        // missing icon leaves the layout's own image.
        if (!TextUtils.isEmpty(sortcutObj.optString("icon", ""))) {
            // Picasso updates the widget id that is currently being drawn.
            Picasso.get().load(image).into(remoteViews, id, new int[]{currentWidgetId});
        }
    }

    /**
     * Maps the shortcut's "actionType" (compared ignoring case) to a launch type. A "category"
     * shortcut also passes its "id" as the category to open. An unknown type leaves the button
     * without a click action.
     */
    private void setShortcutClick(int id, JSONObject sortcutObj) {
        if (sortcutObj.optString("actionType").equalsIgnoreCase("home")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 1, ""));
        } else if (sortcutObj.optString("actionType").equalsIgnoreCase("search")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 2, ""));
        } else if (sortcutObj.optString("actionType").equalsIgnoreCase("bookmark")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 3, ""));
        } else if (sortcutObj.optString("actionType").equalsIgnoreCase("Epaper")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 4, ""));
        } else if (sortcutObj.optString("actionType").equalsIgnoreCase("livetv")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 5, ""));
        } else if (sortcutObj.optString("actionType").equalsIgnoreCase("category")) {
            remoteViews.setOnClickPendingIntent(id, createPendingIntent(context, 7, sortcutObj.optString("id", "")));
        }
    }

    /**
     * Builds a throwaway NewsStory and CardConfig only so that Helper.getByLineAndDate can format
     * the item's time. position must be a valid index into items.
     */
    private void updateDateText(Context context, int position) {
        NewsStory story = new NewsStory();
        // The epoch value "dt" is stored as decimal text, for example 1700000000 becomes
        // "1700000000".
        story.dateString = items.get(position).getPostTime() + "";
        CardConfig cardConfig = new CardConfig();
        cardConfig.isDateLabelEnable = true;
        if (TextUtils.isEmpty(categoryId)) {
            // With no categoryId (the trending feed), the category name is prefixed, giving text
            // like "Sports | " followed by Helper's date text. A category feed shows the date text
            // alone.
            dateText = items.get(position).getNewsCategory() + " | " + Helper.getByLineAndDate(story, cardConfig, context);
        } else {
            dateText = Helper.getByLineAndDate(story, cardConfig, context) + "";
        }
    }

    /**
     * Sets a one-shot wake-up that broadcasts ACTION_APPWIDGET_UPDATE for this widget after the
     * given delay. onUpdate calls it again each time, so the refresh repeats.
     */
    private void scheduleAlarm(Context context, int appWidgetId, long milliseconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createUpdatePendingIntent(context, appWidgetId);
        // Cancels the matching alarm first, so repeated updates replace the pending wake-up
        // instead of stacking several.
        alarmManager.cancel(alarmIntent);
        // Elapsed-realtime time is used so that wall-clock changes don't move the refresh; for
        // example, a 15-minute refresh time gives 15 × 60 × 1000 = 900000 ms from now.
        long futureInMillis = SystemClock.elapsedRealtime() + milliseconds;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle can still fire in Doze; older platforms get setExact, or
            // the inexact set before KitKat.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, futureInMillis, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, futureInMillis, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureInMillis, alarmIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any update broadcast, whether from the system or from this class's alarm, refreshes
        // every instance of this widget rather than only the id in its extras.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                    context.getApplicationContext());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                    context.getApplicationContext(), SimpleWidgetProvider.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                this.onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } else {
            // Other actions, such as deleted or options-changed, go to the base class's dispatch.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int widgetCount = appWidgetIds.length;
        this.context = context;
        // Saves the context and ids on the instance because syncDataForWidget, onResponse and the
        // PendingIntent helpers read them later.
        widgetIds = appWidgetIds;
        // When the trending widget is disabled or missing from the config, nothing is drawn and no
        // alarm is scheduled.
        if (AppConfiguration.getInstance(context).platFormConfig != null
                && AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.getTrendingWidgets() != null
                && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.getTrendingWidgets().isEnable()) {
            trendingConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.getTrendingWidgets();
            int position = getPrefs(context).getInt(positionKey, 0);
            String whitelabelKey = AppConfiguration.getInstance(context).websiteKey;
            String saveWidgetJsonData = getPrefs(context).getString(saveWidgetData, "");
            // A "trending" default uses the popular-posts feed with 9 records over a duration of
            // 12. Anything else uses the configured category's first page of 9 lite records.
            if (!TextUtils.isEmpty(trendingConfig.getDefaultData()) && trendingConfig.getDefaultData().equalsIgnoreCase("trending")) {
                feedUrl = AppConfiguration.POPULAR_POST_URL + whitelabelKey + "/record/9/duration/12";
            } else {
                // The category URL is built only while categoryId is empty. A second onUpdate on
                // the same instance, such as the one from onResponse, keeps the feedUrl and
                // categoryId already set.
                if (categoryId == null || TextUtils.isEmpty(categoryId)) {
                    categoryId = trendingConfig.getCatID();
                    feedUrl = AppConfiguration.POST_BY_CATEGORY + whitelabelKey + "/cid/" + categoryId + "/page/1/record/9/object/lite";
                }
            }
            WLLog.d("Widget url", feedUrl);
            // Draws first from the cached response so the widget shows content without waiting for
            // the network.
            if (saveWidgetJsonData != null && !TextUtils.isEmpty(saveWidgetJsonData)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(saveWidgetJsonData);
                    handleResponse(jsonObject);
                    // When the saved position is past the end of the parsed items, the title,
                    // image and date keep whatever values the fields already held.
                    if (position < items.size()) {
                        widgetTitle = items.get(position).getPost_title();
                        thumbUrl = items.get(position).getPost_thumbimage();
                        updateDateText(context, position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no cache, the widget shows the default string resource with no image or
                // date until a response arrives.
                widgetTitle = context.getResources().getString(R.string.widget_defualt_text);
                thumbUrl = ("");
                dateText = ("");
            }
            // The request is only started here; its result arrives later in onResponse, which uses
            // remoteViews and currentWidgetId as left by the loop below.
            syncDataForWidget();
            // Read once, before the loop, to choose the day or night shortcut icons for every
            // widget.
            boolean isNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            for (int j = 0; j < widgetCount; j++) {
                int appWidgetId = appWidgetIds[j];
                currentWidgetId = appWidgetId;
                // Refresh time is taken as minutes and turned into milliseconds for the alarm.
                scheduleAlarm(context, appWidgetId, trendingConfig.getRefreshTime() * 60 * 1000);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                // Exactly one of the two time views is visible: the right-hand one when
                // isRightAlign is true, otherwise the left-hand one. Both get the same text.
                remoteViews.setViewVisibility((trendingConfig.isRightAlign() ? R.id.tvTimeRight : R.id.tvTime), View.VISIBLE);
                remoteViews.setViewVisibility((!trendingConfig.isRightAlign() ? R.id.tvTimeRight : R.id.tvTime), View.GONE);
                remoteViews.setTextViewText(R.id.desc, widgetTitle);
                remoteViews.setTextViewText(R.id.tvTime, dateText);
                remoteViews.setTextViewText(R.id.tvTimeRight, dateText);
                if (!TextUtils.isEmpty(trendingConfig.getTrendingTitle())) {
                    remoteViews.setTextViewText(R.id.tvTitle, trendingConfig.getTrendingTitle());
                }
                remoteViews.setImageViewResource(R.id.ivTop, R.drawable.placeholder_default_image);
                // Corner radius 24 with no margin, applied to the lead image only.
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(24, 0);
                // The list adapter is attached only when items exist. Its data is everything after
                // the first item, which the top area already shows. For example, 9 items send 8 to
                // the list, and 1 item sends an empty list.
                if (items != null && items.size() != 0) {
                    Intent intent = new Intent(context, WidgetService.class);
                    Gson gson = new Gson();
                    intent.putExtra("listData", gson.toJson(items.subList(1, items.size())));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[j]);
                    intent.putExtra("isDate", trendingConfig.isShowDate());
                    intent.putExtra("isCatName", TextUtils.isEmpty(categoryId));
                    intent.putExtra("imageDesign", trendingConfig.getImageCard());
                    intent.putExtra("rightAlign", trendingConfig.isRightAlign());
                    // Putting the intent's own URI in its data makes each widget's service intent
                    // distinct, so one widget's list data is not reused for another.
                    intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    remoteViews.setRemoteAdapter(R.id.words, intent);
                }
                if (!TextUtils.isEmpty(thumbUrl)) {
                    Picasso.get().load(thumbUrl).transform(roundedCornersTransformation).into(remoteViews, R.id.ivTop, new int[]{appWidgetId});
                }
                if (trendingConfig.isShortcutEnable()) {
                    remoteViews.setViewVisibility(R.id.buttonContainer, View.VISIBLE);
                    // Up to four buttons are filled from the first four shortcut entries, each
                    // made visible only when its entry exists. Entries past the fourth are
                    // ignored.
                    if (trendingConfig.getShortcutList() != null && trendingConfig.getShortcutList().length() != 0) {
                        remoteViews.setViewVisibility(R.id.rlButton1, View.VISIBLE);
                        JSONObject sortcutObj = trendingConfig.getShortcutList().optJSONObject(0);
                        remoteViews.setTextViewText(R.id.tvBtn1, sortcutObj.optString("label", ""));
                        loadShortcutIcon(sortcutObj, isNightMode, R.id.ivBtn1);
                        setShortcutClick(R.id.rlButton1, sortcutObj);
                        if (trendingConfig.getShortcutList().length() > 1) {
                            remoteViews.setViewVisibility(R.id.rlButton2, View.VISIBLE);
                            sortcutObj = trendingConfig.getShortcutList().optJSONObject(1);
                            remoteViews.setTextViewText(R.id.tvBtn2, sortcutObj.optString("label", ""));
                            loadShortcutIcon(sortcutObj, isNightMode, R.id.ivBtn2);
                            setShortcutClick(R.id.rlButton2, sortcutObj);
                        }
                        if (trendingConfig.getShortcutList().length() > 2) {
                            remoteViews.setViewVisibility(R.id.rlButton3, View.VISIBLE);
                            sortcutObj = trendingConfig.getShortcutList().optJSONObject(2);
                            remoteViews.setTextViewText(R.id.tvBtn3, sortcutObj.optString("label", ""));
                            loadShortcutIcon(sortcutObj, isNightMode, R.id.ivBtn3);
                            setShortcutClick(R.id.rlButton3, sortcutObj);
                        }
                        if (trendingConfig.getShortcutList().length() > 3) {
                            remoteViews.setViewVisibility(R.id.rlButton4, View.VISIBLE);
                            sortcutObj = trendingConfig.getShortcutList().optJSONObject(3);
                            remoteViews.setTextViewText(R.id.tvBtn4, sortcutObj.optString("label", ""));
                            loadShortcutIcon(sortcutObj, isNightMode, R.id.ivBtn4);
                            setShortcutClick(R.id.rlButton4, sortcutObj);
                        }
                    }
                }
                // The list rows use a type-10 template, which is why createPendingIntent asks for
                // a mutable intent.
                remoteViews.setPendingIntentTemplate(R.id.words, createPendingIntent(context, 10, ""));
                // A tap on the top area opens the lead story (type 6), using items as they stand
                // when the intent is built.
                remoteViews.setOnClickPendingIntent(R.id.llTop, createPendingIntent(context, 6, ""));
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    /**
     * Makes no request when the network is down; the widget then keeps its cached content until
     * the next alarm.
     */
    public void syncDataForWidget() {
        if (Helper.isNetworkAvailable(context)) {
            NetworkUtil.getInstance(context).ObjectRequest(feedUrl, this, this, true, false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WLLog.d(error.toString());
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
        try {
            // remoteViews is null until onUpdate has drawn at least one widget on this instance,
            // and then the whole redraw block is skipped.
            if (remoteViews != null) {
                String saveWidgetJsonData = getPrefs(context).getString(saveWidgetData, "");
                // Redraws only when the new response text differs from the cache. The redraw's own
                // onUpdate starts another request, and that request's identical response stops
                // here, which ends the cycle.
                if (!response.toString().equalsIgnoreCase(saveWidgetJsonData)) {
                    int firstPostIndex = 0;
                    // Throws when the response held no items. The catch below skips the redraw and
                    // the response is not cached.
                    remoteViews.setTextViewText(R.id.desc, "" + items.get(firstPostIndex).getPost_title());
                    updateDateText(context, firstPostIndex);
                    remoteViews.setTextViewText(R.id.tvTime, "" + dateText);
                    remoteViews.setTextViewText(R.id.tvTimeRight, "" + dateText);
                    remoteViews.setImageViewResource(R.id.ivTop, R.drawable.imagelogo);
                    String umageURL = items.get(firstPostIndex).getPost_thumbimage();
                    if (!TextUtils.isEmpty(umageURL)) {
                        // Targets currentWidgetId, which is the last widget drawn by the onUpdate
                        // loop.
                        Picasso.get().load(umageURL).into(remoteViews, R.id.ivTop, new int[]{currentWidgetId});
                    }
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                            context.getApplicationContext());
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                            context.getApplicationContext(), SimpleWidgetProvider.class));
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        // the redraw reads the saved response, so the new one is saved first
                        saveWidgetPrefs(response + "");
                        this.onUpdate(context, appWidgetManager, appWidgetIds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the redraw attempt, only when the response held items.
        try {
            if (items != null && items.size() > 0) {
                saveWidgetPrefs(response + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
