/*
 * Fills a cricket card on a home screen view: it fetches recent matches and shows them in an
 * endlessly scrolling pager with one indicator dot per match. Tapping a card opens match details
 * or offers a reminder. CricketFunctionality is the entry point and must run first: it binds the
 * views, applies the configured margins and height, and then starts the request that every later
 * step depends on. The success callback builds a CricketData, wraps its match list in
 * RecentMatchesAdapter and calls setupViewPager. Every failure path hides the card.
 */
package com.ralvotor.whitelabel.Cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CustPagerTransformer;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;

import org.json.JSONObject;

public class CricketNewWork {
    /**
     * Null when the no-arg constructor is used, yet the network call, views, analytics, activities
     * and alarms all need it.
     */
    private Context context;
    private RecentMatchesAdapter matchesAdapter;
    private InfiniteViewPager viewPager;
    private RelativeLayout cricketLayout, contentLayout;
    /**
     * Set only by a successful response. The pager listeners read its match list at event time, so
     * they see the latest response's data.
     */
    private CricketData cricketData;
    private ProgressBar progressBar;
    private LinearLayout sliderIcons;

    /**
     * Stays null unless CricketFunctionality receives a CricketCategory; while it is null,
     * applyBannerLayout does nothing.
     */
    private CricketCategory cricketCategory;
    private AlarmReceiver alarmReceiver;

    public CricketNewWork() {
    }

    public CricketNewWork(Context context) {
        this.context = context;
    }

    /**
     * Shows the content, pager and spinner before the request, and on success hides only the
     * spinner. A null body, a false "status" flag, a parsing error or a network error hides the
     * whole card.
     */
    private void loadRecentMatches(String url) {
        contentLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        NetworkUtil.getInstance(context)
                .ObjectRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optBoolean gives false when "status" is missing, so a reply without it
                        // is treated as a failure.
                        if (jsonObject == null || !jsonObject.optBoolean("status")) {
                            contentLayout.setVisibility(View.GONE);
                            sliderIcons.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        try {
                            progressBar.setVisibility(View.GONE);
                            // A reply with status true but no matches still reaches
                            // setupViewPager, with an empty list.
                            cricketData = new CricketData(context, jsonObject);
                            matchesAdapter = new RecentMatchesAdapter(context, cricketData.cricketDataAL, cricketLayout);
                            setupViewPager();
                        }catch (Exception e){
                            e.printStackTrace();
                            contentLayout.setVisibility(View.GONE);
                            sliderIcons.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        contentLayout.setVisibility(View.GONE);
                        sliderIcons.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }, false, false);
    }

    /**
     * Must run before any other method that touches the views, since all view fields start null.
     * The AlarmReceiver created here is later used by the reminder dialog.
     */
    private void bindViews(View view) {
        alarmReceiver = new AlarmReceiver();
        progressBar = view.findViewById(R.id.cricketPB);
        cricketLayout = view.findViewById(R.id.cricketRL);
        contentLayout = view.findViewById(R.id.relativeLayout);
        viewPager = view.findViewById(R.id.cricketViewPager);
        sliderIcons = view.findViewById(R.id.ll_slider_icons);
    }

