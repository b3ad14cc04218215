package com.ralvotor.whitelabel.ads;

import static com.ralvotor.whitelabel.ads.Ads.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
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
}
