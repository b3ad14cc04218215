/*
 * Drives the horoscope picker and a sign's page under Robolectric. Each test gets a fresh app from
 * Jobs.start, and prefs points at the shared preferences named after the picker activity, which
 * the tests read and rewrite: the picked sign as JSON ("horoscope_selected_object"), the day's
 * answer ("horoscopedata") and its date ("prediction_date"). openPicker opens the picker and waits
 * for its full list. The tests then pick, edit kept values or reopen screens to check what is
 * shown.
 */
package com.ralvotor.whitelabel.Horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Pick a sign from the day's horoscope and read it; the day's answer is fetched once a day. */
@RunWith(AppTestRunner.class)
public class HoroscopeTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        // Read after Jobs.start, so each test sees the preferences of its own fresh app.
        prefs = app.getSharedPreferences(HoroscopeDetailsActivity.class.getName(), Context.MODE_PRIVATE);
    }

    private RecyclerView openPicker() {
        HoroscopeDetailsActivity picker = Jobs.open(HoroscopeDetailsActivity.class, new Intent(app, HoroscopeDetailsActivity.class));
        RecyclerView list = picker.findViewById(R.id.itemsRecyclerView);
        // Runs the main looper until the list holds 13 rows, and fails after ten seconds; the
        // answer arrives on that looper.
        Jobs.idle(() -> list.getAdapter().getItemCount() == 13);
        return list;
    }

    @Test
    public void pickASignAndReadItsDay() {
        RecyclerView list = openPicker();
        // Row 5 is Leo, as the assertion below confirms; pressing Done stores the picked row's
        // data in prefs.
        Jobs.row(list, 5).performClick();
        ((android.app.Activity) list.getContext()).findViewById(R.id.doneTV).performClick();
        // Gson parses the stored JSON back into the HoroscopeData that the sign's page expects as
        // its extra.
        HoroscopeData leo = new Gson().fromJson(prefs.getString("horoscope_selected_object", ""), HoroscopeData.class);
        assertEquals("Leo", leo.sun_sign);

        HoroscopeParticularSign sign = Jobs.open(HoroscopeParticularSign.class,
                new Intent(app, HoroscopeParticularSign.class).putExtra("HoroscopeData", leo));
        assertEquals("Leo", String.valueOf(sign.getSupportActionBar().getTitle()));
        RecyclerView readings = sign.findViewById(R.id.itemsRecyclerView);
        // Laying out row 0 binds the first reading before the list's text is read; the failure
        // message prints all of that text.
        Jobs.row(readings, 0);
        assertTrue(Jobs.text(readings), Jobs.text(readings).contains("Leo: at work, a bold plan pays off."));
    }

    /** A sign's page opened without the day's reading, which its loader allows, opens with no readings. */
    @Test
    public void aSignOpenedWithoutItsReadingOpensEmpty() {
        // No "HoroscopeData" extra is given, so the page has no reading to list.
        HoroscopeParticularSign sign = Jobs.open(HoroscopeParticularSign.class, new Intent(app, HoroscopeParticularSign.class));
        assertEquals(0, ((RecyclerView) sign.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theDaysAnswerIsKeptForTheDayAndFetchedAgainTheNextDay() {
        openPicker();
        // Same pattern as the stored date, in the device's default time zone, so the two compare
        // as plain strings.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, prefs.getString("prediction_date", ""));

        // the same day the kept answer is shown (here edited, so it tells itself apart)
        prefs.edit().putString("horoscopedata", prefs.getString("horoscopedata", "").replace("\"LEO\"", "\"LION\"")).commit();
        // The edited upper-case "LION" shows as "Lion" in row 5, so a same-day reopen used the
        // kept answer and did not fetch.
        RecyclerView sameDay = openPicker();
        assertTrue(Jobs.text(Jobs.row(sameDay, 5)).contains("Lion"));

        // a kept answer of another day is fetched again
        prefs.edit().putString("prediction_date", "01-01-2000").commit();
        // With the kept date set to an earlier day, reopening fetches again: row 5 reads Leo and
        // the stored date becomes today.
        RecyclerView nextDay = openPicker();
        assertTrue(Jobs.text(Jobs.row(nextDay, 5)).contains("Leo"));
        assertEquals(today, prefs.getString("prediction_date", ""));
    }
}
