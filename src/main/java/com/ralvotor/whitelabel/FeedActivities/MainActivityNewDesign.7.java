/*
 * Main feed screen that turns a category JSON response into the navigation menu and opens the
 * first category. initConfig has to run before the other methods, because it sets activity,
 * menuConfig, the toolbar map, userPreferences and the location clients that they all read.
 * populateCategories clears the shared category lists and parses each entry. For drawer or tab-bar
 * menus it then adds feature entries chosen by configuration flags, builds the menu adapter and
 * loads the first category. The remaining methods handle the profile popup, logout, Firework
 * setup, cast checks, the location permission request and background push registration.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.snackbar.Snackbar;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.SdkStatus;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.SubActionsToolbarModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.weather.GetWeatherData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class is responsible for loading new design of app
 *
 */

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /*
    this is the main activity that gets open when the application is opened
    it is responsible for
    1. fetching the categories and subcategories list
    2. generating the menu
    3. managing, which category should be loaded initially
     */

    private final String tag = MainActivityNewDesign.class.getSimpleName();

    /**
     * Static, so its contents are shared by every instance of this activity and outlive any one of
     * them; populateCategories clears it at the start of each new response.
     */
    public static ArrayList<Category> allCategories = new ArrayList<>();

    /**
     * Set in initConfig, then reset and reloaded in populateCategories for drawer and tab-bar
     * menus, so it may be null when platform configuration is missing.
     */
    private FeaturesConfig featuresConfig;
    private  ToolbarConfig toolbarConfig;

    /**
     * Assigned only when the notification hub feature is on, and then it points at the
     * Notifications menu entry; otherwise it keeps its earlier value, which starts as null.
     */
    private Category homeCategory;

    /**
     * Rebuilt on every populateCategories call for drawer and tab-bar menus, so it always wraps
     * the latest categories list.
     */
    private Theme4MenuAdapter menuAdapter;

    private ExpandableListView drawerList;

    private MenuItem toolbarMenuItem;
    private MenuItem homeMenuItem;

    /**
     * Read from shared preferences in initConfig and defaults to true when the key has never been
     * stored.
     */
    private boolean firstTimeBrief;
    /**
     * Cleared by both menu callbacks before the drawer closes and the chosen item opens.
     */
    private boolean inDetailMode;

    /**
     * Passed unchanged to the menu adapter together with the categories.
     */
    int[] colorArray;
    private CastContext castContext;

    FeedPagerAdapter pagerAdapter;
    CustomTabLayout tabLayout;
    ViewPager viewPager;

    ProgressBar progressBar;
    String themeColor;
    private MenuConfig menuConfig;
    private boolean loggedIn;

    /**
     * Created in initConfig; populateCategories and logout read the login mode and session key
     * from it.
     */
    private UserPreferences userPreferences;

    /**
     * Set to 0 whenever populateCategories loads the first category.
     */
    private Integer selectedIndex;

    /**
     * Holds its own copy of the first category, so later changes to the list entry or to
     * clickedCategory do not reach it.
     */
    private Category currentCategory2;

    /**
     * Assigned to this in initConfig and null before that; most methods use it as their Context.
     */
    MainActivityNewDesign activity;

    /**
     * Every broadcast delivered to this receiver triggers the same breaking-news refresh, and the
     * intent's contents are ignored.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };
    /**
     * Both lists must already exist before populateCategories runs, because it clears them
     * directly with no null check.
     */
    ArrayList<Category> categoryList;
    private ArrayList<Category> categories;

    RelativeLayout contentLayout;


    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    /**
     * Replaced in initConfig by the list held in the toolbar configuration.
     */
    public ArrayList<ToolbarModel> toolbarModelArrayList = new ArrayList<>();
    /**
     * Keyed by toolbar action key; showProfileMenu looks up the user action here to find its
     * sub-actions.
     */
    private HashMap<String, ToolbarModel> toolbarModelMap;
    private String logTag;


    /**
     * Runs off the main thread. initPushNotifications is called only when the sender ID is
     * non-empty and the app is not a publisher app.
     */
    private class PushRegistrationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID != null &&
                        !TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID) && Helper.isNotPublisherApp(getApplicationContext())) {
                    try {
                        // Registration is skipped when either of the two alternative push flags is
                        // on. If reading those flags throws, the catch below registers anyway, so
                        // missing configuration still leads to registration.
                        if (!AppConfiguration.getInstance()
                                .platFormConfig
                                .featuresConfig.isIzootoPushEnable && !AppConfiguration.getInstance()
                                .platFormConfig
                                .featuresConfig.isFeedifyPushEnable) {
                            initPushNotifications();

                        }
                    } catch (Exception e) {
                        initPushNotifications();
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as in the publisher check, is only printed and
                // registration is skipped.
                e.printStackTrace();
            }
            return null;
        }
    }

    private void populateCategories(JSONObject response) {
    /*
    this is the method responsible for fetching the categories list and
    then responsible for the starting the category loading and displaying the content
    */
        try {
            // Hidden before parsing starts, so it stays hidden even if the response has no data
            // array.
            progressBar.setVisibility(View.GONE);

            JSONArray data = response.getJSONArray("data");

            // All three lists are emptied before parsing, so a repeated response replaces the
            // entries instead of appending duplicates.
            categories.clear();
            allCategories.clear();
            categoryList.clear();

            for (int i = 0; i < data.length(); i++) {
                JSONObject category = data.getJSONObject(i);
                // The index passed here is the entry's position in the response array.
                parseCategory(category, i);
            }

            // Runs only after every entry has been parsed, so it sees the complete list.
            checkPreferredCategories();

            if (userPreferences.getLoggedInMode()) {
                if (AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities())
                    fetchUserActivities();
            }

            // Only the first category's subcategories are sorted, in place, by Category's natural
            // ordering; nothing is sorted when there are no categories or no subcategories.
            ArrayList<Category> subCategories = null;

            if (categories != null && categories.size() > 0)
                subCategories = categories.get(0).subCategories;
            if (subCategories != null && subCategories.size() > 0)
                Collections.sort(subCategories);


            // Only these two menu types get the extra feature entries and an adapter; any other
            // type goes straight to loading the first category.
            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {

                // Cleared first so a stale value is not used; it stays null when platform
                // configuration is absent, and then the whole feature block below is skipped.
                featuresConfig = null;

                if (AppConfiguration.getInstance(activity).platFormConfig != null)
                    featuresConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig;

                if (featuresConfig != null) {

                    // The order of these checks sets the menu order after the parsed categories.
                    // Example: two parsed categories with only polls and saved articles enabled
                    // give the menu c0, c1, polls, saved, settings.
                    if (featuresConfig.getUnreadNews() != null && featuresConfig.getUnreadNews().isNewsEnable()) {
                        // added unread category to Menu
                        Category unreadNews = new Category("15", featuresConfig.getUnreadNews().getTitle(), "unreadArticle", "", new ArrayList<>(), "");
                        categories.add(unreadNews);
                    }

                    if (featuresConfig.getLocationNews() != null && featuresConfig.getLocationNews().isNewsEnable()) {
                        // added location news category to Menu
                        Category locationNews = new Category("16", featuresConfig.getLocationNews().getTitle(), "locationArticle", "", new ArrayList<>(), "");
                        categories.add(locationNews);
                    }


                    if (featuresConfig.pollsConfig != null && featuresConfig.pollsConfig.isEnable()) {
                        // added polls to category list
                        Category polls = new Category("10", featuresConfig.pollsConfig.getTitle(), "poll", "", new ArrayList<>(), "");
                        categories.add(polls);
                    }

                    if (featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable()) {
                        // added featuresConfig.getGoodNewsConfig() to category list
                        Category goodNews = new Category("11", featuresConfig.getGoodNewsConfig().getTitle(), "goodnews", "", new ArrayList<>(), "");
                        categories.add(goodNews);
                    }


                    //For show fabrication feature
                    if (featuresConfig.getFabricationConfig() != null && featuresConfig.getFabricationConfig().isEnable()) {
                        // added featuresConfig.getFabricationConfig() to category list
                        Category fabrications = new Category("12", featuresConfig.getFabricationConfig().getTitle(), "fabrication", "", new ArrayList<>(), "");
                        categories.add(fabrications);
                        WLLog.d(tag, "Fabrication");
                    }

                    if (featuresConfig.notificationHub != null && featuresConfig.notificationHub.isStatus()) {
                        // The notifications entry is also kept in homeCategory.
                        homeCategory = new Category("1", featuresConfig.notificationHub.getTitle(), "Notifications", "", new ArrayList<>(), "");
                        categories.add(homeCategory);
                    }

                    if (featuresConfig != null && featuresConfig.horoscope != null && featuresConfig.horoscope.isStatus()) {
                        // added today Horoscope to category list
                        Category tadaysHoros = new Category("7", featuresConfig.horoscope.getTitle(), "Today's Horoscope", "", new ArrayList<>(), "");
                        categories.add(tadaysHoros);
                    }


                    // added recent stories to option list on home page
                    if (featuresConfig.isRecentStoriesEnabled) {
                        Category recentStory = new Category("5", "Recent Stories", "Recent Stories", "", new ArrayList<>(), "");
                        categories.add(recentStory);
                    }

                    //for menu option publication/sites
                    // added publications to option list on home page
                    if (featuresConfig.multipleSitesConfig != null && featuresConfig.multipleSitesConfig.isMultipleSitesEnabled) {
                        Category publications = new Category("8", featuresConfig.multipleSitesConfig.titleMultipleSites,
                                "language", "", new ArrayList<>(), "");
                        categories.add(publications);
                    }


                    if (featuresConfig.personalisationConfig != null && featuresConfig.personalisationConfig.isEnable()) {
                        // added user feed to category list
                        Category selectedUserFeedCategory = new Category("9", featuresConfig.personalisationConfig.getTitle(), "userFeed", "", new ArrayList<>(), "");
                        categories.add(selectedUserFeedCategory);
                    }

                } // end of if check for features Config Not Null

                if (AppConfiguration.getInstance(activity).ePaperEnabled) {
                    Category epaperCategory = new Category("2", getString(R.string.epaper), "epaper", "", new ArrayList<>(), "");
                    categories.add(epaperCategory);
                }

                // Unlike the block above, this check goes through getInstance() directly rather
                // than through featuresConfig.
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isSavedArticle) {

                    Category favoriteCategory = new Category("3", getString(R.string.saved_articles), "favorite", "", new ArrayList<>(), "");
                    categories.add(favoriteCategory);

                }


                // Both conditions are needed: the design flag, and a remote-config shared
                // preference that defaults to false when it has never been written.
                if (AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus() && Helper.getBooleanShared(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", false)) {

                    // added newsforMe to category list
                    Category newsForMeFeed = new Category("5", "News For Me", "newsforme", "https://www.pinclipart.com/picdir/middle/454-4545041_newspaper-png-icon-news-paper-logo-icon-clipart.png", new ArrayList<>(), "");
                    categories.add(newsForMeFeed);

                }


                // Added every time for these two menu types, so the list always has at least one
                // entry from here on.
                Category settingCategory = new Category("4", getString(R.string.settings), "settings", "", new ArrayList<>(), "");
                categories.add(settingCategory);

                // All three variants share id 13 and type ssologin and differ only in label. A
                // logged-in user sees Profile when the profile form is enabled and Logout
                // otherwise; a logged-out user sees Login.
                if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
                    if (userPreferences != null && userPreferences.getLoggedInMode()) {
                        if (AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null && AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable()) {
                            Category ssoProfileCategory = new Category("13", getString(R.string.profile), "ssologin", "", new ArrayList<>(), "");
                            categories.add(ssoProfileCategory);
                        } else {
                            Category ssoProfileCategory = new Category("13", getString(R.string.logout), "ssologin", "", new ArrayList<>(), "");
                            categories.add(ssoProfileCategory);
                        }

                    } else {
                        Category ssoLogin = new Category("13", getString(R.string.login), "ssologin", "", new ArrayList<>(), "");
                        categories.add(ssoLogin);
                    }
                }

                // The QR entry needs the feature enabled and an API key that Helper.isContainValue
                // accepts, and it uses the configured title and icon.
                if (featuresConfig.getSodyoConfig() != null && featuresConfig.getSodyoConfig().isSodyoEnabled() && Helper.isContainValue(featuresConfig.getSodyoConfig().getApiKey())) {
                    Category sodyoQrCategory = new Category("14", featuresConfig.getSodyoConfig().getQrTitleOnSlider(), "sodyo", featuresConfig.getSodyoConfig().getIcon(), new ArrayList<>(), "");
                    categories.add(sodyoQrCategory);
                }


                // Any login action other than fb is treated as single sign-on. A non-empty session
                // key opens the profile, and an empty or missing one opens login.
                menuAdapter = new Theme4MenuAdapter(activity, categories, colorArray, new Theme4MenuAdapter.MenuActionListener() {
                    @Override
                    public void onLoginClick(String action) {
                        if (action.equalsIgnoreCase("fb")) {
                            openLoginOrProfile();
                        } else {
                            inDetailMode = false;
                            closeMenu();
                            if(userPreferences!=null && !TextUtils.isEmpty(userPreferences.getSessionKey())){
                                ssoProfileTapped();
                            }else {
                                ssoLoginTapped();
                            }
                        }
                    }

                    @Override
                    public void onBottomActionClick(String action) {
                        inDetailMode = false;
                        closeMenu();
                        // Bottom actions are routed by their action string through the same key
                        // lookup that menu selection uses.
                        selectMenuItemByKey(action);
                    }


                });
                drawerList.setAdapter(menuAdapter);

            }// if drawer sliding menu


            // If there is no category from a website
            if (categories.size() < 1) {
                contentLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Two separate copies of the first entry are made, so the color set below changes only
            // clickedCategory and not this field or the list entry.
            currentCategory2 = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories,categories.get(0).link);

            Category clickedCategory = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories,categories.get(0).link);
            selectedIndex = 0;
            // For one package name the clicked category gets the same color that initConfig uses
            // as themeColor.
            if (getPackageName().equalsIgnoreCase("com.example.newsapp")) {
                clickedCategory.categoryColor = "#EE6100";
            }

            loadCategory(clickedCategory, 1, false);
            if (tabLayout != null) {
                // For non-drawer menu types featuresConfig is still the value set in initConfig.
                tabLayout.changeTabsFont(tabLayout, activity, featuresConfig.highLightCat);
            }


        } catch (JSONException e) {
            // Only JSON errors are caught here; any other exception is passed to the caller.
            e.printStackTrace();
        }
    }


    /**
     * The done callback is registered before the dialog is shown so that the tap is handled. On
     * done, a snackbar reports success, with a toast if the snackbar fails. For the personal feed,
     * the current pager page is cast to FeedsFragmentWithNewDesign and refreshed; otherwise the
     * personal feed is opened.
     */
    private void showUserFeedDialog(final boolean personalFeed, SelectUserFeedClass selectUserFeedClass) {
        selectUserFeedClass.setInterface(new SelectUserFeedClass.DoneClick() {
            @Override
            public void onDoneButtonClicked() {
                try {
                    final Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT);
                    bar.show();
                } catch (Exception e) {
                    Toast.makeText(activity, "Categories Updated Successfully", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                if (personalFeed)
                    ((FeedsFragmentWithNewDesign) pagerAdapter.getItem(viewPager.getCurrentItem())).notifyAdapter();
                else openUserPersonalFeed();
            }
        });
        selectUserFeedClass.showUserFeedDialog(personalFeed, false);
    }


    /**
     * A downloaded font file takes priority. Example: if Roboto.ttf is missing from the font
     * directory, fonts/Roboto.ttf is loaded from the assets instead.
     */
    private Typeface loadFont(String fontName) {
        File fontFile = new File(Helper.getFontDirectoryPath(activity), fontName);
        if (fontFile.exists())
            return Typeface.createFromFile(fontFile);
        else
            return Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName);
    }

    /**
     * Login starts the single sign-on flow and then dismisses the dialog; Cancel only dismisses
     * it.
     */
    private void showSessionExpiredDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.session_expired)
                .setTitle(R.string.session_expired_title)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ssoLoginTapped();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog

                        dialog.dismiss();
                    }
                });

        // Create the AlertDialog object and show it
        builder.create().show();
    }


    /**
     * Sets up configuration and clients in an order that matters. activity must be assigned before
     * the preference reads that pass it as the context, and the menu and toolbar configs must be
     * loaded before populateCategories or showProfileMenu use them.
     */
    private void initConfig() {
        /*
         this is a method that initialise the config files
         and its related view, in case if its menu type and toolbar type
         */

        isBackButton = false;
        // Default theme color, which matches the override populateCategories applies for one
        // package name.
        themeColor = "#EE6100";

        activity = this;

        menuConfig = AppConfiguration.getInstance(this).design.menuConfig;
        toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig;
        toolbarModelArrayList = toolbarConfig.toolbarModelArrayList;
        toolbarModelMap = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();

        // The preference file is named after this class, and the flag defaults to true on first
        // launch.
        firstTimeBrief = Helper.getBooleanShared(activity, MainActivityNewDesign.class.getName(), "first_time_brief", true);


        // Guarded because platform configuration may be missing; on failure featuresConfig keeps
        // its previous value, which is null on first setup.
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;

        } catch (Exception e) {
            e.printStackTrace();
        }

        userPreferences = new UserPreferences(activity);
        // A snapshot taken once at setup; later login changes made through userPreferences do not
        // update it.
        loggedIn = userPreferences.getLoggedInMode();

        // Both location clients are created here once and reused by the location code.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

    }

    /**
     * Shows the popup only when the user toolbar action has at least one sub-action. Each
     * sub-action key becomes a menu title and is mapped to its web link.
     */
    private void showProfileMenu() {

        View viewById = findViewById(18);


        if(toolbarModelMap.get(toolbarConfig.getToolbarOrTabBarActions().user)!=null &&toolbarModelMap.get(toolbarConfig.getToolbarOrTabBarActions().user).getSubActionsToolbarModel()!=null && toolbarModelMap.get(toolbarConfig.getToolbarOrTabBarActions().user).getSubActionsToolbarModel().size()>0) {

            ArrayList<SubActionsToolbarModel>temp = toolbarModelMap.get(toolbarConfig.getToolbarOrTabBarActions().user).getSubActionsToolbarModel();
            ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivityNewDesign.this, R.style.Widget_NewsFeedApp_PopupMenu);
            // The popup is anchored to the view found above.
            PopupMenu popupMenu = new PopupMenu(ctw, viewById);


            HashMap<String,String>weblinks = new HashMap<>();
            for(int i=0;i<temp.size();i++)
            {
                popupMenu.getMenu().add(temp.get(i).getKey());
                weblinks.put(temp.get(i).getKey(),temp.get(i).getWebLink());
            }

            // The listener is attached right after show; taps are delivered on the main thread
            // only after this method returns, so none are missed.
            popupMenu.show();
            // on menu item selected select
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Titles are matched exactly as Logout, Redeem and Profile. Any other title
                    // does nothing but is still reported as handled by returning true.
                    switch (item.getTitle().toString()) {

                        case "Logout":
                            logoutUser();

                            break;

                        case "Redeem":
                            // The stored web link is only logged; openSsoUrl receives its own key,
                            // redeem, or an empty string for the profile.
                            WLLog.d(logTag,weblinks.get("Redeem"));
                            openSsoUrl("redeem");
                            break;

                        case "Profile":
                            WLLog.d(logTag,weblinks.get("Profile"));
                            openSsoUrl("");
                    }


                    return true;
                }
            });

        }


    }

    /**
     * Runs only when the platform config marks Firework as present. The SDK is initialized with
     * the configured client id and the device's ANDROID_ID, and its status callback ignores every
     * status.
     */
    private void initFirework() {
        if (AppConfiguration.getInstance().platFormConfig.isFireworkExist) {
            FwSDK.initialize(this, AppConfiguration.getInstance().platFormConfig.fireworkClientId, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), new FwSDK.SdkStatusListener() {
                @Override
                public void currentStatus(@NonNull SdkStatus sdkStatus, @NonNull String s) {
                }
            });
            com.velsalin.fireworklibrary.AdConfig adConfig = new com.velsalin.fireworklibrary.AdConfig();
            // Direct-ad deduplication is turned on, the ad config id is left empty, and a fixed
            // base player URL is set before the config is applied.
            adConfig.setDedupDirectAds(true);
            adConfig.setId(""); //Optional, To set adConfig ID
            FwSDK.INSTANCE.setAdConfigApp(adConfig);
             FwSDK.INSTANCE.setBasePlayerUrl("https://www.newspaper.example");
        }

    }



    /**
     * Logout takes one of two paths. When removeLogoutApi is set, the user is cleared locally at
     * once; otherwise the server logout is called and the same cleanup runs only if the response
     * carries status true.
     */
    private void logoutUser() {

        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().removeLogoutApi) {

            try{
                // Wrapped in a try block so a Facebook logout failure does not stop the local
                // cleanup.
                LoginManager.getInstance().logOut();
            }catch (Exception e){
                e.printStackTrace();
            }

            // Stored user data is wiped, with logged-in mode set to false, and credits are reset
            // to zero before the app is refreshed.
            userPreferences.saveUserData(null,null,null,null,null,
                    null,null,null,false,null,null,null,null);

            userPreferences.saveCredits(0);
            Helper.getInstance().refreshApp(activity);
            // The activity is restarted with its original intent. The zero transitions on both
            // sides suppress the exit and enter animations, so the screen reloads in place.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        } else {
            new SsoLoginHelper(activity, new SsoLoginHelper.OnMonitorApiResult() {
                @Override
                public void onSuccess(JSONObject jsonObject, String tag) {
                    // A null response is silently ignored. A response whose status is false or
                    // missing shows a toast and leaves the user logged in.
                    if (jsonObject != null) {
                        WLLog.d(logTag, "" + jsonObject);
                        boolean status = jsonObject.optBoolean("status");

                        if (status) {
                            LoginManager.getInstance().logOut();
                            userPreferences.saveUserData(null,null,null,null,null,
                                    null,null,null,false,null,null,null,null);
                            userPreferences.saveCredits(0);
                            Helper.getInstance().refreshApp(activity);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else Toast.makeText(activity,
                                "Unable to logout due to some issue, Please try again later"
                                , Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onVolleyError(VolleyError error, String tag) {
                    // A network error is only logged, and the user stays logged in.
                    WLLog.d(logTag, error.getLocalizedMessage());
                }
            }).doLogout();
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS and the shared CastContext can be
     * obtained. castContext is assigned whenever that call succeeds, even if Play Services is
     * unavailable, and an exception from it gives false.
     */
    private boolean isCastAvailable() {
        boolean googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        try {
            castContext = CastContext.getSharedInstance(activity);
            return googlePlayServicesAvailable;
        } catch (Exception e) {
            return false;
        }

    }

    // asks the user for the fine location permission
    private void startLocationPermissionRequest() {
        WLLog.d(logTag, "startLocationPermissionRequest ");
        // The grant or denial comes back through the activity's permission result callback with
        // this request code.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 112);

    }



}
