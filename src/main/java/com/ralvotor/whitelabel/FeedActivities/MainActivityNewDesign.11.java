/*
 * Hosts the main feed screen: it builds the toolbar's option menu from design and feature
 * configuration, sends menu taps to toolbar actions or feed categories, and manages ads, local
 * broadcasts, location updates and a permission dialog across the activity lifecycle.
 * onCreateOptionsMenu decides which entries exist by pairing each toolbar action flag with a key
 * in toolbarModelMap, and onOptionsItemSelected maps the chosen item id back to an action or a
 * category. A location fix is used only while isReady is set; it stores a city and refreshes the
 * visible feed page. onPause and onDestroy release what the screen holds (ad views, handler
 * callbacks, receivers, casting, location updates), while onPostCreate tints the toolbar icons
 * once the drawer toggle is in sync.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategorySubscriber;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import com.ralvotor.whitelabel.weather.WeatherWork;
import com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivityNewDesign extends BaseActivity  implements GetWeatherData.OnWeather,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener
        , PermissionDescriptionDialog.PermissionDescriptionDialogListener
{

    private DrawerLayout drawerLayout;
    /**
     * Cleared of all callbacks and set to null in onDestroy, so anything that null-checks it stops
     * posting work after the activity is gone.
     */
    private Handler handler;
    private ActionBarDrawerToggle drawerToggle;
    private UserPreferences userPreferences;
    private AdClass adClass;


    /**
     * menuConfig and toolbar,menu configs to customise UI
     */
    private ToolbarConfig toolbarConfig;
    private MenuConfig menuConfig;

    MainActivityNewDesign activity;
    RelativeLayout drawerView;

    Toolbar toolbar;
    private FeaturesConfig featuresConfig;
    String themeColor;


    ViewPager viewPager;
    FeedPagerAdapter pagerAdapter;
    PermissionDescriptionDialog permissionDialog;

    /**
     * Local broadcast receiver that re-shows breaking news on each refresh intent; onPause
     * unregisters it, so it reacts only while the screen is in the foreground.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };

    /**
     * Ids of the category menu items; onOptionsItemSelected subtracts 100 from a matching id to
     * get the value passed to openToolbarCategory.
     */
    ArrayList<Integer> menuItemIds;
    /**
     * Toolbar entries keyed by action name such as "search" or "login"; an action is added to the
     * menu only when its config flag is on and its key is present here.
     */
    private HashMap<String, ToolbarModel> toolbarModelMap;
    /**
     * Gates onLocationChanged so that only the first fix after it is set is used; it is cleared
     * after that fix whether or not a city was found.
     */
    private boolean isReady;
    private String logTag;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the left sliding drawer open, the method returns before adding any items, so the
        // toolbar shows no actions over the open drawer.
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                return true;
            }
        }
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
        // iconsColor must be a valid colour; in dark theme the resource colour replaces it.
        int iconColor = Color.parseColor(toolbarConfig.iconsColor);
        boolean isDarkTheme = Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity);
        if (isDarkTheme) {
            iconColor = activity.getResources().getColor(R.color.toolbar_icon_color);
        }


        IconDrawable searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search).color(iconColor).actionBarSize();
        IconDrawable unreadIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(iconColor).actionBarSize();
        Drawable locationIcon = getResources().getDrawable(R.drawable.ic_location_menu);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same resource; the live TV icon is left untinted.
        locationIcon.mutate();
        locationIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        Drawable languageIcon = getResources().getDrawable(R.drawable.change_language);
        languageIcon.mutate();
        languageIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        Drawable liveTvIcon = getResources().getDrawable(R.drawable.live_tv_icon);


        Drawable epaperIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(iconColor).actionBarSize();

        com.joanzapata.iconify.IconDrawable popularIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_trending_up).color(iconColor).actionBarSize();

        IconDrawable horoscopeIcon = new IconDrawable(this, Iconify.IconValue.fa_sun_o).color(iconColor).actionBarSize();

        IconDrawable notificationHubIcon = new IconDrawable(this, Iconify.IconValue.fa_bell).color(iconColor).actionBarSize();

        IconDrawable savedArticleIcon = new IconDrawable(this, Iconify.IconValue.fa_bookmark_o).color(iconColor).actionBarSize();

        com.joanzapata.iconify.IconDrawable settingIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_settings).color(iconColor).actionBarSize();

        IconDrawable categoryIcon = new IconDrawable(this, Iconify.IconValue.fa_hacker_news).color(iconColor).actionBarSize();

        com.joanzapata.iconify.IconDrawable pollIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_poll).color(iconColor).actionBarSize();
        IconDrawable personalFeedIcon = new IconDrawable(activity, Iconify.IconValue.fa_feed).color(iconColor).actionBarSize();
        IconDrawable good_news_icon = new IconDrawable(activity, Iconify.IconValue.fa_smile_o).color(iconColor).actionBarSize();
        // For one specific package the e-paper icon is swapped for a bundled drawable; the web
        // link entry below reuses epaperIcon, so it changes too.
        if (getPackageName().equalsIgnoreCase("com.example.epaperclient")) {
            epaperIcon = getResources().getDrawable(R.drawable.epaper, activity.getTheme());

        }


        // For another package, search and e-paper icons take themeColor instead of iconColor, and
        // themeColor must also parse as a colour.
        if (getPackageName().equalsIgnoreCase("com.example.newsclient")) {
            searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search).color(Color.parseColor(themeColor)).actionBarSize();
            epaperIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(themeColor)).actionBarSize();

        }

        // Category items go in first, each with an id recorded in menuItemIds, before the fixed
        // toolbar actions below.
        addCategoryMenuItems(menu, categoryIcon);
        if (toolbarConfig.getToolbarOrTabBarActions().isSearch && toolbarModelMap.containsKey("search")) {

            // The number passed to addMenuItem is the item id that handleToolbarAction receives
            // when the entry is tapped, e.g. 23 for search.
            addMenuItem(menu, searchIcon, toolbarModelMap.get("search"), 23, "Search");
        }

        // The unread entry is added only when the feature config, its unread-news block and the
        // enable flag all exist, so a missing block just leaves the item out.
        if (toolbarConfig.getToolbarOrTabBarActions().isUnreadArticle && featuresConfig != null && featuresConfig.getUnreadNews() != null && featuresConfig.getUnreadNews().isNewsEnable() && toolbarModelMap.containsKey("unread_article")) {
            addMenuItem(menu, unreadIcon, toolbarModelMap.get("unread_article"), 21, featuresConfig.getUnreadNews().getTitle());
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isLocationNews && toolbarModelMap.containsKey("location_news")) {
            addMenuItem(menu, locationIcon, toolbarModelMap.get("location_news"), 24, featuresConfig.getLocationNews().getTitle());
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isChooseLanguage && toolbarModelMap.containsKey("choose_language")) {
            addMenuItem(menu, languageIcon, toolbarModelMap.get("choose_language"), 2, "Select Language");
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isLiveTv && toolbarModelMap.containsKey("livetv")) {
            addMenuItem(menu, liveTvIcon, toolbarModelMap.get("livetv"), 3, "Live TV");
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isEPaper && toolbarModelMap.containsKey("epaper")) {

            addMenuItem(menu, epaperIcon, toolbarModelMap.get("epaper"), 4, "E-Paper");
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isWebLink && toolbarModelMap.containsKey("web_link")) {

            // The web link has no fixed label; its title comes from the same ToolbarModel that
            // supplies the entry.
            addMenuItem(menu, epaperIcon, toolbarModelMap.get("web_link"), 22, toolbarModelMap.get("web_link").getTitle());
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isPopularPost && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig.isEnable() && toolbarModelMap.containsKey("popularPost")) {
            addMenuItem(menu, popularIcon, toolbarModelMap.get("popularPost"), 5, "Popular News");
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isPoll && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.isEnable() && toolbarModelMap.containsKey("poll")) {
            addMenuItem(menu, pollIcon, toolbarModelMap.get("poll"), 13, AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.getTitle());
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isUserFeed && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.isEnable() && toolbarModelMap.containsKey("userFeed")) {
            addMenuItem(menu, personalFeedIcon, toolbarModelMap.get("userFeed"), 14, AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.getTitle());
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isGoodNews && featuresConfig != null && featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable() && toolbarModelMap.containsKey("good_news")) {
            addMenuItem(menu, good_news_icon, toolbarModelMap.get("good_news"), 15, featuresConfig.getGoodNewsConfig().getTitle());
        }

        if (toolbarConfig.getToolbarOrTabBarActions().isSodyo && featuresConfig != null && featuresConfig.getSodyoConfig() != null && featuresConfig.getSodyoConfig().isSodyoEnabled() && toolbarModelMap.containsKey("sodyo")) {
            // This entry passes a null icon, so only the model and the configured title describe
            // it.
            addMenuItem(menu, null, toolbarModelMap.get("sodyo"), 20, featuresConfig.getSodyoConfig().getQrTitleOnSlider());
        }

        WLLog.d(logTag, "toolbar model: " + toolbarModelMap);

        // Login and profile entries depend on SSO being enabled; with SSO off, none of the login,
        // logout or user items appear.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
            // If userPreferences is null this check fails and control takes the logged-in branch,
            // which adds logout and user entries rather than login.
            if (userPreferences != null && !userPreferences.getLoggedInMode()) {
                WLLog.d(logTag, "user is logged out");
                if (toolbarConfig.getToolbarOrTabBarActions().isLoginFeature && toolbarModelMap.containsKey("login")) {
                    Drawable profileIcon = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                    addMenuItem(menu, profileIcon, toolbarModelMap.get("login"), 17, "Login");
                }
            } else {
                WLLog.d(logTag, "user is logged in");
                if (toolbarConfig.getToolbarOrTabBarActions().isLogoutFeature && toolbarModelMap.containsKey("logout")) {
                    Drawable profileIcon = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                    addMenuItem(menu, profileIcon, toolbarModelMap.get("logout"), 18, "GUEST");
                }


                /*
                 * if user is logged in add profile
                 */
                if (toolbarConfig.getToolbarOrTabBarActions().isLogoutFeature && toolbarModelMap.containsKey("user")) {
                    ToolbarModel toolbarModel = toolbarModelMap.get("user");
                    // A stored profile image equal to the text "null" counts as absent, so the
                    // fixed default icon URL is used instead.
                    if (userPreferences != null && userPreferences.getProfileImage() != null && !userPreferences.getProfileImage().equalsIgnoreCase("null")) {
                        WLLog.d(logTag, "profile path: " + userPreferences.getProfileImage());
                        // setIcon changes the model stored in toolbarModelMap, so the chosen icon
                        // stays on that entry for later menu rebuilds.
                        toolbarModel.setIcon(userPreferences.getProfileImage());
                    } else {
                        toolbarModel.setIcon("http://cdn.example/mcms/427/b6e4ab193acd294178d872adb8bd05c5adea36d9.png");
                    }
                    Drawable profileIcon = activity.getDrawable(R.drawable.ic_account_box_black_24dp);
                    addMenuItem(menu, profileIcon, toolbarModel, 19, "User");
                }
            }
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isHoroscope && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.horoscope.isStatus() && toolbarModelMap.containsKey("horoscope")) {
            addMenuItem(menu, horoscopeIcon, toolbarModelMap.get("horoscope"), 7, "Today's Horoscope");
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isNotificationHub && toolbarModelMap.containsKey("notification_hub")) {
            addMenuItem(menu, notificationHubIcon, toolbarModelMap.get("notification_hub"), 8, "Notification Hub");
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isFavourite && toolbarModelMap.containsKey("favourite")) {
            addMenuItem(menu, savedArticleIcon, toolbarModelMap.get("favourite"), 9, "Saved Articles");
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isSetting && toolbarModelMap.containsKey("setting")) {
            addMenuItem(menu, settingIcon, toolbarModelMap.get("setting"), 10, "Settings");
        }
        if (toolbarConfig.getToolbarOrTabBarActions().isNewsForMe) {
            // Membership comes from a shared preference in "remote-config-pref" that defaults to
            // false, so the entry stays hidden until that flag has been written as true.
            boolean isUserPartOfNewsForMe = Helper.getBooleanShared(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", false);
            if (isUserPartOfNewsForMe && toolbarModelMap.containsKey("news_for_me")) {
                addMenuItem(menu, null, toolbarModelMap.get("news_for_me"), 16, "News For Me");
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adClass != null) {
            // The ad view is destroyed here, matching the pause in onPause.
            adClass.destroyPubmaticOrGoogleAdView();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so no delayed task runs
            // against the destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Casting is stopped only when the video feature config exists and is enabled; each link
        // in the chain is null-checked first.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig() != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getEvvolinConfig().isEvvolinEnable())
            EvvolinStatusInit.stopCasting();
        super.onDestroy();
    }

    @Override
    public void onDialogNegativeClick() {
        // Stores a never_ask flag under the "LocationPermission" preferences when the user
        // declines the explanation dialog.
        Helper.saveBooleanShared(activity, "LocationPermission", "never_ask", true);

    }

    @Override
    public void onDialogPositiveClick() {
        // Agreeing to the explanation dialog goes straight on to the system location permission
        // request.
        requestLocationPermission();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (isReady) {
            String city = getLocalityFromLocation(location);
            // The city is saved under the WeatherWork class name with key "CITY", and the page is
            // refreshed only when a non-empty locality was resolved.
            if (Helper.isContainValue(city)) {
                Helper.saveStringShared(activity, WeatherWork.class.getName(), "CITY", city);
                ((FeedsFragmentWithNewDesign) pagerAdapter.getItem(viewPager.getCurrentItem())).notifyAdapter();


            }
            isReady = false;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the tap so the home button opens or closes
        // the drawer before any other handling.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) return true;
        int id = item.getItemId();
        // Fixed toolbar actions are checked next; only ids that handleToolbarAction does not claim
        // fall through to the category lookup.
        if (handleToolbarAction(id))
            return true;
        for (int categoryPosition = 0; categoryPosition < menuItemIds.size(); categoryPosition++) {
            if (id == (menuItemIds.get(categoryPosition))) {
                int menuId = menuItemIds.get(categoryPosition);
                // Category ids carry an offset of 100, so a tapped id of 103 opens category 3.
                openToolbarCategory(menuId - 100);
                return true;
            }
        }
        // The switch has only a default branch, so any id left unmatched goes to the superclass.
        switch (id) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        if (adClass != null) {
            adClass.pausePubmaticOrGoogleAdView();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            // hide() keeps the dialog instance, so permissionDialog still refers to it after the
            // pause.
            permissionDialog.hide();
        }
        super.onPause();
        // The last breaking-news sent time is copied into "breaking_time_to_be_saved" each time
        // the screen goes to the background.
        String time = Helper.getStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        Helper.saveStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", time);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
        // The try covers both the config chain and the unregister call, so a missing notification
        // config or an unregister failure is logged and the rest of onPause still runs.
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                AutoCategorySubscriber.INSTANCE.unregisterReceiver(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Location updates stop with the pause, so onLocationChanged does not run while the screen
        // is in the background.
        stopLocationUpdates2();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // syncState runs after restore so the drawer indicator matches whether the drawer is
            // open; the navigation icon is tinted only when a toggle exists.
            drawerToggle.syncState();

            Drawable upArrow = toolbar.getNavigationIcon();
            if (upArrow != null) {
                // MULTIPLY scales the icon's own colours by iconsColor, unlike the SRC_ATOP
                // filters in onCreateOptionsMenu that paint it flat.
                upArrow.setColorFilter(Color.parseColor(AppConfiguration.getInstance(MainActivityNewDesign.this).design.toolbarConfig.iconsColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(upArrow);
            }
        }
        // getOverflowIcon can return null, and parseColor can throw on a bad colour; the catch
        // logs either case so onPostCreate still completes.
        try {
            Drawable icon = toolbar.getOverflowIcon();
            icon.setColorFilter(Color.parseColor(AppConfiguration.getInstance(MainActivityNewDesign.this).design.toolbarConfig.iconsColor), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // No per-show changes; item visibility is fixed when onCreateOptionsMenu builds the menu.
        return super.onPrepareOptionsMenu(menu);
    }
}
