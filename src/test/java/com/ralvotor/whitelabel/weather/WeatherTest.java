package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 52: the located city's weather (E55) opens the weather screen; the forecast service refuses the code's
 * placeholder key, so with no forecast kept the forecast list stays hidden.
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
        Jobs.idle(() -> screen.findViewById(R.id.my_recycler_view).getVisibility() == View.GONE);
    }

    /** Job 52: the screen with the city's weather shows no retry button over it. */
    @Test
    public void theWeatherShowsWithoutTheRetryButton() {
        AtomicReference<WeatherData> weather = new AtomicReference<>();
        new GetWeatherData(app, weather::set, "Delhi");
        Jobs.idle(() -> weather.get() != null);
        WeatherDescription screen = Jobs.open(WeatherDescription.class, new Intent(app, WeatherDescription.class).putExtra("weatherData", weather.get()));
        assertTrue(screen.findViewById(R.id.cityTV).isShown());
        assertFalse(screen.findViewById(R.id.tryAgainBT).isShown());
    }

    private static String text(WeatherDescription screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
