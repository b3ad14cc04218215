/*
 * Builds and drives the main feed screen's navigation. loadMenu picks a menu layout from the
 * configured menu type, wires the side drawer or the bottom bar, and sets up either a short-story
 * pager or a normal pager with tabs. It then gets the category list from the network, falling back
 * to the menu JSON cached in preferences. Menu taps leave their target in pendingCategory or
 * pendingChildCategory, and the drawer-closed callback later acts on that target and clears it,
 * either moving ViewPager or ViewPager2 or loading the category. The toolbar title is saved in
 * savedTitle when the drawer opens and restored when it closes.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather ,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        PermissionDescriptionDialog.PermissionDescriptionDialogListener
{

    /**
     * categories drives the first load and the page-index lookups in the drawer callbacks;
     * originalCategories is only handed on unchanged to NewsForMeActivity.
     */
    private ArrayList<Category> categories, originalCategories;

    /**
     * Searched by categoryId when showAllCat is set; the position of a match is used directly as
     * the ViewPager2 page index.
     */
    ArrayList<Category> categories2;

    private ExpandableListView drawerList;

    RelativeLayout drawerView;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Set to {0, 1} in loadMenu before the drawer toggle exists, shared with the menu adapter, and
     * colorArray[0] is read as an index into categories when the drawer closes.
     */
    int[] colorArray;

    RelativeLayout contentLayout;
    private MenuConfig menuConfig;

    private Theme4MenuAdapter menuAdapter;



    ViewPager viewPager;
    ViewPager2 viewPager2;

    ProgressBar progressBar;

    FeedPagerAdapter pagerAdapter;
    FeedPagerStateAdapter briefNewsAdapter;

    /**
     * Reset to false before the menu is closed from a login or bottom-strip action.
     */
    private boolean inDetailMode;

    Toolbar toolbar;

    MainActivityNewDesign  activity;

    /**
     * Holds the title captured when the drawer opens so onDrawerClosed can put it back; starts
     * non-null so a restore before any open does not fail.
     */
    String savedTitle = "";

    private MenuItem menuItem;

    ImageView bannerLogo;
    MenuTextView titleText;

    private RelativeLayout bottomNavigationLayout;

    private BottomNavigationView bottomNavigationView;

    private FeaturesConfig featuresConfig;


    private AdClass adClass;


    /**
     * Its categoryId being "0" is what makes a drawer selection switch pages instead of loading a
     * new category.
     */
    private Category currentCategory;
    /**
     * Each is set by a menu selection and consumed once in onDrawerClosed, which then resets it to
     * null.
     */
    private Category  pendingCategory, pendingChildCategory;

    /**
     * Holds the rebuilt first top-level category that is reloaded before jumping to a landing-page
     * section.
     */
    private Category currentCategory2;
    private UserPreferences userPreferences;


    /**
     * Ignores the intent's contents; every broadcast it receives refreshes breaking news.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            showBreakingNews(true);
        }
    };

    /**
     * Closes the drawer first only in the sliding-drawer layout, then opens the e-paper module and
     * calls Helper.loadInterstitialAdAfterTimeCount.
     */
    public void loadEPaper() {

        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") ) {

            drawerLayout.closeDrawer(drawerView);
        }

        Helper.openEpaperModule(activity);

        Helper.loadInterstitialAdAfterTimeCount(activity);
    }




    /**
     * YouTube links leave the app through an ACTION_VIEW intent so the system picks the handler;
     * any other link goes through onViewAllClick with false and 0.
     */
    public void loadLinkCategory(Category category) {

        if (Helper.isYouTubeUrl(category.link)){

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(category.link)));
        }
        else {
            onViewAllClick(category, false, 0);
        }
    }


    /**
     * Must run after menuConfig, featuresConfig, toolbar, drawerLayout, contentLayout and
     * progressBar are set, since every branch below reads them without null checks.
     */
    public void loadMenu() {



        colorArray = new int[2];
        colorArray[0] = 0;
        colorArray[1] = 1;


        GradientConfig gradientConfig = menuConfig.gradientConfig;


        // Menu type comparisons ignore case. The sliding drawer uses the left_drawer views, and
        // the bottom strip is built only when its config exists and its status is true.
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer_list);
            drawerView = findViewById(R.id.left_drawer);

            applyMenuStyle(gradientConfig,drawerList);
            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) setupBottomStrip();


            // Both accessibility strings for opening and closing reuse app_name.
            drawerToggle = new ActionBarDrawerToggle(
                    this,
                    drawerLayout,
                    toolbar,
                    R.string.app_name,
                    R.string.app_name
            ) {
                // Shows the page at the given index in whichever pager holds it and returns its fragment
                private Fragment selectFragmentAt(Integer index) {
                    // pagerAdapter is checked first: a FeedsFragmentWithNewDesign at that index
                    // means the page lives in viewPager; any other type is treated as a brief-news
                    // page and viewPager2 is moved instead.
                    if (pagerAdapter.getItem(index) instanceof FeedsFragmentWithNewDesign) {
                        FeedsFragmentWithNewDesign item = (FeedsFragmentWithNewDesign) pagerAdapter.getItem(index);
                        viewPager.setCurrentItem(index.intValue());
                        return item;
                    }
                    BriefNewsFragment fragment = (BriefNewsFragment) briefNewsAdapter.createFragment(index);
                    viewPager2.setCurrentItem(index.intValue());
                    return fragment;
                }

                /**
                 * Called when a drawer has settled in a completely closed state.
                 */
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);

                    // Page changes wait until the drawer has fully closed, so the pager does not
                    // move underneath the sliding drawer.
                    if (pendingCategory != null) {

                        // Example: home is showing (id "0") and the pending category has parent
                        // index 3, so the pager jumps to page 3 without reloading anything. A
                        // parent index of 0 falls through to the else branch.
                        if (Helper.isContainValue(currentCategory.categoryId) && currentCategory.categoryId.equalsIgnoreCase("0") && pendingCategory.getParentIndex() != 0) {

                            dismissProgressHud();

                            Integer pageIndex = pendingCategory.getParentIndex();

                            viewPager.setCurrentItem(pageIndex);

                        }
                        else {

                            HomeConfig homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;

                            ArrayList<String> landingPages = null;
                            if (homeConfig != null) {
                                landingPages = homeConfig.getHomeSectionsHorizantolCatList();
                            }
                            // A pending category that is one of the home landing sections first
                            // reloads the first top-level category, then jumps to that section's
                            // page.
                            if (landingPages != null && landingPages.size() > 0  && landingPages.contains(pendingCategory.categoryId)  ){



                                // A new Category built from the first entry's fields, so
                                // loadCategory does not get the list element itself.
                                currentCategory2 = new Category(
                                        categories.get(0).categoryId,
                                        categories.get(0).Name,
                                        categories.get(0).type,
                                        categories.get(0).icon,
                                        categories.get(0).subCategories,
                                        categories.get(0).link);


                                loadCategory(currentCategory2, 1, false);

                                ArrayList<BottomStripActions> bottomStripActions = null;
                                if (menuConfig != null) {
                                    bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                                }

                                if (bottomStripActions != null && bottomStripActions.size() > 0) {
                                    // The second bottom-navigation item is marked only when
                                    // bottom-strip actions exist.
                                    checkBottomNavItem(1);
                                }

                                dismissProgressHud();

                                viewPager.setCurrentItem(pendingCategory.parentIndex);

                            }

                            else if (menuConfig.showAllCat){
                                dismissProgressHud();
                                // Linear search for the first id match; the jump is not animated,
                                // and with no match the pager stays where it is.
                                for (int i = 0 ; i< categories2.size(); i++){
                                    if (categories2.get(i).categoryId.equals(pendingCategory.categoryId)){
                                        viewPager2.setCurrentItem(i,false);
                                        break;
                                    }
                                }
                            }
                            else {
                                // With no landing-page match and showAllCat off, the selected
                                // category itself is loaded.
                                loadCategory(pendingCategory, 1, false);
                            }
                        }

                        // Cleared so a later close with no new selection does nothing.
                        pendingCategory = null;

                    }

                    if (pendingChildCategory != null) {
                        // With colorArray[0] fixed at 0, this is the parent index of the first
                        // category.
                        Integer pageIndex2 = categories.get(colorArray[0]).getParentIndex();

                        // Unlike the parent branch, a switch also happens when only pageIndex2 is
                        // non-zero. Example: child parent index 0 and pageIndex2 of 2 still takes
                        // this branch.
                        if (Helper.isContainValue(currentCategory.categoryId) && currentCategory.categoryId.equalsIgnoreCase("0") && (pendingChildCategory.getParentIndex() != 0 || pageIndex2 != 0)) {

                            dismissProgressHud();

                            // A child index of -1 selects only the parent page; otherwise page
                            // pageIndex2 is selected and a feed fragment there is moved to the
                            // child's page.
                            if (pendingChildCategory.getChildeIndex() == -1) {

                                selectFragmentAt(pendingChildCategory.getParentIndex());

                            }
                            else {

                                Fragment fragment = selectFragmentAt(pageIndex2);

                                if (fragment instanceof FeedsFragmentWithNewDesign) {

                                    ((FeedsFragmentWithNewDesign) fragment).setCurrentPage(pendingChildCategory.getChildeIndex());
                                }
                            }

                        } else {

                            HomeConfig homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;

                            ArrayList<String> landingPages = null;
                            if (homeConfig != null) {
                                landingPages = homeConfig.getHomeSectionsHorizantolCatList();
                            }

                            ArrayList<BottomStripActions> bottomStripActions = null;
                            if (menuConfig != null) {
                                bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                            }

                            // Here non-empty bottom-strip actions are required to enter the branch
                            // at all, whereas for a parent category they only decide whether the
                            // nav item is checked.
                            if (landingPages != null && landingPages.size() > 0 &&  landingPages.contains(pendingChildCategory.categoryId) && bottomStripActions != null && bottomStripActions.size() > 0) {

                                currentCategory2 = new Category(
                                        categories.get(0).categoryId,
                                        categories.get(0).Name,
                                        categories.get(0).type,
                                        categories.get(0).icon,
                                        categories.get(0).subCategories,
                                        categories.get(0).link);

                                loadCategory(currentCategory2, 1, false);

                                checkBottomNavItem(1);

                                dismissProgressHud();

                                // Same page selection as in the home branch above, done after the
                                // first category has been reloaded.
                                if (pendingChildCategory.getChildeIndex() == -1) {

                                    selectFragmentAt(pendingChildCategory.getParentIndex());

                                } else {

                                    Fragment fragment = selectFragmentAt(pageIndex2);

                                    if (fragment instanceof FeedsFragmentWithNewDesign) {

                                        ((FeedsFragmentWithNewDesign) fragment).setCurrentPage(pendingChildCategory.getChildeIndex());

                                    }

                                }

                            } else if (menuConfig != null && menuConfig.showAllCat) {

                                dismissProgressHud();

                                // Same id search as for a parent category, over categories2.
                                for (int i = 0 ; i< categories2.size(); i++){
                                    if (categories2.get(i).categoryId.equals(pendingChildCategory.categoryId)){
                                        viewPager2.setCurrentItem(i,false);
                                        break;
                                    }
                                }
                            }

                            else {

                                // Fallback loads the child category itself.
                                loadCategory(pendingChildCategory, 1, false);

                            }


                        }

                        pendingChildCategory = null;
                    }

                    // By default the banner is hidden and the saved title comes back; the toolbar
                    // config flag or the TopTabsPagerMenu type instead keep the banner visible
                    // with an empty title.
                    bannerLogo.setVisibility(View.INVISIBLE);
                    titleText.setText(savedTitle);

                    if (AppConfiguration.getInstance(activity).design.toolbarConfig.showBannerLogoinAllScreen
                            || menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu"
                    )) {

                        bannerLogo.setVisibility(View.VISIBLE);
                        titleText.setText("");
                    }

                    invalidateOptionsMenu();
                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 */
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Captured before blanking, because onDrawerClosed restores whatever is stored
                    // here.
                    savedTitle = titleText.getText().toString();
                    titleText.setText("");
                    bannerLogo.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }
            };
            // Tints the hamburger/arrow icon white before the toggle is registered for drawer
            // events.
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
            drawerLayout.addDrawerListener(drawerToggle);
        }

        // A short-news app gets only the short-story pager; otherwise a normal pager and its tab
        // layout are built.
        if (featuresConfig.isShortNewsApp) setupShortStoryPager();
        else {
            setupPager();
            setupTabLayout();
        }

        // The tab-bar layout uses a separate drawer list, and the cast button is positioned
        // relative to the bottom navigation layout after setupBottomNavigation has run. Other
        // types place the cast button next to the FAB.
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer_list_for_bottom_view);
            drawerView = findViewById(R.id.left_drawer_for_bottom_view);
            applyMenuStyle(gradientConfig,drawerList);
            setupBottomNavigation();
            positionCastButton(bottomNavigationLayout.getId());
        }else {
            placeCastButtonWithFab();
        }

        // An empty list means categories must be fetched. Content stays hidden behind the progress
        // bar until a response arrives.
        if (categories.size() == 0) {

            String url = Helper.getMenuUrl(this);

            contentLayout.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);


            if (AppConfiguration.getInstance(this).isNetworkAvailable()) {
                Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden on any successful response, before its status is checked.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (response != null) {

                            try {
                                // The raw response is cached under "menu" in the "AppConfig"
                                // preferences before status is checked, so any successful response
                                // replaces the cache. Caching errors are only logged.
                                RwPref pref = RwPref.getInstance(activity, "AppConfig");
                                pref.putString("menu", response.toString());
                                pref.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                // A missing or non-boolean status throws, and the catch below then
                                // shows the content layout.
                                if (response.getBoolean("status")) {

                                    populateCategories(response);

                                    // The toolbar tap-target hint is scheduled only when nothing
                                    // is stored under homePageToolTip. It runs after 2000 ms and
                                    // only if the toolbar has visible items and the action bar is
                                    // showing; any exception is swallowed.
                                    if (Helper.getStringShared(activity, MainActivityNewDesign.class.getName(), "homePageToolTip").isEmpty()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    if (toolbar.getMenu().hasVisibleItems() && getSupportActionBar().isShowing()) {
                                                        buildToolbarTapTargets();
                                                    }


                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 2000);
                                    }

                                    // Location setup runs when weather or location news is
                                    // enabled: callback, then request, then settings, then the
                                    // permission check.
                                    if ((AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus())
                                            || ( AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews() != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable() ) ){
                                        createLocationCallback2();
                                        createLocationRequest2();
                                        buildLocationSettings();
                                        checkLocationPermission();
                                    }

                                }

                            } catch (Exception e) {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                Response.ErrorListener onError = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error the cached menu JSON is used; with nothing cached,
                        // nothing is populated.
                        String response = RwPref.getInstance(activity, "AppConfig").getString("menu", "");

                        if (response != null && !TextUtils.isEmpty(response)) {
                            try {

                                JSONObject obj = new JSONObject(response);
                                populateCategories(obj);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                };

                NetworkUtil.getInstance(activity).ObjectRequest(url, onSuccess, onError, true, false);
            } else {
                // Offline, the same cached menu is used and no request is made.
                String response = RwPref.getInstance(activity, "AppConfig").getString("menu", "");

                if (response != null && !TextUtils.isEmpty(response)) {
                    try {

                        JSONObject obj = new JSONObject(response);
                        populateCategories(obj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {

            // The expandable menu adapter is built only for the drawer and tab-bar layouts,
            // sharing categories and colorArray.
            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                menuAdapter = new Theme4MenuAdapter(activity, categories, colorArray, new Theme4MenuAdapter.MenuActionListener() {
                    @Override
                    public void onLoginClick(String id) {
                        // The id "fb" goes through openLoginOrProfile. Any other id closes the
                        // menu and opens the profile when a session key exists, or login when it
                        // does not.
                        if (id.equalsIgnoreCase("fb")){
                            openLoginOrProfile();
                        }
                        else {
                            inDetailMode = false;
                            closeMenu();
                            if (userPreferences!=null && !TextUtils.isEmpty(userPreferences.getSessionKey())) {
                                ssoProfileTapped();
                            } else {
                                ssoLoginTapped();
                            }
                        }

                    }

                    @Override
                    public void onBottomActionClick(String action) {
                        // A bottom-strip action closes the menu and selects the menu item matching
                        // the action key.
                        inDetailMode = false;
                        closeMenu();
                        selectMenuItemByKey(action);
                    }
                });
                drawerList.setAdapter(menuAdapter);
            }

            // categories is non-empty in this branch, so index 0 always exists. With no
            // subcategories the first category loads as is; otherwise its first subcategory loads
            // under a combined title, for example "News › Sports".
            if (categories.get(0).subCategories.size() == 0) {
                loadCategory(new Category(
                        categories.get(0).categoryId,
                        categories.get(0).Name,
                        categories.get(0).type,
                        categories.get(0).icon,
                        categories.get(0).subCategories,
                        categories.get(0).link), 1, false);
            } else {

                String Name = categories.get(0).Name + " › " + categories.get(0).subCategories.get(0).Name;
                Category category = categories.get(0).subCategories.get(0);
                loadCategory(new Category(
                        category.categoryId,
                        Name,
                        category.type,
                        category.icon,
                        category.subCategories,
                        category.link), 1, false);
            }
        }
    }

    /**
     * Opens the news-for-me screen with originalCategories as an extra, then calls
     * Helper.loadInterstitialAdAfterTimeCount.
     */
    public void newsForMeButtonTapped() {

        Intent intent = new Intent(getBaseContext(), NewsForMeActivity.class);

        intent.putExtra("original_categories_to_be_pass", originalCategories);


        startActivity(intent);

        Helper.loadInterstitialAdAfterTimeCount(activity);

    }
}
