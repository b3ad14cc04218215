package com.ralvotor.whitelabel.newsforme;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.AppTestRunner;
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
    public void thePageDrawsItsSections() {
        NewsForMeActivity page = Jobs.open(NewsForMeActivity.class, new Intent(app, NewsForMeActivity.class));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        Jobs.idle(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4);
        View screen = page.getWindow().getDecorView();
        Jobs.idle(() -> Jobs.text(screen).contains("Monsoon reaches the coast a week early"));
        assertTrue(Jobs.text(screen), Jobs.text(screen).contains("India"));
    }
}
