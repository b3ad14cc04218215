package com.ralvotor.whitelabel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.myads.MyInterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

/**
 * The timed interstitial (MyInterstitialAd): the main screen requests it at its start, and a screen
 * opened once the configured interval has passed asks to show it.
 */
@RunWith(AppTestRunner.class)
public class InterstitialAdTest {
    @After
    public void tearDown() throws Exception {
        Ads.close();
    }

    /**
     * The request at the start gets no fill, then so do the fallback units in turn, after which the chain stops;
     * when the interval is up, opening search shows nothing over it and the last-shown time is kept, so the next
     * screen asks again.
     */
    @Test
    public void noFillRunsThroughTheFallbackUnitsAndShowsNothingWhenDue() throws Exception {
        Context app = Ads.start("ad_manager");
        MainActivityNewDesign main = Ads.open(MainActivityNewDesign.class, new Intent());
        Ads.settle();
        assertEquals("the fallback units ran out", -1, field("adUnitIndex").getInt(MyInterstitialAd.getInstance()));
        assertNull(field("adManagerInterstitial").get(MyInterstitialAd.getInstance()));

        int interval = Ads.settings("ad_manager").getInt("i_interval");
        long shown = System.currentTimeMillis() - (interval + 1) * 1000L;
        Helper.saveLongShared(app, MyInterstitialAd.class.getName(), "INTERSTITIAL_TIME_SAVED", shown);
        Helper.saveBooleanShared(app, MyInterstitialAd.class.getName(), "INTERSTITIAL_FIRST_TIME", false);
        shadowOf(main).clickMenuItem(23);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(SearchActivityNew.class.getName(), search.getComponent().getClassName());
        Ads.settle();
        assertNull("nothing shown over it", shadowOf(main).getNextStartedActivity());
        assertEquals(shown, Helper.getLongShared(app, MyInterstitialAd.class.getName(), "INTERSTITIAL_TIME_SAVED"));
        assertEquals(-1, field("adUnitIndex").getInt(MyInterstitialAd.getInstance()));
    }

    private static Field field(String name) throws Exception {
        Field field = MyInterstitialAd.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
