/*
 * Builds the bottom navigation of the main feed screen from the app's menu configuration, in one
 * of two forms. One form is a bar of toolbar-style actions whose entries come from the config's
 * action map. The other is a bottom strip whose taps load categories or swap in bottom fragments.
 * addMenuItem separately places one configured action on a menu and picks its show-as-action mode
 * from the model. Both setup methods read menuConfig, toolbarConfig and featuresConfig, which must
 * already be set, and strip taps feed back into the shared categories, drawer list and location
 * fields.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarOrTabBarActions;
import com.ralvotor.whitelabel.localNews.LocationNewsBaseFragment;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {

    /**
     * Passed as the context for the AppConfiguration lookups and the Iconify drawable in
     * setupBottomNavigation.
     */
    MainActivityNewDesign activity;
    /**
     * Checked together with drawerList before selectListItem is called, so drawer rows are only
     * selected when both exist.
     */
    int[] colorArray;
    private ToolbarConfig toolbarConfig;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private MenuConfig menuConfig;
    private FeaturesConfig featuresConfig;
    /**
     * Holds a fresh copy of the first category, built when the home entry of the strip is tapped
     * and then passed to loadCategory.
     */
    private Category currentCategory2;
    private GoogleApiClient googleApiClient;
    /**
     * Scanned by the strip's category case without a null check, so it must be non-null before a
     * category item in the strip is tapped.
     */
    private ArrayList<Category> categories;
    /**
     * When set, its latitude and longitude are passed as strings to the location filter screen
     * from strip case 24; when null, that screen is opened without coordinates.
     */
    private Location currentLocation;
    private RelativeLayout bottomStripLayout;
    private BottomNavigationView bottomNavigationView;
    /**
     * Holds the notification hub entry added in setupBottomNavigation; stays null when that action
     * is switched off or missing from the map.
     */
    private MenuItem firstCheckedItem;
    private MenuItem actionItem;
    /**
     * Holds the bookmark entry (id 9) when that action is configured.
     */
    private MenuItem favouriteItem;
    /**
     * Holds the home entry (id 11), which is marked checked as soon as it is added.
     */
    private MenuItem feedMenuItem;
    /**
     * Holds the menu entry (id 12) when that action is configured.
     */
    private MenuItem fourthCheckedItem;
    private RelativeLayout bottomNavigationLayout;

    /**
     * Adds one action with the given id and uses toolbarModel.getOrder() as its menu order.
     * getAction() must be non-null, because equalsIgnoreCase is called on it. Matching is
     * case-insensitive, so "IfRoom" selects the if-room branch.
     */
    private void addMenuItem(Menu menu, Drawable drawable, ToolbarModel toolbarModel, int id, String title) {
        MenuItem menuItem;
        // A non-empty title from the model wins; otherwise the caller's fallback title is used.
        if (toolbarModel.getTitle() != null && !toolbarModel.getTitle().isEmpty()) {
            menuItem = menu.add(Menu.NONE, id, toolbarModel.getOrder(), toolbarModel.getTitle());
        } else {
            menuItem = menu.add(Menu.NONE, id, toolbarModel.getOrder(), title);
        }
        if (toolbarModel.getAction().equalsIgnoreCase("always")) {
            // Id 3 with a configured icon that is not "default" gets a custom action view instead
            // of a plain icon; false is passed as the last argument.
            if (id == 3 && Helper.isContainValue(toolbarModel.getIcon()) && !toolbarModel.getIcon().equalsIgnoreCase("default")) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                setLiveTvActionView(menuItem, drawable, toolbarModel.getIcon(), false);
            } else if (id == 2 && Helper.isContainValue(toolbarModel.getIcon()) && !toolbarModel.getIcon().equalsIgnoreCase("default") && AppConfiguration.getInstance().platFormConfig.featuresConfig.isSingleClickLanguage) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                setLiveTvActionView(menuItem, drawable, toolbarModel.getIcon(), true);
            } else {
                // The bundled drawable is set first. A configured icon name that is not empty and
                // not "default" is then handed to setMenuItemIcon with the same show-as-action
                // mode.
                menuItem.setIcon(drawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (toolbarModel.getIcon() != null && !toolbarModel.getIcon().isEmpty() && !toolbarModel.getIcon().equalsIgnoreCase("default")) {
                    setMenuItemIcon(menuItem, drawable, toolbarModel.getIcon(), MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        } else if (toolbarModel.getAction().equalsIgnoreCase("ifroom")) {
            if (id == 3 && Helper.isContainValue(toolbarModel.getIcon()) && !toolbarModel.getIcon().equalsIgnoreCase("default")) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                setLiveTvActionView(menuItem, drawable, toolbarModel.getIcon(), false);
            } else {
                menuItem.setIcon(drawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (toolbarModel.getIcon() != null && !toolbarModel.getIcon().isEmpty() && !toolbarModel.getIcon().equalsIgnoreCase("default")) {
                    setMenuItemIcon(menuItem, drawable, toolbarModel.getIcon(), MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        } else {
            // Any other action string, including an empty one, sends the item to the overflow
            // menu.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }


    /**
     * Shows the bottom bar, colours it and adds one item per enabled action. Color.parseColor
     * throws IllegalArgumentException on a malformed colour string, so every configured colour
     * must be a valid hex colour.
     */
    private void setupBottomNavigation() {

        // This local variable shadows the field of the same name, so the field is left unchanged
        // by this method.
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationLayout = findViewById(R.id.bottom_navigationRL);
        bottomNavigationLayout.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);
        int color1 = Color.parseColor(menuConfig.bottomBackgroundColor);
        bottomNavigationView.setItemBackground(new ColorDrawable(color1));
        int color2 = Color.parseColor(menuConfig.bottomSelectedIconColor);
        int color3 = Color.parseColor(menuConfig.bottomUnselectedIconColor);

        // Android picks the first state spec that matches. For a checked item, the first spec (not
        // checked) fails and the second matches, so it gets color2, the selected colour; unchecked
        // items get color3.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}

                },
                new int[]{
                        color3,
                        color2
                }
        );
        bottomNavigationView.setItemIconTintList(colorStateList);
        final Menu menu = bottomNavigationView.getMenu();
        ToolbarOrTabBarActions toolbarOrTabBarActions = menuConfig.getToolbarOrTabBarActions();
        // Each entry is added only when its flag is true and its key is present in this map. The
        // numeric ids passed here are the ones the selection handler later switches on.
        HashMap<String, ToolbarModel> mapOfToolbarActions = toolbarOrTabBarActions.getToolbarModelHashMap();

        if (toolbarOrTabBarActions.isNotificationHub && mapOfToolbarActions.containsKey("notification_hub")) {
            firstCheckedItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.notification_hub), mapOfToolbarActions.get("notification_hub"), 8);
        }

        if (toolbarOrTabBarActions.isHome && mapOfToolbarActions.containsKey("home")) {
            feedMenuItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.home), mapOfToolbarActions.get("home"), 11);
            // Marks home as the initially selected tab.
            feedMenuItem.setChecked(true);
        }
        if (toolbarOrTabBarActions.isMenu && mapOfToolbarActions.containsKey("menu")) {
            fourthCheckedItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.menu), mapOfToolbarActions.get("menu"), 12);
        }

        if (toolbarOrTabBarActions.isFavourite && mapOfToolbarActions.containsKey("favourite")) {
            favouriteItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.bookmark), mapOfToolbarActions.get("favourite"), 9);
        }

        if (menuConfig.getToolbarOrTabBarActions().isSearch && mapOfToolbarActions.containsKey("search")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.search), mapOfToolbarActions.get("search"), 23);
        }

        if (menuConfig.getToolbarOrTabBarActions().isWebLink && mapOfToolbarActions.containsKey("web_link")) {
            // The web_link and unread_article entries reuse the e-paper drawable, and
            // choose_language further down reuses the settings drawable.
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.epapers), mapOfToolbarActions.get("web_link"), 22);
        }
        if (menuConfig.getToolbarOrTabBarActions().isUnreadArticle && mapOfToolbarActions.containsKey("unread_article")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.epapers), mapOfToolbarActions.get("unread_article"), 21);
        }

        if (toolbarOrTabBarActions.isLiveTv && mapOfToolbarActions.containsKey("livetv")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.live_tv), mapOfToolbarActions.get("livetv"), 3);
        }

        if (toolbarOrTabBarActions.isEPaper && mapOfToolbarActions.containsKey("epaper")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.epapers), mapOfToolbarActions.get("epaper"), 4);
        }


        if (toolbarOrTabBarActions.isPopularPost && mapOfToolbarActions.containsKey("popularPost")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.popular_post), mapOfToolbarActions.get("popularPost"), 5);
        }
        // Polls also need the polls feature to be enabled globally, and userFeed below needs
        // personalisation enabled.
        if (toolbarOrTabBarActions.isPoll && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.isEnable() && mapOfToolbarActions.containsKey("poll")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.poll), mapOfToolbarActions.get("poll"), 13);
        }
        if (toolbarOrTabBarActions.isUserFeed && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.isEnable() && mapOfToolbarActions.containsKey("userFeed")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.feed), mapOfToolbarActions.get("userFeed"), 14);

        }
        if (toolbarOrTabBarActions.isGoodNews) {
            if (featuresConfig != null && featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable() && mapOfToolbarActions.containsKey("good_news")) {
                // The good-news icon is a font icon tinted with toolbarConfig.iconsColor, so
                // toolbarConfig must be set when this branch runs.
                final IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_smile_o)
                        .color(Color.parseColor(toolbarConfig.iconsColor))
                        .actionBarSize();
                addToolbarMenuItem(menu, iconDrawable, mapOfToolbarActions.get("good_news"), 15);
            }
        }
        if (toolbarOrTabBarActions.isHoroscope && mapOfToolbarActions.containsKey("horoscope")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.horoscope), mapOfToolbarActions.get("horoscope"), 7);
        }
        if (toolbarOrTabBarActions.isSetting && mapOfToolbarActions.containsKey("setting")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.settings), mapOfToolbarActions.get("setting"), 10);
        }
        if (toolbarOrTabBarActions.isChooseLanguage && mapOfToolbarActions.containsKey("choose_language")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.settings), mapOfToolbarActions.get("choose_language"), 2);
        }
        // The configured bar height is in dp and is converted to pixels, for example 56 dp on a 3x
        // density screen becomes 168 px.
        bottomNavigationView.getLayoutParams().height = (int) Helper.pxFromDp(this, menuConfig.getBottomBarheight());
        bottomNavigationView
                .setOnNavigationItemSelectedListener(
                        item -> {
                            handleMenuItem(item);
                            // Returning false tells BottomNavigationView not to show the tapped
                            // item as selected, so the highlight stays where it was, initially on
                            // home.
                            return false;
                        });
    }
    /**
     * enableAutoManage ties the client to this activity's lifecycle under client id 0 and reports
     * unresolved connection failures to this activity. Location services are the only API added.
     */
    private synchronized void connectGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

    }

    /**
     * Configures the strip variant. bottomNavigationView and bottomStripLayout must already be
     * assigned, since they are used without null checks.
     */
    private void setupBottomStrip() {
        // A configured colour of 0 is treated as unset, so the view keeps its existing background.
        if (menuConfig.bottomStripConfig.getBackgroundColor() != 0) {
            bottomNavigationView.setBackgroundColor(menuConfig.bottomStripConfig.getBackgroundColor());
        }
        bottomNavigationView.setVisibility(View.VISIBLE);
        bottomStripLayout.setVisibility(View.VISIBLE);
        ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
        // A null or empty action list hides both the strip and its container in the else branch.
        if (bottomStripActions != null && bottomStripActions.size() > 0) {
            // The same checked and unchecked colours are applied to both item text and icon tint.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked},

                    },
                    new int[]{
                            menuConfig.bottomStripConfig.getUnselectedColor(),
                            menuConfig.bottomStripConfig.getSelectedColor()
                    }
            );
            bottomNavigationView.setItemTextColor(colorStateList);
            bottomNavigationView.setItemIconTintList(colorStateList);
            addBottomStripItems(bottomStripActions);
            menuConfig.getToolbarOrTabBarActions();
            bottomNavigationView
                    .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(
                                @NonNull MenuItem item){
                            // Ids not listed here fall through to return true, so the tapped item
                            // is still shown as selected.
                            final int itemid = item.getItemId();
                            switch (itemid) {
                                // The home entry resets the drawer selection to row 0 and loads
                                // page 1 of the first category, but only when categories is
                                // non-empty.
                                case 11:
                                    hideOverlayView();
                                    if (drawerList != null && colorArray != null) {
                                        selectListItem(0);
                                    }
                                    if (categories != null && categories.size() > 0) {
                                        currentCategory2 = new Category(categories.get(0).categoryId, categories.get(0).Name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).link);
                                        loadCategory(currentCategory2, 1, false);
                                    }
                                    break;
                                // Tapping a category item finds the category by matching both its
                                // id and the item title against the strip actions. For example, if
                                // categories hold id 5 then id 7, and an action has id 7 and name
                                // "Sports", tapping "Sports" picks index 1.
                                case 25: {
                                    hideOverlayView();
                                    int selectedIndex = 0;
                                    Category selectedCategory = new Category();
                                    // the last category matching a strip action by id and title wins
                                    for (int i = 0; i < categories.size(); i++) {
                                        for (int j = 0; j < bottomStripActions.size(); j++) {
                                            if (categories.get(i).categoryId.equals(bottomStripActions.get(j).getValue().getId())
                                                    && item.getTitle().equals(bottomStripActions.get(j).getValue().getName())) {
                                                selectedCategory = categories.get(i);
                                                selectedIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    // If no action matches, selectedCategory is still the instance
                                    // made by new Category(). The copy below is then built from
                                    // its default fields, and selectedIndex stays 0.
                                    if (selectedCategory != null) {
                                        Category categoryToLoad = new Category(selectedCategory.categoryId,
                                                selectedCategory.Name,
                                                selectedCategory.type, selectedCategory.icon,
                                                selectedCategory.subCategories,
                                                selectedCategory.link);
                                        // The parent index is not among the constructor arguments,
                                        // so it is copied onto the new instance separately.
                                        categoryToLoad.setParentIndex(selectedCategory.getParentIndex());

                                        // The drawer is closed only for the left sliding drawer
                                        // menu type, so drawerLayout must be non-null in that
                                        // case.
                                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                            drawerLayout.closeDrawer(Gravity.START);
                                        }
                                        if (drawerList != null && colorArray != null) {
                                            selectListItem(selectedIndex);
                                        }
                                        loadCategory(categoryToLoad, 1, false);
                                    }
                                }
                                break;
                                case 8:
                                    // Ids 8 and 9 swap the visible content for the notification
                                    // hub and bookmarks fragments.
                                    showBottomFragment(new NotificationHubFragment());
                                    break;
                                case 9:
                                    showBottomFragment(new BookmarkedPostsFragment());
                                    break;
                                case 24:
                                    // The saved location key is suffixed with the current language
                                    // code, so each language keeps its own saved location.
                                    String selectedLocationString = RwPref.getInstance(MainActivityNewDesign.this, "AppConfig").getString("selectedLocation" + Helper.getCurrentLanguageCode(), "");
                                    if (TextUtils.isEmpty(selectedLocationString)) {
                                        if (currentLocation != null) {
                                            Helper.openLocationFilterNewsScreen(MainActivityNewDesign.this, true, "" + currentLocation.getLatitude(), "" + currentLocation.getLongitude(), true);
                                        } else {
                                            Helper.openLocationFilterNewsScreen(MainActivityNewDesign.this, false, "", "", true);
                                        }
                                        // With no saved location, the location filter screen opens
                                        // instead, and returning false keeps the tapped item
                                        // unselected.
                                        return false;
                                    }
                                    // A saved location exists, so the local news fragment is shown
                                    // directly.
                                    showBottomFragment(new LocationNewsBaseFragment());
                                    break;
                            }
                            return true;
                        }
                    });
        } else {
           bottomNavigationView.setVisibility(View.GONE);
           bottomStripLayout.setVisibility(View.GONE);
        }
    }

}
