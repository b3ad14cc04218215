/*
 * Pages through web stories handed over by DataHolder, opening at the "position" extra when one is
 * given; the activity closes at once when there is nothing to show.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class WebStoryActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * -1 means no start page was requested, so the pager stays on its first page.
     */
    private int position = -1;
    private ArrayList<NewsStory> stories = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, the home activity is opened before
        // normal back handling finishes this one, so going back does not leave the app with no
        // screen.
        if (isTaskRoot()) {
            Helper.openHomeActivity(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_story);
        try {
            AnalyticsHelper.getInstance(this).trackPageView("Web Story", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = (ViewPager) findViewById(R.id.viewPagerWebStory);
        position = getIntent().getIntExtra("position", -1);
        // Stories arrive through the shared DataHolder, not the intent; without held data the list
        // stays empty and the activity finishes.
        if (DataHolder.hasData()) {
            stories = DataHolder.getData();
        }
        if (stories != null && stories.size() != 0) {
            StoryPagerAdapter adapter = new StoryPagerAdapter(this, stories);
            viewPager.setAdapter(adapter);
            if (position != -1) {
                viewPager.setCurrentItem(position);
            }
        } else {
            finish();
        }
    }
}
