package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.Clip;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.general.PageView;
import com.android.viewerlib.general.ReaderView;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.utility.ViewerClass;
import com.ralvotor.whitelabel.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

/** The rules the viewer's jobs rest on: clip areas, API bases, the download queue and page links. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
    }

    /**
     * A clip takes the part of the page on screen as fractions of the page, kept within the page: from the
     * settled page area in the page reader, from the zoomed view in the image reader.
     */
    @Test
    public void clipAreaIsThePageAreaOnScreen() {
        Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("volume_id", "501");
        ImageViewerActivity images = Robolectric.buildActivity(ImageViewerActivity.class, intent).get();
        assertEquals(new RectF(0, 0, 1, 1), images.getClipRect());
        images.setzoomdetails(new Rect(150, 194, 450, 582), 600, 776);
        assertEquals(new RectF(0.25f, 0.25f, 0.75f, 0.75f), images.getClipRect());
        images.setzoomdetails(new Rect(-30, 388, 300, 900), 600, 776);
        assertEquals(new RectF(0f, 0.5f, 0.5f, 1f), images.getClipRect());

        PdfViewerActivity pages = Robolectric.buildActivity(PdfViewerActivity.class, intent).get();
        Clip.INSTANCE.setPatchArea(new Rect(0, 200, 640, 600));
        Clip.INSTANCE.setMPatchViewSize(new Point(1280, 800));
        assertEquals(new RectF(0f, 0.25f, 0.5f, 0.75f), pages.getClipRect());
    }

    /** GETs go to the logged-in base once the reader has a token and to the guest base otherwise; POSTs to the post base. */
    @Test
    public void apiBasesFollowLogin() {
        Viewerlib viewerlib = Viewerlib.getInstance();
        viewerlib.setGuestGetApiBase("https://guest.viewer.example/");
        viewerlib.setLoggedinGetApiBase("https://reader.viewer.example/");
        viewerlib.setPostApiBase("https://post.viewer.example/");
        assertEquals("https://guest.viewer.example/", APIURLHelper.getAPIBaseURLForGetReq(app));
        viewerlib.dologin(app, ViewerTestSupport.READER);
        assertEquals("https://reader.viewer.example/", APIURLHelper.getAPIBaseURLForGetReq(app));
        assertEquals("https://post.viewer.example/", APIURLHelper.getAPIBaseURLForPostReq());
        viewerlib.dologout(app);
        assertEquals("https://guest.viewer.example/", APIURLHelper.getAPIBaseURLForGetReq(app));
    }

    private static int processed(String volumeId) {
        Cursor row = new DBDownloadService().getdata(volumeId);
        try {
            return row.getInt(row.getColumnIndex("is_processed"));
        } finally {
            row.close();
        }
    }

    /**
     * Queuing a newspaper issue skips the title's issues still waiting from more than twelve hours before;
     * queuing an issue again puts it back in the queue.
     */
    @Test
    public void queueSkipsStaleIssuesOfTheTitle() {
        Viewerlib viewerlib = Viewerlib.getInstance();
        viewerlib.dispatchVolumeToDB("501", "50", true, "newspaper", "pdf", false, "p501", "Issue 501", null, "Stand-in Daily");
        viewerlib.dispatchVolumeToDB("601", "60", true, "newspaper", "pdf", false, "p601", "Issue 601", null, "Other Daily");
        long yesterday = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(26);
        ViewerClass.pdh.getWritableDatabase().execSQL("UPDATE downloadservice SET created_on = ?", new Object[] {yesterday});

        viewerlib.dispatchVolumeToDB("502", "50", true, "newspaper", "pdf", false, "p502", "Issue 502", null, "Stand-in Daily");
        assertEquals(2, processed("501"));
        assertEquals(0, processed("601"));
        assertEquals(0, processed("502"));
        viewerlib.dispatchVolumeToDB("501", "50", true, "newspaper", "pdf", false, "p501", "Issue 501", null, "Stand-in Daily");
        assertEquals(0, processed("501"));
    }

    private static ReaderView findReader(View view) {
        if (view instanceof ReaderView) {
            return (ReaderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReaderView found = findReader(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap inside a page's "dest" link box turns to the page the link names. */
    @Test
    public void tapOnPageLinkTurnsToItsPage() throws Exception {
        Intent intent = new Intent(app, PdfViewerActivity.class).putExtra("volume_id", "501");
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_pages);
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null);
        ReaderView[] page = new ReaderView[1];
        ViewerTestSupport.waitFor(60, () -> (page[0] = findReader(pager.getChildAt(0))) != null
                && page[0].getSelectedView() == null && PathHelper.checkFileExist(app, PathHelper.getPerPluginPath("501", 1)) != null);
        View root = reader.getWindow().getDecorView();
        // the page's plugin layer reports the area on screen as it draws
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        PageView shown = null;
        for (int i = 0; i < page[0].getChildCount(); i++) {
            if (page[0].getChildAt(i) instanceof PageView) {
                shown = (PageView) page[0].getChildAt(i);
            }
        }
        // the first link of page 1 spans x 0.05-0.45, y 0.05-0.15 of the page and leads to page 3
        float x = shown.getLeft() + 0.25f * shown.getWidth();
        float y = shown.getTop() + 0.10f * shown.getHeight();
        long now = SystemClock.uptimeMillis();
        page[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ViewerTestSupport.settle(100);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, CurrentVolume.getCurrentPageNum());
    }
}
