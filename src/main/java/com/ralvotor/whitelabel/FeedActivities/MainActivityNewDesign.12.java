/*
 * Runs the main news feed screen, where a ViewPager shows one page per entry of categories2 and
 * each page's fragment is built lazily through a three-entry LRU cache keyed by position.
 * Lifecycle hooks refresh the banner ad, breaking news, the in-app update prompt, auto
 * notifications and SSO credits, and they restart the activity when the login mode changes.
 * onResume registers a local receiver so every "breaking_news" broadcast calls
 * showBreakingNews(true). onViewAllClick sends a "view all" tap either to an in-place page switch
 * or to another activity. Each time the pager settles, the adapter's setPrimaryItem shows or hides
 * the banner container and moves the cast button, depending on whether the visible page is a brief
 * feed.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.StoryTracker.AutoCategorySubscriber;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.localNews.LocationNewsBaseFragment;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.ssologin.SsoProfileActivity;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class MainActivityNewDesign extends BaseActivity implements
        GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {
    /**
     * Static, so every instance of the activity shares it; onViewAllClick searches it by
     * categoryId to find a tapped category's parent.
     */
    public static ArrayList<Category> allCategories = new ArrayList<>();
    /**
     * Both pager adapters take their page count and per-position category from this list, so it
     * must not change size while a pager is showing it.
     */
    ArrayList<Category> categories2;
    private AdConfig adConfig;
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    /**
     * Registered in onResume for the "breaking_news" action; passes true, whereas onResume itself
     * calls showBreakingNews(false).
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };
    private MenuItem weatherMenuItem;
    private RelativeLayout adContainer;
    int[] colorArray;
    private WeatherData weatherData;
    private boolean firstTimeBrief;
    private AdClass adClass;
    private boolean loggedIn;
    private FeaturesConfig featuresConfig;
    private MenuConfig menuConfig;
    /**
     * Used as the Context for helpers, preferences, the database and intents throughout the class
     * and its inner classes.
     */
    MainActivityNewDesign activity;
    ViewPager viewPager;
    FeedPagerAdapter pagerAdapter;
    MenuTextView categoryHeaderText;
    private Category currentCategory;

    ViewPager2 viewPager2;
    private ExpandableListView drawerList;
    private ArrayList<Category> originalCategories;
    /**
     * Nullable on purpose: onRestart re-selects the drawer item only once an index has been
     * stored.
     */
    private Integer selectedIndex;
    /**
     * setPrimaryItem calls placeCastButtonWithPlaceholder, positionCastButton and
     * placeCastButtonWithFab only when barMode differs from 1, 2 and 3 respectively.
     */
    private int barMode;
    private String logTag;
    private View bottomBarView;
    private AppUpdateManager appUpdateManager;
    private UserPreferences userPreferences;
    /**
     * Stored by setmNativeAds.
     */
    private Queue<NativeAd> nativeAdQueue;

    // Clears the stored personalised stories off the main thread.
    class ClearPersonalisedStoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The delete runs in doInBackground so the database work stays off the UI thread;
            // nothing runs afterwards beyond the default onPostExecute.
            AppDatabase.getDatabase(activity).personalisedDao().deleteAllStories();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112 is handled, and only the first permission in the result is
        // examined.
        if (requestCode == 112) {
            if (grantResults != null && grantResults.length > 0 && permissions != null && permissions.length > 0) {
                // When the system still wants a rationale, the user denied the permission but can
                // be asked again, so the denial is only logged.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    WLLog.d(logTag, "Permission denied");
                } else {
                    // No rationale means either a grant or a denial with "don't ask again"; the
                    // self-check tells them apart. A grant starts location updates, and a
                    // permanent denial is saved under "LocationPermission"/"never_ask" in shared
                    // preferences.
                    if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        WLLog.d(logTag, "Permission Granted");
                        startLocationUpdates2();
                    } else {
                        WLLog.d(logTag, "Permission Never ask");
                        Helper.saveBooleanShared(activity, "LocationPermission", "never_ask", true);
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        WLLog.d(logTag, "onRestart()");
        super.onRestart();
        // All three fields must be set, which shows the drawer was built earlier; otherwise there
        // is nothing to re-select or compare.
        if (drawerList != null && colorArray != null && selectedIndex != null) {
            selectListItem(selectedIndex);
            // loggedIn holds the login mode captured earlier. If it differs now, the app is
            // refreshed and the activity relaunches itself from its own intent, and
            // overridePendingTransition(0, 0) after both finish and startActivity removes the exit
            // and enter animations.
            if (loggedIn != userPreferences.getLoggedInMode()) {
                Helper.getInstance().refreshApp(activity);
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        WLLog.d(logTag, "onResume()");
        super.onResume();
        loadBannerAd();
        showBreakingNews(false);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter("breaking_news"));

        String id = Helper.getStringShared(activity, MainActivityNewDesign.class.getName(), "homePageToolTip");
        boolean actionTaken = Helper.getBooleanShared(activity, Helper.class.getName(), "action_taken_for_push", false);

        // The tooltip id must be non-empty and the push action not yet handled. The 2000 ms delay
        // gives the screen time to settle, and isFinishing is checked because the activity may be
        // closing when the Runnable fires.
        if (id != null && !id.isEmpty() && !actionTaken) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Helper.properNotificationHandling(activity);
                    }
                }
            }, 2000);
        }

        // Any link in this configuration chain may be missing; the exception is caught so the rest
        // of onResume still runs.
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                String time = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getSyncTime();
                String scorePer = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.getScorePercentage();
                AutoCategorySubscriber.INSTANCE.registerReceiver(getApplicationContext(), time, scorePer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adClass != null)
            adClass.resumePubmaticOrGoogleAdView();

        if (appUpdateManager != null) {

            // An update that finished downloading while the screen was away is caught here and
            // offered through the snackbar.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
            });
        }

        // Credits are fetched only when SSO is enabled, its should-hit-API flag is set and the
        // user is logged in.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
            if (AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                if (userPreferences != null && userPreferences.getLoggedInMode()) {
                    fetchUserCredits();
                }
            }
        }
        // When the bottom bar is visible and a LocationNewsBaseFragment is attached under its
        // simple class name tag, it is replaced by a new instance.
        if (bottomBarView != null && bottomBarView.getVisibility() == View.VISIBLE) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LocationNewsBaseFragment.class.getSimpleName());
            if (fragment != null) {
                showBottomFragment(new LocationNewsBaseFragment());
            }
        }
    }

    public void onSavedArticleTapped(@SuppressWarnings("unused") View view) {
        BookmarksButtonTapped();
    }

    @Override
    protected void onStart() {
        WLLog.d(logTag, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks run in a fixed order: "most read" first, then design type 43, then the page switch or
     * the activity routing. Each earlier match returns before the later checks.
     */
    public void onViewAllClick(Category category, boolean isMostRead, int designType) {
        if (isMostRead) {
            checkPreferredCategories(false);
            return;
        }
        if (designType == 43) {
            openGoodNews();
            return;
        }
        // The parent index is the pager page to show, and the child index is the sub-page inside
        // that page's feed fragment; 0 means there is no sub-page to select.
        Integer i = category.getParentIndex();
        int ck = category.getChildeIndex();
        // Only switch pages in place when the current category is the home ("0") category
        if (i != 0 && Helper.isContainValue(currentCategory.categoryId) && currentCategory.categoryId.equalsIgnoreCase("0")) {
            viewPager.setCurrentItem(i);
            if (ck != 0) {
                // getItem goes through the LRU cache, which builds the fragment when it is not
                // cached. The cast assumes the page at i is a FeedsFragmentWithNewDesign.
                FeedsFragmentWithNewDesign fragment = (FeedsFragmentWithNewDesign) pagerAdapter.getItem(i);
                fragment.setCurrentPage(ck);
            }
        } else {
            // Defaults to the tapped category. It is replaced by the first entry in allCategories
            // whose categoryId matches parentCid, ignoring case; entries with a null id are
            // skipped.
            Category category2 = category;
            for (int k = 0; k < allCategories.size(); k++) {
                if (allCategories.get(k).categoryId != null) {
                    if (allCategories.get(k).categoryId.equalsIgnoreCase(category.parentCid)) {
                        category2 = allCategories.get(k);
                        break;
                    }
                }
            }

            // For this package name the parent category is loaded in place instead of opening
            // another screen.
            if (activity.getPackageName().equalsIgnoreCase("com.example.newsapp")) {
                loadCategory(category2, 1, false);
            } else {
                // Must-read categories always end in one of the two unread-article helpers, so the
                // trending and web-series checks below never apply to them.
                if (category.isMustRead) {
                    RwPref rwPref = RwPref.getInstance(this, "AppConfig");

                    String recencyString = rwPref.getString("recency", "");
                    boolean isForMyFeed = rwPref.getBoolean("isMyFeedFilter", false);
                    String selectedCategory = rwPref.getString("selectedCategories", "");

                    // The MyFeed filter is switched on only when the user has saved preferred
                    // categories for this website id and no filter is set yet: an empty recency,
                    // MyFeed off, and selected categories empty or the literal "[]".
                    if (!TextUtils.isEmpty(Helper.getStringShared(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId))) {

                        if(((TextUtils.isEmpty(recencyString) && !isForMyFeed) && (TextUtils.isEmpty(selectedCategory) || selectedCategory.equalsIgnoreCase("[]")))){
                            rwPref.putBoolean("isMyFeedFilter", true);
                        }
                    }

                    // isApplyFilter == 1 opens the unread-article list; any other value opens the
                    // unread-recent list for this category's name.
                    if (category.isApplyFilter==1){
                        Helper.openUnreadArticle(this);
                        return;
                    }else {
                        Helper.openUnreadRecentArticle(this, category.Name);
                        return;
                    }
                }
                // Trending sections open PopularNewsActivity with no extras.
                if (category.designType.equalsIgnoreCase("trending_section")) {
                    Intent intent = new Intent(activity, PopularNewsActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                // Web series are opened with the tapped category itself, while
                // CustomCategoryActivity receives category2, which is the parent when one was
                // found.
                if (category.type.equalsIgnoreCase("web_series")) {
                    Intent intent = new Intent(this, WebSeriesDetailActivity.class);
                    intent.putExtra("catData", category);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CustomCategoryActivity.class);
                    intent.putExtra("custom_cat_object", category2);
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * The result is kept in weatherData either way. A non-null result becomes the menu title as
     * the temperature's text, and a null result hides the item. The menu is left alone when it has
     * not been created yet.
     */
    @Override
    public void onWeatherResult(WeatherData weatherData) {
        try {
            this.weatherData = weatherData;
            if (weatherMenuItem != null) {
                if (weatherData != null)
                    weatherMenuItem.setTitle(weatherData.getTemp() + "");
                else
                    weatherMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the JVM default locale and builds a configuration with it. Above Android N it calls
     * createConfigurationContext on the application context; otherwise it updates the base
     * resources in place with the current display metrics.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = new android.content.res.Configuration();
        Locale.setDefault(myLocale);
        conf.setLocale(myLocale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(conf);
        } else {
            res.updateConfiguration(conf, dm);
        }
    }

    public void setmNativeAds(Queue<NativeAd> mNativeAds) {
        this.nativeAdQueue = mNativeAds;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void launchSodyo() {
    }

    public void CategoryButtonTapped(View view) {
    }

    /**
     * Passes the original category list and the origin "Feed" to settings, then advances the
     * interstitial timer.
     */
    public void settingsButtonTapped() {
        Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        intent.putExtra("from", "Feed");
        startActivity(intent);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    /**
     * Needs pagerAdapter, menuConfig and categoryHeaderText set before it is called. The classic
     * ViewPager is shown and the ViewPager2 hidden.
     */
    public void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager2 = findViewById(R.id.shortStoryPager);

        viewPager.setVisibility(View.VISIBLE);
        viewPager2.setVisibility(View.GONE);
        // A limit of 1 keeps the current page and one neighbour on each side, which is at most 3
        // pages and matches the adapter's cache size of 3.
        viewPager.setOffscreenPageLimit(1);
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            // For the tab-bar menu, a 50dp bottom margin is converted to pixels for this screen's
            // density, so the pages end above that space.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            marginLayoutParams.bottomMargin = (int) Helper.pxFromDp(activity, 50.0f);
        }
        viewPager.setAdapter(pagerAdapter);
        // Any failure to load the configured menu font falls back to the bundled
        // fonts/menutext.ttf asset.
        try {
            String menuFontFileName = getString(R.string.menuFontFileName);
            Typeface menuTypeface = loadFont(menuFontFileName);
            categoryHeaderText.setTypeface(menuTypeface, Typeface.NORMAL);
        } catch (Exception e) {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "menutext.ttf");
            categoryHeaderText.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    public void ssoLoginTapped() {
        Intent intent = new Intent(getBaseContext(), SsoLoginActivity.class);
        startActivity(intent);
    }

    public void ssoProfileTapped() {
        Intent intent = new Intent(getBaseContext(), SsoProfileActivity.class);
        startActivity(intent);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    /**
     * Backs the classic ViewPager. getItem takes fragments from an LRU cache that builds them on a
     * miss, instantiated pages are tracked in activeFragments, and setPrimaryItem records the
     * visible fragment and adjusts the ad and cast-button layout for it.
     */
    private class FeedPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds at most 3 fragments; when a fourth position is requested, the least recently used
         * entry is dropped.
         */
        private final FeedPagerAdapter.FragmentCache fragmentCache = new FeedPagerAdapter.FragmentCache(3);
        SparseArray<Fragment> activeFragments = new SparseArray<>();
        private Fragment primaryFragment;

        FeedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Category "001" always gets the personalised UserFeedFragment. Otherwise, if the
         * other-category config is enabled and lists this id, the model at the same index in
         * otherConfigModelList decides the page: sectionType "brief" (any case) gives a
         * BriefNewsFragment and any other value gives the standard feed. For example, with
         * catIdList ["12","40"] and id "40", index 1 is used. Any exception falls back to the
         * standard feed fragment.
         */
        private Fragment buildFragment(Integer position) {
            try {
                String categoryId = categories2.get(position).categoryId;

                if (Helper.isContainValue(categoryId) && categoryId.equalsIgnoreCase("001")) {
                    return new UserFeedFragment();
                }

                OtherCategoryConfig otherCategoryConfig = null;
                ArrayList<String> catIdList = null;
                try {
                    otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (otherCategoryConfig != null)
                    catIdList = otherCategoryConfig.catIdList;

                boolean isOtherCat = otherCategoryConfig != null &&
                        otherCategoryConfig.isOtherCatEnable &&
                        catIdList.size() > 0 &&
                        catIdList.contains(categoryId);

                if (isOtherCat) {
                    int index = catIdList.indexOf(categoryId);
                    if (otherCategoryConfig.otherConfigModelList != null && otherCategoryConfig.otherConfigModelList.size() > 0) {
                        OtherConfigModel otherConfigModel = otherCategoryConfig.otherConfigModelList.get(index);
                        String sectionType = otherConfigModel.otherCategoryConfigDesign.sectionType;
                        if (sectionType != null && !TextUtils.isEmpty(sectionType)) {

                            if (sectionType.equalsIgnoreCase("brief"))
                                return BriefNewsFragment.newInstance(categories2.get(position), categories2, otherConfigModel, MainActivityNewDesign.this);

                            return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());

                        } else
                            return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
                    } else
                        return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
                }
                return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
            } catch (Exception ex) {
                ex.printStackTrace();
                return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
            }
        }

        Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        /**
         * Removing the position from both the cache and activeFragments means a page that returns
         * is built again by buildFragment.
         */
        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            fragmentCache.remove(position);
            activeFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return categories2.size();
        }

        /**
         * FragmentStatePagerAdapter calls this when it needs a fragment for a position; a cache
         * miss runs FragmentCache.create.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentCache.get(position);
        }

        /**
         * An uppercase category name; any failure, such as a null name or a bad position, gives an
         * empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return categories2.get(position).Name.toUpperCase();
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Records each fragment the pager attaches, whether it was restored or newly created,
         * under its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            activeFragments.put(position, fragment);
            return fragment;
        }

        /**
         * Called whenever the pager settles on a page. Brief pages hide the banner and show the
         * short-news tour once, saving "first_time_brief" as false so it never repeats. Other
         * pages show the banner only when the ad config is enabled and has an ad unit id. With the
         * tab-bar menu the cast button is never moved. Exceptions are caught so that
         * super.setPrimaryItem always runs.
         */
        @Override
        public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            try {
                if (getPrimaryFragment() != object) {
                    primaryFragment = (Fragment) object;
                }

                if (primaryFragment instanceof BriefNewsFragment) {
                    adContainer.setVisibility(View.GONE);

                    if (barMode != 1 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                        placeCastButtonWithPlaceholder();
                    }

                    if (firstTimeBrief && featuresConfig.isShortNewsTour) {
                        startActivity(new Intent(activity, TripToBriefLayoutActivity.class));
                        firstTimeBrief = false;
                        Helper.saveBooleanShared(activity, MainActivityNewDesign.class.getName(), "first_time_brief", false);
                    }
                } else {
                    if (adConfig != null && adConfig.isEnable() && Helper.isContainValue(adConfig.getAdUnitID())) {
                        adContainer.setVisibility(View.VISIBLE);
                        if (barMode != 2 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                            positionCastButton(adContainer.getId());
                        }
                    } else {
                        adContainer.setVisibility(View.GONE);
                        if (barMode != 3 && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                            placeCastButtonWithFab();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * LruCache calls create on a get miss, so callers never receive null and each position is
         * built at most once while it stays cached.
         */
        private class FragmentCache extends LruCache<Integer, Fragment> {

            FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(@NotNull Integer key) {
                return FeedPagerAdapter.this.buildFragment(key);
            }
        }
    }

    /**
     * Does the same job for ViewPager2: it applies the same fragment-building rules and the same
     * three-entry cache, but it does not track active or primary fragments.
     */
    private class FeedPagerStateAdapter extends FragmentStateAdapter {

        private final FeedPagerStateAdapter.FragmentCache fragmentCache = new FeedPagerStateAdapter.FragmentCache(3);

        public FeedPagerStateAdapter(@NonNull @NotNull FragmentManager fragmentManager, @NonNull @NotNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        /**
         * Uses the same choice as FeedPagerAdapter.buildFragment: "001" gives the personalised
         * feed, a configured "brief" section gives a BriefNewsFragment, and everything else,
         * including any exception, gives the standard feed fragment.
         */
        private Fragment buildFragment(Integer position) {
            try {
                String categoryId = categories2.get(position).categoryId;

                if (Helper.isContainValue(categoryId) && categoryId.equalsIgnoreCase("001")) {
                    return new UserFeedFragment();
                }

                OtherCategoryConfig otherCategoryConfig = null;
                ArrayList<String> catIdList = null;
                try {
                    otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (otherCategoryConfig != null)
                    catIdList = otherCategoryConfig.catIdList;

                boolean isOtherCat = otherCategoryConfig != null &&
                        otherCategoryConfig.isOtherCatEnable &&
                        catIdList.size() > 0 &&
                        catIdList.contains(categoryId);

                if (isOtherCat) {
                    int index = catIdList.indexOf(categoryId);
                    if (otherCategoryConfig.otherConfigModelList != null && otherCategoryConfig.otherConfigModelList.size() > 0) {
                        OtherConfigModel otherConfigModel = otherCategoryConfig.otherConfigModelList.get(index);
                        String sectionType = otherConfigModel.otherCategoryConfigDesign.sectionType;
                        if (sectionType != null && !TextUtils.isEmpty(sectionType)) {

                            if (sectionType.equalsIgnoreCase("brief"))
                                return BriefNewsFragment.newInstance(categories2.get(position), categories2, otherConfigModel, MainActivityNewDesign.this);

                            return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());

                        } else
                            return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
                    } else
                        return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
                }
                return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
            } catch (Exception ex) {
                ex.printStackTrace();
                return FeedsFragmentWithNewDesign.newInstance(categories2.get(position), getmNativeAds());
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentCache.get(position);
        }

        @Override
        public int getItemCount() {
            return categories2.size();
        }

        /**
         * On a cache miss, create delegates to the enclosing adapter's buildFragment, with the
         * position as the key.
         */
        private class FragmentCache extends LruCache<Integer, Fragment> {

            FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(@NotNull Integer key) {
                return FeedPagerStateAdapter.this.buildFragment(key);
            }
        }
    }
}
