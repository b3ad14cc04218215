/*
 * Shows one category, passed in the launching Intent, as a set of swipeable feed pages under a tab
 * strip, styled from the app configuration. onCreate reads the category, then runs setupToolbar,
 * setupPager, setupTabs and setupAd in that order: the pager step uses the header view that the
 * toolbar step finds, and the tabs need the pager. The pages are the category's subcategories when
 * it has any, otherwise the category itself. The shared categories list feeds the adapter, the tab
 * titles and the page-change analytics. The cast button and a cast player follow the cast state,
 * and the ad and cast objects are paused, resumed and released with the activity lifecycle.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;

import java.util.ArrayList;

public class CustomCategoryActivity extends BaseActivity {
    /**
     * Tab-strip background colour used for one specific package name; it starts at this value and
     * is replaced by the selected root category's colour on each page change.
     */
    String currentColor="#EE6100";

    CategoryPagerAdapter pagerAdapter;
    /**
     * Pages actually shown. It stays empty until setupTabs points it at the subcategories or the
     * root list, so the adapter reports zero pages before then.
     */
    ArrayList<Category> categories=new ArrayList<>();
    /**
     * Holds only the launched category once onCreate runs; setupTabs reads its first entry.
     */
    ArrayList<Category> rootCategories;
    Toolbar toolbar;


    RelativeLayout noInternetLayout;
    PagerSlidingTabStrip tabs;
    RelativeLayout root;
    ViewPager pager;
    ProgressBar progressBar;

    MenuTextView titleText;
    ImageView toolbarIcon;
    private AdClass adClass;
    private CastContext castContext;
    private MediaRouteButton castButton;
    private CastStateListener castStateListener;
    private CastPlayer castPlayer;
    private CustomCategoryActivity activity;
    private Category category;

    MenuTextView categoryHeader;



    public CustomCategoryActivity() {
        System.currentTimeMillis();
        rootCategories=new ArrayList<>();
        // The adapter is created here but only attached to the pager in setupPager; its page count
        // and titles read the categories field each time they are asked for.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

    }
    /**
     * Does anything only when a shared CastContext exists. It sets the receiver id when one is
     * configured and shows the button unless no cast device is available. A listener keeps the
     * button in sync, and onDestroy removes that listener.
     */
    private void setupChromecast() {
        if (castContext != null) {
            String castRecieverAppId = AppConfiguration.getInstance(activity).platFormConfig != null
                    ? AppConfiguration.getInstance(activity).platFormConfig.castRecieverAppId
                    : "";
            if (Helper.isContainValue(castRecieverAppId))
                castContext.setReceiverApplicationId(castRecieverAppId);
            int castState = castContext.getCastState();
            if (castState != CastState.NO_DEVICES_AVAILABLE)
                castButton.setVisibility(View.VISIBLE);
            else
                castButton.setVisibility(View.GONE);
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                    if (state == CastState.NO_DEVICES_AVAILABLE) {
                        castButton.setVisibility(View.GONE);
                    } else {
                        if (castButton.getVisibility() == View.GONE) {
                            castButton.setVisibility(View.VISIBLE);
                        }
                    }

                }
            };
            castContext.addCastStateListener(castStateListener);

            castPlayer = new CastPlayer(castContext);
            castPlayer.isCastSessionAvailable();

            // Session changes are recorded in Helper as a flag, so other code can tell whether the
            // cast player is the current player; when a session becomes available, the item at
            // index 0 is removed first.
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    castPlayer.removeItem(0);
                    Helper.setCurrentPlayerCastPlayer(true);
                }

                @Override
                public void onCastSessionUnavailable() {
                    Helper.setCurrentPlayerCastPlayer(false);
                }
            });
        }

    }

    /**
     * Finds and colours the toolbar, title and header views, uses the category name as the title,
     * hides the no-internet panel and sets up casting. It must run before setupPager, which sets
     * the typeface on the categoryHeader found here, and category must be non-null.
     */
    private void setupToolbar() {
        RelativeLayout appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        appBackground.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));

        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader=(MenuTextView)findViewById(R.id.categoryHeaderIfLogoUsed);

        categoryHeader.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.toolbarColor));
        titleText.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));
        categoryHeader.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));

        toolbar = (Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Concatenating with an empty string turns a null Name into the text "null" instead of
        // throwing.
        getSupportActionBar().setTitle("" + category.Name);
        titleText.setText("" + category.Name);


        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);


        // castContext is assigned before the feature check so that setupChromecast and onDestroy
        // can see it; when casting is off, the button is hidden and no listener or player is
        // created.
        castContext = CastContext.getSharedInstance(activity);
        castButton = (MediaRouteButton) findViewById(R.id.media_route_button_casted);

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast) {
            castButton.setVisibility(View.VISIBLE);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castButton);
            setupChromecast();
        } else
            castButton.setVisibility(View.GONE);

    }

    /**
     * Clears the ad container before creating a new AdClass for a sticky bottom banner; adClass
     * then receives the pause, resume and destroy calls from the lifecycle methods.
     */
    private void setupAd() {
        LinearLayout adContainerView = (LinearLayout) findViewById(R.id.linearLayoutAd);
        adContainerView.removeAllViews();
        adClass = new AdClass(adContainerView, activity, false, "Banner - bottom", false);
        adClass.getStickyBannerAd();
    }

    /**
     * Needs pager from setupPager first. When the toolbar colour is white, the tabs take their
     * colours from the menu configuration; otherwise they take the toolbar colour with white text
     * and a white indicator. For one package name, the background is overridden with currentColor
     * and the text and indicator with white.
     */
    private void setupTabs() {
        tabs = (PagerSlidingTabStrip) findViewById(com.indiaglobal.zee.R.id.tabs);
        tabs.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf"), 0);
        tabs.setViewPager(pager);

        if(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")){
            tabs.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.menuConfig.colorForMenu));
            tabs.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForMenuText));
            tabs.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForDrawerSelector));
        }else{
            tabs.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setBackgroundColor(Color.parseColor(currentColor));

        }
        // Text size is converted from sp and strip height from dp, both into pixels; requestLayout
        // applies the changed height.
        final int textSize=Helper.convertSpToPixels(AppConfiguration.getInstance(this).design.menuConfig.horizontalMenuTextSize,activity);
        tabs.setTextSize(textSize);
        ViewGroup.LayoutParams mParams = tabs.getLayoutParams();
        mParams.height = (int)Helper.pxFromDp(this, AppConfiguration.getInstance(this).design.menuConfig.height);
        tabs.requestLayout();

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")){
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            // Logs a page view named after the selected category, and catches any tracking error
            // so the page change still goes ahead. For one package name, the tab background
            // switches to the matching root category's colour and the options menu is rebuilt.
            @Override
            public void onPageSelected(final int item) {
                try {
                    final String pageTitle = "Category List category name = "+categories.get(item).Name;
                    AnalyticsHelper.getInstance(activity).trackPageView(pageTitle,activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    currentColor = rootCategories.get(item).categoryColor;
                    tabs.setBackgroundColor(Color.parseColor(currentColor));
                    invalidateOptionsMenu();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the first root category is checked, and rootCategories holds just one. Example: a
        // category with three subcategories gives three tabs, while one with none gives a single
        // page of the category itself, and the strip is then hidden because there is only one tab.
        int position = 0;
        ArrayList<Category> subCategories = rootCategories.get(position).subCategories;
        if (subCategories != null && subCategories.size() > 0) {
            categories = subCategories;

        } else {
            categories = rootCategories;
        }

        tabs.setVisibility(View.VISIBLE);
        if(categories.size()==1)  {
                tabs.setVisibility(View.GONE);
            }

        // The adapter and the strip must both be told that categories changed, or they keep
        // showing the earlier empty list.
        pagerAdapter.notifyDataSetChanged();
        tabs.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public void BookmarksButtonTapped() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, the home screen opens first so that
        // going back does not leave the app; the activity then closes as usual.
        if (isTaskRoot()) {
            Helper.openHomeActivity(this);
        }

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_category);
        activity = this;
        Bundle bundle=getIntent().getExtras();
        // The category arrives under this extra key; without it, category stays null.
        if(bundle!=null&&bundle.containsKey("custom_cat_object"))
        {
            category=(Category) bundle.get("custom_cat_object");

        }
        // With no category the screen cannot be built, so a short message is shown and the
        // activity closes; the toast is used if the snackbar cannot be created.
        if(category!=null)
        {
            rootCategories.clear();
            rootCategories.add(category);

            setupToolbar();
            setupPager();
            setupTabs();
            setupAd();
        }
        else
        {
            try {
                Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong",Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            finish();
        }

    }
    @Override
    public void onDestroy() {
        // Releases the ad view, then the cast state listener, then the cast player's listener and
        // the player itself, each only if it was created.
        if (adClass != null)
            adClass.destroyPubmaticOrGoogleAdView();
        if (castContext != null && castStateListener != null)
            castContext.removeCastStateListener(castStateListener);
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adClass != null)
            adClass.pausePubmaticOrGoogleAdView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adClass != null)
            adClass.resumePubmaticOrGoogleAdView();
    }

    /**
     * Pager adapter over the categories field. Fragments come from a three-entry LruCache keyed by
     * position, and the cache's create method builds each one the first time it is requested.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentCache fragmentCache = new FragmentCache(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the cached fragment when the pager destroys a page means the next request
            // for that position builds a new fragment.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragmentCache.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the names in upper case, so a null Name throws here.
            return categories.get(position).Name.toUpperCase();
        }

        private class FragmentCache extends LruCache<Integer, Fragment> {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(final Integer position) {
                // The flag passed with the category is always true here.
                return FeedsFragmentWithNewDesign.newInstance(categories.get(position), true);
            }
        }
    }




    /**
     * Takes a View so it can be bound as a click handler; all it does is open the bookmarked posts
     * screen.
     */
    public void onSavedArticleTapped(View view) {
        BookmarksButtonTapped();
    }



    /**
     * Attaches the adapter to the pager and gives categoryHeader the menu font; categoryHeader is
     * only assigned in setupToolbar, so that method must run first.
     */
    public void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);
        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf");

        categoryHeader.setTypeface(type);

    }


}
