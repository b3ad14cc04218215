package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Document;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ralvotor.whitelabel.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reading an issue's pages, as the app's "Read" opens it. */
@RunWith(AppTestRunner.class)
public class ViewerPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
    }

    private static void collectImages(View view, List<ImageView> out) {
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Without the HD library "pdf" opens the image-page reader: the page meta gives the page count, each page is
     * laid out from its four image chunks, and the page turned to becomes the last read.
     */
    @Test
    public void readIssueAsImagePages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Viewerlib.getInstance().openViewer(host, "pdf", "501", Boolean.FALSE);
        Intent pdfIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdfIntent.getComponent().getClassName());
        assertEquals("SD", pdfIntent.getStringExtra("viewer_type"));
        Activity pdf = Robolectric.buildActivity(PdfViewerActivity.class, pdfIntent).setup().get();
        assertTrue(pdf.isFinishing());
        Intent imageIntent = shadowOf(pdf).getNextStartedActivity();
        final ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, imageIntent).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.vp_pages);

        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        final List<ImageView> chunks = new ArrayList<>();
        ViewerTestSupport.waitFor(30, () -> {
            chunks.clear();
            collectImages(pager.getChildAt(0), chunks);
            return chunks.size() == 4 && chunks.stream().allMatch(c -> bitmapOf(c) != null);
        });
        // the chunks are 300 px wide halves of the page's 600 px rendering
        assertEquals(300, bitmapOf(chunks.get(0)).getWidth());

        pager.setCurrentItem(1, false);
        ViewerTestSupport.settle(200);
        assertEquals(2, CurrentVolume.getCurrentPageNum());
        Document read = null;
        for (Document document : Viewerlib.getInstance().getLastreads(app)) {
            if ("501".equals(document.get_VID())) {
                read = document;
            }
        }
        assertNotNull(read);
        assertEquals(2, read.get_pageno());
    }
}
