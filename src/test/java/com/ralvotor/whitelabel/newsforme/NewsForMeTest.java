package com.ralvotor.whitelabel.newsforme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 29: the News For Me page draws the config's sections: greetings, a category's stories, weather, horoscope. */
@RunWith(AppTestRunner.class)
@Config(shadows = NewsForMeTest.NoMeasurementService.class)
public class NewsForMeTest {
    /**
     * The device's measurement service, which this host doesn't have: Remote Config asks it for the user's
     * properties on each fetch, and it answers at once with none instead of after its 15-second wait.
     */
    @Implements(AnalyticsConnectorImpl.class)
    public static class NoMeasurementService {
        @Implementation
        protected Map<String, Object> getUserProperties(boolean internal) {
            return Collections.emptyMap();
        }
    }

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        Jobs.menu(app);
        // The page fills its sections in the answer for the menu's last category (one answered after it is left
        // out), so India, the category the site's Remote Config turns on, comes last in the cached menu.
        JSONObject menu = new JSONObject(Helper.getStringShared(app, "AppConfig", "menu"));
        JSONArray data = menu.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("id").equals("1")) data.put(data.remove(i));
        }
        Helper.saveStringShared(app, "AppConfig", "menu", menu.toString());
        // the site's Remote Config as an earlier visit leaves it: the page's one fetch per category then answers
        // from it, so the fetches end in the order they start and the last one finds all categories in
        AtomicBoolean fetched = new AtomicBoolean();
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> fetched.set(true));
        Jobs.idle(fetched::get);
    }

    @Test
    public void thePageDrawsItsSections() throws Exception {
        NewsForMeActivity page = Jobs.open(NewsForMeActivity.class, new Intent(app, NewsForMeActivity.class));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        Jobs.idle(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4);
        assertEquals(4, sections.getAdapter().getItemCount());
        // greetings, then the category the site's Remote Config turns on (India), with its stories
        Jobs.idle(() -> Jobs.text(Jobs.row(sections, 1)).contains("Monsoon reaches the coast a week early"));
        assertTrue(Jobs.text(Jobs.row(sections, 1)), Jobs.text(Jobs.row(sections, 1)).contains("India"));
    }
}
