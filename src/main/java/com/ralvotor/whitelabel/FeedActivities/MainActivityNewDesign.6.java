/*
 * Builds the main feed screen's navigation. A ViewPager2 short-story pager is fed by
 * briefNewsAdapter, and its page changes show or hide the ad container, move the cast button and
 * keep the drawer and bottom-strip selection in step. A tab strip is bound to the classic
 * ViewPager, styled from menuConfig, and also syncs the drawer selection when a tab is chosen. The
 * drawer list is styled from menuConfig, and a static helper schedules the popular-post alarm.
 * menuConfig, activity, briefNewsAdapter, categoryHeaderText and adContainer must be set before
 * setupShortStoryPager runs, and viewPager must be found before setupTabLayout binds to it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.util.ArrayList;

public class MainActivityNewDesign extends BaseActivity
        implements
        GetWeatherData.OnWeather, LocationListener
        , GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener
{
    /**
     * Used as the Context and for package-name checks inside the anonymous callbacks, where plain
     * this would mean the callback object.
     */
    MainActivityNewDesign activity;
    /**
     * Only tested for null in the shown code; while it is null, page and tab changes skip all
     * drawer and bottom-strip syncing.
     */
    int[] colorArray;
    /**
     * Each page-change branch compares this to 1, 2 or 3 and skips its own cast-button placement
     * when the value equals that branch's number.
     */
    private int barMode;
    private int flexibleRequestCode;
    /**
     * When it is 0, the first selection of tab 0 sets it to -1 and selects drawer item 0; after
     * that, tab 0 restores selectedIndex instead.
     */
    private int groupSelectionState;
    private Category currentCategory;
    /**
     * Gates the short-news tour so the page callback launches it at most once per instance.
     */
    private boolean firstTimeBrief;
    private AdConfig adConfig;
    private MenuConfig menuConfig;
    private FeaturesConfig featuresConfig;
    /**
     * Drawer order of categories; pager positions are mapped into it with indexOf, because
     * categories2 may be ordered differently.
     */
    private ArrayList<Category> categories;
    RelativeLayout drawerView;
    private ExpandableListView drawerList;
    private RelativeLayout adContainer;

    MenuTextView categoryHeaderText;
    /**
     * Passed to selectListItem when tab 0 is chosen once groupSelectionState is no longer 0.
     */
    private Integer selectedIndex;
    private MenuItem menuItem;
    private int appUpdateRequestCode;

    String themeColor;
    CustomTabLayout tabLayout;

    ViewPager viewPager;
    ViewPager2 viewPager2;
    FeedPagerStateAdapter briefNewsAdapter;
    /**
     * Categories in pager and tab order, indexed directly by page or tab position.
     */
    ArrayList<Category> categories2;

    /**
     * setup short story pager
     * **/
    private void setupShortStoryPager()
    {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager2 = (ViewPager2) findViewById(R.id.shortStoryPager);

        // Only the short-story ViewPager2 is shown; the classic pager stays hidden but is still
        // found, because setupTabLayout binds to it.
        viewPager.setVisibility(View.GONE);
        viewPager2.setVisibility(View.VISIBLE);


        // With category swiping turned off, the user cannot swipe, so pages change only through
        // code such as tab or menu selection.
        if (!AppConfiguration.getInstance().platFormConfig.featuresConfig.isShortNewsCategorySwipe)
        {
            viewPager2.setUserInputEnabled(false);
        }


        // Keeps one page built on each side of the current one.
        viewPager2.setOffscreenPageLimit(1);
        try {



            // ViewPager2's first child is its internal RecyclerView; turning off prefetch and
            // using a view cache of 0 stops pages being kept beyond the offscreen limit. The try
            // guards the cast, which depends on that internal layout.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
            ((RecyclerView) viewPager2.getChildAt(0)).setItemViewCacheSize(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A tab-bar menu sits at the bottom, so the pager gets a 50dp bottom margin to keep its
        // content clear of it.
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")){
             ViewGroup.MarginLayoutParams relativeParams = (ViewGroup.MarginLayoutParams) viewPager2.getLayoutParams();
             relativeParams.bottomMargin = (int) Helper.pxFromDp(activity,50.0F);
        }

        viewPager2.setAdapter(briefNewsAdapter);

        try {
            // menu text font
            categoryHeaderText.setTypeface(loadFont(getString(R.string.menuFontFileName)), Typeface.NORMAL);
        } catch (Exception e) {
            // Falls back to the bundled asset font when the configured menu font cannot be loaded.
            categoryHeaderText.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "fonts/menutext.ttf"), Typeface.NORMAL);
        }

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {



                try {

                    // The page type is decided by the class of the fragment the adapter builds for
                    // this position.
                    boolean briefNewsPage = briefNewsAdapter.buildFragment(position) instanceof BriefNewsFragment;

                    if (briefNewsPage) {
                        // Brief pages never show the ad; the cast button moves to its placeholder
                        // unless barMode is already 1 or a tab-bar menu is in use.
                        adContainer.setVisibility(View.GONE);
                        if (barMode != 1
                                && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                            placeCastButtonWithPlaceholder();
                        }
                        // The tour needs both the instance flag and the feature switch; the flag
                        // is cleared right after the launch so it cannot repeat.
                        if (firstTimeBrief && featuresConfig.isShortNewsTour) {
                            startActivity(new Intent(activity, TripToBriefLayoutActivity.class));
                            firstTimeBrief = false;
                        }
                        // Stored on every visit to a brief page, so later sessions can start with
                        // the tour already marked as seen.
                        Helper.saveBooleanShared(activity, MainActivityNewDesign.class.getName(), "first_time_brief", Boolean.FALSE);
                    } else if (adConfig != null && adConfig.isEnable() && Helper.isContainValue(adConfig.getAdUnitID())) {
                        adContainer.setVisibility(View.VISIBLE);
                        if (barMode != 2
                                && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                            positionCastButton(adContainer.getId());
                        }
                    } else {
                        adContainer.setVisibility(View.GONE);
                        if (barMode != 3
                                && !menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                            placeCastButtonWithFab();
                        }
                    }
                    if (drawerList != null && colorArray != null) {

                        // Page 0 always selects drawer item 0. Other pages look up their category
                        // in the drawer list, and index stays 0 when it is not there.
                        if (position != 0) {

                            int index = 0;
                            Category category = categories2.get(position);
                            if (categories.contains(category)) {
                                index = categories.indexOf(category);
                            }
                            selectListItem(index);
                            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                                    ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                                    if (bottomStripActions != null && bottomStripActions.size() > 0) {
                                        // Starts at 1, so bottom-strip action 0 is never matched
                                        // here.
                                        for (int i = 1; i < bottomStripActions.size(); i++) {
                                            BottomStripActions bottomStripAction = bottomStripActions.get(i);
                                            if (category.equals(bottomStripAction.getValue().getId())) {
                                                checkBottomNavItem(i);
                                            }
                                        }
                                    }

                                }

                            }

                        } else {
                            selectListItem(0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageSelected(position);
            }
        });
    }

    /**
     * apply menu style
     * **/
    private void applyMenuStyle(GradientConfig gradientConfig, ExpandableListView drawerList) {
        // Dark theme uses the surface color for both views and ignores the configured menu color
        // and gradient.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            drawerList.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
            drawerView.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
        } else {
            drawerList.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {
                    Helper.getGradientView(menuConfig, drawerList, drawerView);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the gradient fails, only drawerView needs the flat color, because
                    // drawerList got it just above.
                    drawerView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
                }
            } else {
                drawerView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }
        // A null group indicator hides the default expand arrow on groups.
        drawerList.setGroupIndicator(null);
        drawerList.setOnGroupClickListener(new MenuGroupClickListener());
        drawerList.setOnChildClickListener(new MenuChildClickListener());
    }

    /**
     * initialize tab layout
     * **/
    private void setupTabLayout() {

        tabLayout = (CustomTabLayout) findViewById(R.id.tabsLayout);

        // Creates the tabs from viewPager's adapter, so viewPager must already be found by
        // setupShortStoryPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
        tabLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForHorizontalMenu));
        // For one hard-coded package the background is set three times in a row: menu color, then
        // currentCategory's color, then themeColor, which must hold a parseable color by this
        // point.
        if (activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            if (currentCategory != null) {
                tabLayout.setBackgroundColor(Color.parseColor(currentCategory.categoryColor));
            }
        }

        tabLayout.setTabTextColors(Color.parseColor(menuConfig.horizontalMenuTextColor),
                Color.parseColor(menuConfig.horizontalMenuSelectedTextColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(menuConfig.colorForHorizontalDrawerSelector));

        // statesman specific change
        if (activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabLayout.setTabTextColors(Color.WHITE,
                    Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        }
        // theme code
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabLayout.setBackgroundColor(Color.parseColor(themeColor));
        }
        // set tablayout height
        ViewGroup.LayoutParams mParam = tabLayout.getLayoutParams();
        // menuConfig.height is in dp; for example, 48 becomes 48 × screen density pixels.
        mParam.height = (int) Helper.pxFromDp(this, menuConfig.height);
        tabLayout.requestLayout();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Swaps a custom tab view to the selected color only if it still shows the
                // unselected color, so other colors are left alone. The hard-coded package is
                // skipped because it uses white for both states.
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null && AppConfiguration.getInstance().design.menuConfig != null) {
                    if (!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                        if (textView.getCurrentTextColor() == Color.parseColor(menuConfig.horizontalMenuTextColor)) {
                            textView.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuSelectedTextColor));
                        }
                    }
                }
                int index = tab.getPosition();

                // Every tab selection, including tab 0, is tracked with its category from pager
                // order.
                trackCategoryView(categories2.get(index));

                if (drawerList != null && colorArray != null) {
                    // Same mapping as the page callback: tab 0 is handled on its own, and other
                    // tabs find their category's drawer index, defaulting to 0.
                    if (index != 0) {
                        Category category = categories2.get(index);
                        int i = 0;
                        if (categories.contains(category))
                            i = categories.indexOf(category);
                        selectListItem(i);
                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                                ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
                                if (bottomStripActions != null && bottomStripActions.size() > 0) {
                                    for (int j = 1; j < bottomStripActions.size(); j++) {
                                        BottomStripActions bottomStripAction = bottomStripActions.get(j);
                                        if (category.equals(bottomStripAction.getValue().getId())) {
                                            checkBottomNavItem(j);
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        if (groupSelectionState == 0) {
                            groupSelectionState = -1;
                            selectListItem(0);
                        } else {
                            selectListItem(selectedIndex);
                        }
                    }
                }

                // For the hard-coded package the tab strip takes the selected category's color,
                // and the options menu is rebuilt so it can pick up the new themeColor.
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    themeColor = categories.get(index).categoryColor;
                    tabLayout.setBackgroundColor(Color.parseColor(themeColor));
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the onTabSelected swap, again only when the view still shows the
                // selected color.
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null && AppConfiguration.getInstance().design.menuConfig != null) {
                    if (!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                        if (textView.getCurrentTextColor() == Color.parseColor(menuConfig.horizontalMenuSelectedTextColor)) {
                            textView.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuTextColor));
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * load popular post
     * **/
    public static void loadPopularPost(boolean isUpdate, Context context) {
        // If the configuration cannot be read, featuresConfig stays null and no alarm is
        // scheduled.
        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (featuresConfig != null && featuresConfig.popularNewsConfig != null && featuresConfig.popularNewsConfig.isEnable()) {
            try {
                // The alarm is set again only when the configured time differs from the last
                // stored one, or when isUpdate forces it.
                String getPopularNewsTime = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "popularNewsTime");
                String popularNewsTime = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.getTime();

                if (!getPopularNewsTime.equalsIgnoreCase(popularNewsTime) || isUpdate) {
                    // Expects an hour and minute separated by a colon; for example, "18:30" gives
                    // hour 18 and minute 30. A malformed value throws, is caught, and is never
                    // stored, so the next call tries again.
                    String[] split = popularNewsTime.split(":");
                    AlarmReceiver alarmReceiver = new AlarmReceiver();
                    alarmReceiver.setRepeatingAlarm(context, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    // Saved only after the alarm is set, so a later call with the same time and
                    // isUpdate false does nothing.
                    Helper.saveStringShared(context, MainActivityNewDesign.class.getName(), "popularNewsTime", popularNewsTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




}
