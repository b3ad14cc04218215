/*
 * Walks a title's page through its clips list, the clip gallery, its share and its issue screen,
 * each screen opened by EpaperApp.open from the intent the previous screen started.
 * EpaperApp.started takes that intent off the activity's queue, so each is read once, right after
 * the action that starts it, and in that order. Every wait is bounded by StandInApp.idleUntil at
 * 10 seconds.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.AppTestRunner;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.ssologin.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A title's clips from its page's "more clips", one clip in the gallery, shared, and its issue
 * opened from the gallery's info.
 */
@RunWith(AppTestRunner.class)
public class ClipsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EpaperApp.start();
    }

    @Test
    public void aTitlesClipsOpenInTheGalleryWhichSharesOneAndOpensItsIssue() throws Exception {
        TitleDescriptionActivity title = EpaperApp.open(new Intent(app, TitleDescriptionActivity.class).putExtra("title_id", "501"));
        // The more-clips button is clicked only once the clips section is visible, that is, once
        // the title's data has loaded.
        StandInApp.idleUntil(() -> title.findViewById(R.id.ll_clips).getVisibility() == View.VISIBLE, 10_000);
        StandInApp.click(title, R.id.btn_loadmoreclips);

        Intent clipsIntent = EpaperApp.started(title);
        assertEquals("501", clipsIntent.getStringExtra("title_id"));
        ClipsListActivity list = EpaperApp.open(clipsIntent);
        // The pull-to-refresh wrapper holds the real GridView, whose adapter is set only when the
        // clips arrive.
        GridView clips = ((PullToRefreshGridView) list.findViewById(R.id.gridview)).getRefreshableView();
        StandInApp.idleUntil(() -> clips.getAdapter() != null, 10_000);
        // the title's clips, newest first, the withdrawn one left out
        assertEquals(5, clips.getAdapter().getCount());

        // Builds the view of row 1 and passes position 1 and id 1, as a tap on the second clip;
        // the gallery must then open on page 1 of the same 5 clips.
        clips.performItemClick(clips.getAdapter().getView(1, null, clips), 1, 1);
        ClipGalleryActivity gallery = EpaperApp.open(EpaperApp.started(list));
        ViewPager pager = gallery.findViewById(R.id.clipPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Stand-in Times", gallery.getSupportActionBar().getTitle().toString());

        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = EpaperApp.started(gallery);
        // The share intent may be wrapped in a chooser, in which case the text sits in the inner
        // intent's EXTRA_TEXT.
        String text = share.getAction().equals(Intent.ACTION_CHOOSER)
                ? ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                : share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Clip of Stand-in Times "));

        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        // The issue intent is not started at once, so the test peeks without taking it off the
        // queue until one appears, then takes it with started.
        StandInApp.idleUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null, 10_000);
        Intent issue = EpaperApp.started(gallery);
        assertEquals(VolumeDescriptionActivity.class.getName(), issue.getComponent().getClassName());
        // the second clip (newest first) is of the issue of 18 Dec
        assertEquals("501", issue.getStringExtra("title_id"));
        assertEquals("8002", ((Volume) issue.getSerializableExtra("productObj")).getVolId());
    }
}
