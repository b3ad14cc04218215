/*
 * Reacts to taps in the navigation menu and runs background upkeep for the main feed screen. A
 * group tap copies the chosen category and routes it by its type string to another screen, a login
 * or profile action, or a category load; a child tap does the same for a subcategory, with a
 * combined name. Both listeners write the shared selection fields (colorArray, selectedIndex,
 * navigationState) before routing. With the tab bar menu the category is loaded at once and the
 * pending field cleared; with the sliding drawer the pending field stays set. Two AsyncTasks
 * register for push notifications and clear the stored stories off the main thread.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.SettingsClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import java.util.ArrayList;

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {



    private ArrayList<Category> categories;
    private UserPreferences userPreferences;
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;

    private KProgressHUD progressHud;
    /**
     * Holds the category chosen by a group tap; in TabBarMenu mode it is loaded and set back to
     * null in the same tap, in LeftSlidingMenuDrawer mode it is left set when the listener
     * returns.
     */
    private Category pendingCategory;
    /**
     * Same role as pendingCategory, but for subcategories picked through the child listener.
     */
    private Category pendingChildCategory;
    /**
     * Both listeners store the group position here, so a child tap records its parent's position,
     * not the child's.
     */
    private Integer selectedIndex;
    /**
     * Passed as the context to the interstitial ad helper, the unread article helper and the
     * database lookup.
     */
    MainActivityNewDesign activity;

    // [0] = selected group position, [1] = selected child position (-1 for a group)
    int[] colorArray;
    private int groupSelectionState;

    private MenuConfig menuConfig;


    /**
     * Set to 1 by both click listeners before any routing happens.
     */
    int navigationState;



    /**
     * Marked checked after all navigation items are unchecked, whenever a menu category is loaded
     * in TabBarMenu mode.
     */
    private MenuItem fourthCheckedItem;



    /**
     * Compared by reference in the group listener; pendingCategory is always a freshly built copy,
     * so the tab items are reset whenever this field is non-null.
     */
    private Category currentCategory2;

    private AppUpdateManager appUpdateManager;
    private SettingsClient settingsClient;
    private int storedPosition;
    private int storedOffset;

 

    /**
     * Checks the type strings case-insensitively in a fixed order, and the first match wins.
     * Returning true marks the click as handled, so the list does not expand or collapse the
     * group.
     */
    private class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            groupSelectionState = i;
            colorArray[0] = i;
            colorArray[1] = -1;
            closeMenu();

         

            // Builds a new Category from the list entry so that later setters act on the copy and
            // not on the object held in categories.
            Category category = new Category(categories.get(i).categoryId, categories.get(i).Name, categories.get(i).type, categories.get(i).icon, categories.get(i).subCategories, categories.get(i).link);
            category.setParentIndex(categories.get(i).getParentIndex());
            navigationState = 1;

            if (category.type.equalsIgnoreCase("Notifications")) {
                startActivity(new Intent(MainActivityNewDesign.this, NotificationHubActivity.class));
            } else if (category.type.equalsIgnoreCase("Recent Stories")) {
                startActivity(new Intent(MainActivityNewDesign.this, RecentReadStoryActivity.class));
            } else if (category.type.equalsIgnoreCase("Today's Horoscope")) {
                startActivity(new Intent(MainActivityNewDesign.this, HoroscopeDetailsActivity.class));
            } else if (category.type.equalsIgnoreCase("Weather")){
                openWeatherScreen();
            } else if (category.type.equalsIgnoreCase("epaper")) {
                loadEPaper();
            } else if (category.type.equalsIgnoreCase("favorite")) {
                BookmarksButtonTapped();
            } else if (category.type.equalsIgnoreCase("settings")) {
                settingsButtonTapped();
            } else if (category.type.equalsIgnoreCase("ssologin")) {

                // A null userPreferences counts as logged out and leads to the login action. A
                // logged-in user gets the profile screen only when the profile form is configured
                // and enabled; otherwise the tap logs them out.
                if (userPreferences != null && userPreferences.getLoggedInMode()) {
                    if (AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null &&   AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable())
                        ssoProfileTapped();
                    else
                        logoutUser();
                } else {
                    ssoLoginTapped();
                }

            } else if (category.type.equalsIgnoreCase("language")){
                openChooseLanguage();

            } else if (category.type.equalsIgnoreCase("popularNews")){
                openPopularNews();

            } else if (category.type.equalsIgnoreCase("userFeed")){
                checkPreferredCategories(false);
            } else if (category.type.equalsIgnoreCase("poll")) {
                openPolls();
            } else if (category.type.equalsIgnoreCase("sodyo")) {
                launchSodyo();
            } else if (category.type.equalsIgnoreCase("goodnews")) {
                openGoodNews();
            } else if (category.type.equalsIgnoreCase("locationArticle")) {
                openLocationNews();
            } else if (category.type.equalsIgnoreCase("unreadArticle")) {
                 Helper.openUnreadArticle(activity);
            } else if (category.type.equalsIgnoreCase("fabrication")) {
                openAllPosts();
            } else {

                // Link types open as links only below the first row. For example, a "url" category
                // at position 0 skips this branch, fails the newsforme check and is loaded as an
                // ordinary category.
                if (i != 0 && (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")))
                    loadLinkCategory(category);
                else if (category.type.equalsIgnoreCase("newsforme")) {
                    newsForMeButtonTapped();
                } else {
                    Helper.loadInterstitialAdAfterTimeCount(activity);

                    if (progressHud != null) {
                        progressHud.show();
                    }

                    pendingCategory = category;

                    // In drawer mode the drawer is closed and any bottom-strip action for the same
                    // category id is marked as selected.
                    if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")){
                            if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
                              ArrayList<BottomStripActions> bottomStripActionsList =   menuConfig.bottomStripConfig.getBottomStripActions();



                              if (bottomStripActionsList != null && bottomStripActionsList.size() > 0){

                                  int len = bottomStripActionsList.size();

                                  // Starts at index 1, so the first strip action is never matched,
                                  // and the nav item number is offset by one: a match at index 2
                                  // calls checkBottomNavItem(3). There is no break, so every
                                  // matching action is checked.
                                  for (int j = 1; j < len; j++){

                                      if (category.categoryId.equals(bottomStripActionsList.get(j).getValue().getId())) {

                                          checkBottomNavItem(j + 1);

                                      }
                                  }
                              }
                            }
                        }

                    }
                    // Highlights the tapped group row in the drawer list.
                    drawerList.setItemChecked(i, true);
                    selectedIndex = i;

                    // The tab bar has no drawer to wait on, so the category loads at once and the
                    // pending field is cleared to avoid a second load.
                    if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                        if (currentCategory2 != null && pendingCategory != currentCategory2) {
                            uncheckNavigationItems();
                            fourthCheckedItem.setChecked(true);
                        }

                        loadCategory(pendingCategory, 1, false);
                        pendingCategory = null;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Handles subcategory taps. Unlike the group listener, it returns false, and it opens link
     * types at any position.
     */
    private class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {

            navigationState = 1;
            selectedIndex = i;
            colorArray[0] = i;
            colorArray[1] = i2;




            closeMenu();


            // Copies the subcategory and keeps its parent and child indices, so the copy still
            // points to where it sits in the menu.
            Category category = new Category(categories.get(i).subCategories.get(i2).categoryId, categories.get(i).subCategories.get(i2).Name, categories.get(i).subCategories.get(i2).type, categories.get(i).subCategories.get(i2).icon, categories.get(i).subCategories.get(i2).subCategories, categories.get(i).subCategories.get(i2).link);
            category.setParentIndex(categories.get(i).subCategories.get(i2).getParentIndex());
            category.setChildeIndex(categories.get(i).subCategories.get(i2).getChildeIndex());
            // Prefixes the parent's name with a single right angle quote separator, for example
            // "Sports" and "Cricket" give "Sports › Cricket".
            category.Name = categories.get(i).Name + " \u203A " + category.Name;

            if (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")) {
                loadLinkCategory(category);
            } else {
                Helper.loadInterstitialAdAfterTimeCount(activity);

                if (progressHud != null) {
                    progressHud.show();
                }

                pendingChildCategory = category;

                //checking whether nav drawer OR bottomNav
                if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer"))
                    drawerLayout.closeDrawer(GravityCompat.START);


                drawerList.setItemChecked(i2, true);


                // Unlike the group path, this unchecks the navigation items and checks
                // fourthCheckedItem on every child load, without comparing against
                // currentCategory2.
                if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                    uncheckNavigationItems();
                    fourthCheckedItem.setChecked(true);
                    loadCategory(pendingChildCategory, 1, false);
                    pendingChildCategory = null;
                }
            }


            return false;
        }
    }

    /**
     * Registers for push notifications on a background thread, and only when a non-empty sender id
     * is configured and the app is not a publisher app.
     */
    private class PushRegistrationTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            try {

                if (AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID != null && !TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID)   && Helper.isNotPublisherApp(getApplicationContext())) {
                    try {
                        // Registration goes ahead only when neither of the two alternative push
                        // flags is true. If reading those flags throws, the catch still registers,
                        // so a missing feature config never blocks push setup.
                        if ((AppConfiguration.getInstance().platFormConfig.featuresConfig.isIzootoPushEnable != true) && (AppConfiguration.getInstance().platFormConfig.featuresConfig.isFeedifyPushEnable != true)) {
                            initPushNotifications();
                        }
                    } catch (Exception e) {
                        initPushNotifications();
                    }
                }

            } catch (Exception exception) {
                // Any other failure is printed and dropped, so the task still returns null and
                // never ends the background thread with an exception.
                exception.printStackTrace();
            }

            return null;
        }

    }
    /**
     * Deletes every story in the personalised store through the DAO on a background thread;
     * onPostExecute does nothing beyond the superclass call.
     */
    class DeleteStoriesTask extends AsyncTask<Void, Void, Void>{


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


}
