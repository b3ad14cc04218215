/*
 * Tests the SubscribeEpaperCollection screen. A tap on a title's row toggles its text between a
 * plus and a minus mark, and Done saves the picks as SubscribedEpaperModelRealm rows with
 * subscribed true. One test reaches the screen from the home feed after rewriting the feed config
 * so a fabrication section comes first. The other two open it directly with screen_name
 * MainActivity. Results are read back from the default Realm after Done, and isFinishing shows
 * whether the screen closed.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedJobs;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import io.realm.Realm;
import io.realm.RealmResults;

/** A reader picks titles of the publisher's collection, kept as subscriptions in Realm. */
@RunWith(AppTestRunner.class)
public class SubscribeEpaperCollectionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The Application kept here is the context for the direct intents that two of the tests
        // build.
        app = EpaperApp.start();
    }

    /** Opened from the home feed, by the Edit of its fabricated-videos card (FabricationWork); back there when done. */
    @Test
    @Config(qualifiers = FeedJobs.DEVICE)
    public void aPickedTitleIsKeptAsSubscribedWhenDone() throws Exception {
        FeedJobs.start();
        // The config is rewritten before the home feed launches, since the feed builds its
        // sections from it.
        FeedJobs.configure(config -> {
            JSONArray sections = config.getJSONObject("design").getJSONObject("home").getJSONObject("design").getJSONArray("sections");
            // The sections become the fabrication section followed by the first original one, so
            // the card holding the Edit link is rendered first.
            config.getJSONObject("design").getJSONObject("home").getJSONObject("design").put("sections", new JSONArray()
                    .put(new JSONObject("{section_type: fabrication, value: {id: fabrication, name: 'Photo Stories'}, design: {m: '10,5,10,5', h: 240}}"))
                    .put(sections.get(0)));
        });
        MainActivityNewDesign home = FeedJobs.launch(MainActivityNewDesign.class, new Intent());
        TextView[] edit = new TextView[1];
        // The one-element array lets the lambda hand the found view out of the wait.
        assertTrue(FeedJobs.await(() -> (edit[0] = home.findViewById(R.id.editTV)) != null && edit[0].isShown()));
        assertEquals("Edit", edit[0].getText().toString());
        edit[0].performClick();
        Intent intent = EpaperApp.started(home);
        while (!intent.getComponent().getClassName().equals(SubscribeEpaperCollection.class.getName())) intent = EpaperApp.started(home);
        // The home feed passes screen_name MainActivity, the same value the two direct-open tests
        // below give by hand.
        assertEquals("MainActivity", intent.getStringExtra("screen_name"));
        SubscribeEpaperCollection screen = EpaperApp.open(intent);
        // Waiting for the last row's text means every collection has loaded before the list is
        // read.
        StandInApp.idleUntil(() -> EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly") != null, 10_000);
        // the first collection's titles, then each further collection under its name and sub-collection
        assertEquals(Arrays.asList("+ Stand-in Times", "+ Stand-in Evening", "Magazines", "Weekly", "+ Stand-in Weekly"),
                EpaperApp.texts(screen.findViewById(R.id.subscribeRV)));

        TextView weekly = EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly");
        // A tap turns the plus mark into a minus for a picked title.
        weekly.performClick();
        assertEquals("- Stand-in Weekly", weekly.getText().toString());
        StandInApp.click(screen, R.id.doneTV);

        Realm realm = Realm.getDefaultInstance();
        // Filtering on subscribed true counts only picks, whatever other rows the screen stores.
        RealmResults<SubscribedEpaperModelRealm> subscribed = realm.where(SubscribedEpaperModelRealm.class).equalTo("subscribed", true).findAll();
        assertEquals(1, subscribed.size());
        // 601 is the weekly title's id, the same id the title-page tests open.
        assertEquals(601, subscribed.get(0).getVolumeId());
        assertTrue("back to the home feed", screen.isFinishing());
    }

    @Test
    public void doneWithoutAPickAsksForOne() throws Exception {
        SubscribeEpaperCollection screen = EpaperApp.open(new Intent(app, SubscribeEpaperCollection.class).putExtra("screen_name", "MainActivity"));
        StandInApp.idleUntil(() -> EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly") != null, 10_000);
        StandInApp.click(screen, R.id.doneTV);
        assertEquals("Please subscribe to atleast one title", StandInApp.snackbarText(screen));
        // The screen stays open so the reader can still pick a title.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTitlePickedAndDroppedAgainIsNotKeptWhenDone() throws Exception {
        SubscribeEpaperCollection screen = EpaperApp.open(new Intent(app, SubscribeEpaperCollection.class).putExtra("screen_name", "MainActivity"));
        StandInApp.idleUntil(() -> EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly") != null, 10_000);
        TextView weekly = EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly");
        weekly.performClick();
        // A second tap undoes the first, restoring the plus mark, so the weekly title ends up
        // unpicked.
        weekly.performClick();
        assertEquals("+ Stand-in Weekly", weekly.getText().toString());
        // One other pick is needed; without it Done would stop at the snackbar shown in the test
        // above.
        EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Times").performClick();
        StandInApp.click(screen, R.id.doneTV);

        RealmResults<SubscribedEpaperModelRealm> subscribed = Realm.getDefaultInstance().where(SubscribedEpaperModelRealm.class).equalTo("subscribed", true).findAll();
        assertEquals(1, subscribed.size());
        // The single stored pick is the title tapped once; the twice-tapped one is absent.
        assertEquals("Stand-in Times", subscribed.get(0).getVolumeName());
    }
}
