package com.ralvotor.whitelabel.newsforme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 29: the News For Me page draws the config's sections: greetings, a category's stories, weather, horoscope. */
@RunWith(AppTestRunner.class)
public class NewsForMeTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        Jobs.menu(app);
    }

    @Test
    public void thePageDrawsItsSections() throws Exception {
        NewsForMeActivity page = Jobs.open(NewsForMeActivity.class, new Intent(app, NewsForMeActivity.class));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        // the sections wait for the site's Remote Config, whose first fetch waits up to 15 s for the device's
        // measurement service (this host runs none)
        for (int i = 0; i < 3 && !(sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4); i++) {
            FeedJobs.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4);
        }
        assertEquals(4, sections.getAdapter().getItemCount());
        // greetings, then the category the site's Remote Config turns on (India), with its stories
        Jobs.idle(() -> Jobs.text(Jobs.row(sections, 1)).contains("Monsoon reaches the coast a week early"));
        assertTrue(Jobs.text(Jobs.row(sections, 1)), Jobs.text(Jobs.row(sections, 1)).contains("India"));
    }
}
