/*
 * Runs the main news feed screen. onCreate reads the app configuration, picks a tabbed or drawer
 * layout from the menu type and builds the views and menu. It then starts push registration,
 * update checks, ads, the location or weather client, the subscription prompt and the delayed
 * announcement. Results from screens opened here come back through onActivityResult, which
 * switches on the request code to refresh the current feed page, the brief-news page or the drawer
 * menu. onBackPressed uses currentCategory, categories and the pager position to step back to the
 * home page or first category before offering to exit.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.SettingsClient;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.announcementScreen.AnnouncementScreen;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FeedAnnouncement;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.other.utilities.SubscriptionUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import com.ralvotor.whitelabel.weather.WeatherWork;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import java.util.ArrayList;

/**
 * Also serves as the weather callback, the location listener, the Google API connection-failure
 * listener and the permission-dialog listener, so those callbacks run on this activity.
 */
public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /**
     * The place-picker result is matched against this code in onActivityResult. The chosen city
     * becomes the saved weather city and is passed to the feed page.
     */
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 100;
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    /**
     * Used as the Context for configuration, shared preferences, weather lookups and dialogs in
     * onCreate and onActivityResult.
     */
    MainActivityNewDesign activity;
    /**
     * onBackPressed resets the drawer selection only when both this and drawerList are non-null.
     */
    int[] colorArray;
    /**
     * Pages of this pager are reached through pagerAdapter.getItem and cast to
     * FeedsFragmentWithNewDesign.
     */
    ViewPager viewPager;
    /**
     * Pages of this pager are reached through briefNewsAdapter.createFragment and cast to
     * BriefNewsFragment.
     */
    ViewPager2 viewPager2;
    FeedPagerAdapter pagerAdapter;
    FeedPagerStateAdapter briefNewsAdapter;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private View bottomBarView;
    private Theme4MenuAdapter menuAdapter;
    private KProgressHUD progressHud;
    private MenuConfig menuConfig;
    private ArrayList<Category> categories;
    private Category currentCategory;
    private MenuItem weatherMenuItem;
    private WeatherData weatherData;
    private UserPreferences userPreferences;
    /**
     * Compared only after all the fixed request codes in onActivityResult, so a fixed code with
     * the same value takes precedence.
     */
    private int appUpdateRequestCode;
    private int flexibleRequestCode;

    private PersonalisationConfig personalisationConfig;
    /**
     * When true, back closes the reveal layout instead of navigating between pages or categories.
     */
    private boolean inDetailMode;
    private String logTag;
    private SettingsClient settingsClient;
    /**
     * Set to false when the user declines the location settings dialog.
     */
    private Boolean cityNewsEnabled;
    /**
     * Replaced with the database list of read stories when the read-story result comes back.
     */
    private ArrayList<String> readStoryIds;
    /**
     * Static, so it survives the activity being recreated and is cleared only when the process
     * restarts.
     */
    private static boolean announcementShown = false;
    /**
     * Does push registration off the main thread. It registers only if the sender ID is non-empty,
     * Helper.isNotPublisherApp returns true, and neither alternative push flag is set in
     * featuresConfig.
     */
    private class PushRegistrationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID != null && !TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID)) {
                    boolean isGmsAvail = Helper.isNotPublisherApp(getApplicationContext());
                    if (isGmsAvail) {
                        try {
                            // If reading the feature flags throws, registration still goes ahead
                            // through the catch branch.
                            if (!AppConfiguration.getInstance().platFormConfig.featuresConfig.isIzootoPushEnable && !AppConfiguration.getInstance().platFormConfig.featuresConfig.isFeedifyPushEnable) {
                                initPushNotifications();
                            }
                        } catch (Exception e) {
                            initPushNotifications();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, and the task always returns null.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each page refresh below sits in its own try, so a failed cast or a missing page in one pager
     * does not stop the refresh of the other.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads read-story IDs only when the read-story feature is on and a result intent is
        // present, although the intent's contents are never read.
        if (requestCode == 2) {
            FeaturesConfig featuresConfig = null;
            try {
                featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // featuresConfig stays null if the configuration lookup threw, so this check also
            // covers that case.
            if (featuresConfig != null && featuresConfig.isReadStoryFeatureEnabled) {
                if (data != null) {
                    DBHelper dbHelper = DBHelper.getdatabaseHelperInstance(this);
                    // The old list object is emptied first, and then the field is pointed at the
                    // fresh list from DBHelper.
                    readStoryIds.clear();
                    readStoryIds = dbHelper.getReadStoryList(this);

                    // A ClassCastException from a page that is not a FeedsFragmentWithNewDesign is
                    // caught and logged like any other failure.
                    try {
                        ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).applyReadIds(readStoryIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((BriefNewsFragment) (briefNewsAdapter.createFragment(viewPager2.getCurrentItem())))
                                .notifyadapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 1) {
            // This code refreshes both the feed page and the brief-news page.
            try {
                ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).notifyAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((BriefNewsFragment) (briefNewsAdapter.createFragment(viewPager2.getCurrentItem())))
                        .notifyadapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {
            // Only the drawer menu is redrawn for this code.
            menuAdapter.notifyDataSetChanged();
        } else if (requestCode == 33 || requestCode == 103) {
            // Both codes refresh only the feed page, not the brief-news page.
            try {
                ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).notifyAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 102) {
            // Calls refreshContent, which differs from the plain notifyAdapter used for the other
            // codes.
            try {
                ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).refreshContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A cancelled picker leaves the saved city and the feed unchanged.
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);

                String cityName = place.getName().toString();
                // The city is saved, under WeatherWork's class name and the key "CITY", only if
                // Helper.isContainValue accepts it. The feed page still receives the name either
                // way.
                if (Helper.isContainValue(cityName)) {
                    Helper.saveStringShared(activity, WeatherWork.class.getName(), "CITY", cityName);
                }
                try {
                    ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).notifyAdapter(cityName);
                    // Weather is fetched only if the weather menu item exists, and the result
                    // arrives through the OnWeather callback.
                    if (weatherMenuItem != null) {
                        new GetWeatherData(activity, this, cityName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // Rereads the city from shared preferences rather than from the intent. The
                // weather refresh below also needs weather data that was already loaded.
                String cityName = Helper.getStringShared(activity, WeatherWork.class.getName(), "CITY");
                try {
                    ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).notifyAdapter(cityName);
                    if (weatherMenuItem != null && weatherData != null) {
                        new GetWeatherData(activity, this, cityName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 4444) {
            // Uses notifyAdapterForFeed, a separate refresh path from the other codes.
            try {
                ((FeedsFragmentWithNewDesign) (pagerAdapter.getItem(viewPager.getCurrentItem()))).notifyAdapterForFeed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == flexibleRequestCode) {
            // The flexible update result is only logged when it is not OK, and nothing is retried.
            if (resultCode != RESULT_OK) {
                WLLog.d("MainActivity", "Update Failed");
            }
        } else if (requestCode == appUpdateRequestCode) {
            // Cancelling the immediate update reopens the update dialog through Helper, while any
            // other non-OK result is only logged.
            if (resultCode == RESULT_CANCELED) {
                Helper.forAppUpdateDialog(activity);
            } else if (resultCode != RESULT_OK) {
                WLLog.d("MainActivity", "Update Failed");
            }
        } else if (requestCode == 7894) {
            // Result of the location settings resolution dialog
            switch (resultCode) {
                case RESULT_OK: {
                    WLLog.d(logTag, "User agreed to make required location settings changes.");
                    // Location updates start only after the user accepts the settings change.
                    startLocationUpdates2();
                    break;
                }
                case RESULT_CANCELED: {
                    WLLog.d(logTag, "User chose not to make required location settings changes.");
                    // Any other result code leaves cityNewsEnabled unchanged.
                    cityNewsEnabled = false;
                    break;
                }
            }
        }
    }

    /**
     * Checks run in this order: detail mode closes the reveal layout; on the home category, a
     * later page jumps back to page 0 and the first page shows the exit alert; on another
     * category, the first category is selected, or the exit alert shows if it is already current.
     * Any exception, such as a null currentCategory or menuConfig, falls back to the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!inDetailMode) {
                if (currentCategory.type.equalsIgnoreCase("home")) {
                    if (viewPager.getCurrentItem() == 0) {
                        Helper.showExitAlert(this);
                    } else {
                        // The bottom bar is hidden when returning to the first page.
                        if (bottomBarView != null)
                            bottomBarView.setVisibility(View.GONE);
                        viewPager.setCurrentItem(0);
                        if (drawerList != null && colorArray != null) {
                            selectListItem(0);
                        }
                        // Bottom strip item 1 is checked only for the LeftSlidingMenuDrawer menu
                        // with an enabled bottom strip.
                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus())
                                checkBottomNavItem(1);
                        }
                    }
                } else if (categories.size() > 0) {
                    // With an empty category list and a non-home current category, the press does
                    // nothing.
                    if (!categories.get(0).categoryId.equals(currentCategory.categoryId)) {

                        // The progress display is shown before selectFirstCategory starts loading
                        // the first category.
                        if (progressHud != null)
                            progressHud.show();
                        if (drawerList != null && colorArray != null) {
                            selectListItem(0);
                        }
                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus())
                                checkBottomNavItem(1);
                        }
                        selectFirstCategory();
                    } else {
                        Helper.showExitAlert(this);
                    }
                }
            } else {
                hideRevealLayout();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    /**
     * Click handler, taking the tapped View, that asks checkPreferredCategories to show the
     * category chooser by passing true.
     */
    public void onChooseCategoriesTapped(View view) {
        checkPreferredCategories(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initConfig must run before menuConfig is read below, and setContentView must come before
        // findViewById, initViews and loadMenu.
        super.onCreate(savedInstanceState);

        if (AppConfiguration.getInstance().platFormConfig.isFireworkExist)
            initFirework();

        initConfig();
        WLLog.d(logTag, "onCreate() " + MainActivityNewDesign.class.getSimpleName());

        new PushRegistrationTask().execute();
        try {
            // The tab layout is used for TopTabsPagerMenu and TabBarMenu. Any other type, or an
            // exception such as a null menuConfig, falls back to the drawer layout.
            if (menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu") || menuConfig.type.equalsIgnoreCase("TabBarMenu"))
                setContentView(R.layout.activity_main_tabs_menu);
            else
                setContentView(R.layout.activity_main_new_design);
        } catch (Exception e) {
            setContentView(R.layout.activity_main_new_design);
        }
        // The session is checked only when ePaper login is 1 or premium login is enabled, and it
        // is invalidated only for a logged-in user.
        if (AppConfiguration.getInstance(activity).platFormConfig.ePaperLogin == 1 ||
                (AppConfiguration.getInstance().getPremiumFeaturesConfig() != null &&
                        AppConfiguration.getInstance().getPremiumFeaturesConfig().isShouldShowLogin())) {

            // userPreferences is created on first use here.
            if (userPreferences == null)
                userPreferences = new UserPreferences(activity);
            if (userPreferences.getLoggedInMode()) {
                invalidateSession();
            }
        }
        personalisationConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig;
        // Old personalised stories are cleared only when personalisation is enabled.
        if (personalisationConfig != null && personalisationConfig.isEnable()) {
            clearOldPersonalisedStories();
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        initViews();
        loadMenu();


        /**
         * Open App Update Dialog
         */
        if (Helper.forceUpdateAppWork(activity)) {
            AppUpgradeConfig appUpgradeConfig = null;
            try {
                appUpgradeConfig = AppConfiguration.getInstance(activity).design.appUpgradeConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any trigger type other than "other" starts the update flow. "other" with a package
            // name opens the other-app dialog instead, and a failed config lookup skips both.
            if (appUpgradeConfig != null && !appUpgradeConfig.getTriggerType().equals("other")) {

                checkAppUpdates2();
            } else if (appUpgradeConfig != null && !TextUtils.isEmpty(appUpgradeConfig.getPackageName())) {
                Helper.otherAppIntentDialog(activity);
            }
        }
        trackHomeScreenView();
        loadNativeAds();
        loadInterstitialAd2();
        // && binds tighter than ||, so this reads as (weather config present and enabled) or
        // (location news present and enabled). Either one alone connects the Google API client.
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus() || ((AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews() != null) && (AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()))) {
            connectGoogleApiClient();

        }

        // The subscription dialog opens whenever the stored subscription status is false.
        if (!Helper.getInstance().getSubscriptionStatus(activity)) {
            SubscriptionUtil subscriptionUtil = new SubscriptionUtil(MainActivityNewDesign.this);
            subscriptionUtil.showSubscriptionDialog(MainActivityNewDesign.this);
        }
        if (getIntent() != null && getIntent().getBooleanExtra("session_expired", false)) {
            WLLog.d(logTag, "onCreate() " + getIntent().getBooleanExtra("session_expired", false));
            // The session-expired dialog appears only when the launching intent carries
            // session_expired as true.
            showSessionExpiredDialog();
        }

        // Show the feed announcement once per process, 3 seconds after start
        if (!announcementShown) {
            // The flag is set before posting, so a recreated activity does not schedule a second
            // announcement even within the 3000 ms delay.
            announcementShown = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The configuration is read when the Runnable runs, not when onCreate posted
                    // it.
                    FeedAnnouncement feedAnnouncement = AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement;
                    if (feedAnnouncement != null && feedAnnouncement.isStatus()) {
                        // An interstitial type with a non-empty GUID shows that ad. Every other
                        // case opens AnnouncementScreen with the transition animation turned off.
                        if (feedAnnouncement.getType().equals("interstitial") &&
                                !TextUtils.isEmpty(feedAnnouncement.getGuid())) {
                            MyInterstitialAd myInterstitialAd = MyInterstitialAd.getInstance(feedAnnouncement.getGuid());
                            myInterstitialAd.showAd(MainActivityNewDesign.this);
                        } else {
                            Intent intent = new Intent(MainActivityNewDesign.this, AnnouncementScreen.class);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        }
                    }
                }
            }, 3000);
        }

    }

}
