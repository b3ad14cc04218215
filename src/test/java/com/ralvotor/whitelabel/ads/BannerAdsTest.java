package com.ralvotor.whitelabel.ads;

import static com.ralvotor.whitelabel.ads.Ads.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;

import java.util.List;

/**
 * Job 74, banners: the sticky banner of a screen is requested from the site's ad network with the slot's unit,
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
}
