/*
 * Main feed screen: it shows one pager of feed fragments per category, switching between a
 * ViewPager with pagerAdapter and a ViewPager2 with briefNewsAdapter according to
 * featuresConfig.isShortNewsApp. loadCategory rebuilds categories2 for the chosen category,
 * re-attaches the active adapter and then sets the toolbar title, banner logo and tab visibility.
 * Location work checks settings through settingsClient before requesting fused updates, and every
 * outcome ends in refreshWeatherCard, which saves a changed city and redraws the current feed
 * fragment. Besides these, the class schedules or cancels local expiry alarms from config
 * intervals, registers push in the background, builds toolbar tooltip sequences and records
 * analytics page views.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import com.ralvotor.whitelabel.weather.WeatherWork;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import org.json.JSONArray;

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    /**
     * Used as the Context for preferences, analytics, dialogs and inflation in most methods here,
     * so it must be assigned before any of them run.
     */
    MainActivityNewDesign activity;
    Toolbar toolbar;
    private UserPreferences userPreferences;

    CustomTabLayout tabLayout;
    ViewPager viewPager;
    ViewPager2 viewPager2;
    /**
     * Only one adapter is used, chosen by featuresConfig.isShortNewsApp: pagerAdapter drives
     * viewPager, and briefNewsAdapter drives viewPager2.
     */
    FeedPagerAdapter pagerAdapter;
    FeedPagerStateAdapter briefNewsAdapter;

    private FeaturesConfig featuresConfig;
    private ToolbarConfig toolbarConfig;
    private MenuConfig menuConfig;


    /**
     * Ignores the intent's contents and calls showBreakingNews(true) for every broadcast it
     * receives.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };


    /**
     * Snapshot of the toolbar title text taken at the end of loadCategory's title branch.
     */
    String savedTitle = "";


    /**
     * The list loadCategory builds before re-attaching the adapters: the chosen category's
     * subcategories, a new empty list, or the full categories list. Its size decides whether the
     * tabs are hidden.
     */
    ArrayList<Category> categories2;

    private ArrayList<Category> categories;
    /**
     * Searched by checkPreferredCategories for matches against auto-preferred ids, and passed to
     * SelectUserFeedClass for the preference dialog.
     */
    private ArrayList<Category> originalCategories;
    /**
     * Targets chained into the sequence that starts once the user taps the first tooltip shown by
     * showToolTipSequence.
     */
    private List<TapTarget> tapTargets;
    private Category currentCategory;
    private Queue<NativeAd> nativeAdQueue;
    private MenuItem optionsMenuItem;

    ImageView bannerLogo;
    MenuTextView titleText;
    MenuTextView categoryHeaderText;

    private View bottomBarView;


    /**
     * ******************************** location Update code *************************************************
     */
    private LocationCallback locationCallback;
    /**
     * Boxed flag that stopLocationUpdates2 unboxes, so it must be non-null before that call. It is
     * set to false when settings can't be changed and after a removal request completes.
     */
    private Boolean cityNewsEnabled;
    private String logTag;

    /**
     * Retrieves location from FusedLocationProviderApi and handles results of request for updated location settings according to the result.
     */
    private void startLocationUpdates2() {
        // Needs settingsClient, locationSettingsRequest, fusedLocationClient, locationRequest,
        // locationCallback and logTag to be set first. Listeners registered with the activity are
        // removed when it stops, so no callback runs on a stopped screen.
        WLLog.d(logTag, "startLocationUpdates()");

        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        WLLog.d(logTag, "All location settings are satisfied.");

                        // Looper.myLooper() is the main looper here because success listeners run
                        // on the main thread, so location callbacks arrive on the UI thread.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        // Runs right away with whatever currentLocation holds at this point,
                        // because the first new fix arrives later through locationCallback.
                        refreshWeatherCard();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast straight to ApiException to read its status code,
                        // which selects one of the two handled cases; any other code only falls
                        // through to the weather refresh below.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                WLLog.d(logTag, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Show the dialog by calling startResolutionForResult().
                                    rae.startResolutionForResult(MainActivityNewDesign.this, 7894);
                                } catch (IntentSender.SendIntentException sie) {
                                    WLLog.d(logTag, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                WLLog.e(logTag, errorMessage);
                                Toast.makeText(MainActivityNewDesign.this, errorMessage, Toast.LENGTH_LONG).show();
                                // Marks city news as off, so a later stopLocationUpdates2 returns
                                // early without calling removeLocationUpdates.
                                cityNewsEnabled = false;
                        }
                        // Called after every failure, including after the resolution dialog is
                        // launched, so the weather card refreshes from the current location
                        // whatever happens.
                        refreshWeatherCard();
                    }
                });
    }


    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates2() {
        WLLog.d(logTag, "stopLocationUpdates()");

        // Skips removal when the flag is false, for example after SETTINGS_CHANGE_UNAVAILABLE.
        if (!cityNewsEnabled) {
            WLLog.d(logTag, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Cleared once the removal task finishes, whether it succeeded or failed.
                        cityNewsEnabled = false;
                    }
                });
    }


    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;

    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    private Location currentLocation;


    // *******************************StartDigiCase*************************************************************

    public static void setLocalNotificationForDigicase(final boolean isForceNotification, final Context activity, final String expiryDate, final String currentSubId) {
        // Static, so it can run with any Context. Reading the config chain is wrapped in a try:
        // any exception turns featuresConfig into null, and then nothing is scheduled.
        boolean isLoggedIn = new UserPreferences(activity).getLoggedInMode();
        FeaturesConfig featuresConfig;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception ignore) {
            ignore.printStackTrace();
            featuresConfig = null;
        }


        if (featuresConfig != null &&
                featuresConfig.digiExpNotification != null && featuresConfig.digiExpNotification.isEnable()) {

            //below code is to check the criteria is expired days should be less than 15 days otherwise no need to set the notification.
            int totalNoOfDays = Helper.getDateDiff(Helper.getTimeInMillisecondsFromDate(expiryDate, "yyyy-MM-dd"));
            // Nothing is scheduled when the day difference from Helper.getDateDiff is above 15.
            if (totalNoOfDays > 15)
                return;

            // Expected in hours:minutes form; it is split on ':' further down, and text without a
            // colon or with non-numeric parts throws out of this method.
            String timeToNotifyUsers = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.digiExpNotification.getTime();
            // The last scheduled time, stored as a string. It is compared with the new time so the
            // same alarm is not set twice.
            String previousNotificationTime = Helper.getStringShared(activity, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");

            long timeInMilliSeconds = 0;
            String titleString = "";

            JSONArray dayIntervalArray = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.digiExpNotification.getInterval();
            if (dayIntervalArray == null || dayIntervalArray.length() == 0) {
                return;
            }
            boolean isSubscriptionStarted = false;
            // Walks the configured day offsets in order and stops at the first alarm time that
            // lies in the future. Example: intervals [7, 3, 1, -1], a day difference of 5 and time
            // "09:30": 7 is skipped because 5 < 7, then 3 gives expiry − 3 days + 9h30m, and if
            // that is still ahead the loop breaks with the future title. If no candidate lies
            // ahead, the last computed time and title are kept.
            for (int i = 0; i < dayIntervalArray.length(); i++) {

                int numberOfDays = dayIntervalArray.optInt(i, 0);
                // The title follows the sign of the offset: above 1 gives the future title,
                // exactly 1 gives the present title, and 0 or below gives the past title. It is
                // chosen before the day test, so it comes from the last entry examined.
                titleString = numberOfDays > 1 ? featuresConfig.digiExpNotification.getFutureTitle() : numberOfDays == 1 ? featuresConfig.digiExpNotification.getPresentTitle() : featuresConfig.digiExpNotification.getPastTitle();

                if (totalNoOfDays >= numberOfDays) {

                    // Offset 1, or a day difference of 0 on the first qualifying entry, schedules
                    // at the expiry date itself. isSubscriptionStarted then makes a later
                    // non-positive offset reuse the previous entry's value.
                    if (numberOfDays == 1 || ((totalNoOfDays == 0) && !isSubscriptionStarted)) {
                        //its mean subscription is currently going to expired
                        timeInMilliSeconds = Helper.getTimeInMillisecondsFromDate(expiryDate, "yyyy-MM-dd");
                        isSubscriptionStarted = true;

                    } else if (numberOfDays > 0) {
                        // The long cast comes before multiplying so large offsets don't overflow
                        // int: 25 × 86,400,000 = 2,160,000,000, which is above Integer.MAX_VALUE.
                        long noOfMilliSeconds = (long) numberOfDays * 24 * 60 * 60 * 1000;
                        timeInMilliSeconds = Helper.getTimeInMillisecondsFromDate(expiryDate, "yyyy-MM-dd") - noOfMilliSeconds;
                    } else {
                        if (isSubscriptionStarted)
                            numberOfDays = dayIntervalArray.optInt(i - 1, 0);

                        // Math.abs makes negative offsets count forward past the expiry date: -2
                        // gives expiry + 2 days.
                        long noOfMilliSeconds = (long) Math.abs(numberOfDays) * 24 * 60 * 60 * 1000;
                        timeInMilliSeconds = Helper.getTimeInMillisecondsFromDate(expiryDate, "yyyy-MM-dd") + noOfMilliSeconds;
                    }

                    String time[] = timeToNotifyUsers.split(":");
                    long hours = Integer.parseInt(time[0]) * 60L * 60000L;
                    long min = Integer.parseInt(time[1]) * 60000L;

                    timeInMilliSeconds += hours + min;

                    if (timeInMilliSeconds > System.currentTimeMillis()) {
                        break;
                    }
                }
            }

            WLLog.d("sendLocalNotification", "time :  " + String.valueOf(timeInMilliSeconds));
            if (isLoggedIn) {
                // Logged-in users get an alarm only when the time is non-zero and either differs
                // from the stored one or the call is forced. The stored value is then updated to
                // the new time.
                if ((!previousNotificationTime.equalsIgnoreCase("" + timeInMilliSeconds) || isForceNotification) && timeInMilliSeconds != 0) {
                    new AlarmReceiver().setDigicasePurchaseAlarm(activity, timeInMilliSeconds, titleString, currentSubId);
                    Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "" + timeInMilliSeconds);
                }
            } else {
                // When logged out and a time was stored, cancels the alarm using the freshly
                // computed time and clears the stored value.
                if (!TextUtils.isEmpty(previousNotificationTime)) {
                    new AlarmReceiver().cancelScheduleAlarm(activity, timeInMilliSeconds);
                    Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                }
            }
        }
    }

    /**
     * Runs push registration off the main thread. initPushNotifications is called only when the
     * sender id is non-empty and Helper.isNotPublisherApp is true, and then only if neither
     * isIzootoPushEnable nor isFeedifyPushEnable is set. If reading those flags throws, it
     * registers anyway.
     */
    private class PushRegistrationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID != null && !TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID)) {
                    if (Helper.isNotPublisherApp(getApplicationContext()))
                        try {
                            if(!AppConfiguration.getInstance().platFormConfig.featuresConfig.isIzootoPushEnable && !AppConfiguration.getInstance().platFormConfig.featuresConfig.isFeedifyPushEnable)
                                initPushNotifications();
                        } catch (Exception e) {
                            initPushNotifications();
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // *******************************EndDigiCase*************************************************************

    private TapTarget buildToolbarMenuTapTarget(int tapTitleColor, int tapTagetColor, int menuID, String title, int toolTipeRadius) {
        // Returns null instead of throwing when the target can't be built, so a caller must allow
        // for a null target.
        try {
            return TapTarget.forToolbarMenuItem(toolbar, menuID, title).cancelable(true)
                    .targetRadius(toolTipeRadius).dimColor(R.color.black).outerCircleColorInt(tapTagetColor)
                    .targetCircleColor(R.color.black).transparentTarget(true).textColor(tapTitleColor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private TapTarget buildOverflowTapTarget(int tapTitleColor, int tapTagetColor, String title, int toolTipeRadius) {
        try {
            return TapTarget.forToolbarOverflow(toolbar, title).cancelable(true)
                    .targetRadius(toolTipeRadius).dimColor(R.color.black).outerCircleColorInt(tapTagetColor)
                    .targetCircleColor(R.color.black).transparentTarget(true).textColor(tapTitleColor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows one tooltip on the given view. Tapping its target starts the sequence holding
     * tapTargets. Any dismissal records the homePageToolTip flag in shared preferences; if showing
     * fails, the sequence starts at once and the flag is saved anyway.
     */
    private void showToolTipSequence(int tapTitleColor, int tapTagetColor, View view, String title, int toolTipeRadius) {
        final TapTargetSequence sequence = new TapTargetSequence(this);
        try {
            sequence.targets(tapTargets);
            TapTargetView.showFor(this, TapTarget.forView(view,
                    title)
                    .cancelable(true)
                    .dimColor(R.color.black)
                    .targetRadius(toolTipeRadius)
                    .outerCircleColorInt(tapTagetColor)
                    .targetCircleColor(R.color.black)
                    .transparentTarget(true)
                    .textColor(tapTitleColor)
                    .tintTarget(false), new TapTargetView.Listener() {
                @Override
                public void onOuterCircleClick(TapTargetView view) {
                    super.onOuterCircleClick(view);
                }

                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    sequence.start();
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    // Runs for every dismissal, whether or not the user caused it.
                    Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            sequence.start();
            Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");

        }
    }


    /**
     * Looks for any auto-preferred category id, compared without regard to case, among the
     * top-level and sub-category ids of originalCategories. The preference dialog is shown only
     * when there is no match and no value is stored under "preferCategory" + websiteId; otherwise
     * the personal feed opens.
     */
    private void checkPreferredCategories(boolean isFirstTime) {
        final SelectUserFeedClass selectUserFeedClass = new SelectUserFeedClass(activity, originalCategories, toolbarConfig);

        List<String> list = new ArrayList<>(AutoCategoryReceiver.Companion.getPreferredCatIdAL());

        boolean isAutoCategory = false;

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < originalCategories.size(); j++) {
                    if (list.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId)) {
                        isAutoCategory = true;
                        // This break only leaves the j loop, and the break below only leaves the k
                        // loop. Scanning goes on, but isAutoCategory stays true once set.
                        break;
                    } else if (originalCategories.get(j).subCategories != null && originalCategories.get(j).subCategories.size() > 0) {
                        for (int k = 0; k < originalCategories.get(j).subCategories.size(); k++) {
                            if (list.get(i).equalsIgnoreCase(originalCategories.get(j).subCategories.get(k).categoryId)) {
                                isAutoCategory = true;
                                break;
                            }
                        }
                    }
                }
            }

            String date = Helper.getStringShared(activity, MainActivityNewDesign.class.getName(),
                    "preferCategory" + AppConfiguration.getInstance(activity).websiteId);

            if (!isAutoCategory && !Helper.isContainValue(date)) {
                showUserFeedDialog(isFirstTime, selectUserFeedClass);
            } else {
                // Writes back the value it just read, unchanged.
                Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(),
                        "preferCategory" + AppConfiguration.getInstance(activity).websiteId, date);
                openUserPersonalFeed();
            }
        } else {
            String date = Helper.getStringShared(activity, MainActivityNewDesign.class.getName(),
                    "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
            if (!Helper.isContainValue(date)) {
                showUserFeedDialog(isFirstTime, selectUserFeedClass);
            } else {
                openUserPersonalFeed();
            }
        }
    }

    private void selectMenuItemByKey(String s) {
        // Maps each key to an action code for handleToolbarAction, comparing without regard to
        // case; any unknown key maps to 1000.
        handleToolbarAction(s.equalsIgnoreCase("search") ? 23 :
                s.equalsIgnoreCase("unread_article") ? 21 :
                        s.equalsIgnoreCase("choose_language") ? 2 :
                                s.equalsIgnoreCase("notification_hub") ? 8 :
                                        s.equalsIgnoreCase("favourite") ? 9 :
                                                s.equalsIgnoreCase("setting") ? 10 :
                                                        s.equalsIgnoreCase("news_for_me") ? 16 :
                                                                s.equalsIgnoreCase("good_news") ? 15 :
                                                                        s.equalsIgnoreCase("location_news") ? 24 :
                                                                                s.equalsIgnoreCase("web_link") ? 22 : 1000);
    }

    private void trackHomeScreenView() {
        try {
            String language;
            try {
                // The leading space ends up at the start of the page name: with a stored value of
                // "abc" the tracked view is " abcHome Screen".
                language = " " + Helper.getStringShared(activity, ChooseLanguage.class.getName(), "selected_language_value");
            } catch (Exception e) {
                e.printStackTrace();
                language = "";
            }
            String screenViewData = language + "Home Screen";
            AnalyticsHelper.getInstance(activity).trackPageView(screenViewData, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackCategoryView(Category tClass) {
        // Sits outside the try below, so an exception here reaches the caller, while a failure in
        // the page-view tracking is only printed.
        AnalyticsHelper.getInstance(activity).trackCategoryFcmEvent(tClass);

        try {
            String cName = tClass.Name;
            AnalyticsHelper.getInstance(activity).trackPageView(cName, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshWeatherCard() {
        WLLog.d(logTag, "updateWeatherCard");
        // Compared with the "CITY" value stored under WeatherWork's preferences. Nothing happens
        // when the locality is empty or matches the stored one (ignoring case), so repeated fixes
        // in the same city don't redraw the feed.
        String currentSelectedCity = getLocalityFromLocation(currentLocation);
        WLLog.d(logTag, "getLastLocation() " + currentSelectedCity);
        String lastSavedCity = Helper.getStringShared(activity, WeatherWork.class.getName(), "CITY");
        if (Helper.isContainValue(currentSelectedCity) && !currentSelectedCity.equalsIgnoreCase(lastSavedCity)) {
            Helper.saveStringShared(activity, WeatherWork.class.getName(), "CITY", currentSelectedCity);
            ((FeedsFragmentWithNewDesign) pagerAdapter.getItem(viewPager.getCurrentItem())).notifyAdapter();
        }
    }

    /**
     * Hides the tabs and shows the given fragment in the bottom view frame.
     */
    private void showFragmentInBottomFrame(Fragment fragment) {
        tabLayout.setVisibility(View.GONE);
        bottomBarView = findViewById(R.id.fragment_frame_for_bottom_view);
        bottomBarView.setVisibility(View.VISIBLE);
        // replace removes whatever fragment held that container before. The fragment is tagged
        // with its simple class name, and loadCategory hides this frame again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_for_bottom_view, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * A logged-in user gets a name and profile image URL on the avatar; otherwise the given bitmap
     * is shown. Badge and plain icon are hidden.
     */
    private void setupProfileMenuItem(@NonNull Bitmap bitMap, MenuItem userProfileMenuItem, int showAsAction) {
        WLLog.d(tag, "userProfileWork");
        View customMenuItemView = LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout, null, false);
        AvatarView avatarView = customMenuItemView.findViewById(R.id.action_item_icon_avatar);
        CircleImageView menuIcon = customMenuItemView.findViewById(R.id.action_item_icon);
        TextView badgeView = customMenuItemView.findViewById(R.id.action_item_badge);

        if (userPreferences.getLoggedInMode()) {
            avatarView.setUserFullName(userPreferences.getFirstName() + " " + userPreferences.getLastName());
            avatarView.setUserAvatarUrl(userPreferences.getProfileImage());

        } else {
            avatarView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitMap));
        }

        avatarView.setVisibility(View.VISIBLE);
        badgeView.setVisibility(View.GONE);
        menuIcon.setVisibility(View.GONE);

        userProfileMenuItem.setActionView(customMenuItemView);
        userProfileMenuItem.setShowAsAction(showAsAction);

        // A menu item with an action view doesn't trigger onOptionsItemSelected on its own, so the
        // click is passed on by hand.
        customMenuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userProfileMenuItem);
            }
        });
    }


    /**
     * used for go to saved article
     */
    public void BookmarksButtonTapped() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        // Opened with request code 1, so the result returns through the activity result; the
        // interstitial counter is updated after the launch.
        startActivityForResult(intent, 1);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    public Queue<NativeAd> getmNativeAds() {
        // Returns the shared queue itself, so ads taken from it by a caller are gone for every
        // other user of it.
        return nativeAdQueue;
    }

    /**
     * Show selected categories corresponding views
     *
     * @param category Category object contains sub categories info
     */
    public void loadCategory(Category category, int position, boolean showAsHotPage) {

        //Google Analytics Reporting
        trackCategoryView(category);


        System.currentTimeMillis();
        // Only these two menu types tailor the pager to the chosen category; all other types show
        // the full categories list as tabs.
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") ||
                menuConfig.type.equalsIgnoreCase("TabBarMenu")) {

            if (bottomBarView != null)
                bottomBarView.setVisibility(View.GONE);

            MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();

            ArrayList<String> multiCategoryList = multipleHomeCategoryConfig != null ? multipleHomeCategoryConfig.getMultiCategoryList() : null;

            // && binds tighter than ||, so showAsHotPage alone sends the category to
            // filterCategories; otherwise its id must be in a non-empty multi-category list.
            if (multiCategoryList != null && multiCategoryList.size() > 0 &&
                    multiCategoryList.contains(category.categoryId) || showAsHotPage) {
                filterCategories(category);

            } else {
                categories2 = new ArrayList<>();

                // Go for sub categories
                if (featuresConfig.isShortNewsApp) briefNewsAdapter.notifyDataSetChanged();
                else pagerAdapter.notifyDataSetChanged();


                if (category.subCategories == null) categories2 = new ArrayList<>();
                else {
                    // Aliases the category's own subcategory list rather than copying it.
                    categories2 = category.subCategories;
                }
                if (category.subCategories != null) {
                    // Tabs appear only with two or more subcategories; one subcategory, or an
                    // empty list, goes to filterCategories instead.
                    if (category.subCategories.size() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);

                        if (featuresConfig.isShortNewsApp) briefNewsAdapter.notifyDataSetChanged();
                         // adding sub categories
                        else pagerAdapter.notifyDataSetChanged();
                    } else {
                        filterCategories(category);
                    }

                } else {
                    // load view in place
                    filterCategories(category);
                }
            }
        } else {
            categories2 = categories;
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setVisibility(View.VISIBLE);
        }


        if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu") ||
                menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        // Hides the tabs whenever exactly one page remains, overriding the VISIBLE set above; an
        // empty list leaves visibility as it was.
        if (categories2.size() == 1)
            tabLayout.setVisibility(View.GONE);

        // Detaching and re-attaching makes the pager drop its current pages and rebuild them from
        // the adapter's updated list.
        if (featuresConfig.isShortNewsApp) {
            viewPager2.setAdapter(null);
            viewPager2.setAdapter(briefNewsAdapter);
        } else {
            viewPager.setAdapter(null);
            viewPager.setAdapter(pagerAdapter);
        }

        bannerLogo.setVisibility(View.INVISIBLE);
        // The title, banner and tab-font work below runs only for a non-null category while
        // categories is non-empty.
        if (category != null && categories.size() != 0) {
            currentCategory = category;


            bannerLogo.setVisibility(View.INVISIBLE);

            // Either branch that follows leaves categoryHeaderText hidden; only its text differs,
            // holding the category name when there are no subcategories.
            if (AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen ||
                    menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                bannerLogo.setVisibility(View.VISIBLE);
                titleText.setText("");
                if (AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen) {
                    if (category.subCategories != null && category.subCategories.size() > 0) {
                        categoryHeaderText.setText("");
                        categoryHeaderText.setVisibility(View.GONE);
                    } else {
                        categoryHeaderText.setText(category.Name);
                        categoryHeaderText.setVisibility(View.GONE);
                    }
                }

            } else {
                bannerLogo.setVisibility(View.INVISIBLE);
                if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                    titleText.setText(category.Name);
                } else {


                    // When submenus are shown as tabs and showAsHotPage is true, the title keeps
                    // its previous text.
                    if (!showAsHotPage && menuConfig.isSubMenuAsTabsEnabled) {
                        titleText.setText(category.Name);
                    } else if (!menuConfig.isSubMenuAsTabsEnabled) {
                        titleText.setText(category.Name);
                    }
                }
            }
            savedTitle = titleText.getText().toString();

            // Restyles the tab fonts half a second after the adapter reset, using the highLightCat
            // setting, and skips this when tabLayout is null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null)
                        tabLayout.changeTabsFont(tabLayout, activity, featuresConfig.highLightCat);
                }
            }, 500);


            // Called only from this branch, so the progress HUD is dismissed only once a title has
            // been set.
            dismissProgressHud();
        }
    }
}
