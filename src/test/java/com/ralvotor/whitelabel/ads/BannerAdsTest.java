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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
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

    /** A story of the home opened from its card, as the home opens it. */
    private static StoryDetailActivity openStory() throws Exception {
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        click(awaitText(main, "Home side wins the final over thriller"));
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        return Ads.open(StoryDetailActivity.class, next[0]);
    }
}
