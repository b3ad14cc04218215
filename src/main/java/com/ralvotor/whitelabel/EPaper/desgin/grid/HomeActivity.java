/*
 * Builds the e-paper home from a drawer menu, a tab strip and a pager. onCreate wires the toolbar
 * to the drawer, fills the side menu, handles notification extras and analytics, then calls
 * loadSections. loadSections fetches the collection and parses it into sections. setupPager then
 * builds one page per section, plus a leading Home page for twin apps. The sections list is shared
 * state: the search action passes it on, and each successful load replaces it and rebuilds the
 * pager. A failed load shows errorText, and a tap on it retries. Section pages get loadSections as
 * their refresh callback when they attach.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.EpaperSearchActivity;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.MyOrdersActivity;
import com.ralvotor.whitelabel.EPaper.adapter.EpaperSliderAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsSubsectionsLoader;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The e-paper home. It loads the publisher's collection (E30,
 * {@code v1/collection/getmeta/pub_slug/{epaperKey}/order/order}) and shows one tab per section
 * (SuperAwesomeCardFragment: the section's titles); a twin app whose news and e-paper share the
 * screen starts with a "Home" tab (HomeFragmentEpaper: the subscribed titles over the news). The
 * side menu (EpaperSliderAdapter) holds the user's login or profile, and opens the shelf, the last
 * read issues, search, orders and settings.
 */
public class HomeActivity extends BaseActivity {

    /**
     * True while a title-topic subscription started from a section is pending, so a second one
     * is not started meanwhile.
     */
    public static boolean syscronizeRequest = false;

    /**
     * Action codes stored in each menu row and dispatched by onMenuAction; ACTION_HOME switches to
     * page 0 instead of opening another screen.
     */
    private static final int ACTION_HOME = 0;
    private static final int ACTION_SHELF = 1;
    private static final int ACTION_LAST_READ = 2;
    private static final int ACTION_SEARCH = 3;
    private static final int ACTION_ORDERS = 4;
    private static final int ACTION_SETTINGS = 5;
    private static final int ACTION_NEWS = 6;

    /**
     * One row of the side menu: type 2 is the login/profile header, type 1 a highlighted row, any
     * other type a plain row.
     */
    public static class EpaperSliderModel {
        private final String titleValue;
        private final Iconify.IconValue iconValue;
        private final int type;
        /**
         * One of the ACTION_ codes, or -1 for the header row, which matches no case in
         * onMenuAction.
         */
        private final int action;

        /**
         * iconValue may be null, as it is for the header row.
         */
        public EpaperSliderModel(String titleValue, Iconify.IconValue iconValue, int type, int action) {
            this.titleValue = titleValue;
            this.iconValue = iconValue;
            this.type = type;
            this.action = action;
        }

        public String getTitleValue() {
            return titleValue;
        }

        public Iconify.IconValue getIconValue() {
            return iconValue;
        }

        public int getType() {
            return type;
        }

