/*
 * Opens the vertically paged brief layout. onCreate sets the layout and keeps a reference to the
 * activity. It then saves "first_time_brief" as false in shared storage, under
 * MainActivityNewDesign's class name, before building the pager.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvotor.whitelabel.FeedActivities.Adapters.VeticalPagerTripFragAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;

public class TripToBriefLayoutActivity extends BaseActivity {

    private TripToBriefLayoutActivity activity;


    private void setupPager() {
        CustomVerticalViewPager viewPager = findViewById(R.id.vPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        VeticalPagerTripFragAdapter myPagerAdapter = new VeticalPagerTripFragAdapter(activity, getSupportFragmentManager());
        // Clearing the adapter first makes the pager drop any existing pages before the new
        // adapter is attached.
        viewPager.setAdapter(null);
        viewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brief_layout_trip);
        activity = TripToBriefLayoutActivity.this;
        Helper.saveBooleanShared(this, MainActivityNewDesign.class.getName(),"first_time_brief",false);
        setupPager();
    }
}
