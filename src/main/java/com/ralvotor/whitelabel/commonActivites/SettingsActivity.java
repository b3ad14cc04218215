/*
 * Hosts the settings screen by setting the orientation and a themed toolbar title, then placing a
 * SettingsFragment built from the caller's extras into the content frame. Toolbar home acts as
 * back, and a settings menu is inflated into the action bar.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {


    private SettingsActivity activity;
    /**
     * Categories passed in by the caller; stays null when the extras lack them, and is handed to
     * SettingsFragment as is.
     */
    private ArrayList<Category> originalCategories;
    private final String tag = SettingsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfiguration.getInstance(SettingsActivity.this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_settings);
        activity = SettingsActivity.this;

        setSupportActionBar(findViewById(com.indiaglobal.zee.R.id.toolbar));
        Helper.setToolbarColor(activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Settings");
        // Wraps the title so a color span covers all of it: the resource color in dark theme,
        // otherwise the configured category label color.
        Spannable spannableTitle = new SpannableString(getSupportActionBar().getTitle());

        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity)) {
            spannableTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.toolbar_title_text_color)), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(SettingsActivity.this).design.toolbarConfig.categoryLabelFontColor)), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        getSupportActionBar().setTitle(spannableTitle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // categories passed in by the caller
            if (bundle.containsKey("original_categories_to_be_pass")) {
                WLLog.d(tag, "Bundle not null, bundle containts original categories");
                this.originalCategories = bundle.getParcelableArrayList("original_categories_to_be_pass");
            }
        }
        // The from extra names the tab for the fragment; without extras or without that key it is
        // Feed.
        String tabTitle = bundle != null ? bundle.getString("from", "Feed") : "Feed";
        SettingsFragment settingsFragment = SettingsFragment.newInstance(originalCategories, tabTitle);
        // run a fragment-transaction
        FragmentTransaction settingsFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // show the settings fragment in the content frame
        settingsFragmentTransaction.replace(R.id.fragment_frame_for_bottom_view, settingsFragment, settingsFragment.getClass().getSimpleName());
        // replace removes any fragment already in the frame and tags the new one with its class
        // name; commit schedules the change rather than running it at once.
        settingsFragmentTransaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home behaves like the back button and consumes the event; other items go to the
            // superclass.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
