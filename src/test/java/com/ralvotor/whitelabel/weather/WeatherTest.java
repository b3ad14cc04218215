package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The located city's weather opens the weather screen; the forecast service refuses the code's
 * placeholder key, so with no forecast kept the forecast list stays hidden. From the drawer menu's Weather row
 * (no weather handed on) the screen shows the weather the app kept; on the tabs menu the Weather category's tab is a
 * home page of its own that shows the weather card.
 */
@RunWith(AppTestRunner.class)
public class WeatherTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    @Test
    public void theCitysWeatherOpensTheWeatherScreen() {
        AtomicReference<WeatherData> weather = new AtomicReference<>();
        // as the main screen asks for the city its location gave
        new GetWeatherData(app, weather::set, "Delhi");
        Jobs.idle(() -> weather.get() != null);

        WeatherDescription screen = Jobs.open(WeatherDescription.class, new Intent(app, WeatherDescription.class).putExtra("weatherData", weather.get()));
        assertEquals("Delhi", text(screen, R.id.cityTV));
        assertEquals("31", text(screen, R.id.temp));
        assertEquals("48 %", text(screen, R.id.humid));
        assertEquals("Haze", text(screen, R.id.cloud));
        assertTrue(screen.findViewById(R.id.cityTV).isShown());
        assertFalse(screen.findViewById(R.id.tryAgainBT).isShown());
        Jobs.idle(() -> screen.findViewById(R.id.my_recycler_view).getVisibility() == View.GONE);
    }

    @Test
    public void aKeptForecastLackingADaysTemperatureLeavesTheWeatherScreenOpen() throws Exception {
        // a forecast kept from an earlier answer whose day has no "temp"; the service refuses the key, so it is read
        Helper.saveStringShared(app, WeatherWork.class.getName(), "FORECAST_DATA", "{\"cod\":\"200\",\"list\":[{\"dt\":1798000000}]}");
        AtomicReference<WeatherData> weather = new AtomicReference<>();
        new GetWeatherData(app, weather::set, "Delhi");
        Jobs.idle(() -> weather.get() != null);

        WeatherDescription screen = Jobs.open(WeatherDescription.class, new Intent(app, WeatherDescription.class).putExtra("weatherData", weather.get()));
        FeedJobs.settle(3000);
        assertFalse(screen.isFinishing());
        assertEquals("Delhi", text(screen, R.id.cityTV));
    }

    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void theDrawersWeatherRowShowsTheWeatherTheAppKept() throws Exception {
        FeedJobs.configure(config -> config.getJSONObject("design").getJSONObject("menu").put("type", "LeftSlidingMenuDrawer"));
        // the city's weather, kept as the home card keeps it
        AtomicReference<WeatherData> kept = new AtomicReference<>();
        new GetWeatherData(app, kept::set, "Delhi");
        Jobs.idle(() -> kept.get() != null);
        MainActivityNewDesign main = FeedJobs.launch(MainActivityNewDesign.class, new Intent());

        FeedJobs.openDrawer(main);
        View drawer = main.findViewById(R.id.left_drawer_list);
        TextView[] row = new TextView[1];
        Jobs.idle(() -> (row[0] = FeedJobs.find(drawer, "Weather")) != null);
        FeedJobs.click(row[0]);

        WeatherDescription screen = FeedJobs.follow(main, WeatherDescription.class);
        assertEquals("Delhi", text(screen, R.id.cityTV));
        assertEquals("31", text(screen, R.id.temp));
        assertEquals("12 km/h", text(screen, R.id.wind));
        assertEquals("48 %", text(screen, R.id.humid));
    }

    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void theWeatherTabShowsTheWeatherCard() throws Exception {
        MainActivityNewDesign main = FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        TextView[] tab = new TextView[1];
        assertTrue(FeedJobs.await(() -> (tab[0] = FeedJobs.find(main.findViewById(R.id.tabsLayout), "WEATHER")) != null));
        FeedJobs.click(tab[0]);

        ViewPager pager = main.findViewById(R.id.pager);
        // the Weather tab's page scrolled into view, the window drawn each frame (the Home page has a weather card of its own)
        assertTrue(FeedJobs.await(() -> {
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
            }
            return FeedJobs.frame(main) && "WEATHER".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))
                    && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth() && page != null && FeedJobs.find(page, "Haze") != null;
        }));
    }

    private static String text(WeatherDescription screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
