package com.ralvotor.whitelabel.ads;

import static com.ralvotor.whitelabel.ads.Ads.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.mvp.MainAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 74, native ads (UnifiedNativeAdManager): the feeds put native ad slots between their stories and fill them
 * from the ad network; with no fill a slot is collapsed.
 */
@RunWith(AppTestRunner.class)
public class NativeAdsTest {
    @After
    public void tearDown() throws Exception {
        Ads.close();
    }

    /** A category's listing (India) holds a native slot every "count" stories; with no ad each is collapsed to nothing. */
    @Test
    public void categoryListingCollapsesItsNativeSlots() throws Exception {
        Ads.start("ad_manager");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabsLayout);
        ViewPager pager = main.findViewById(R.id.pager);
        assertTrue(await(() -> tabs.getTabCount() > 1));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("India".equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) pager.setCurrentItem(i);
        }
        List<View> slots = new ArrayList<>();
        boolean found = await(() -> {
            slots.clear();
            for (RecyclerView list : Ads.all(main.getWindow().getDecorView(), RecyclerView.class)) {
                if (!list.isShown() || !(list.getAdapter() instanceof MainAdapter)) continue;
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (list.getChildViewHolder(list.getChildAt(c)) instanceof UnifiedNativeAdViewHolder) slots.add(list.getChildAt(c));
                }
            }
            return !slots.isEmpty();
        });
        assertTrue("no native slot in the listing", found);
        Ads.settle();
        for (View slot : slots) {
            assertEquals(View.GONE, slot.getVisibility());
            assertEquals(0, slot.getLayoutParams().height);
        }
    }
}
