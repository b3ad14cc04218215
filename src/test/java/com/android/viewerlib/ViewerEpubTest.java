/*
 * Drives the EPUB reader under Robolectric. openViewer with "epub" records an intent for
 * EpubViewerActivity, which each test builds itself. A loaded book is recognised by the title view
 * reading "Morning". The chapter list and the bookmark display are separate activities started for
 * result: they are built from the recorded intents, and their results are handed back with
 * receiveResult. The table of contents and the current page are read from static fields of
 * EpubViewerActivity, so that state belongs to the class rather than to one reader instance.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.epubviewer.EpubBookMark;
import com.android.viewerlib.epubviewer.EpubBookMarkDisplayActivity;
import com.android.viewerlib.epubviewer.EpubChapterListActivity;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.epubviewer.FileHandler;
import com.ralvotor.whitelabel.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Reading a book as EPUB, as the app's "Read" opens it: its chapters and bookmarks. */
@RunWith(AppTestRunner.class)
public class ViewerEpubTest {

    @Before
    public void setUp() throws Exception {
        // No login here: these tests read the book as a guest.
        ViewerTestSupport.setUp();
    }

    /**
     * The book's SQLite file is fetched through its download address and opened; its table of contents gives the
     * chapters, the chapter list turns to a chosen one, and a bookmark made on the page is listed afterwards.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void readBookWithChaptersAndBookmarks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Viewerlib.getInstance().openViewer(host, "epub", "601", Boolean.FALSE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EpubViewerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EpubViewerActivity> controller = Robolectric.buildActivity(EpubViewerActivity.class, intent).setup();
        EpubViewerActivity reader = controller.get();
        final TextView title = reader.findViewById(R.id.tv_title);
        // The title reads "Morning" only once the SQLite file has been fetched and opened.
        ViewerTestSupport.waitFor(30, () -> "Morning".contentEquals(title.getText()));
        // The static table of contents holds one entry per chapter, three for book 601.
        assertEquals(3, EpubViewerActivity.epub_tableofcontentsarraylist.size());

        reader.onOptionsItemSelected(new RoboMenuItem(R.id.epubtoc));
        // The toc menu item starts the chapter list for result; its intent is reused on the next
        // line and in receiveResult.
        Intent chapters = shadowOf(reader).getNextStartedActivityForResult().intent;
        EpubChapterListActivity list = Robolectric.buildActivity(EpubChapterListActivity.class, chapters).setup().get();
        ListView rows = list.findViewById(R.id.toc);
        assertEquals(3, rows.getAdapter().getCount());
        // Position 2 is the third row.
        shadowOf(rows).performItemClick(2);
        shadowOf(reader).receiveResult(chapters, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // Row position 2 becomes page 3, so rows count from zero and pages from one.
        assertEquals(3, EpubViewerActivity.current_page);

        reader.onOptionsItemSelected(new RoboMenuItem(R.id.epubbookmarks));
        // Item 0 of the bookmark menu's list dialog opens the dialog that names a new bookmark.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.tv_bookmarkdialogcontent)).setText("Presses stop");
        // Confirming saves the bookmark under the name typed in.
        name.findViewById(R.id.btn_bookmarktrue).performClick();
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.epubbookmarks));
        // Item 1 of the same list starts the bookmark display for result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent bookmarks = shadowOf(reader).getNextStartedActivityForResult().intent;
        // The bookmarks travel as a serialized ArrayList under "bkmrklist", which is why the
        // unchecked cast is suppressed.
        ArrayList<EpubBookMark> saved = (ArrayList<EpubBookMark>) bookmarks.getSerializableExtra("bkmrklist");
        assertEquals(1, saved.size());
        assertEquals("Presses stop", saved.get(0).getName());
        EpubBookMarkDisplayActivity display = Robolectric.buildActivity(EpubBookMarkDisplayActivity.class, bookmarks).setup().get();
        // The display lists the one bookmark it was given.
        assertEquals(1, ((ListView) display.findViewById(R.id.toc)).getAdapter().getCount());
    }

    /** The menu opened while the book still loads asks the reader to wait. */
    @Test
    public void menuWhileBookLoadsAsksToWait() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // its tasks are held, so the book is still loading
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, openBook()).setup().get();
        // false means the reader did not handle the item while loading; the toast holds the wait
        // message instead.
        assertFalse(reader.onOptionsItemSelected(new RoboMenuItem(R.id.epubtoc)));
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
    }

    /** A book whose download address is saved but whose SQLite file is not is fetched again into its folder. */
    @Test
    public void bookWithSavedAddressIsFetchedAgain() throws Exception {
        // The same intent opens both readers, so the second reader looks up the same book 601.
        Intent intent = openBook();
        EpubViewerActivity first = Robolectric.buildActivity(EpubViewerActivity.class, intent).setup().get();
        ViewerTestSupport.waitFor(30, () -> "Morning".contentEquals(((TextView) first.findViewById(R.id.tv_title)).getText()));
        // The delete only succeeds if the first load left the SQLite file on disk, so the
        // assertion also checks that.
        assertTrue(FileHandler.checkEpubSqliteFile(first, "601").delete());

        // With only the saved address left, this reader has to download the file again before its
        // title can show.
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, intent).setup().get();
        ViewerTestSupport.waitFor(30, () -> "Morning".contentEquals(((TextView) reader.findViewById(R.id.tv_title)).getText()));
        // A non-null result means the file is back in the book's folder.
        assertNotNull(FileHandler.checkEpubSqliteFile(reader, "601"));
    }

    /**
     * Opens book 601 from a throwaway host and returns the recorded intent without checking which
     * activity it targets.
     */
    private static Intent openBook() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Viewerlib.getInstance().openViewer(host, "epub", "601", Boolean.FALSE);
        return shadowOf(host).getNextStartedActivity();
    }
}
