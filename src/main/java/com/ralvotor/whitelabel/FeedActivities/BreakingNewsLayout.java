/*
 * Shows a rotating breaking-news ticker built from a JSON response. loadPosts clears the old
 * ticker, populateFromJson keeps only unexpired stories, and addPostLayout inflates the header and
 * a ViewPager fed by BreakingNewsPagerAdapter. It then starts a repeating Runnable on the shared
 * Handler that advances the pager. The outer container is hidden when the input is empty, the
 * status is false, no story is left or parsing throws. The slide timer is stopped on removeViews
 * and on window detach, and posted again on attach.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BreakingNewsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingNewsLayout extends LinearLayout {
    public Context mContext;
    final ArrayList<BreakingNewsStory> stories = new ArrayList<>();
    LinearLayout container;
    final Handler handler = new Handler();
    /**
     * Milliseconds between slides, 5000 unless the configuration sets slideDuration.
     */
    private int slideDelay = 5000;
    private Runnable slideRunnable;

    public BreakingNewsLayout(Context context, LinearLayout breakingNewsLayout) {
        super(context);
        mContext = context;
        container = breakingNewsLayout;
    }

    /**
     * Expects an object with a boolean "status" and a "data" array. Any parse error lands in the
     * catch and hides the ticker rather than showing part of it.
     */
    private void populateFromJson(String jsonString) {
        try {

            JSONObject mainJson = new JSONObject(jsonString);
            boolean status = mainJson.getBoolean("status");
            if (status) {
                JSONArray jsonArrayData = mainJson.getJSONArray("data");
                stories.clear();
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject BNJsonObject = jsonArrayData.getJSONObject(i);
                    BreakingNewsStory story = new BreakingNewsStory(mContext, BNJsonObject);
                    // Stories whose expiry time has passed are dropped, so a response of only
                    // expired items hides the ticker.
                    if (!Helper.isExpired(story.getExpire_time())) {
                        stories.add(story);
                    }
                }

                removeAllViews();
                if (stories != null && stories.size() > 0) {
                    addPostLayout();
                } else {
                    container.setVisibility(View.GONE);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            container.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the list that populateFromJson has just filled; it is called only when that list is
     * not empty.
     */
    public void addPostLayout() {
        try {
            BreakingNewsConfig config = null;
            try {
                config = AppConfiguration.getInstance(mContext).platFormConfig.breakingNewsConfig;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout marketValueNewsView = (RelativeLayout) inflater.inflate(R.layout.breaking_news_item_layout, this, false);
            final TextView shimmerTextView = (TextView) marketValueNewsView.findViewById(R.id.shimmerTV);
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) marketValueNewsView.findViewById(R.id.shimmerFL);
            final LinearLayout innerLayout = (LinearLayout) marketValueNewsView.findViewById(R.id.breakingLL);
            shimmerLayout.startShimmerAnimation();
            final ViewPager breakingNewsPager = (ViewPager) marketValueNewsView.findViewById(R.id.breakingNewsPager);
            breakingNewsPager.setAdapter(new BreakingNewsPagerAdapter(mContext, stories));
            breakingNewsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            breakingNewsPager.setCurrentItem(0);
            addView(marketValueNewsView);
            this.container.setVisibility(View.VISIBLE);
            // Without a configuration the default layout styling and the 5000 ms delay are kept.
            if (config != null) {
                shimmerTextView.setText(config.name);
                shimmerTextView.setTextColor(Color.parseColor(config.nameFontColor));
                shimmerTextView.setBackgroundColor(Color.parseColor(config.shimmerColor));
                shimmerLayout.setBackgroundColor(Color.parseColor(config.nameBackColor));
                shimmerTextView.setTextSize(config.nameFontSize);
                // slideDuration is in seconds; for example 3 gives a 3000 ms delay.
                slideDelay = config.slideDuration * 1000;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
                int actualHeight = 0;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    actualHeight = innerLayout.getMinimumHeight();
                }
                // Uses the larger of the configured height and the layout's minimum height: with a
                // configured 40 and a minimum of 56 the height is 56.
                layoutParams.height = (int) config.height > actualHeight ? (int) config.height : actualHeight;
                innerLayout.setLayoutParams(layoutParams);
            }
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // Wraps round at the end: with 3 stories, page 2 goes back to page 0 and any
                    // other page moves on by one. The runnable posts itself again, so it repeats
                    // until the handler's callbacks are removed.
                    if (breakingNewsPager.getCurrentItem() == stories.size() - 1) {
                        breakingNewsPager.setCurrentItem(0);
                    } else {
                        breakingNewsPager.setCurrentItem(breakingNewsPager.getCurrentItem() + 1);
                    }
                    handler.postDelayed(this, slideDelay);
                }
            };
            handler.postDelayed(slideRunnable, slideDelay);


        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void loadPosts(String menuWLString) {
        // Stops the pending slide and clears the old views before any new content is parsed, so
        // the old runnable cannot keep running.
        removeViews();
        if (menuWLString == null || TextUtils.isEmpty(menuWLString)) {
            container.setVisibility(View.GONE);
        } else {
            populateFromJson(menuWLString);
        }
    }

    public void removeViews() {
        handler.removeCallbacksAndMessages(null);
        slideRunnable = null;
        removeAllViews();
    }

    /**
     * Posts the slide again after a re-attach, because onDetachedFromWindow removed it. The
     * runnable is removed first so it is never queued twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, slideDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
