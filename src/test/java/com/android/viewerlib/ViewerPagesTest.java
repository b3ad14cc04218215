/*
 * Reads an issue's pages under Robolectric with native graphics, so the page bitmaps have real
 * sizes and pixels that can be checked. One test opens "pdf" without the HD library:
 * PdfViewerActivity hands the issue on to ImageViewerActivity, and turning a page must update
 * CurrentVolume and the last reads. The other plants a last read, takes it through the widget's
 * service and WidgetViewerInterActivity into PdfViewerActivity, and checks that the saved page is
 * drawn. The helpers walk view trees depth first, and bitmapOf returns null until an image has a
 * bitmap, which lets the waits poll for loading.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RemoteViewsService;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.general.PageView;
import com.android.viewerlib.lastreads.LastReadWidgetService;
import com.android.viewerlib.lastreads.WidgetViewerInterActivity;
import com.android.viewerlib.utility.Document;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import com.ralvotor.whitelabel.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Reading an issue's pages, as the app's "Read" and the home widget open it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPagesTest {
    /**
     * Replaced in each setUp and used to read the last reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ViewerTestSupport.setUp();
    }

    /**
     * Depth first and in child order, so index 0 is the first image in layout order; the tests
     * rely on this when they take the first chunk and the best-fit layer.
     */
    private static void collectImages(View view, List<ImageView> out) {
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * null covers both no drawable and a drawable that is not a bitmap, so a polling caller treats
     * either case as not loaded yet.
     */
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
        // "SD" is the viewer type chosen when the HD library is absent.
        assertEquals("SD", pdfIntent.getStringExtra("viewer_type"));
        Activity pdf = Robolectric.buildActivity(PdfViewerActivity.class, pdfIntent).setup().get();
        // PdfViewerActivity closes itself at once and starts ImageViewerActivity, taken on the
        // next line.
        assertTrue(pdf.isFinishing());
        Intent imageIntent = shadowOf(pdf).getNextStartedActivity();
        final ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, imageIntent).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.vp_pages);

        // The adapter appears after the page meta is read; a child view means at least one page
        // has been laid out.
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        final List<ImageView> chunks = new ArrayList<>();
        // The list is cleared on each poll so earlier partial passes do not add up; the wait ends
        // when the first child has exactly four images, each with a bitmap.
        ViewerTestSupport.waitFor(30, () -> {
            chunks.clear();
            collectImages(pager.getChildAt(0), chunks);
            return chunks.size() == 4 && chunks.stream().allMatch(c -> bitmapOf(c) != null);
        });
        // the chunks are 300 px wide halves of the page's 600 px rendering
        assertEquals(300, bitmapOf(chunks.get(0)).getWidth());

        // Item 1 is page 2; without animation the change lands at once.
        pager.setCurrentItem(1, false);
        ViewerTestSupport.settle(200);
        // The current page is one-based, so item 1 reads as 2.
        assertEquals(2, CurrentVolume.getCurrentPageNum());
        Document read = null;
        // If 501 were listed more than once, the last match would be used.
        for (Document document : Viewerlib.getInstance().getLastreads(app)) {
            if ("501".equals(document.get_VID())) {
                read = document;
            }
        }
        assertNotNull(read);
        assertEquals(2, read.get_pageno());
    }

    /**
     * Depth first, returning the first PageView found without looking inside it, or null when the
     * tree has none.
     */
    private static PageView findPageView(View view) {
        if (view instanceof PageView) {
            return (PageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PageView found = findPageView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A last read on the home widget reopens in the page reader at the page last read: the page PDFs are
     * downloaded, opened with their page keys and drawn into best-fit page images, and the settled page gets its
     * sharp patch drawn from its PDF.
     */
    @Test
    public void widgetReopensLastReadInPageReader() throws Exception {
        // Records issue 501 as read up to page 2; this is the one last read the widget should
        // list.
        Document.createObject("501", "Stand-in Daily, 1 March", "Morning edition", null, "newspaper", "50",
                "Stand-in Daily", "0").markRead(2);
        // The factory is asked for widget id 1.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(LastReadWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        // The factory only loads its entries here, so getCount must come after.
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        // Carries the document the way the widget's click would, taken from the first last read.
        Intent fillIn = new Intent(app, WidgetViewerInterActivity.class)
                .putExtra("document", Viewerlib.getInstance().getLastreads(app).get(0));
        Activity widget = Robolectric.buildActivity(WidgetViewerInterActivity.class, fillIn).setup().get();
        Intent readerIntent = shadowOf(widget).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), readerIntent.getComponent().getClassName());

        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, readerIntent).setup().get();
        final ViewPager pager = reader.findViewById(R.id.vp_pages);
        ViewerTestSupport.waitFor(30, () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Item 1 is page 2, the page marked read.
        assertEquals(1, pager.getCurrentItem());
        final PageView[] page = new PageView[1];
        // Scans every pager child, since pages on either side are created too, for the one holding
        // page 2; a width above zero shows it has been laid out. The cast assumes that any child
        // containing a PageView is a PDFView.
        ViewerTestSupport.waitFor(60, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                PageView found = findPageView(pager.getChildAt(i));
                if (found != null && ((com.android.viewerlib.general.PDFView) pager.getChildAt(i)).pagenum == 2) {
                    page[0] = found;
                }
            }
            return page[0] != null && page[0].getWidth() > 0;
        });
        List<ImageView> layers = new ArrayList<>();
        collectImages(page[0], layers);
        // Layer 0 is the best-fit page image.
        Bitmap bestFit = bitmapOf(layers.get(0));
        // page 2 of the stand-in issue has a green band across its top tenth
        int band = bestFit.getPixel(bestFit.getWidth() / 2, bestFit.getHeight() / 40);
        assertTrue(Color.green(band) > 100 && Color.red(band) < 100 && Color.blue(band) < 100);
        // Layer 1 holds the sharp patch, drawn later from the page PDF.
        ViewerTestSupport.waitFor(30, () -> bitmapOf(layers.get(1)) != null);
    }
}
