/*
 * Runs the download queue end to end under Robolectric. Issues are queued with dispatchVolumeToDB,
 * and the manager activity is built from the intent that opendownloadManager records on a host.
 * Robolectric only records service starts, so each download service is built by hand from the
 * intent the shadow application holds, and any later command is delivered to that same instance.
 * Progress is read back through column, which reads one field of an issue's database row. Every
 * check on background work polls with ViewerTestSupport.waitFor, because downloads and list
 * refreshes finish off the test thread.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.android.viewerlib.broadcasts.DownloadSkipReceiver;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadService;
import com.android.viewerlib.serviceManager.DownloadServiceActivity;
import com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER;
import com.android.viewerlib.utility.ViewerClass;
import com.ralvotor.whitelabel.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The download manager's queue (Viewerlib.opendownloadManager), with the notification's skip. */
@RunWith(AppTestRunner.class)
public class ViewerDownloadsTest {
    /**
     * Replaced in each setUp; its shadow is where started services and sent broadcasts are read
     * back.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
        ViewerTestSupport.serialTasks();
        // Every test in this class runs with ViewerTestSupport.READER logged in.
        Viewerlib.getInstance().dologin(app, ViewerTestSupport.READER);
    }

    /**
     * Opens a fresh cursor for the volume and reads the named column as an int from the row it is
     * positioned on. The finally block closes the cursor even when the lookup throws, so polling
     * this many times leaves no cursors open.
     */
    private static int column(String volumeId, String name) {
        Cursor row = new DBDownloadService().getdata(volumeId);
        try {
            return row.getInt(row.getColumnIndex(name));
        } finally {
            row.close();
        }
    }

    /**
     * Two queued issues: the newest starts first; skipping it from its notification moves on to the other,
     * which downloads whole, is marked done and ends the queue.
     */
    @Test
    public void downloadQueueWithSkip() throws Exception {
        Viewerlib viewerlib = Viewerlib.getInstance();
        viewerlib.dispatchVolumeToDB("501", "50", true, "newspaper", "pdf", true, "p501", "Stand-in Daily, 1 March", null, "Stand-in Daily");
        // The pause keeps the two dispatches apart in time, so 502 is clearly the newer one and
        // the one the service is expected to start first.
        Thread.sleep(5);
        viewerlib.dispatchVolumeToDB("502", "50", false, "newspaper", "pdf", true, "p502", "Stand-in Daily, 2 March", null, "Stand-in Daily");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing is launched here; the started intent is only recorded on the host's shadow and
        // taken on the next line.
        viewerlib.opendownloadManager(host);
        DownloadServiceActivity manager = Robolectric.buildActivity(DownloadServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = manager.findViewById(R.id.gv_itemList);
        assertEquals(2, grid.getAdapter().getCount());

        // The start/stop menu item does not run the download itself; it asks for DownloadService,
        // which the next lines pick up.
        manager.onOptionsItemSelected(new RoboMenuItem(R.id.start_stop_download));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // The controller is kept so the skip command and the final stopSelf check reach this same
        // service instance; startId 1 marks the first command.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // CurrentVolume reporting 502 shows the newest issue was taken first.
        ViewerTestSupport.waitFor(10, () -> "502".equals(CurrentVolume.getVolumeId()));

        // the notification's "Skip this" action
        app.sendBroadcast(new Intent(app, DownloadSkipReceiver.class).putExtra("vol_id", 502));
        ViewerTestSupport.waitFor(10, () -> shadowOf(app).peekNextStartedService() != null);
        // The receiver answers with a new start of the service, delivered to the running instance
        // as command 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // is_processed 1 marks a finished issue; the wait is long because all of 501's pages
        // download.
        ViewerTestSupport.waitFor(90, () -> column("501", "is_processed") == 1);

        // A skipped issue ends with is_processed 2, which keeps it apart from a finished one.
        assertEquals(2, column("502", "is_processed"));
        assertEquals(3, column("501", "totalPages"));
        assertEquals(3, column("501", "downloadPages"));
        // With both issues settled the queue is empty, so the service stops itself.
        ViewerTestSupport.waitFor(10, () -> shadowOf(service.get()).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the notification's text extra; any posted notification carrying
        // "Download complete" passes.
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Download complete".contentEquals(n.extras.getCharSequence("android.text"))));
    }

    /** The list still shows an issue whose record is gone: deleting its row and clearing it keep the screen up. */
    @Test
    public void deleteAndClearRowWhoseRecordIsGone() throws Exception {
        Viewerlib viewerlib = Viewerlib.getInstance();
        viewerlib.dispatchVolumeToDB("501", "50", true, "newspaper", "pdf", true, "p501", "Stand-in Daily, 1 March", null, "Stand-in Daily");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        viewerlib.opendownloadManager(host);
        DownloadServiceActivity manager = Robolectric.buildActivity(DownloadServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The _id must be read before the delete, because column cannot find the row afterwards.
        int id = column("501", "_id");
        // The row goes while the manager's list still shows the issue.
        new DBDownloadService().delete("501");

        manager.deleteItem(id);
        // deleteItem only asks for confirmation; the deletion runs on the dialog's positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty-list text turning visible shows the deletion went through and the list was
        // refreshed.
        ViewerTestSupport.waitFor(10, () -> manager.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        // The test fails if clearItem throws on the missing record, so reaching the assert shows
        // the screen stayed up.
        manager.clearItem(id);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.no_data_text).getVisibility());
    }

    /** The queue opened empty shows an issue queued afterwards once a page of it is made. */
    @Test
    public void emptyQueueShowsAnIssueQueuedAfterwards() throws Exception {
        Viewerlib viewerlib = Viewerlib.getInstance();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        viewerlib.opendownloadManager(host);
        DownloadServiceActivity manager = Robolectric.buildActivity(DownloadServiceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The issue is queued only after the manager opened with an empty list.
        viewerlib.dispatchVolumeToDB("501", "50", true, "newspaper", "pdf", true, "p501", "Stand-in Daily, 1 March", null, "Stand-in Daily");

        // This is the broadcast sent when a best-fit page image is made; here it reports page 1.
        app.sendBroadcast(new Intent(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED).putExtra("pagenum", 1));
        // Sent broadcasts reach their receivers on the main looper, so it is idled before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((GridView) manager.findViewById(R.id.gv_itemList)).getAdapter().getCount());
        assertEquals(View.GONE, manager.findViewById(R.id.no_data_text).getVisibility());
    }

    /** The HD library is not on the server: its download ends without telling the reader that it is ready. */
    @Test
    public void hdLibraryDownloadFails() throws Exception {
        // The base address points at an "hd/" path that ViewerTestSupport.API does not serve, so
        // this download is meant to fail.
        ViewerClass.start_jobs_download_HDViewer(ViewerTestSupport.API + "hd/", "501", null, 1);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<DownloadServiceHDVIEWER> service = Robolectric.buildService(DownloadServiceHDVIEWER.class, start).create().startCommand(0, 1);
        // The service stopping itself marks the end of the failed download.
        ViewerTestSupport.waitFor(10, () -> shadowOf(service.get()).isStoppedBySelf());
        // No broadcast with the SODownloadedReceiver action may have been sent, which is how the
        // reader would be told the library is ready.
        assertFalse(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.viewerlib.broadcasts.SODownloadedReceiver".equals(i.getAction())));
    }
}
