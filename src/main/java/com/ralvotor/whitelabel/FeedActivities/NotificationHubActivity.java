/*
 * Shows the notification hub screen, with a toolbar, a NotificationHubFragment below it, a
 * settings action and a sticky bottom banner ad. onCreate sets the layout and runs setupToolbar,
 * which records the notification tap and then styles the toolbar at once or after the
 * configuration loads. setWithConfig colors the title and adds the fragment. The shared context
 * field is set in setupToolbar, so the menu and ad code rely on onCreate having run first.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.indiaglobal.zee.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import org.json.JSONObject;

public class NotificationHubActivity extends BaseActivity {
    /**
     * Set to this activity in setupToolbar; onCreateOptionsMenu, onOptionsItemSelected and
     * loadBannerAd read it, so it is null until onCreate has run.
     */
    private Context context;
    /**
     * Holds the banner made by the latest onResume and is null before that, which is why onPause
     * and onDestroy check it.
     */
    private AdClass adClass;

    private void setupToolbar() {
        context = NotificationHubActivity.this;
        Bundle bundle = getIntent().getExtras();
        // The launching intent's extras go straight to the analytics helper, so a notification tap
        // is recorded with whatever extras it carried.
        Helper.setNotificationTapAnalytics(context, bundle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setWithConfig reads toolbar colors, so both design and toolbarConfig must exist first;
        // otherwise the configuration is fetched and setWithConfig runs on success.
        if (AppConfiguration.getInstance(context).design != null && AppConfiguration.getInstance().design.toolbarConfig != null) {
            setWithConfig();
        } else {
            Helper.loadConfiguration(context, new SsoLoginHelper.OnMonitorApiResult() {
                @Override
                public void onSuccess(JSONObject response, String data) {
                    setWithConfig();
                }

                // On a load error nothing runs, so the title stays unstyled and no fragment is
                // added.
                @Override
                public void onVolleyError(VolleyError error, String headerKey) {
                }
            });
        }
    }



    private void loadBannerAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(com.ralvotor.whitelabel.R.id
                .adrelativeLayout).findViewById(com.ralvotor.whitelabel.R.id.linearLayout);
        // Clearing the container drops the banner from an earlier resume before a new one is
        // placed.
        adContainer.removeAllViews();
        adClass = new AdClass(adContainer, (Activity) context, false, "Banner - bottom", false);
        adClass.getStickyBannerAd();
    }

    private void setWithConfig() {
        Helper.setToolbarColor(NotificationHubActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        Spannable title = new SpannableString(getSupportActionBar().getTitle());
        // Under the dark theme the title uses a fixed resource color; otherwise it uses the
        // configured label color string parsed by Color.parseColor, for example a value such as
        // #RRGGBB.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            title.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.ralvotor.whitelabel.R.color.toolbar_title_text_color)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(NotificationHubActivity.this).design.toolbarConfig.categoryLabelFontColor)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        getSupportActionBar().setTitle(title);
        // The configuration may load after the screen's state was saved (the user left it); the
        // fragment is still added then, and shows when the user comes back.
        NotificationHubFragment notificationHubFragment = new NotificationHubFragment();
        getSupportFragmentManager().beginTransaction().replace(com.ralvotor.whitelabel.R.id.fragment_frame_for_bottom_view,
                notificationHubFragment, NotificationHubFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, as when opened from a notification, the
        // home screen is started first so that going back lands there.
        if (isTaskRoot()) {
            Helper.openHomeActivity(NotificationHubActivity.this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralvotor.whitelabel.R.layout.activity_notification_hub);
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // A failure here, such as a missing config or a color string parseColor rejects, skips
            // the Settings item; the super call still builds the menu.
            int color = Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor);

            color = Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context) ?
                    context.getResources().getColor(com.ralvotor.whitelabel.R.color.toolbar_icon_color) :color;

                         /* for settings */

            final IconDrawable settingdrawable = new IconDrawable(this, Iconify.IconValue.fa_sliders)
                    .color(color)
                    .actionBarSize();


            // Item id 1 is the value onOptionsItemSelected matches to open the notification
            // controls.
            MenuItem setingMenu = menu.add(0, 1, 0, "Setting");
            setingMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            setingMenu.setIcon(settingdrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adClass != null)
            adClass.destroyPubmaticOrGoogleAdView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == 1) {
            startActivity(new Intent(context, NotificationControlActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if(adClass!=null)
            adClass.pausePubmaticOrGoogleAdView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A new banner is loaded and resumed on every resume; errors are only logged, so the
            // screen still shows.
            loadBannerAd();
            if(adClass!=null)
                adClass.resumePubmaticOrGoogleAdView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
