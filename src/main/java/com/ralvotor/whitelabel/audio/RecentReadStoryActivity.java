/*
 * Builds the screen in one pass: it inflates the shared fragment host layout, installs the toolbar
 * as the action bar with an up arrow and a title tinted from the app configuration, then places
 * RecentReadStoryFragment in the host frame. The up arrow is handled the same way as the back
 * button.
 */
package com.ralvotor.whitelabel.audio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * "Recent Stories" from the drawer: the stories the user has read, kept in the local database,
 * listed by RecentReadStoryFragment under a toolbar.
 */
public class RecentReadStoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A Spannable lets one colour span cover the whole title, from index 0 to its length.
            Spannable title = new SpannableString(getString(R.string.recent_stories_title));
            try {
                // If the configured colour string can't be parsed, or any part of the
                // configuration chain is missing, the exception is only logged.
                title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                        0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is set whether or not the colour span was applied; without the span the
            // toolbar's default text colour shows.
            getSupportActionBar().setTitle(title);
        }
        // RecentReadStoryFragment is a framework fragment, so the framework's manager hosts it.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_for_bottom_view, new RecentReadStoryFragment(), RecentReadStoryFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The fragment transaction is not added to a back stack, so going back here finishes
            // the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