    /**
     * The pager ends up with the InfinitePagerAdapter that wraps matchesAdapter, because the
     * second setAdapter call replaces the first. Dots are added only when there is at least one
     * match, and each page selection recolours them.
     */
    private void setupViewPager() {
        viewPager.setPageTransformer(false, new CustPagerTransformer(context));
        viewPager.setAdapter(matchesAdapter);

        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(matchesAdapter);
        viewPager.setAdapter(infinitePagerAdapter);

        if (cricketData.cricketDataAL.size() > 0) {
            sliderIcons.removeAllViews();
            sliderIcons.setVisibility(View.VISIBLE);
            addDots(cricketData.cricketDataAL.size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager's position onto a match index: with 3 matches, position 7 selects
                // dot 7 % 3 = 1.
                final int count = position % cricketData.cricketDataAL.size();
                try {
                    for (int i = 0; i < cricketData.cricketDataAL.size(); i++) {
                        // Relies on addDots having added exactly one ImageView per match, in match
                        // order.
                        ImageView imageView = (ImageView) sliderIcons.getChildAt(i);
                        if (i == count)
                            imageView.setImageResource(R.drawable.dot_selected);
                        else
                            imageView.setImageResource(R.drawable.dot_unselected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0);
        // The click index is used directly as a position in cricketDataAL. Only a match whose
        // status is "completed" or "started", ignoring case, opens CricketActivity with the whole
        // list and the index. Any other status offers a reminder instead.
        viewPager.setOnItemClickListener(new InfiniteViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                try {
                    AnalyticsHelper.getInstance(context).trackHomeScreenWork("cricket_card");
                    if (cricketData.cricketDataAL.get(index).getStatus().equalsIgnoreCase("completed") || cricketData.cricketDataAL.get(index).getStatus().equalsIgnoreCase("started")) {
                        Intent intent = new Intent(context, CricketActivity.class);
                        intent.putParcelableArrayListExtra("cricketAL", cricketData.cricketDataAL);
                        intent.putExtra("index", index);
                        context.startActivity(intent);
                    } else {
                        int timeStamp = cricketData.cricketDataAL.get(index).getDate();
                        // Passed through the dialog to setAlarm; for example, series "Cup" with
                        // match "3rd" gives "Cup - 3rd".
                        String seriesAndMatch = cricketData.cricketDataAL.get(index).getSeries() + " - " + cricketData.cricketDataAL.get(index).getMatchNo();
                        showAlertDialog(timeStamp, seriesAndMatch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The sizes and margin are raw pixels, so each dot is 15 by 15 px with 5 px to its right. The
     * first dot starts selected to match the pager's first page.
     */
    private void addDots(int arrSize) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                15, 15);
        layoutParams.setMargins(0, 0, 5, 0);
        for (int i = 0; i < arrSize; i++) {
            //create image view
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_unselected);
            }
            imageView.setLayoutParams(layoutParams);
            sliderIcons.addView(imageView);
        }
    }

    /**
     * Margins are read in the order left, top, right, bottom and truncated to int. The height can
     * only grow: a configured 300 over a minimum of 200 gives 300, while a configured 150 keeps
     * 200.
     */
    private void applyBannerLayout() {
        if (cricketCategory != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.setMargins((int) cricketCategory.margin[0], (int) cricketCategory.margin[1],
                    (int) cricketCategory.margin[2], (int) cricketCategory.margin[3]);
            int original = contentLayout.getMinimumHeight();
            layoutParams.height = (cricketCategory.height > original) ? (int) cricketCategory.height : original;
        }
    }

    /**
     * The instanceof check means any other category leaves cricketCategory as it was, which is
     * null on a new instance.
     */
    public void CricketFunctionality(View view, Category category) {
        try {
            if (category instanceof CricketCategory)
                cricketCategory = (CricketCategory) category;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // bindViews comes first because both of the following calls use the bound views.
        bindViews(view);
        applyBannerLayout();
        loadRecentMatches(AppConfiguration.RECENT_MATCH_URL);
    }

    /**
     * Builds a Yes/No prompt themed with AppTheme_BaseLight. Only Yes schedules the alarm, through
     * the AlarmReceiver made in bindViews.
     */
    public void showAlertDialog(final int timeStamp, final String seriesAndMatch) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_BaseLight));
        dialog.setTitle("Set Reminder");
        dialog.setMessage("Would you like to schedule this match as reminder ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The date field is turned into a string in the "yyyy-MM-dd HH:mm:ss" pattern. The
                // fixed substring offsets depend on that pattern, e.g. "2024-03-05 14:30:00" gives
                // month 2 (zero-based), day 5, 14:30. Seconds are dropped.
                String dateStr = Helper.getDateStringFromTimeStamp(String.valueOf(timeStamp), "yyyy-MM-dd HH:mm:ss");

                // A null or empty date string schedules nothing.
                if (dateStr != null && !dateStr.equals("")) {
                    int year = Integer.parseInt(dateStr.substring(0, 4));
                    int month = Integer.parseInt(dateStr.substring(5, 7)) - 1;
                    int day = Integer.parseInt(dateStr.substring(8, 10));
                    int hour = Integer.parseInt(dateStr.substring(11, 13));
                    int min = Integer.parseInt(dateStr.substring(14, 16));

                    alarmReceiver.setAlarm(context, year, month, day, hour, min, seriesAndMatch);
                }
            }
        });
        // A null listener on No just dismisses the dialog.
        dialog.setNegativeButton("No", null);
        dialog.create().show();
    }
}
