package com.ralvotor.whitelabel.widget.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.Jobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home-screen widget shows the trending headlines and its shortcuts open the app where they say. */
@RunWith(AppTestRunner.class)
public class SimpleWidgetProviderTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = Jobs.start();
        // Picasso, which draws the widget's pictures, keeps the application of the test that first used it; a new
        // process starts it anew, with this application's widgets
        Jobs.reset(Picasso.class, "singleton");
    }

    @Test
    public void theWidgetShowsTheTrendingHeadlineAndItsShortcutsOpenTheApp() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        String placeholder = app.getString(R.string.widget_defualt_text);
        Jobs.idle(() -> !placeholder.equals(headline(widgets, id)));
        assertNotEquals("", headline(widgets, id));

        View widget = shadowOf(widgets).getViewFor(id);
        widget.findViewById(R.id.rlButton1).performClick();
        Intent open = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(AppConfigSplashScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("widgetType", 0));

        // the Live TV shortcut: the splash hands on to the site's live TV in the native player
        widget.findViewById(R.id.rlButton2).performClick();
        Intent live = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(5, live.getIntExtra("widgetType", 0));
        AppConfigSplashScreen splash = Jobs.open(AppConfigSplashScreen.class, live);
        assertEquals(NativeVideoPlayActivity.class.getName(), Jobs.next(splash).getComponent().getClassName());
    }

    private static String headline(AppWidgetManager widgets, int id) {
        return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.desc)).getText().toString();
    }
}
