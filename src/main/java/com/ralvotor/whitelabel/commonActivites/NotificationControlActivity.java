/*
 * Shows a notification settings screen with a master switch, a fixed list of three option rows and
 * a list of notification categories read from the cached menu JSON. onCreate builds the views, the
 * option labels and the category list in that order. It then attaches the switch listener and
 * calls updateVisibility, which sets the switch from the app configuration and the stored
 * preference. The listener and updateVisibility share the preferences file, the enabledCategories
 * list and the visibility of the lists, the chooser text and the divider. Toggling writes
 * IsPushNotificationEnabled, turns the push manager on or off and logs an analytics event.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.indiaglobal.zee.R;
import com.ralvotor.whitelabel.FeedActivities.Adapters.CategorBasedNotificationAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.NotificationControlAdapter;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.CategoryBasedNotificationModel;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationControlActivity extends BaseActivity {

    /**
     * Labels for the option rows, filled by initOptionLabels and handed to
     * NotificationControlAdapter together with the preferences.
     */
    private ArrayList<String> optionLabels;
    private RecyclerView notificationList;
    private RecyclerView categoryList;
    private Switch notificationSwitch;
    /**
     * Set to this instance at the start of setupViews; the helper, analytics and preference calls
     * that take it run only after that assignment.
     */
    private NotificationControlActivity activity;
    /**
     * The notification_enable_database preferences, opened at the end of setupViews and read by
     * updateVisibility, the switch listener and both adapters.
     */
    private SharedPreferences preferences;
    private TextView chooseText;
    private View divider;
    /**
     * Colors used while the switch is checked; they stay 0 unless getColorsForSwitch finds a
     * design and picks a branch.
     */
    int thumbColor =0 ;
    int trackColor = 0;

    /**
     * Adds the enabled sub-categories of one menu entry and then the entry itself; a missing
     * is_visible reads as false, so such entries are skipped. For a visible parent with visible
     * sub-categories A and B, the list gains A, B, then the parent. A null sub-category entry
     * throws here and is caught in parseCategories, which drops the rest of that entry.
     */
    private void addVisibleCategories(JSONObject category) {
        boolean topLevelVisible = category.optBoolean("is_visible");
        JSONArray subCategories = category.optJSONArray("sub_category");

        // A missing sub_category array ends the loop at once, so only the parent is considered.
        for (int j = 0; subCategories != null && j < subCategories.length(); j++) {
            JSONObject subCategory = subCategories.optJSONObject(j);
            if (subCategory.optBoolean("is_visible")) {
                addCategoryIfEnabled(subCategory);
            }
        }

        // The parent category is added after its visible sub-categories
        if (topLevelVisible) {
            addCategoryIfEnabled(category);
        }
    }

    /**
     * Keeps a category only when getCategoryArn holds a value as judged by Helper.isContainValue
     * and the model reports notifications enabled; a failure while building the model is printed
     * and the category is skipped.
     */
    private void addCategoryIfEnabled(JSONObject category) {
        try {
            CategoryBasedNotificationModel catModel = new CategoryBasedNotificationModel(category);
            if (Helper.isContainValue(catModel.getCategoryArn()) &&
                    catModel.isCategoryNotificationEnabled()) {
                enabledCategories.add(catModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Categories shown in categoryList; parseCategories rebuilds it, and whether it is empty
     * decides whether the chooser text and category list are shown.
     */
    private ArrayList<CategoryBasedNotificationModel> enabledCategories=new ArrayList<>();

    /**
     * Sends Enabled or Disabled to the FCM notification-status event; analytics failures are
     * printed and never reach the switch handler.
     */
    private void trackNotificationStatus(boolean checked) {
        try {
            String eventLabel = checked ? "Enabled" : "Disabled";
            AnalyticsHelper.getInstance(activity)
                    .trackNotificationStatusFcmEvent(eventLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the menu JSON cached under menu in the AppConfig preferences. An empty value skips
     * parsing, and a JSON error is printed. In both cases enabledCategories keeps its current
     * contents (empty at first), so no category list is offered.
     */
    private void loadMenuConfig() {
        SharedPreferences appConfigPreferences = RwPref.getInstance(activity, "AppConfig");

        String menuData = appConfigPreferences.getString("menu", "");

        if (menuData != null && !TextUtils.isEmpty(menuData)) {
            try {
                JSONObject responseJson = new JSONObject(menuData);
                parseCategories(responseJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void setupViews()
    {
        // Must run before the helper calls below, which take activity.
        activity = NotificationControlActivity.this;
        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar));
        Helper.setToolbarColor(activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        // The title is wrapped so a color span can cover all of it. Dark theme uses the resource
        // color; otherwise the configured category label color is used. The spanned text then
        // replaces the plain title.
        Spannable spannableTitle = new SpannableString(getSupportActionBar().getTitle());

        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            spannableTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(com.ralvotor.whitelabel.R.color.toolbar_title_text_color)), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(NotificationControlActivity.this).design.toolbarConfig.categoryLabelFontColor)), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        getSupportActionBar().setTitle(spannableTitle);
        chooseText=findViewById(com.ralvotor.whitelabel.R.id.chooseTV);
        divider=findViewById(com.ralvotor.whitelabel.R.id.view2);
        notificationList = findViewById(com.ralvotor.whitelabel.R.id.notification_controlLV);
        categoryList=findViewById(com.ralvotor.whitelabel.R.id.categoryRV);

        // Span count 1 with orientation 1 (vertical) gives each list a single vertical column.
        // Each list gets its own manager because a layout manager can be attached to only one
        // RecyclerView.
        int listColumns = 1;
        int orientation = 1;
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, listColumns,orientation,false);
        RecyclerView.LayoutManager categoryLayoutManager = new GridLayoutManager(activity, listColumns,orientation,false);
        notificationList.setLayoutManager(manager);
        categoryList.setLayoutManager(categoryLayoutManager);
        notificationSwitch = findViewById(com.ralvotor.whitelabel.R.id.notificationTB);
        // Colors must be resolved before the first tint, or the checked state would be tinted with
        // 0.
        getColorsForSwitch();
        updateSwitchColors(notificationSwitch.isChecked());
        preferences = activity.getSharedPreferences("notification_enable_database",
                Context.MODE_PRIVATE);
    }

    /**
     * Clears enabledCategories and walks the data array. Non-object entries are skipped, and an
     * exception in one entry loses only that entry, so later entries are still added.
     */
    private void parseCategories(JSONObject responseJson) {
        JSONArray menuArray = responseJson.optJSONArray("data");

        enabledCategories.clear();

        for (int i = 0; menuArray != null && i < menuArray.length(); i++) {
            JSONObject category = menuArray.optJSONObject(i);
            if (category != null) {
                try {
                    addVisibleCategories(category);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Three fixed option labels; their order is the row order in the option list.
     */
    private void initOptionLabels()
    {
        optionLabels = new ArrayList<>();
        optionLabels.add("Notifications at night(10 pm to 7 am)");
        optionLabels.add("Sound");
        optionLabels.add("Vibration");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the configuration enables landscape, the user may rotate freely; otherwise the
        // screen is locked to portrait.
        if (AppConfiguration.getInstance(NotificationControlActivity.this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(com.ralvotor.whitelabel.R.layout.activity_notification_control);
        setupViews();
        initOptionLabels();
        // Must follow setupViews, which sets activity, and precede updateVisibility, which reads
        // enabledCategories.
        loadMenuConfig();

        try {
            // Page view event
            AnalyticsHelper.getInstance(activity).trackPageView("NotificationControl",
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        NotificationControlAdapter notificationControlAdapter = new NotificationControlAdapter(NotificationControlActivity.this,com.ralvotor.whitelabel.R.layout.items_notification_controller,optionLabels,preferences);
        notificationList.setAdapter(notificationControlAdapter);
        // Toggling writes IsPushNotificationEnabled and switches the push manager. Turning on
        // shows the option list and divider; when categories exist it also calls updateVisibility,
        // which builds a fresh category adapter. Turning off hides every section.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateSwitchColors(checked);
                // If the push manager cannot be obtained it stays null, so only the preference,
                // analytics and views change.
                PushManager currentPushManag=null;
                try {
                    currentPushManag = AWSMobileClient.defaultMobileClient().getPushManager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (notificationSwitch.isChecked())
                {
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();
                    try {
                        if (currentPushManag != null) {
                            currentPushManag.setPushEnabled(true);
                        }
                        trackNotificationStatus(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationList.setVisibility(View.VISIBLE);
                    if (enabledCategories!=null&&enabledCategories.size()>0) {
                        // if the model is having values then only check the visibility
                        chooseText.setVisibility(View.VISIBLE);
                        categoryList.setVisibility(View.VISIBLE);
                        // update the visibility of Notification section
                        updateVisibility();
                    } else {
                        // if model is not having values then make those two hidden
                        chooseText.setVisibility(View.GONE);
                        categoryList.setVisibility(View.GONE);
                    }
                    divider.setVisibility(View.VISIBLE);

                }else {
                    try {

                        if (currentPushManag != null) {
                            currentPushManag.setPushEnabled(false);
                        }
                        trackNotificationStatus(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    preferences.edit().putBoolean("IsPushNotificationEnabled", false).apply();
                    notificationList.setVisibility(View.GONE);
                    chooseText.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }


        });
        // Runs after the listener is attached. Whenever setChecked changes the switch state, it
        // fires the listener, so the preference write and push manager call also happen at
        // startup.
        updateVisibility();

    }

    //Get the visibility key from Shared Preferences and update the switch and notification list accordingly
    private void updateVisibility() {
        // The stored flag defaults to true, so push stays on until the user turns it off, but only
        // when the app configuration enables push at all. The disabled branch hides just the
        // option list; the other sections are hidden by the listener when the switch state
        // changes.
        if (AppConfiguration.getInstance(NotificationControlActivity.this).isPushNotificationEnabled() &&
                preferences.getBoolean("IsPushNotificationEnabled", true)) {
            notificationList.setVisibility(View.VISIBLE);
            notificationSwitch.setChecked(true);
            if (enabledCategories!=null&&enabledCategories.size()>0)
            {
                chooseText.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.VISIBLE);

                CategorBasedNotificationAdapter categorBasedNotificationAdapter=new CategorBasedNotificationAdapter(NotificationControlActivity.this,com.ralvotor.whitelabel.R.layout.items_notification_controller,enabledCategories,preferences);
                categoryList.setAdapter(categorBasedNotificationAdapter);
            }
            else
            {
                chooseText.setVisibility(View.GONE);
                categoryList.setVisibility(View.GONE);
            }

        } else {
            notificationList.setVisibility(View.GONE);
            notificationSwitch.setChecked(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();

        // Home finishes the screen, and the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * MULTIPLY color filters tint the drawables: the resolved colors when checked, a gray thumb
     * and light gray track otherwise.
     */
    private void updateSwitchColors(boolean checked) {
        notificationSwitch.getThumbDrawable().setColorFilter(checked ? thumbColor : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        notificationSwitch.getTrackDrawable().setColorFilter(checked ? trackColor : Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Picks the checked colors. Dark theme gets a white thumb and gray track. A toolbar color of
     * #FFFFFF in any letter case gets the resource switch colors. Otherwise the thumb uses the
     * status bar color and the track the parsed toolbar color. With no design, or on any exception
     * such as an unparseable color string, fields not yet assigned keep their previous values (0
     * at first).
     */
    public void getColorsForSwitch()
    {
        try {
            AppConfiguration appConfiguration = null;
            Design design=null;
            try {
                appConfiguration = AppConfiguration.getInstance(activity);
                design = appConfiguration.design;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (design != null)
                {
                    if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
                        thumbColor = Color.WHITE;
                        trackColor = Color.GRAY;

                    }
                    else if (design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF"))
                    {
                        thumbColor=getResources().getColor(com.ralvotor.whitelabel.R.color.switch_color_thumb);
                        trackColor=getResources().getColor(com.ralvotor.whitelabel.R.color.switch_color_track);
                    }
                    else
                    {
                        thumbColor = Helper.getStatusBarColor(activity,design);
                        trackColor = Color.parseColor(design.toolbarConfig.toolbarColor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
