/*
 * Holds the main news screen's helper logic: placing the cast button, adding a personalised
 * "my_feed" category to the home list, building first-run tooltips for toolbar items, and routing
 * toolbar menu ids to screens such as language choice, weather, login, location news and web
 * links. These methods share the activity's fields: toolbarConfig, toolbarModelArrayList and
 * toolbarModelMap drive tooltips and dispatch, categoryList feeds the home category stored in
 * categories and the static allCategories, and languageMap links popup titles to language models.
 * Those fields, plus castButton, castContext, locationRequest, personalisationConfig and
 * tapTargets, must be filled before the helpers that read them run. Both language-change paths
 * follow the same steps: save the site key, name and locale to shared preferences, then reload the
 * configuration only when the network is up.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.mediarouter.app.MediaRouteButton;
import com.getkeepsafe.taptargetview.TapTarget;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.UserLoginActivity;
import com.ralvotor.whitelabel.commonActivites.UserProfileActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.PermissionDescriptionDialog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.utilities.ContextUtils;
import com.ralvotor.whitelabel.weather.GetWeatherData;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivityNewDesign extends BaseActivity implements GetWeatherData.OnWeather, LocationListener, GoogleApiClient.OnConnectionFailedListener, PermissionDescriptionDialog.PermissionDescriptionDialogListener {

    /**
     * Static, so it outlives this instance and is shared. insertMyFeedCategory keeps its slot 0
     * equal to slot 0 of categories.
     */
    public static ArrayList<Category> allCategories = new ArrayList<>();
    private static boolean announcementShown = false;
    /**
     * Ordered toolbar entries. Entry 0 gets its tooltip shown directly, and entries from index 1
     * on can become queued tap targets in buildToolbarTapTargets.
     */
    public ArrayList<ToolbarModel> toolbarModelArrayList = new ArrayList<>();
    ArrayList<Category> categoryList;
    /**
     * Reference to this screen, used as the Context for resources, intents, preferences and the
     * database. It must be assigned before any helper here runs.
     */
    MainActivityNewDesign activity;
    private String logTag;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private Location currentLocation;
    private WeatherData weatherData;
    private ArrayList<Category> categories, originalCategories;
    private boolean hasLeadingSection;
    private RelativeLayout relativeLayout;
    private BottomNavigationView bottomNavigationView;
    private Integer selectedIndex;
    private AdClass adClass;
    private AppAdsConfig appAdsConfig;
    private AdConfig adConfig;
    private ToolbarConfig toolbarConfig;
    private MenuItem menuItem;
    private MediaRouteButton castButton;
    private CastContext castContext;
    /**
     * Records which cast-button layout was last applied: 1 for the placeholder placement, 3 for
     * the FAB placement.
     */
    private int barMode;
    private boolean inDetailMode;
    /**
     * The two update request codes are passed to requestAppUpdate, flexibleRequestCode for
     * flexible updates and appUpdateRequestCode for immediate ones.
     */
    private int groupSelectionState, appUpdateRequestCode, flexibleRequestCode;
    /**
     * Home category rebuilt by insertMyFeedCategory from categoryList, then written to index 0 of
     * both categories and allCategories.
     */
    private Category currentCategory2;
    /**
     * Maps each popup item's title string to its language model so a click can find the chosen
     * language. Reopening the popup writes the same keys again, replacing the earlier entries.
     */
    private Map<String, ChooseLanguageModel> languageMap;
    private PersonalisationConfig personalisationConfig;
    private AppUpdateManager appUpdateManager;
    /**
     * Must be non-null before buildToolbarTapTargets, which appends to it.
     */
    private List<TapTarget> tapTargets;
    /**
     * Set to true when any toolbar entry after index 0 has action "never", which makes
     * buildToolbarTapTargets add one overflow ("more") tooltip. No shown code resets it.
     */
    private boolean isLoaded;
    /**
     * Toolbar entries keyed by name, such as "choose_language", "logout", "user" and "web_link".
     * handleToolbarAction checks these keys before acting.
     */
    private HashMap<String, ToolbarModel> toolbarModelMap;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast delivered to this receiver re-shows breaking news, whatever the
            // intent contains.
            showBreakingNews(true);
        }

    };

    // Clears the stored personalised stories in the background.
    class DeleteStoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the outer activity field as the database context, so the task must be executed
            // only after that field is set.
            AppDatabase.getDatabase(MainActivityNewDesign.this.activity).personalisedDao().deleteAllStories();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing runs after the delete besides the superclass call, so callers get no
            // completion signal.
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Sizes the cast button as a square of cast_button_dimension and pins it bottom-right. Unlike
     * placeCastButtonWithFab, the bottom margin is placeholder_image rather than fab_margin, which
     * lifts the button by that dimension.
     */
    private void placeCastButtonWithPlaceholder() {
        barMode = 1;
        RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension),
                (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));
        layoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParms.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin),
                (int) activity.getResources().getDimension(R.dimen.placeholder_image));
        castButton.setLayoutParams(layoutParms);
        castButton.requestFocus();
    }

    /**
     * Walks the configured horizontal home sections. For each entry matching "my_feed" (ignoring
     * case), it inserts a synthetic category (id "001", type "news", title from
     * personalisationConfig) into categoryList at that position, then rebuilds the home category.
     * Example: with sections ["top","my_feed"] and hasLeadingSection true, indexOf gives 1, the
     * parent index becomes 2, and the new category goes to categoryList index 1.
     */
    private void insertMyFeedCategory() {
        HomeConfig homeConfig = null;
        // Any exception while reading the design config leaves homeConfig null, which skips the
        // whole insert instead of crashing.
        try {
            homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeConfig != null && homeConfig.status) {
            final ArrayList<String> homeSectionsHorizantolCatList = homeConfig.getHomeSectionsHorizantolCatList();
            if (homeSectionsHorizantolCatList != null && homeSectionsHorizantolCatList.size() > 0) {
                for (int i = 0; i < homeSectionsHorizantolCatList.size(); i++) {
                    if (homeSectionsHorizantolCatList.get(i).equalsIgnoreCase("my_feed")) {
                        int index = homeSectionsHorizantolCatList.indexOf("my_feed");
                        final Category myCategory = new Category();
                        // personalisationConfig must already be non-null when a "my_feed" section
                        // exists.
                        myCategory.Name = personalisationConfig.getTitle();
                        myCategory.type = "news";
                        myCategory.categoryId = "001";
                        // A leading section sits before the horizontal list, so the parent index
                        // moves one place later.
                        if (hasLeadingSection) {
                            index++;
                            myCategory.setParentIndex(index);
                        } else {
                            myCategory.setParentIndex(index);
                        }
                        // categoryList must be non-null and hold at least i items, or add(i, ...)
                        // throws IndexOutOfBoundsException.
                        categoryList.add(i, myCategory);
                        currentCategory2 = createHomeCategory(homeConfig, categoryList);
                        // An empty categories list gets the home category appended at 0. Otherwise
                        // the existing slot 0 is replaced, so repeated calls never grow either
                        // list.
                        if (categories.size() < 1) {
                            categories.add(0, currentCategory2);
                            allCategories.add(0, currentCategory2);
                        } else {
                            categories.set(0, currentCategory2);
                            allCategories.set(0, currentCategory2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same square, bottom-right placement as the placeholder variant, but the bottom margin is
     * fab_margin.
     */
    private void placeCastButtonWithFab() {
        barMode = 3;
        RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension),
                (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));
        layoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParms.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin),
                (int) activity.getResources().getDimension(R.dimen.fab_margin));
        castButton.setLayoutParams(layoutParms);
        castButton.requestFocus();
    }

    /**
     * The tooltip colour contrasts with the toolbar: black on "#ffffff" in any letter case, white
     * on anything else, e.g. "#ff0000". toolbarColor must be non-null and accepted by
     * Color.parseColor, or this throws.
     */
    private void buildToolbarTapTargets() {
        int selectedColor;
        String toolbarColor = toolbarConfig.toolbarColor;
        if (toolbarColor.equalsIgnoreCase("#ffffff")) {
            selectedColor = R.color.black;
        } else {
            selectedColor = R.color.white;
        }
        // Starts at 1 because entry 0's tooltip is passed straight to showToolTipSequence at the
        // end. Entries with action "always" and a non-empty tooltip become targets on their menu
        // item; "never" entries only set isLoaded.
        for (int i = 1; i < toolbarModelArrayList.size(); i++) {
            String toolTipMessage = toolbarModelArrayList.get(i).getToolTipMessage();
            if (toolbarModelArrayList.get(i).getAction().equalsIgnoreCase("always") && toolTipMessage != null && !toolTipMessage.isEmpty()) {
                TapTarget tapTarget = buildToolbarMenuTapTarget(selectedColor,
                        Color.parseColor(toolbarColor), toolbarModelArrayList.get(i).getMenuId(),
                        toolbarModelArrayList.get(i).getToolTipMessage(), 25);
                // Null targets from the builder are skipped, so tapTargets holds only usable
                // entries.
                if (tapTarget != null)
                    tapTargets.add(tapTarget);
            } else if (toolbarModelArrayList.get(i).getAction().equalsIgnoreCase("never")) {
                isLoaded = true;

            }
        }
        // Adds a single "more" overflow target, however many "never" entries were seen.
        if (isLoaded) {
            TapTarget tapTarget = buildOverflowTapTarget(selectedColor,
                    Color.parseColor(toolbarColor), getResources().getString(R.string.more), 25);
            if (tapTarget != null)
                tapTargets.add(tapTarget);
        }
        // Runs only when at least one toolbar entry exists. The first entry's view is found by its
        // menu id, which may be null if that item is not on screen.
        if (toolbarModelArrayList.size() > 0) {
            showToolTipSequence(selectedColor, Color.parseColor(toolbarColor),
                    findViewById(toolbarModelArrayList.get(0).getMenuId()),
                    toolbarModelArrayList.get(0).getToolTipMessage(), 25);
        }
    }

    /**
     * The saved location key carries the current language code, so each language keeps its own
     * selection. With no saved location, the filter screen opens, given latitude and longitude as
     * strings when a fix exists, or false with empty strings when it doesn't. With a saved
     * location, the news screen opens directly with currentLocation, which may still be null. Both
     * paths then start the interstitial-ad timer.
     */
    private void openLocationNews() {
        String selectedLocation;
        selectedLocation = RwPref.getInstance(MainActivityNewDesign.this, "AppConfig")
                .getString("selectedLocation" + Helper.getCurrentLanguageCode(), "");
        if (TextUtils.isEmpty(selectedLocation)) {
            if (currentLocation != null) {
                Helper.openLocationFilterNewsScreen(MainActivityNewDesign.this,
                        true, currentLocation.getLatitude() + "", currentLocation.getLongitude()
                                + "", true);
            } else {
                Helper.openLocationFilterNewsScreen(MainActivityNewDesign.this,
                        false, "", "", true);
            }
        } else {
            Helper.openLocationNewsScreen(MainActivityNewDesign.this, currentLocation);
        }
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    // Initialize AWSMobileClient if necessary.
    private void initPushNotifications() {
        AWSMobileClient.initializeMobileClientIfNecessary(this);
        PushManager pushManager = AWSMobileClient.defaultMobileClient().
                getPushManager();

        // Subscription errors are caught and printed, so a failing topic subscription never stops
        // setup.
        try {
            subscribeToTopics(pushManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the category from toolbarConfig's own list, not from the toolbarModelArrayList field,
     * so position must index that list. "webpage" categories open as links, parents with
     * subcategories open CustomCategoryActivity with the category as "custom_cat_object", and all
     * others load directly.
     */
    private void openToolbarCategory(int position) {
        final Category tabCategory = toolbarConfig.toolbarModelArrayList.get(position).getToolbarCatObject();
        if (tabCategory != null) {
            if (tabCategory.type.equalsIgnoreCase("webpage")) {
                loadLinkCategory(tabCategory);
            } else {
                // A parent category has a list of subcategories
                if (tabCategory.subCategories != null && tabCategory.subCategories.size() > 0) {
                    startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", tabCategory));
                } // else not a parent category
                else {
                    loadCategory(tabCategory, 1, false);
                }
            }
        } else {
            try {
                // Snackbar.make throws when it can't find a suitable parent view, so the catch
                // shows the same message as a Toast.
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * locationRequest must be built before this runs. The resulting settings request is kept in
     * locationSettingsRequest for later use.
     */
    private void buildLocationSettings() {
        WLLog.d(logTag, "buildLocationSettingsRequest()");
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    private void openChooseLanguage() {
        startActivity(new Intent(getBaseContext(), ChooseLanguage.class));
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    /**
     * Does nothing when castContext is null. The receiver app id is applied only when the platform
     * config provides a value Helper.isContainValue accepts; otherwise the context keeps its
     * current receiver.
     */
    private void setupCastPlayer() {
        if (castContext != null) {
            PlatformConfig platFormConfig = AppConfiguration.getInstance(activity).platFormConfig;
            String castRecieverAppId = "";
            if (platFormConfig != null) {
                castRecieverAppId = platFormConfig.castRecieverAppId;
            }
            if (Helper.isContainValue(castRecieverAppId)) {
                castContext.setReceiverApplicationId(castRecieverAppId);
            }

            // Sets the initial visibility from the current cast state. The listener below then
            // keeps it in step with later state changes.
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                castButton.setVisibility(View.VISIBLE);
            } else {
                castButton.setVisibility(View.GONE);
            }
            castContext.addCastStateListener(cstate -> {
                if (cstate == CastState.NO_DEVICES_AVAILABLE) {
                    castButton.setVisibility(View.GONE);
                } else {
                    // Only a GONE button is made visible again, so any other visibility set
                    // elsewhere is left as it is.
                    if (castButton.getVisibility() == View.GONE) {
                        castButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            CastPlayer castPlayer = new CastPlayer(castContext);
            // Keeps Helper's global flag in sync with session availability: it is set when a cast
            // session appears and cleared when the session goes away.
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
     * This will perform profile button action
     */
    private void openLoginOrProfile() {
        // Leaves detail mode and closes the menu before navigating. Signed-out users get the login
        // screen and signed-in users get the profile, both with request code 3, so the result code
        // alone can't tell which screen returned.
        inDetailMode = false;
        closeMenu();
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(activity, UserLoginActivity.class), 3);
        } else {
            startActivityForResult(new Intent(activity, UserProfileActivity.class), 3);
        }

    }

    /**
     * Toggles language with no menu. It picks the first language whose name differs (ignoring
     * case) from the saved one. Example: saved "Hindi" with list [Hindi, English] switches to
     * English; with three or more languages it always picks the first non-current one.
     */
    private void changeLanguageSingleClick() {
        final String value = Helper.getStringShared(activity, ChooseLanguage.class.getName(),
                "selected_language_value");
        ChooseLanguageModel changeModel = null;
        final ArrayList<ChooseLanguageModel> changeLangaugeData = Helper.getChangeLangaugeData();
        for (int i = 0; i < changeLangaugeData.size(); i++) {
            if (!value.equalsIgnoreCase(changeLangaugeData.get(i).getLanguageName())) {
                changeModel = changeLangaugeData.get(i);
                break;
            }
        }
        // The site key is saved even when null, clearing the previous key if no other language was
        // found.
        final String siteKey = (changeModel != null) ? changeModel.getSiteKey() : null;
        Helper.saveStringShared(activity, ChooseLanguage.class.getName(),
                "SELECTED_LANGUAGE_KEY", siteKey);
        if (changeModel != null) {
            Helper.saveStringShared(activity, ChooseLanguage.class.getName(),
                    "selected_language_value", changeModel.getLanguageName());
            if (changeModel.getLocale() != null && !changeModel.getLocale().isEmpty()) {
                Locale locale = new Locale(changeModel.getLocale());
                ContextUtils.setLocale(getApplicationContext(), locale);
                Helper.saveStringShared(activity, "locale_pref", "current_locale", changeModel.getLocale());
            }
        }
        // Preferences and locale are already written before this check, so going offline still
        // changes the stored choice. Only the configuration reload is skipped.
        if (Helper.isNetworkAvailable(activity)) {
            if (changeModel != null) {
                Helper.loadConfigurationOnChangeLangauge(activity, changeModel.getId());
            }
        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void openUserPersonalFeed() {
        final Intent intent = new Intent(activity, UserPersonalFeedActivity.class);
        // Passes the untouched original category list so the personalisation screen works from the
        // full set. Its result comes back under request code 4444.
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        startActivityForResult(intent, 4444);
    }

    private void showLanguagePopupMenu() {
        // Anchors the popup to the view with id 2, the same id handleToolbarAction treats as the
        // language action.
        final View menuItemView = findViewById(2);
        final ArrayList<ChooseLanguageModel> changeLangaugeData = Helper.getChangeLangaugeData();
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.Widget_NewsFeedApp_PopupMenu);
        final PopupMenu popup = new PopupMenu(wrapper, menuItemView);
        for (int i = 0; i < changeLangaugeData.size(); i++) {
            final String languageName = changeLangaugeData.get(i).getLanguageName();
            // For this one package name, titles are added as centred SpannableStrings and keyed by
            // their String form. The click handler converts the title with String.valueOf the same
            // way so the lookup matches.
            if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                SpannableString mNewTitle = new SpannableString(languageName);
                mNewTitle.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, mNewTitle.length(), 0);
                popup.getMenu().add(mNewTitle);
                languageMap.put(String.valueOf(mNewTitle), changeLangaugeData.get(i));
            } else {
                popup.getMenu().add(languageName);
                languageMap.put(languageName, changeLangaugeData.get(i));
            }
        }
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuItem.getMenuInfo();
                ChooseLanguageModel langauge;
                if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                    langauge = languageMap.get(String.valueOf(menuItem.getTitle()));
                } else {
                    // Other packages added plain String titles, so the title is looked up as
                    // returned.
                    langauge = languageMap.get(menuItem.getTitle());
                }
                // Repeats the single-click flow for the chosen item: save the key (null if not
                // found), name and locale, then reload the configuration for its id when online.
                final String siteKey = (langauge != null) ? langauge.getSiteKey() : null;
                Helper.saveStringShared(activity, ChooseLanguage.class.getName(),
                        "SELECTED_LANGUAGE_KEY", siteKey);
                if (langauge != null) {
                    Helper.saveStringShared(activity, ChooseLanguage.class.getName(),
                            "selected_language_value", langauge.getLanguageName());
                    if (langauge.getLocale() != null && !langauge.getLocale().isEmpty()) {
                        Locale locale = new Locale(langauge.getLocale());
                        ContextUtils.setLocale(getApplicationContext(), locale);
                        Helper.saveStringShared(activity, "locale_pref", "current_locale", langauge.getLocale());
                    }
                }
                if (Helper.isNetworkAvailable(activity)) {
                    if (langauge != null) {
                        Helper.loadConfigurationOnChangeLangauge(activity, langauge.getId());
                    }
                } else {
                    try {
                        Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                // Always reports the click as handled, even when no language matched.
                return true;
            }
        });
    }

    /**
     * This will perform weather button action
     */
    private void openWeatherScreen() {
        Intent intent = new Intent(activity, WeatherDescription.class);
        // Weather data is attached only when it has a city name; otherwise the screen opens
        // without it. The result returns under request code 111.
        if (weatherData != null && weatherData.getCity_name() != null) {
            intent.putExtra("weatherData", weatherData);
        }
        startActivityForResult(intent, 111);
        Helper.loadInterstitialAdAfterTimeCount(activity);
    }

    private void checkAppUpdates2() {
        WLLog.d("MainActivity", "checkAppUpdates()");
        AppUpgradeConfig appUpgradeConfig = null;
        // A failure reading the upgrade config leaves it null, which turns off update prompts
        // below but still runs the Play check.
        try {
            appUpgradeConfig = AppConfiguration.getInstance(activity).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;

        // The manager is kept in the field so other code in the activity can use it after this
        // call.
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Asks Play for the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Prompts only when Play reports an update available and an upgrade config exists.
            // Type "flexible" in any letter case asks for a flexible update, and every other type
            // asks for an immediate one.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                WLLog.d("MainActivity", "checkAppUpdates()- update available");
                if (finalAppUpgradeConfig != null) {
                    WLLog.d("MainActivity", "checkAppUpdates() appUpgrage config not null");
                    if (finalAppUpgradeConfig.getType().equalsIgnoreCase("flexible")) {
                        WLLog.d("MainActivity", "checkAppUpdates() update type flexible");
                        requestAppUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE, flexibleRequestCode);
                    } else {
                        WLLog.d("MainActivity", "checkAppUpdates() update type immediate");
                        requestAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE, appUpdateRequestCode);
                    }

                }
            }
        });
    }

    // Runs the toolbar action with the given menu id; returns whether it was consumed.
    private boolean handleToolbarAction(int menuId) {
        // Ids not matched here fall to default and return false. Some matched ids, 17 through 20,
        // also return false after acting.
        switch (menuId) {
            case 2:
                // Id 2 returns true even when no "choose_language" entry exists, in which case
                // nothing happens. With action "always", the single-click flag chooses between
                // toggling and the popup; any other action opens the full ChooseLanguage screen.
                if (toolbarModelMap.containsKey("choose_language")) {
                    if (toolbarModelMap.get("choose_language").getAction().equalsIgnoreCase("always")) {
                        // Uses the argument-free getInstance, unlike the other configuration
                        // lookups here, which pass activity.
                        final boolean isSingleClickLanguage = AppConfiguration.getInstance().platFormConfig.featuresConfig.isSingleClickLanguage;
                        if (isSingleClickLanguage) {
                            changeLanguageSingleClick();
                        } else {
                            showLanguagePopupMenu();
                        }

                    } else {
                        openChooseLanguage();
                    }
                }
                return true;
            case 3:
                Helper.openLiveTv(this);
                return true;
            case 4:
                loadEPaper();
                return true;
            case 5:
                startActivity(new Intent(this, PopularNewsActivity.class));
                return true;
            case 6:
                openWeatherScreen();
                return true;
            case 7:
                startActivity(new Intent(this, HoroscopeDetailsActivity.class));
                return true;
            case 8:
                startActivity(new Intent(this, NotificationHubActivity.class));
                return true;
            case 9:
                BookmarksButtonTapped();
                return true;
            case 10:
                settingsButtonTapped();
                return true;
            case 13:
                openPolls();
                return true;
            case 14:
                checkPreferredCategories(false);
                return true;
            case 15:
                openGoodNews();
                return true;
            case 16:
                newsForMeButtonTapped();
                return true;
            case 17:
                ssoLoginTapped();
                return false;

            case 18:
                // The redeem URL opens only when a "logout" entry is configured.
                if (toolbarModelMap.containsKey("logout")) {
                    openSsoUrl("redeem");
                }
                return false;
            case 19:
                // The profile menu shows only when a "user" entry is configured.
                if (toolbarModelMap.containsKey("user")) {
                    showProfileMenu();
                }
                return false;
            case 20:
                launchSodyo();
                return false;
            case 21:
                Helper.openUnreadArticle(this);
                return true;
            case 22:
                try {
                    // An isNative value of 1 opens the link inside WebViewActivity, and any other
                    // value hands it to an external ACTION_VIEW intent. Any exception, such as a
                    // missing "web_link" entry or no app to handle the URL, is logged, and the
                    // case still returns true.
                    if (toolbarModelMap.get("web_link").getIsNative() == 1) {
                        startActivity(new Intent(this, WebViewActivity.class)
                                .putExtra("url",
                                        toolbarModelMap.get("web_link").getWebLink()));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toolbarModelMap.get("web_link").getWebLink())));
                    }
                } catch (Exception e) {
                    WLLog.e(e.getMessage());
                }
                return true;
            case 23:
                openSearch();
                return true;
            case 24:
                openLocationNews();
                return true;
            // Any unlisted id, including 11 and 12, is reported as not handled.
            default:
                return false;
        }
    }
}