        int getAction() {
            return action;
        }
    }

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProgressBar progressBar;
    private TextView errorText;
    private EpaperSliderAdapter sliderAdapter;
    /**
     * Starts empty, so a search opened before the first load gets an empty list; only a non-empty
     * load result replaces it.
     */
    private ArrayList<Section> sections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the toolbar's button is the drawer toggle's menu button, not BaseActivity's back arrow
        isBackButton = false;
        setContentView(R.layout.activity_epaper_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(AppConfiguration.getInstance(this).appName);
        }
        drawerLayout = findViewById(R.id.epaperDrawerLayout);
        // The toggle makes the toolbar's navigation button open and close the drawer; syncState
        // draws the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.epaper_menu_open, R.string.epaper_menu_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        viewPager = findViewById(R.id.epaperHomePager);
        tabLayout = findViewById(R.id.epaperHomeTabs);
        progressBar = findViewById(R.id.epaperHomePB);
        errorText = findViewById(R.id.epaperHomeErrorTV);
        // errorText doubles as the retry button for a failed load.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSections();
            }
        });
        setupSlider();

        Bundle extras = getIntent().getExtras();
        // Notification extras are handled before the load starts, so the analytics tap and the
        // alert do not wait on the network.
        Helper.setNotificationTapAnalytics(this, extras);
        showNotificationMessage(extras);
        // Analytics failures are caught so they cannot stop the sections from loading.
        try {
            AnalyticsHelper.getInstance(this).trackPageView("E-Paper Home", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadSections();
    }

    /**
     * A push message that opened the e-paper shows its text once.
     */
    private void showNotificationMessage(Bundle extras) {
        // Acts only when the "notification" extra is true; an empty "alert_message" shows no
        // dialog.
        if (extras == null || !extras.getBoolean("notification", false)) {
            return;
        }
        String message = extras.getString("alert_message");
        if (!TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(this)
                    .setTitle(AppConfiguration.getInstance(this).appName)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    private void setupSlider() {
        ArrayList<EpaperSliderModel> items = new ArrayList<>();
        // The header row must come first; it has no title or icon, and its -1 action does nothing
        // if it is ever dispatched.
        items.add(new EpaperSliderModel("", null, 2, -1));
        items.add(new EpaperSliderModel(getString(R.string.epaper_menu_home), Iconify.IconValue.fa_home, 1, ACTION_HOME));
        items.add(new EpaperSliderModel(getString(R.string.shelf_title), Iconify.IconValue.fa_book, 0, ACTION_SHELF));
        items.add(new EpaperSliderModel(getString(R.string.epaper_menu_last_read), Iconify.IconValue.fa_history, 0, ACTION_LAST_READ));
        items.add(new EpaperSliderModel(getString(R.string.epaper_menu_search), Iconify.IconValue.fa_search, 0, ACTION_SEARCH));
        items.add(new EpaperSliderModel(getString(R.string.epaper_menu_orders), Iconify.IconValue.fa_shopping_cart, 0, ACTION_ORDERS));
        items.add(new EpaperSliderModel(getString(R.string.epaper_menu_settings), Iconify.IconValue.fa_cog, 0, ACTION_SETTINGS));
        // The news side exists only when the app has one.
        if (AppConfiguration.getInstance(this).feedsEnabled) {
            items.add(new EpaperSliderModel(getString(R.string.epaper_menu_news), Iconify.IconValue.fa_newspaper_o, 0, ACTION_NEWS));
        }
        sliderAdapter = new EpaperSliderAdapter(this, items);
        sliderAdapter.setOnItemClickLister(new EpaperSliderAdapter.OnItemSelecteListener() {
            @Override
            public void onItemSelected(View v, int position, ArrayList<EpaperSliderModel> items) {
                // The position comes from the adapter, so it is checked against the list before it
                // is used.
                if (position >= 0 && position < items.size()) {
                    onMenuAction(items.get(position).getAction());
                }
            }
        });
        sliderAdapter.setOnLoginLogOutClickListener(new EpaperSliderAdapter.OnLoginLogOutClickListener() {
            @Override
            public void onLoginClick(View v, int position, ArrayList<EpaperSliderModel> items) {
                // The drawer is closed before the login opens; onResume refreshes the header when
                // the user comes back.
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeActivity.this, SsoLoginActivity.class));
            }

            @Override
            public void onLogOutClick(View v, int position, ArrayList<EpaperSliderModel> items) {
                logout();
            }
        });
        RecyclerView sliderList = findViewById(R.id.epaperSliderRV);
        sliderList.setLayoutManager(new LinearLayoutManager(this));
        sliderList.setAdapter(sliderAdapter);
    }

    private void onMenuAction(int action) {
        // The drawer closes for every action, including unknown ones.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (action) {
            case ACTION_HOME:
                // Page 0 is the Home page in a twin app, otherwise the first section.
                viewPager.setCurrentItem(0);
                break;
            case ACTION_SHELF:
                startActivity(new Intent(this, ShelfActivity.class));
                break;
            case ACTION_LAST_READ:
                startActivity(new Intent(this, LastReadActivity.class));
                break;
            case ACTION_SEARCH:
                Intent searchIntent = new Intent(this, EpaperSearchActivity.class);
                // Gives search the same section list that the tabs were built from.
                searchIntent.putExtra("sectionAL", sections);
                startActivity(searchIntent);
                break;
            case ACTION_ORDERS:
                startActivity(new Intent(this, MyOrdersActivity.class));
                break;
            case ACTION_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case ACTION_NEWS:
                Helper.openHomeActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the user out on the server; once it agrees the stored user is cleared and the menu
     * header shows the login again.
     */
    private void logout() {
        // The logout event is tracked before the server answers, whatever the outcome.
        AnalyticsHelper.getInstance(this).trackGenericFcmEvent("logout");
        new SsoLoginHelper(this, new SsoLoginHelper.OnMonitorApiResult() {
            @Override
            public void onSuccess(JSONObject jsonObject, String tag) {
                // Only a "status" of true clears the stored user and zeroes the credits; redrawing
                // the adapter then makes the header show the login again.
                if (jsonObject != null && jsonObject.optBoolean("status")) {
                    UserPreferences userPreferences = new UserPreferences(HomeActivity.this);
                    userPreferences.saveUserData(null, null, null, null, null, null, null, null, false, null, null, null, null);
                    userPreferences.saveCredits(0);
                    sliderAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HomeActivity.this, "Unable to logout due to some issue, Please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onVolleyError(VolleyError volleyError, String tag) {
                Toast.makeText(HomeActivity.this, "Unable to logout due to some issue, Please try again later", Toast.LENGTH_LONG).show();
            }
        }).doLogout();
    }

    private void loadSections() {
        AppConfiguration appConfiguration = AppConfiguration.getInstance(this);
        String url = appConfiguration.publisherCollectionUrl + appConfiguration.epapercollection + "/order" + "/" + "order";
        // Every retry comes through here, so the progress bar shows and the old error hides each
        // time.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        NetworkUtil.getInstance(this).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                ArrayList<Section> loaded = null;
                try {
                    // A null response or a parse failure throws here and is caught, leaving loaded
                    // null, so it is handled the same way as an error.
                    loaded = new SectionsSubsectionsLoader(response.toString()).getItemList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty collection counts as a failure, so a pager is never built without
                // sections; the previous sections and pager stay in place.
                if (loaded == null || loaded.isEmpty()) {
                    showError();
                } else {
                    sections = loaded;
                    setupPager();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        }, true, false);
    }

    private void showError() {
        errorText.setText(Helper.isNetworkAvailable(this) ? R.string.epaper_home_error : R.string.notification_hub_no_network);
        errorText.setVisibility(View.VISIBLE);
    }

    private void setupPager() {
        final ArrayList<Fragment> pages = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();
        // Any exception while reading the twin-app config leaves it null, which simply drops the
        // Home page.
        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
            // With the Home page at position 0, the section pages move up one position, but each
            // SuperAwesomeCardFragment still gets its index i into sections, not its pager
            // position.
            pages.add(HomeFragmentEpaper.newInstance(sections, true));
            titles.add(getString(R.string.epaper_menu_home));
        }
        for (int i = 0; i < sections.size(); i++) {
            pages.add(SuperAwesomeCardFragment.newInstance(sections.get(i), i));
            titles.add(sections.get(i).getSection());
        }
        // Each successful load installs a new adapter over these lists; only the page on screen is
        // resumed because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the fragments built above instead of creating new ones per call.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden when there is only one page, for example one section in a
        // non-twin app.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * A section's page, new or restored with the screen, asks for the collection again when the
     * reader pulls it down.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Other fragments, such as HomeFragmentEpaper, get no refresh callback here.
        if (fragment instanceof SuperAwesomeCardFragment) {
            ((SuperAwesomeCardFragment) fragment).setRefreshListener(this::loadSections);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login state may have changed on another screen.
        if (sliderAdapter != null) {
            sliderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it goes back normally when the app has a
        // news side, and finishes the screen when it does not.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (AppConfiguration.getInstance(this).feedsEnabled) {
            super.onBackPressed();
        } else {
            // The e-paper is the whole app: there is no other home to go back to.
            finish();
        }
    }
}
