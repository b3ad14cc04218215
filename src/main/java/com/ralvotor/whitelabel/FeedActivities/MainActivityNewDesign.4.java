/*
 * Part of the main feed screen activity: it builds toolbar and bottom navigation items whose icons
 * Glide fetches and swaps in when they arrive, parses nested category JSON into Category trees,
 * subscribes push topics, and turns a location into a city name. Several methods post to server
 * endpoints through NetworkUtil and act only in the success callback. User likes, dislikes,
 * comments and reviews are copied into the AppConfiguration singleton, an SSO link is opened in a
 * browser, and a subscription check schedules or cancels a reminder alarm. The static
 * getUserDetails works from any Context and keeps its state in shared preferences keyed by this
 * class name, so each call reads the end date and call time saved by earlier ones. The instance
 * methods share the activity field as their Context and userPreferences for the session key.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.amazonaws.AmazonClientException;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.push.SnsTopic;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the base activity, it receives weather results, location updates, Play services
 * connection failures and permission-dialog answers through the implemented interfaces.
 */
public class MainActivityNewDesign extends BaseActivity implements
        GetWeatherData.OnWeather, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    private final String TAG = MainActivityNewDesign.class.getSimpleName();
    /**
     * Self reference used as the Context for the Glide, Geocoder, NetworkUtil and Snackbar calls
     * below, so it must be assigned before any of them run.
     */
    MainActivityNewDesign activity;
    RelativeLayout drawerView;
    private MenuConfig menuConfig;
    private AdConfig adConfig;
    private UserPreferences userPreferences;
    private MenuItem profileMenuItem;
    /**
     * Set from setMenuItemIcon when the item with id 18 qualifies for the credits action view; it
     * stays null otherwise.
     */
    private MenuItem homeMenuItem;
    /**
     * Target of setupBottomNavigation, which must run after this is assigned; its menu indexes are
     * expected to match the action list indexes.
     */
    private BottomNavigationView bottomNavigationView;
    /**
     * Tag for the icon-loading debug log, separate from TAG.
     */
    private String logTag;
    /**
     * Any broadcast it receives triggers showBreakingNews(true); the intent's action and extras
     * are not inspected.
     */
    private final BroadcastReceiver RefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };

    /**
     * Subscribes every known push topic that is not yet subscribed, passing the "default"
     * argument. A null pushManager makes this a no-op.
     */
    private void subscribeToTopics(PushManager pushManager) {
        if (pushManager != null) {
            Collection<SnsTopic> snsTopicsCollection = pushManager.getTopics().values();
            // Copies the map values into a list so they can be walked by index.
            List<SnsTopic> snsTopics = new ArrayList<SnsTopic>(snsTopicsCollection);

            for (int counter = 0; counter < snsTopics.size(); counter++) {
                SnsTopic topic = snsTopics.get(counter);

                // Null entries in the topic map are skipped rather than passed to the push
                // manager.
                if (topic == null) {
                    continue;
                }

                // The catch sits inside the loop, so one failing topic is logged and the remaining
                // topics are still tried.
                try {
                    // Topics already reported as subscribed are left alone, so repeated calls only
                    // subscribe the ones still unsubscribed.
                    if (!topic.isSubscribed()) {
                        pushManager.subscribeToTopic(topic, "default");
                    }
                } catch (AmazonClientException amazonClientException) {
                    WLLog.e(TAG, "Error occurred during subscription", amazonClientException);
                }
            }
        }
    }


    /**
     * Reverse-geocodes a location with the device locale and returns the locality of the first
     * match. Returns an empty string for a null location, no match or a geocoder IOException; it
     * can still return null when the first address has no locality.
     */
    private String getLocalityFromLocation(Location location) {
        if (location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                //creating a new Geocoder
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                // getFromLocation is a blocking call that may go to the network before it returns.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                //only the first match is used
                if (addresses != null && addresses.size() > 0) {
                    String cityName = addresses.get(0).getLocality();
                    System.out.println(cityName);
                    return cityName;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Replaces the menu item's action view with the livetv_imageview layout and loads the remote
     * image at path into it, with drawable used as both placeholder and error image. The click
     * behaviour is fixed by change: true switches language, false opens live TV.
     */
    private void setLiveTvActionView(MenuItem liveTvMenuItem, Drawable drawable,final String path,final boolean change) {
        liveTvMenuItem.setActionView(R.layout.livetv_imageview);
        // Casts the inflated action view directly, so the root of livetv_imageview must be an
        // ImageView.
        final ImageView imageView = (ImageView)liveTvMenuItem.getActionView();
        // Only exceptions thrown while building the request are caught here; the resize runs later
        // inside the callback.
        try {
            Glide.with(activity).asBitmap().load(path)
                    .placeholder(drawable)
                    .error(drawable).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            Drawable dd = new BitmapDrawable(activity.getResources(), bitmap);
                            imageView.setImageDrawable(dd);
                            // Resizes the view to the image's shape: height is 28dp converted to
                            // pixels, width is the width-to-height ratio times that height plus 45
                            // pixels. For a 200x100 bitmap the ratio is 2, so the width becomes
                            // twice the standard height plus 45.
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            float standardHeight = Helper.pxFromDp(activity, 28);
                            float standardWidth = (width / height) * standardHeight;


                            int widthNew = (int) standardWidth;
                            WLLog.i("livetv", "width- " + widthNew);
                            imageView.getLayoutParams().width = widthNew + 45;
                            WLLog.i("livetv", "height standard- " + standardHeight);
                            imageView.getLayoutParams().height = (int) standardHeight;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached at once, so the item is clickable even before the image
        // arrives.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(change)
                    changeLanguageSingleClick();
                else
                    Helper.openLiveTv(MainActivityNewDesign.this);
            }
        });
    }

    @NonNull
    private ArrayList<Category> parseSubCategories(JSONObject categoryInfo, String parentId) {
        JSONArray jsonArray = categoryInfo.optJSONArray("sub_category");
        ArrayList<Category> subCategories = new ArrayList<>();
        for (int catCount = 0; catCount < jsonArray.length(); catCount++) {
            JSONObject subCat = jsonArray.optJSONObject(catCount);
            // optString and optBoolean give an empty string or false for missing keys, so a child
            // without is_visible is left out of the result.
            String catId = subCat.optString("id");
            String name = subCat.optString("name");
            String icon = subCat.optString("icon");
            String type = subCat.optString("type");
            String topicArn = subCat.optString("topic_arn");
            boolean isMyFeed = subCat.optBoolean("ismyfeed");
            boolean isVisible = subCat.optBoolean("is_visible");
            String link = "";
            try {
                link = subCat.optString("webpage_link");
            } catch (Exception e) {
            }
            JSONArray subCatArray = subCat.optJSONArray("sub_category");
            ArrayList<Category> subSubCategory = null;
            // Recursion happens only for a non-empty nested array; otherwise the category gets
            // null children rather than an empty list.
            boolean hasSubCategory = subCatArray != null && subCatArray.length() > 0;
            if (hasSubCategory) {
                subSubCategory = parseSubCategories(subCat, catId);
            }
            Category category = new Category(catId, name, type, icon, subSubCategory, link, topicArn);
            category.setMyFeed(isMyFeed);
            // The index passed is the position in the JSON array, counting hidden entries. For
            // entries A (visible), B (hidden), C (visible) the result is [A, C] while C is
            // registered with index 2.
            updateCategoryIndexes(catId, category, catCount, parentId);
            if (isVisible) {
                subCategories.add(category);
            }
        }
        return subCategories;
    }

    /**
     * Loads the icon at path asynchronously and applies it when ready, with drawable as
     * placeholder and error image. showAs is applied only in the callback, either directly or
     * through the credits or profile helpers.
     */
    private void setMenuItemIcon(MenuItem menuItem, Drawable drawable, String path, int showAs) {
        WLLog.d(logTag,"setMenuItem: "+path);
        try {
            Glide.with(activity).asBitmap().load(path)
                    .placeholder(drawable)
                    .error(drawable).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // With SSO enabled, the user logged in and the API flag set, the item
                            // with id 18 gets the credits action view and is kept in homeMenuItem
                            // instead of receiving the plain icon.
                            if (
                                    AppConfiguration.getInstance().design.getSsoLogin() != null &&
                                            AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() &&
                                            userPreferences != null && userPreferences.getLoggedInMode() && menuItem.getItemId() == 18 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {

                                homeMenuItem = menuItem;
                                addCreditsActionView(bitmap, menuItem, showAs);
                            } else {
                                Drawable dd = new BitmapDrawable(activity.getResources(), bitmap);
                                menuItem.setIcon(dd).setShowAsAction(showAs);
                            }
                            // This check is separate from the one above, so the item with id 19
                            // first gets the plain icon in the else branch and is then passed to
                            // setupProfileMenuItem.
                            if (
                                    AppConfiguration.getInstance().design.getSsoLogin() != null &&
                                            AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() &&
                                            userPreferences != null && userPreferences.getLoggedInMode() && menuItem.getItemId() == 19 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                                setupProfileMenuItem(bitmap, menuItem, showAs);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored session key to the user-activities endpoint and, when status is true,
     * replaces the four activity lists on the AppConfiguration singleton. An array missing from
     * the data leaves the previously stored list as it was.
     */
    private void fetchUserActivities() {
        String url = AppConfiguration.GET_USER_ACTIVITIES + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", userPreferences.getSessionKey());

        NetworkUtil.getInstance(activity).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {

                    boolean status = response.optBoolean("status");
                    WLLog.d("userActivity" + "   " + status);
                    if (status) {
                        try {
                            JSONObject dataObj = response.optJSONObject("data");

                            if (dataObj != null) {
                                JSONArray likeArray = dataObj.optJSONArray("likes");
                                JSONArray dislikeArray = dataObj.optJSONArray("dislikes");
                                JSONArray commentArray = dataObj.optJSONArray("comments");
                                JSONArray reviewArray = dataObj.optJSONArray("reviews");
                                if (likeArray != null) {
                                    // Each array is turned back into text and read by Gson into a
                                    // list of UserActivities; a parse failure in one array skips
                                    // the remaining ones through the shared catch.
                                    ArrayList<UserActivities> likedActivities = new Gson().fromJson(likeArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                    }.getType());
                                    AppConfiguration.getInstance().likesActivities = likedActivities;
                                }
                                if (dislikeArray != null) {
                                    ArrayList<UserActivities> dislikedActivities = new Gson().fromJson(dislikeArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                    }.getType());
                                    AppConfiguration.getInstance().disLikesActivities = dislikedActivities;
                                }
                                if (commentArray != null) {
                                    ArrayList<UserActivities> commentsActivities = new Gson().fromJson(commentArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                    }.getType());
                                    AppConfiguration.getInstance().commentActivities = commentsActivities;
                                }
                                if (reviewArray != null) {
                                    ArrayList<UserActivities> reviewActivities = new Gson().fromJson(reviewArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                    }.getType());
                                    AppConfiguration.getInstance().reviewActivities = reviewActivities;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }

            // Failures are silent: no retry and no change to the stored lists.
            @Override
            public void notifyError(VolleyError error) {
            }
        });
    }

    /**
     * Adds one bottom navigation item per configured action, choosing a fixed item id and bundled
     * icon by key, then swaps in the remote icon when an icon URL is given. Keys outside the five
     * handled ones add no item.
     */
    private void setupBottomNavigation(ArrayList<BottomStripActions> bottomdrawableActions) {
        for (int i = 0; i < bottomdrawableActions.size(); i++) {
            // The caption falls back to Home only for the home key; every other key takes the name
            // from getValue, so those actions need a non-null value.
            String caption = "Home";
            if (!(bottomdrawableActions.get(i).getKey().equalsIgnoreCase("Home"))) {
                caption = bottomdrawableActions.get(i).getValue().getName();
            } else if (bottomdrawableActions.get(i).getValue() != null && !TextUtils.isEmpty(bottomdrawableActions.get(i).getValue().getName())) {
                caption = bottomdrawableActions.get(i).getValue().getName();
            }

            // Key matching ignores case, so "Home" and "home" both reach the item with id 11.
            if (bottomdrawableActions.get(i).getKey().equalsIgnoreCase("notification_hub")) {
                bottomNavigationView.getMenu().add(Menu.NONE, 8, 0, caption).setIcon(AppCompatResources.getDrawable(this, R.drawable.notification_hub));
            } else if (bottomdrawableActions.get(i).getKey().equalsIgnoreCase("cus_cat")) {
                // The cus_cat item uses a font icon tinted with the strip's unselected colour
                // instead of a bundled drawable.
                bottomNavigationView.getMenu().add(Menu.NONE, 25, 0, caption).setIcon(new IconDrawable(this, Iconify.IconValue.fa_circle).color(menuConfig.bottomStripConfig.getUnselectedColor()));
            } else if (bottomdrawableActions.get(i).getKey().equalsIgnoreCase("home")) {
                bottomNavigationView.getMenu().add(Menu.NONE, 11, 0, caption).setIcon(AppCompatResources.getDrawable(this, R.drawable.home));
            } else if (bottomdrawableActions.get(i).getKey().equalsIgnoreCase("favourite")) {
                bottomNavigationView.getMenu().add(Menu.NONE, 9, 0, caption).setIcon(AppCompatResources.getDrawable(this, R.drawable.bookmark));
            } else if (bottomdrawableActions.get(i).getKey().equalsIgnoreCase("location_news")) {
                bottomNavigationView.getMenu().add(Menu.NONE, 24, 0, caption).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_location_menu));
            }

            if (!TextUtils.isEmpty(bottomdrawableActions.get(i).getIcon())) {
                // The list index is captured for the callback and used as the menu index, which
                // matches only while every earlier action has added an item.
                int position = i;
                // Loads with the application context, so the request follows the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).asBitmap().load(bottomdrawableActions.get(i).getIcon()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Errors while swapping the icon are swallowed, leaving the bundled icon
                        // in place.
                        try {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            bottomNavigationView.getMenu().getItem(position).setIcon(drawable);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

        }

    }

    /**
     * Decides whether to call the user detail API for subscription expiry reminders, and cancels
     * the reminder alarm when the feature does not apply. A profile-button call only needs a
     * logged-in user and the feature enabled; other calls are also skipped when getDateDiff of the
     * last call time is zero or the saved end date lies more than 15 away on either side.
     */
    public static void getUserDetails(boolean isDigiCaseProfileButtonClick, Context mContext) {
        UserPreferences userPreferences = new UserPreferences(mContext);
        String subscriptionEndDate = Helper.getStringShared(mContext, MainActivityNewDesign.class.getName(), "SubscriptionEndDate");
        String digicaseNotificationTime = Helper.getStringShared(mContext, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");
        String profileApiTime = Helper.getStringShared(mContext, MainActivityNewDesign.class.getName(), "profileApiTime");
        // Stays 0 when no end date is saved, which passes the ±15 window check and lets the first
        // call through.
        int finalDateDifference = 0;
        if (!TextUtils.isEmpty(subscriptionEndDate)) {
            long endDate = Helper.getTimeInMillisecondsFromDate(subscriptionEndDate, "yyyy-MM-dd");
            finalDateDifference = Helper.getDateDiff(endDate);
        }
        FeaturesConfig featuresConfig = null;
        try {
            // An exception reading the config leaves featuresConfig null, which the checks below
            // treat as the feature being off.
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDigiCaseProfileButtonClick) {
            // On a button click with the feature unavailable, the alarm is cancelled but the saved
            // end date and times are kept.
            if (!userPreferences.getLoggedInMode() || featuresConfig == null || featuresConfig.digiExpNotification == null || !(featuresConfig.digiExpNotification.isEnable())) {
                try {
                    AlarmReceiver alarmReceiver = new AlarmReceiver();
                    // Long.parseLong throws on an empty stored time; the catch absorbs it, so
                    // nothing is cancelled in that case.
                    alarmReceiver.cancelScheduleAlarm(mContext, Long.parseLong(digicaseNotificationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            if (!userPreferences.getLoggedInMode() || featuresConfig == null || featuresConfig.digiExpNotification == null || !(featuresConfig.digiExpNotification.isEnable()) || (!TextUtils.isEmpty(profileApiTime) && Helper.getDateDiff(Long.parseLong(profileApiTime)) == 0) || finalDateDifference > 15 || finalDateDifference < -15) {
                // Feature still enabled: only skip the profile call, keep the scheduled alarm
                if (userPreferences.getLoggedInMode() && featuresConfig != null && featuresConfig.digiExpNotification != null && featuresConfig.digiExpNotification.isEnable()) {
                    return;
                }
                // Reached only when the user is logged out or the feature is off: the alarm is
                // cancelled and the saved notification time and end date are cleared, while
                // profileApiTime is kept.
                try {
                    AlarmReceiver alarmReceiver = new AlarmReceiver();
                    alarmReceiver.cancelScheduleAlarm(mContext, Long.parseLong(digicaseNotificationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", "");
                return;
            }
        }

        String url = AppConfiguration.GET_USER_DETAIL_API + AppConfiguration.getInstance().websiteKey;

        HashMap<String, String> params = new HashMap<>();
        try {
            // If reading the shelf key throws, the exception is only logged and the request is
            // still sent without wl_key; an empty key stops before any request.
            params.put("sessionKey", userPreferences.getSessionKey());
            String shelfKey = AppConfiguration.getInstance(mContext).platFormConfig.getWhiteLabelKeyForShelf();
            if (TextUtils.isEmpty(shelfKey)) {
                return;
            } else {
                params.put("wl_key", shelfKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance(mContext).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // The call time is saved before status is checked, so any response reaching this
                // callback counts for the profileApiTime check on the next run.
                Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "profileApiTime", System.currentTimeMillis() + "");
                if (response.has("status")) {
                    if (response.optBoolean("status")) {
                        if (response.has("data") && response.optJSONObject("data") != null) {
                            if (response.optJSONObject("data").has("userData") && response.optJSONObject("data").optJSONObject("userData") != null) {
                                JSONObject userData = response.optJSONObject("data").optJSONObject("userData");
                                if (userData.has("activeSubscriptions") && userData.optJSONArray("activeSubscriptions") != null) {
                                    // Only the first subscription in the array is used.
                                    JSONObject activeSubscription = userData.optJSONArray("activeSubscriptions").optJSONObject(0);
                                    String end_date = activeSubscription.optString("end_date", "");
                                    String title_id = activeSubscription.optString("title_id", "");
                                    if (!TextUtils.isEmpty(end_date) && !TextUtils.isEmpty(title_id)) {
                                        // Both end_date and title_id must be non-empty before the
                                        // reminder is set and the end date saved; the saved date
                                        // then drives the ±15 window on later calls.
                                        setLocalNotificationForDigicase(isDigiCaseProfileButtonClick, mContext, end_date, title_id);
                                        Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", end_date);
                                    }
                                } else if (userData.has("expiredSubscriptions") && userData.optJSONArray("expiredSubscriptions") != null) {
                                    JSONObject activeSubscription = userData.optJSONArray("expiredSubscriptions").optJSONObject(0);
                                    String end_date = activeSubscription.optString("end_date", "");
                                    String title_id = activeSubscription.optString("title_id", "");
                                    if (!TextUtils.isEmpty(end_date) && !TextUtils.isEmpty(title_id)) {
                                        setLocalNotificationForDigicase(isDigiCaseProfileButtonClick, mContext, end_date, title_id);
                                        Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", end_date);
                                    }
                                } else {
                                    // With no subscription data, profileApiTime is overwritten
                                    // with a time 15 calendar days ahead, replacing the current
                                    // time saved at the top of this callback.
                                    Calendar c = Calendar.getInstance();
                                    c.add(Calendar.DATE, 15);
                                    Date oneDayLaterDate = c.getTime();
                                    Helper.saveStringShared(mContext, MainActivityNewDesign.class.getName(), "profileApiTime", oneDayLaterDate.getTime() + "");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void notifyError(VolleyError error) {
            }
        });
    }

    /**
     * Asks the SSO endpoint for a URL for url_destination using the session key, and opens the
     * returned URL through an ACTION_VIEW intent.
     */
    private void openSsoUrl(String url_destination) {
        String ssoApi = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", userPreferences.getSessionKey());
        params.put("url_destination", url_destination);

        WLLog.d(TAG, "params: " + params);
        NetworkUtil.getInstance(activity).getPOSTJsonObject(ssoApi, params, new NetworkUtil.IResult() {
            @Override
            public void notifyError(VolleyError error) {
                WLLog.d(TAG, "error: " + error.getLocalizedMessage());
                Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d(TAG, "response: " + response);
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        if (jsonObject != null) {
                            String url = jsonObject.optString("url");
                            // An empty url inside a successful response does nothing, with no
                            // message shown.
                            if (url != null && Helper.isContainValue(url)) {
                                Intent browse = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browse);
                            }
                        } else {
                            Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please try again", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Adds an untitled toolbar item with the given id, ordered by the model's order value and
     * always shown as an action. The model's icon is loaded remotely unless it is empty or
     * "default", in which case defaultDrawable is set at once. The item is returned before any
     * remote icon arrives.
     */
    private MenuItem addToolbarMenuItem(Menu menu, Drawable defaultDrawable, ToolbarModel menuItem, int idFirst) {
        MenuItem item = menu.add(0, idFirst, menuItem.getOrder(), "");

        if (Helper.isContainValue(menuItem.getIcon()) && !menuItem.getIcon().equalsIgnoreCase("default")) {
            setMenuItemIcon(item, defaultDrawable, menuItem.getIcon(), MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setIcon(defaultDrawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return item;
    }

    /**
     * Starts GoodNewsActivity on top of this screen without extras.
     */
    private void openGoodNews() {
        Intent goodNewsIntent = new Intent(activity, GoodNewsActivity.class);
        startActivity(goodNewsIntent);
    }

}
