/*
 * Runs the main news feed screen, built around a ViewPager2 of feed fragments, a drawer or tab-bar
 * menu and a bottom navigation bar. Menu taps are sent through handleMenuItem, which either swaps
 * in a fragment or starts another screen. The category lists are shared state across several
 * methods: categories, the static allCategories and categoryList. updateCategoryIndexes keeps a
 * generated home category at index 0 of categories and allCategories, built from HomeConfig. It
 * also handles location fixes (opening location news or refreshing weather), the in-app update
 * flow, session invalidation and credit refresh over NetworkUtil, and it purges personalised
 * stories once they are more than three days old.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsFragment;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * The activity is also the listener for weather results, location updates, Google API connection
 * failures and the permission description dialog.
 */
public class MainActivityNewDesign extends BaseActivity
        implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {

    /**
     * Static, so it outlives any one instance of this activity; updateCategoryIndexes inserts into
     * or replaces index 0 here in step with categories, so both lists must stay in the same order.
     */
    public static  ArrayList<Category> allCategories    = new ArrayList<>();
    public ArrayList<ToolbarModel> toolbarModelArrayList = new ArrayList<>();

    private final String TAG = MainActivityNewDesign.class.getSimpleName();
    ArrayList<Integer>  menuItemIds;
    ArrayList<Category> categoryList;
    MainActivityNewDesign activity;
    RelativeLayout        drawerView;
    ViewPager2            viewPager2;
    private LocationRequest      locationRequest;
    private DrawerLayout         drawerLayout;
    private MenuConfig           menuConfig;
    private BottomNavigationView bottomNavigationView;
    private ToolbarConfig        toolbarConfig;
    private ExpandableListView drawerList;
    private Integer            selectedIndex;
    private boolean loggedIn;
    private Category           currentCategory;
    /**
     * Set to true the first time the home section category is put at the front; from then on,
     * parent indexes taken from the home config are shifted up by one.
     */
    private boolean hasLeadingSection;
    private Category homeCategory;

    private ArrayList<Category> categories;
    private ArrayList<Category> originalCategories;
    private KProgressHUD        progressHud;
    private String              logTag;
    private MenuItem firstCheckedItem;
    private MenuItem feedMenuItem;
    private MenuItem favouriteItem;
    private MenuItem fourthCheckedItem;
    private UserPreferences      userPreferences;
    private LocationCallback  locationCallback;
    private Location          currentLocation;
    private String            lastLocationTime;
    private RelativeLayout    bottomStripLayout;
    private View              bottomBarView;
    private AdClass           adClass;
    private Category currentCategory2;
    /**
     * Cleared by hideMenuLayout when the tab-bar menu overlay is closed.
     */
    private boolean inDetailMode;
    private Boolean cityNewsEnabled;
    private AppUpdateManager appUpdateManager;
    /**
     * Deletes every stored personalised story on a background thread, because a Room-style DAO
     * call should not run on the main thread; nothing extra happens on completion.
     */
    class DeleteStoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            AppDatabase.getDatabase(activity).personalisedDao().deleteAllStories();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Searches the top-level categories and one level of their subcategories for any preferred
     * category id, matching case-insensitively. The My Feed category is inserted if a match is
     * found or if a value is already saved for this website. Any exception is printed and
     * swallowed, so a failure simply leaves the menu without that category.
     */
    private void checkPreferredCategories() {
        try {
            List<String> locationStylePrefs = new ArrayList<>(AutoCategoryReceiver.Companion.getPreferredCatIdAL());
            if (locationStylePrefs.size() > 0) {
                boolean isSelectedPrefrence=false;
                for (int ii = 0; ii < locationStylePrefs.size(); ii++) {
                    // The break inside the subcategory loop leaves only that inner loop, but the
                    // flag stays true and the outer break below stops the search. For example,
                    // preferences ["12"] with category "5" having subcategory "12" ends after that
                    // one match.
                    for (int i = 0; i < originalCategories.size(); i++) {
                        if (locationStylePrefs.get(ii).equalsIgnoreCase(originalCategories.get(i).categoryId)) {
                            isSelectedPrefrence=true;
                            break;
                        } else {
                            ArrayList<Category> subCategories = originalCategories.get(i).subCategories;
                            if (subCategories != null && subCategories.size() > 0) {
                                for (int j = 0; j < subCategories.size(); j++) {
                                    if (locationStylePrefs.get(ii).equalsIgnoreCase(subCategories.get(j).categoryId)) {
                                        isSelectedPrefrence=true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(isSelectedPrefrence){
                        break;
                    }
                }

                // The preference key includes the website id, so each configured site keeps its
                // own saved value under the same preference file.
                String location="preferCategory"+AppConfiguration.getInstance(activity).websiteId;
                String saved_location=Helper.getStringShared(activity, MainActivityNewDesign.class.getName(),location);

                if (isSelectedPrefrence || Helper.isContainValue(saved_location)) {
                    Helper.saveStringShared(activity,MainActivityNewDesign.class.getName(),location,saved_location);
                    insertMyFeedCategory();
                } else {
                    return;
                }
            }else{
                String location="preferCategory"+AppConfiguration.getInstance(activity).websiteId;
                String saved_location=Helper.getStringShared(activity, MainActivityNewDesign.class.getName(),location);
                if (Helper.isContainValue(saved_location)) {
                    insertMyFeedCategory();
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started for a result with request code 102 and a "screen" extra of "menu"; the interstitial
     * ad counter is advanced after the polls screen is launched.
     */
    private void openPolls() {
        Intent intent = new Intent(activity, PollsActivity.class);
        intent.putExtra("screen", "menu");
        startActivityForResult(intent, 102);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    /**
     * Opens the location filter screen only once: the "neverAsk" flag is written as true before
     * the screen opens, so every later call finds it set and does nothing.
     */
    private void openLocationFilter() {
        boolean showAlertDialogForLocationPermission=false;
        if(Helper.getBooleanShared(activity,"LocationCityPermission","neverAsk",false)==false){
            Helper.saveBooleanShared(activity,"LocationCityPermission","neverAsk",true);
            showAlertDialogForLocationPermission=true;
        }
        if(showAlertDialogForLocationPermission){
            Helper.openLocationFilterNewsScreen(MainActivityNewDesign.this, false, "", "", true);
        }
    }

    private void openPopularNews() {
        startActivity(new Intent(activity, PopularNewsActivity.class));
    }


    /**
     * Posts the stored session key. Only a response with a false status and an error object
     * triggers logout: Facebook logout, all stored user fields nulled, credits zeroed, and the
     * activity restarted from its own intent with a "session_expired" extra. A true status, a null
     * response or a network error changes nothing.
     */
    private void invalidateSession() {

        String finalUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/invalidatesession/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", userPreferences.getSessionKey());
        WLLog.d(logTag, finalUrl);
        NetworkUtil.getInstance(activity).getPOSTJsonObject(finalUrl, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                if (response != null) {
                    WLLog.d(logTag, "response-> " + response);
                    if (!response.optBoolean("status")) {
                        JSONObject errorObj = response.optJSONObject("error");
                        if (errorObj != null) {
                            int code = errorObj.optInt("code");
                            String msg = errorObj.optString("msg");
                            Toast.makeText(activity, "Your session has been expired, Login again.", Toast.LENGTH_SHORT).show();
                            LoginManager.getInstance().logOut();
                            // Passing nulls and false clears the stored user, so reading the
                            // logged-in mode on the next line picks up the cleared state.
                            userPreferences.saveUserData(null, null, null, null, null, null, null, null, false, null, null, null, null);
                            userPreferences.saveCredits(0);
                            loggedIn = userPreferences.getLoggedInMode();
                            Helper.getInstance().refreshApp(activity);
                            finish();
                            overridePendingTransition(0, 0);
                            // Refresh activity after finish
                            Intent intent = getIntent();
                            intent.putExtra("session_expired", true);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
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
     * The snackbar has no timeout, and its RESTART action calls completeUpdate to install the
     * downloaded update. If building the snackbar throws, a long toast is shown in its place.
     */
    private void showUpdateSnackbar() {

        try {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    "An update has just been downloaded.",Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
            snackbar.show();
        }catch (Exception e){
            Toast.makeText(activity, "An update has just been downloaded. Please restart the app", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the item id. Ids that show a fragment in place first uncheck every tracked
     * navigation item and then check the tapped one, so only one stays selected; ids that open
     * another screen leave the check state alone. Unknown ids do nothing.
     */
    private void handleMenuItem(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 2:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                showBottomFragment(new ChooseLanguageFragment());
                break;
            case 4:
                loadEPaper();
                break;
            case 3:
                Helper.openLiveTv(this);
                break;
            case 5:
                openPopularNews();
                break;
            case 23:
                openSearch();
                break;
            case 11:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                // The previously saved category is restored before the first category is selected,
                // so the feed returns to where it was.
                currentCategory = currentCategory2;
                selectFirstCategory();
                break;
            case 12:
                ImageView imageView = findViewById(R.id.closeMenuIV);
                // The reveal layout is shown and its close icon is tinted with the configured menu
                // text colour; tapping the icon hides the layout again.
                showRevealLayout();
                imageView.setImageTintList(ColorStateList.valueOf((Color.parseColor(menuConfig.colorForMenuText))));
                imageView.setOnClickListener(v -> {
                    hideRevealLayout();
                });
                break;
            case 16:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                newsForMeButtonTapped();
                break;
            case 13:
                openPolls();
                break;
            case 14:
                openLocationNews(false);
                break;
            case 10:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                showBottomFragment(SettingsFragment.newInstance(originalCategories, "Feed"));
                break;
            case 9:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                showBottomFragment(new BookmarkedPostsFragment());
                break;
            case 7:
                startActivity(new Intent(this, HoroscopeDetailsActivity.class));
                break;
            case 8:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                // Resets the current category to the home category while the notification hub is
                // showing.
                currentCategory = homeCategory;
                showBottomFragment(new NotificationHubFragment());
                break;
            case 15:
                uncheckNavigationItems();
                menuItem.setChecked(true);
                openGoodNews();
                break;
            default:
        }
    }

    /**
     * Finds the visible page by the tag FragmentStateAdapter gives its fragments, "f" followed by
     * the item id, which equals the position when the adapter keeps default ids. Only a
     * BriefNewsFragment is refreshed; other fragments and any exception are ignored.
     */
    private void refreshCurrentFragment() {
        try {

            int currentItem = viewPager2.getCurrentItem();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentItem);
            if (fragment instanceof BriefNewsFragment) {
                ((BriefNewsFragment) fragment).getUpdatedPosts();
            }
        } catch (Exception e) {
        }
    }

    /**
     * On the first run it only stores the current time. After that, it deletes stories once the
     * stored time is more than three days old. For example, a time stored four days ago gives a
     * diff of 4, which is above 3, so the delete task runs; exactly three days does not.
     */
    private void clearOldPersonalisedStories() {
        String dataCached = Helper.getStringShared(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime");
        Long timeInMils = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dataCached)) {
            Long cachedTime = Long.parseLong(dataCached);
            long diff = Helper.getDateDiff(cachedTime, timeInMils, TimeUnit.DAYS);
            if (diff > 3) {
                new DeleteStoriesTask().execute();
            }
        } else {
            Helper.saveStringShared(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime", String.valueOf(timeInMils));
        }
    }



    private void hideOverlayView() {
        if (bottomBarView != null)
            bottomBarView.setVisibility(View.GONE);
    }

    /**
     * Used to close the menu for the TabBarMenu type, where the menu is a plain view rather than a
     * drawer.
     */
    private void hideMenuLayout() {

        drawerView.setVisibility(View.GONE);
        inDetailMode=false;
    }



    /**
     * Only runs when the home config is enabled. The first time there are home sections, it puts a
     * home category at the front of categories and allCategories. The category then gets a child
     * index equal to position if its id is a horizontal home category, otherwise -1. If its parent
     * is one of those categories, it is given a parent index, added to categoryList, and a new
     * home category built from the whole categoryList replaces index 0. Exceptions are printed and
     * ignored.
     */
    private void updateCategoryIndexes(String parentId, Category category, int position, String categoryId) {
        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
            if (homeConfig != null && homeConfig.status) {
                // Built with an empty subcategory list; it only takes the leading slot once,
                // guarded by hasLeadingSection.
                Category thisHomeCategory = createHomeCategory(homeConfig, new ArrayList<>());
                if (thisHomeCategory != null) {
                    if (homeConfig.homeSectionsList != null && homeConfig.homeSectionsList.size() > 0) {
                        if (!hasLeadingSection) {
                            hasLeadingSection = true;
                            categories.add(0, thisHomeCategory);
                            allCategories.add(0, thisHomeCategory);
                            thisHomeCategory.setParentIndex(0);
                            categoryList.add(thisHomeCategory);
                        }
                    }
                }
                ArrayList<String> homeCats = homeConfig.getHomeSectionsHorizantolCatList();
                if (homeCats != null && homeCats.size() > 0) {
                    if (homeCats.contains(categoryId)) {
                        category.setChildeIndex(position);
                    } else {
                        category.setChildeIndex(-1);
                    }
                    if (homeCats.contains(parentId)) {
                        // For example, with home categories ["a","b"] and parentId "b", indexOf
                        // gives 1; with a leading home section at slot 0 the parent index becomes
                        // 2.
                        int parentIndex = homeCats.indexOf(parentId);
                        if (hasLeadingSection) {
                            category.setParentIndex(parentIndex + 1);
                        } else {
                            category.setParentIndex(parentIndex);
                        }
                        categoryList.add(category);
                        Category homeCategory = createHomeCategory(homeConfig, categoryList);
                        // The list can only be empty here if no leading section was inserted
                        // above, so the home category is added rather than replacing a real
                        // category.
                        if (categories.size() < 1) {
                            categories.add(0, homeCategory);
                            allCategories.add(0, homeCategory);
                        } else {
                            categories.set(0, homeCategory);
                            allCategories.set(0, homeCategory);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any menu type other than the two named here leaves the menu as it is.
     */
    private void closeMenu() {
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerLayout.closeDrawer(drawerView);
        } else if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            hideMenuLayout();
        }
    }

    /**
     * The install listener is registered before the flow starts, so a download that finishes
     * during a flexible update still shows the restart snackbar. appUpdatePopup is the request
     * code, and the flow's result arrives through onActivityResult. Failures are printed and
     * ignored.
     */
    private void requestAppUpdate(AppUpdateInfo appUpdateInfo, int updateType, int appUpdatePopup) {
        WLLog.d("MainActivity", "requestUpdate() request update");
        try {
            InstallStateUpdatedListener listener = installState -> {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    WLLog.d("MainActivity", "requestUpdate() update downloaded");
                    showUpdateSnackbar();
                }
            };
            appUpdateManager.registerListener(listener);
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, appUpdatePopup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each fix stores the last location and the time it arrived. When location news is enabled and
     * weather is off, the first fix marks city news as enabled, stops further updates and opens
     * the location filter. When weather is on, every fix refreshes the weather card instead.
     */
    private void createLocationCallback2() {
        WLLog.d(logTag, "createLocationCallback()");
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
                lastLocationTime = DateFormat.getTimeInstance().format(new Date());
                                if ( AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews()!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable() ) {
                                    if (currentLocation != null) {
                                        WLLog.d("Location" + currentLocation.getLatitude());
                                        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig ==null || !AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
                                            cityNewsEnabled=true;
                                            stopLocationUpdates2();
                                            openLocationFilter();
                                        }

                                    }
                                }
                if(AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig !=null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
                    refreshWeatherCard();
                }
            }
        };
    }

    private void openSearch() {
        Intent intent = new Intent(getBaseContext(), SearchActivityNew.class);
        startActivity(intent);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    /**
     * Only builds the request: updates are wanted every 60 000 ms, no faster than every 30 000 ms,
     * at high accuracy. Updates start only when this request is handed to a location client.
     */
    private void createLocationRequest2() {
        WLLog.d(logTag, "createLocationRequest()");
        // Create the location request to start receiving updates
        locationRequest = new LocationRequest();

        // Desired interval for active location updates
        locationRequest.setInterval(60 * 1000);

        // Fastest rate for active location updates
        locationRequest.setFastestInterval(30 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Skipped for the TabBarMenu type. The container is emptied first so that calling this again
     * does not stack a second banner.
     */
    private void loadBannerAd() {
        if(!menuConfig.type.equalsIgnoreCase("TabBarMenu")){
            LinearLayout sticky_ad = findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
            sticky_ad.removeAllViews();
            adClass = new AdClass(sticky_ad, activity, false, "Banner - bottom", false);
            adClass.getStickyBannerAd();
        }

    }

    /**
     * For each toolbar entry whose key matches the configured category action, a menu item is
     * added with that entry's order and category name. Its show-as-action comes from the entry:
     * "always", "ifroom", or never for anything else. The item first gets the placeholder icon,
     * which loadMenuIcon may later replace with a remote one.
     */
    private void addCategoryMenuItems(Menu menu, Drawable categoryIcon) {
        menuItemIds.clear(); // Clearing previously added menu items
        for (int i = 0; i < toolbarModelArrayList.size(); i++) {
            if (toolbarModelArrayList.get(i).getKey().equalsIgnoreCase(toolbarConfig.getToolbarOrTabBarActions().category)) {
                // The id is the list index plus 100, so index 3 becomes 103. This keeps the ids
                // clear of the 2–23 range that handleMenuItem switches on.
                int menuItemId = i + 100;
                MenuItem menuItem = menu.add(Menu.NONE, menuItemId, toolbarModelArrayList.get(i).getOrder(), toolbarModelArrayList.get(i).getToolbarCatObject().Name);
                menuItemIds.add(menuItemId);
                if (toolbarModelArrayList.get(i).getAction().equalsIgnoreCase("always")) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if (toolbarModelArrayList.get(i).getAction().equalsIgnoreCase("ifroom")) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                menuItem.setIcon(categoryIcon);
                loadMenuIcon(categoryIcon, menuItem, toolbarModelArrayList.get(i).getToolbarCatObject().icon);
            }
        }

    }

    /**
     * Only the four tracked items are cleared; a null field means that item was never set up, so
     * it is skipped.
     */
    private void uncheckNavigationItems() {
        if (firstCheckedItem != null) firstCheckedItem.setChecked(false);
        if (feedMenuItem != null) feedMenuItem.setChecked(false);
        if (favouriteItem != null) favouriteItem.setChecked(false);
        if (fourthCheckedItem != null) fourthCheckedItem.setChecked(false);
    }

    private void dismissProgressHud() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * The argument is treated as one-based, so item 1 checks menu index 0. An index outside the
     * menu throws, and the exception is printed and ignored.
     */
    private void checkBottomNavItem(int currentItem) {
        try {
            bottomNavigationView.getMenu().getItem(currentItem - 1).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAllPosts() {
        startActivity(new Intent(this, FabricateAllPostActivity.class));
    }

    /**
     * Does nothing unless breaking news is enabled in the feature config; the flag is passed
     * straight on to BreakingNewsClass.
     */
    private void showBreakingNews(boolean facebookNewsString) {
        try {
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isBreakingNewsEnabled) {
                LinearLayout breaking_news = findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
                BreakingNewsClass breakingNewsClass = new BreakingNewsClass(this, breaking_news, facebookNewsString);
                breakingNewsClass.loadBreakingNews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and, on a true status, saves the total points and invalidates the options
     * menu so it is redrawn with the new credit count. Nothing is sent when userPreferences is
     * null, and errors are only logged.
     */
    private void fetchUserCredits() {
        String finalUrl = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> body = new HashMap<>();
        if (userPreferences != null) {
            body.put("userId", userPreferences.getUserId());
            WLLog.d(logTag, userPreferences.getUserId());
            NetworkUtil.getInstance(activity).getPOSTJsonObject(finalUrl, body, new NetworkUtil.IResult() {
                @Override
                public void notifySuccess(JSONObject response) {
                    WLLog.d(logTag, response + " credits api response");
                    GetCreditsResponse getCreditsResponse = new GetCreditsResponse(response);
                    if (getCreditsResponse.isStatus()) {
                        userPreferences.saveCredits(getCreditsResponse.getData().getCredits().getTotalPoints());
                        invalidateOptionsMenu();
                    }
                }

                @Override
                public void notifyError(VolleyError error) {
                    WLLog.d(logTag, error.getLocalizedMessage());
                }

            });
        }

    }

    /**
     * A null, empty or "default" URL keeps the placeholder icon. Otherwise Glide loads the bitmap
     * asynchronously with full disk caching and swaps the icon in when it is ready, so the
     * placeholder shows until then and stays if loading throws.
     */
    private void loadMenuIcon(Drawable categoryIcon, MenuItem menuItem, String categoryIconUrl) {
        if (categoryIconUrl != null && !TextUtils.isEmpty(categoryIconUrl) && !categoryIconUrl.equalsIgnoreCase("default")) {
            try {
                if (!TextUtils.isEmpty(categoryIconUrl)) {
                    Glide.with(activity).asBitmap().load(categoryIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable newIcon = new BitmapDrawable(getResources(), resource);
                            menuItem.setIcon(newIcon);
                        }
                    });
                }
            } catch (Exception e) {
                menuItem.setIcon(categoryIcon);
                e.printStackTrace();
            }
        } else {
            menuItem.setIcon(categoryIcon);
        }
    }


    /**
     * The home category always has id "0" and type "home"; its name and icon come from the home
     * config, and its subcategories are the given list. For one specific package name the category
     * colour is set to a fixed value.
     */
    private Category createHomeCategory(HomeConfig homeConfig, ArrayList<Category> categoryList) {
        Category category = new Category("0", homeConfig.homeCatName, "home", homeConfig.homeCatIcon, categoryList, "");
        if (getPackageName().equalsIgnoreCase("org.example.gazette")) {
            category.categoryColor = "#EE6100";
        }
        return category;
    }


    /**
     * Records the position, checks that row in the drawer list, and stores it in colorArray[0]
     * with colorArray[1] set to -1. colorArray must already hold at least two slots before this is
     * called.
     */
    private void selectListItem(int position) {
        selectedIndex = position;
        drawerList.setItemChecked(selectedIndex, true);
        colorArray[0] = selectedIndex;
        colorArray[1] = -1;
    }
    /**
     * Slot 0 holds the selected drawer position and slot 1 is reset to -1 by selectListItem.
     */
    int[] colorArray;
}
