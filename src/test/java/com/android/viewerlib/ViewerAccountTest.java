/*
 * Robolectric tests of Viewerlib's account and storage handling, run against the app from
 * ViewerTestSupport.setUp. They cover login and logout, deleteOldVolumes followed through the
 * LastReadDeleteService it starts, and two back-to-back start commands to that service. Results
 * that are not ready at once are polled with ViewerTestSupport.waitFor before they are asserted.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.android.viewerlib.lastreads.LastReadDeleteService;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.ViewerClass;
import com.ralvotor.whitelabel.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The library's own entries for the reader's account, last reads and old issues. */
@RunWith(AppTestRunner.class)
public class ViewerAccountTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
    }

    /** Logging in loads the reader's profile; logging out forgets the token and the email. */
    @Test
    public void loginLoadsProfileAndLogoutForgetsIt() throws Exception {
        Viewerlib viewerlib = Viewerlib.getInstance();
        // dologin stores the value it is given as the token, so getRWToken returns the same string
        // right away.
        viewerlib.dologin(app, ViewerTestSupport.READER);
        assertEquals(ViewerTestSupport.READER, viewerlib.getRWToken(app));
        // The email is not there yet when dologin returns, so it is polled, with a limit of 20.
        ViewerTestSupport.waitFor(20, () -> "reader@viewer.example".equals(viewerlib.getuser_email(app)));
        viewerlib.dologout(app);
        assertNull(viewerlib.getRWToken(app));
        // After logout the token reads as null but the email as an empty string, so each one is
        // checked in its own way.
        assertEquals("", viewerlib.getuser_email(app));
    }

    /**
     * An issue downloaded longer ago than the days kept leaves the last reads, the download queue and the
     * device; a newer one stays.
     */
    @Test
    public void deleteOldVolumesRemovesOldIssues() throws Exception {
        Viewerlib viewerlib = Viewerlib.getInstance();
        for (String volumeId : new String[] {"501", "502"}) {
            // Each issue goes into the download table, is marked read so it shows in the last
            // reads, and gets a page file on disk, so the deletion can be checked in all three
            // places.
            viewerlib.dispatchVolumeToDB(volumeId, "50", true, "newspaper", "pdf", false, "p" + volumeId, "Issue " + volumeId, null, "Stand-in Daily");
            Document.createObject(volumeId, "Issue " + volumeId, "", null, "newspaper", "50", "Stand-in Daily", "0").markRead(1);
            File pages = new File(viewerlib.getCurrentViewerPath(app) + volumeId + "/data");
            assertTrue(pages.mkdirs() && new File(pages, "page1").createNewFile());
        }
        // Only issue 501 is backdated: with 7 days kept, its 10 days put it past the limit, while
        // 502, created just now, stays inside it.
        long tenDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10);
        ViewerClass.pdh.getWritableDatabase().execSQL("UPDATE downloadservice SET created_on = ? WHERE vid = ?",
                new Object[] {tenDaysAgo, "501"});

        viewerlib.deleteOldVolumes(7);
        // deleteOldVolumes removes nothing itself; it starts LastReadDeleteService, which
        // Robolectric only records, so the test runs that service with the recorded intent.
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(LastReadDeleteService.class.getName(), delete.getComponent().getClassName());
        Robolectric.buildService(LastReadDeleteService.class, delete).create().startCommand(0, 1);
        ViewerTestSupport.waitFor(5, () -> !new File(viewerlib.getCurrentViewerPath(app) + "501").exists());

        assertFalse(new File(viewerlib.getCurrentViewerPath(app) + "501").exists());
        assertTrue(new File(viewerlib.getCurrentViewerPath(app) + "502/data/page1").exists());
        assertEquals(1, viewerlib.getLastreads(app).size());
        assertEquals("502", viewerlib.getLastreads(app).get(0).get_VID());
        Cursor old = new DBDownloadService().getdata("501");
        assertEquals(0, old.getCount());
        old.close();
    }

    /** Two delete requests that come in before the first has run each delete their own issue. */
    @Test
    public void eachDeleteRequestDeletesItsIssues() throws Exception {
        String base = Viewerlib.getInstance().getCurrentViewerPath(app);
        LastReadDeleteService service = Robolectric.buildService(LastReadDeleteService.class).create().get();
        for (String volumeId : new String[] {"511", "512"}) {
            assertTrue(new File(base + volumeId + "/data").mkdirs());
            Intent delete = new Intent(app, LastReadDeleteService.class)
                    .putStringArrayListExtra("volumeids", new ArrayList<>(Arrays.asList(volumeId)));
            // Each volume id also serves as the start id, so the two commands differ in id as well
            // as in volume.
            service.onStartCommand(delete, 0, Integer.parseInt(volumeId));
        }
        ViewerTestSupport.waitFor(5, () -> !new File(base + "511").exists() && !new File(base + "512").exists());
    }
}
