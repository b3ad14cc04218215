/*
 * Drives LocationFilterActivity and LocationNewsActivity through the Jobs helpers: open a screen
 * with an Intent, wait with Jobs.idle until a condition holds, and read text from rows or the
 * whole window. The first test selects two cities and follows the Intent the filter starts to the
 * news screen; the second passes coordinates and checks the order of the cities listed.
 */
package com.ralvotor.whitelabel.localNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Pick cities near the device (placed by its IP) and read each city's news; cities near a
 * location come nearest first, within reach.
 */
@RunWith(AppTestRunner.class)
public class LocalNewsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
    }

    private RecyclerView nearby(LocationFilterActivity filter, int count) {
        RecyclerView nearby = filter.findViewById(R.id.recyRecommendedNews);
        // Waits until the adapter holds exactly count rows, 5 without a location and 4 near the
        // given coordinates, so the caller never reads a list that is still filling.
        Jobs.idle(() -> nearby.getAdapter().getItemCount() == count);
        return nearby;
    }

    private static String city(RecyclerView list, int row) {
        // Trimmed so the comparison ignores whitespace around the city name.
        return Jobs.text(Jobs.row(list, row)).trim();
    }

    @Test
    public void pickNearbyCitiesAndReadTheirNews() {
        // as the main screen opens it the first time, without a location
        LocationFilterActivity filter = Jobs.open(LocationFilterActivity.class, new Intent(app, LocationFilterActivity.class).putExtra("src", true));
        RecyclerView nearby = nearby(filter, 5);
        assertEquals("Delhi", city(nearby, 0));
        // Tapping the first two rows selects Delhi and the city listed after it.
        Jobs.row(nearby, 0).performClick();
        Jobs.row(nearby, 1).performClick();
        // Taps the options-menu item with id 2; Jobs.next on the next line reads the Intent this
        // starts.
        shadowOf(filter).clickMenuItem(2);

        LocationNewsActivity news = Jobs.open(LocationNewsActivity.class, Jobs.next(filter));
        // Waits for a known headline before reading the whole window, so the assertions see the
        // loaded list.
        Jobs.idle(() -> Jobs.text(news.getWindow().getDecorView()).contains("City metro opens its third line"));
        String shown = Jobs.text(news.getWindow().getDecorView());
        // Each message carries the full screen text, so a failure shows what was rendered.
        assertTrue(shown, shown.contains("Schools reopen after the summer break"));
        assertFalse(shown, shown.contains("Monsoon reaches the coast a week early"));
    }

    @Test
    public void citiesNearALocationComeNearestFirstWithinReach() {
        LocationFilterActivity filter = Jobs.open(LocationFilterActivity.class, new Intent(app, LocationFilterActivity.class)
                .putExtra("isLatLongAvail", true).putExtra("lat", "26.9").putExtra("long", "75.8"));
        RecyclerView nearby = nearby(filter, 4);
        // Jaipur comes first as the city nearest the given point.
        assertEquals("Jaipur", city(nearby, 0));
        assertEquals("Gurugram", city(nearby, 1));
        assertEquals("Delhi", city(nearby, 2));
        assertEquals("Noida", city(nearby, 3));
    }
}
