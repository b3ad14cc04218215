package com.ralvotor.whitelabel.ads;

import static com.ralvotor.whitelabel.FeedJobs.awaitText;
import static com.ralvotor.whitelabel.FeedJobs.click;
import static com.ralvotor.whitelabel.ads.Ads.all;
import static com.ralvotor.whitelabel.ads.Ads.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Banners: the sticky banner of a screen is requested from the site's ad network with the slot's unit,
 * and on no fill its slot stays collapsed.
 */
@RunWith(AppTestRunner.class)
public class BannerAdsTest {
    @After
    public void tearDown() throws Exception {
        Ads.close();
    }

    /** The main screen's sticky banner (Ad Manager, MyBannerAd): requested with the "sticky" unit, left hidden. */
    @Test
    public void mainScreenStickyBannerStaysHiddenOnNoFill() throws Exception {
        Ads.start("ad_manager");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        LinearLayout slot = main.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        List<AdView> banners = all(slot, AdView.class);
        assertEquals(1, banners.size());
        assertEquals(Ads.settings("ad_manager").getJSONObject("feed").getJSONObject("sticky").getString("adunit"),
                banners.get(0).getAdUnitId());
        Ads.settle();
        assertEquals(View.GONE, slot.getVisibility());
    }

    /** On an InMobi site the same slot holds an InMobi banner (MyBannerInMobiAd), left hidden on no fill. */
    @Test
    public void inMobiStickyBannerStaysHiddenOnNoFill() throws Exception {
        Ads.start("inmobi");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        LinearLayout slot = main.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        assertEquals(1, all(slot, InMobiBanner.class).size());
        Ads.settle();
        assertEquals(View.GONE, slot.getVisibility());
    }

    /** On a PubMatic site it holds an OpenWrap banner (MyBannerPubmaticAd) with the slot's OpenWrap unit, left hidden. */
    @Test
    public void pubMaticStickyBannerStaysHiddenOnNoFill() throws Exception {
        Ads.start("pubmatic");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        LinearLayout slot = main.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        List<POBBannerView> banners = all(slot, POBBannerView.class);
        assertEquals(1, banners.size());
        assertEquals(Ads.settings("pubmatic").getJSONObject("feed").getJSONObject("sticky").getString("pub_adunit"),
                banners.get(0).getAdRequest().getAdUnitId());
        Ads.settle();
        assertEquals(View.GONE, slot.getVisibility());
    }

    /**
     * The story page's banner (the "sticky_story" unit) on a site that submits a PPID (submit_ppid): requested
     * through the page's Ad Manager slot (MyAdManagerBannerAd) with the MD5 of the signed-in reader's e-mail as
     * publisher-provided id, and left hidden on no fill; without submit_ppid the page's own banner asks instead.
     */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE, shadows = Ads.AdNetwork.class)
    public void storyPageBannerPassesTheReadersPpidAndStaysHidden() throws Exception {
        Ads.start("ad_manager");
        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("submit_ppid", 1));
        FeedJobs.signIn("asha.rao@reader.example", "Reader#2024");
        String unit = Ads.settings("ad_manager").getJSONObject("feed").getJSONObject("sticky_story").getString("adunit");

        StoryDetailActivity story = openStory();
        AdManagerAdView slot = story.findViewById(R.id.ppid_pav_main);
        assertTrue(await(() -> Ads.AdNetwork.REQUESTS.containsKey(slot)));
        assertEquals(unit, slot.getAdUnitId());
        byte[] md5 = MessageDigest.getInstance("MD5").digest("asha.rao@reader.example".getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)),
                ReflectionHelpers.getField(Ads.AdNetwork.REQUESTS.get(slot), "publisherProvidedId"));
        Ads.settle();
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, ((LinearLayout) story.findViewById(R.id.linearLayout)).getChildCount());

        FeedJobs.configure(config -> config.getJSONObject("settings").getJSONObject("cms_features").put("submit_ppid", 0));
        StoryDetailActivity again = openStory();
        LinearLayout banner = again.findViewById(R.id.linearLayout);
        assertTrue(await(() -> all(banner, AdView.class).size() == 1));
        assertEquals(unit, all(banner, AdView.class).get(0).getAdUnitId());
        assertEquals(null, ((AdManagerAdView) again.findViewById(R.id.ppid_pav_main)).getAdUnitId());
    }

    /**
     * The fabricated videos' banners (the top slot, then one every second video) are asked one at a time and each
     * once, also when the reader pulls the list to refresh while its banners are still being asked for.
     */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE, shadows = SlowAdNetwork.class)
    public void fabricatedVideosAskTheirBannersOneAtATime() throws Exception {
        fabricatedVideoBanners(2);
        SlowAdNetwork.ASKED.clear();
        FabricateAllPostActivity screen = Ads.open(FabricateAllPostActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.fabricate_posts_recycler_view);
        assertTrue(await(() -> SlowAdNetwork.ASKED.size() == 1));
        int shown = list.getAdapter().getItemCount();
        // the reader pulls to refresh while the first banner is still being asked for: the list comes again
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
        assertTrue(await(() -> list.getAdapter().getItemCount() == shown && !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing()));
        assertEquals(1, SlowAdNetwork.ASKED.size());

        // each answer (no fill) lets the next banner be asked
        for (int answered = 0; answered < SlowAdNetwork.ASKED.size(); answered++) {
            SlowAdNetwork.ASKED.get(answered).getAdListener().onAdFailedToLoad(LoadAdError.noFill());
            Ads.settle();
        }
        assertEquals(SlowAdNetwork.ASKED.size(), new HashSet<>(SlowAdNetwork.ASKED).size());
        assertTrue(SlowAdNetwork.ASKED.size() > 2);
    }

    /** With a banner after every video (count 1), the list shows the top slot and then a banner before each video. */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void fabricatedVideosTakeABannerAfterEveryVideo() throws Exception {
        fabricatedVideoBanners(1);
        FabricateAllPostActivity screen = Ads.open(FabricateAllPostActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.fabricate_posts_recycler_view);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.append(list.getAdapter().getItemViewType(i) == 1 ? "B" : "v");
        assertEquals("BBvBvBv", rows.toString());
    }

    /** The site's fabricated-video banners: the top slot, and the list's banners at that count. */
    private static void fabricatedVideoBanners(int count) throws Exception {
        Ads.start("ad_manager");
        FeedJobs.configure(config -> {
            JSONObject feed = config.getJSONObject("settings").getJSONObject("ads").getJSONObject("feed");
            feed.put("top", new JSONObject().put("s", 1).put("adunit", "/6499/standin/fabricate_top").put("size", "320,50"));
            feed.put("fab_listing", new JSONObject().put("s", 1).put("adunit", "/6499/standin/fabricate_listing").put("count", count).put("size", "320,50"));
        });
    }

    /** An ad network slow to answer: it keeps the fabricated videos' banner requests and answers none by itself. */
    @Implements(BaseAdView.class)
    public static class SlowAdNetwork extends ShadowViewGroup {
        static final List<BaseAdView> ASKED = new ArrayList<>();
        @RealObject
        private BaseAdView slot;

        @Implementation
        protected void loadAd(AdRequest request) {
            if (String.valueOf(slot.getAdUnitId()).startsWith("/6499/standin/fabricate")) ASKED.add(slot);
        }
    }

    /** A story of the home opened from its card, as the home opens it. */
    private static StoryDetailActivity openStory() throws Exception {
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        click(awaitText(main, "Home side wins the final over thriller"));
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        return Ads.open(StoryDetailActivity.class, next[0]);
    }
}
