package com.ralvotor.whitelabel.ads;

import static com.ralvotor.whitelabel.ads.Ads.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.FeedActivities.NativeAdFragment;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.FeedActivities.Adapters.CarousalAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeCrousalAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.mvp.MainAdapter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads (UnifiedNativeAdManager): the feeds put native ad slots between their stories and fill them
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
                layOut(list, 1080);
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

    /**
     * The home's ad carousel (CarousalAdapter) holds the site's carousel cards: the native card asks for its ad,
     * and the banner card, left without an ad, is dropped from the carousel.
     */
    @Test
    public void homeAdCarouselDropsTheUnfilledBanner() throws Exception {
        Ads.start("ad_manager");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        UnifiedNativeCrousalAdViewHolder[] carousel = new UnifiedNativeCrousalAdViewHolder[1];
        assertTrue("no ad carousel on the home", await(() -> {
            for (RecyclerView list : Ads.all(main.getWindow().getDecorView(), RecyclerView.class)) {
                if (!(list.getAdapter() instanceof MainAdapter)) continue;
                layOut(list, 1080);
                for (int c = 0; c < list.getChildCount(); c++) {
                    RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                    if (holder instanceof UnifiedNativeCrousalAdViewHolder) carousel[0] = (UnifiedNativeCrousalAdViewHolder) holder;
                }
            }
            return carousel[0] != null;
        }));
        JSONArray cards = Ads.settings("ad_manager").getJSONObject("feed").getJSONObject("carousel_ads").getJSONArray("details");
        RecyclerView cardList = carousel[0].getAdView();
        assertTrue(cardList.getAdapter() instanceof CarousalAdapter);
        // Where the home shows the carousel at once, its cards are bound (and the banner dropped) before this.
        layOut(cardList, 4000);
        Ads.settle();
        RecyclerView.Adapter<?> adapter = cardList.getAdapter();
        assertEquals(cards.length() - 1, adapter.getItemCount());
        assertEquals("the native card stays", 1, adapter.getItemViewType(0));
    }

    /**
     * The brief (short-news) pager puts a native ad page (NativeAdFragment) after every "count" brief cards; with
     * no ad its card stays hidden behind the page's spinner.
     */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void briefPagerKeepsItsUnfilledAdPageHidden() throws Exception {
        Ads.start("ad_manager");
        FeedJobs.configure(config -> {
            config.getJSONObject("settings").getJSONObject("cms_features").put("short_news", 1).put("short_news_tour", 0);
            config.getJSONObject("design").getJSONObject("other_category").getJSONArray("list").getJSONObject(0).put("cat_id", "1");
        });
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        BriefNewsFragment[] brief = new BriefNewsFragment[1];
        assertTrue(await(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof BriefNewsFragment) brief[0] = (BriefNewsFragment) page;
            }
            return brief[0] != null;
        }));
        ((ViewPager2) main.findViewById(R.id.shortStoryPager)).setCurrentItem(Integer.parseInt(brief[0].getTag().substring(1)), false);
        ViewPager cards = brief[0].getView().findViewById(R.id.viewPager);
        int count = Ads.settings("ad_manager").getJSONObject("feed").getJSONObject("nativeAdsConfig").getJSONObject("brief").getInt("count");
        assertTrue(await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > count));
        cards.setCurrentItem(count, false);
        NativeAdFragment[] ad = new NativeAdFragment[1];
        assertTrue("no ad page after " + count + " cards", await(() -> {
            for (Fragment page : brief[0].getChildFragmentManager().getFragments()) {
                if (page instanceof NativeAdFragment && page.isVisible()) ad[0] = (NativeAdFragment) page;
            }
            return ad[0] != null;
        }));
        Ads.settle();
        assertEquals(View.INVISIBLE, ad[0].getView().findViewById(R.id.rl).getVisibility());
        assertEquals(View.VISIBLE, ad[0].getView().findViewById(R.id.progressBar).getVisibility());
    }

    /** Lays a list out on a screen that wide, as tall as its rows, so they all get bound. */
    private static void layOut(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, width, Math.max(list.getMeasuredHeight(), 1920));
    }
}
