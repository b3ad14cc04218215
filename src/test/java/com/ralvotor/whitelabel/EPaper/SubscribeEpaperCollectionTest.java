package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.realm.Realm;
import io.realm.RealmResults;

/** Job 32: a reader picks titles of the publisher's collection (E30), kept as subscriptions in Realm. */
@RunWith(AppTestRunner.class)
public class SubscribeEpaperCollectionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    @Test
    public void aPickedTitleIsKeptAsSubscribedWhenDone() throws Exception {
        // as the home feed's e-paper row opens it
        Intent intent = new Intent(app, SubscribeEpaperCollection.class).putExtra("screen_name", "MainActivity");
        SubscribeEpaperCollection screen = EpaperApp.open(intent);
        StandInApp.idleUntil(() -> EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly") != null, 10_000);
        // the first collection's titles, then each further collection under its name and sub-collection
        assertEquals(Arrays.asList("+ Stand-in Times", "+ Stand-in Evening", "Magazines", "Weekly", "+ Stand-in Weekly"),
                EpaperApp.texts(screen.findViewById(R.id.subscribeRV)));

        TextView weekly = EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly");
        weekly.performClick();
        assertEquals("- Stand-in Weekly", weekly.getText().toString());
        StandInApp.click(screen, R.id.doneTV);

        Realm realm = Realm.getDefaultInstance();
        RealmResults<SubscribedEpaperModelRealm> subscribed = realm.where(SubscribedEpaperModelRealm.class).equalTo("subscribed", true).findAll();
        assertEquals(1, subscribed.size());
        assertEquals(601, subscribed.get(0).getVolumeId());
        assertTrue("back to the home feed", screen.isFinishing());
    }

    @Test
    public void doneWithoutAPickAsksForOne() throws Exception {
        SubscribeEpaperCollection screen = EpaperApp.open(new Intent(app, SubscribeEpaperCollection.class).putExtra("screen_name", "MainActivity"));
        StandInApp.idleUntil(() -> EpaperApp.withText(screen.getWindow().getDecorView(), "+ Stand-in Weekly") != null, 10_000);
        StandInApp.click(screen, R.id.doneTV);
        assertEquals("Please subscribe to atleast one title", StandInApp.snackbarText(screen));
        assertFalse(screen.isFinishing());
    }
}
