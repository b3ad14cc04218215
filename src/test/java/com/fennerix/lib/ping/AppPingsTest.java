/*
 * Builds one row of each BARC type through AppPings' static builders and splits each into columns
 * to check a positional layout shared by all of them. Screen-view and app-session rows, video rows
 * with content, with null content or with an ad, and timer rows must keep the row type in column
 * 0, the duration at index 46, and the content and ad ids at the same indexes. A second test
 * checks that a session time of "0" yields an empty string instead of a row.
 */
package com.fennerix.lib.ping;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fennerix.lib.info.baseinfo.AdInfo;
import com.fennerix.lib.info.baseinfo.ApplicationInfo;
import com.fennerix.lib.info.baseinfo.ContentInfo;
import com.fennerix.lib.info.baseinfo.DeviceInfo;
import com.fennerix.lib.info.videoinfo.Genre;
import com.fennerix.lib.info.videoinfo.MediaType;
import com.fennerix.lib.info.videoinfo.VideoEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** BARC rows are positional CSV: every row type keeps its values in the same columns. */
@RunWith(RobolectricTestRunner.class)
public class AppPingsTest {

    private ContentInfo content;
    private AdInfo ad;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are initialised before any row is built.
        ApplicationInfo.getInstance().init(app);
        DeviceInfo.getInstance().init(app);
        // The comma in the channel name checks that a comma inside a value cannot add a column.
        content = new ContentInfo.Builder().setContentId("c-1").setChannel("News, Live").setProgram("Live News")
                .setGenre(Genre.NEWS_N_POLITICS).setLanguage("Hindi").setHasAds(true).setLive(true).build();
        ad = new AdInfo.Builder().setAdId("ad-9").setLength(0.5f).setType("MidRoll").setTitle("Spot")
                .setNetwork("DFP").build();
    }

    private static List<String> columns(String row) {
        assertEquals('\n', row.charAt(row.length() - 1));
        // The limit -1 keeps trailing empty fields, so every column, even an empty last one, keeps
        // its index.
        return Arrays.asList(row.substring(0, row.length() - 1).split(",", -1));
    }

    @Test
    public void everyRowTypeKeepsItsValuesInTheSharedColumns() {
        List<String> launch = columns(AppPings.getAppLaunchCSV(PingLevel.SCREENVIEW, "LiveTV Screen", "1700"));
        List<String> session = columns(AppPings.getAppTimeCSV("1700"));
        List<String> video = columns(AppPings.getCsv(VideoEvent.PAUSE, content, 12, 1000L, 2000L, "x|y", "1700"));
        List<String> noContent = columns(AppPings.getCsv(VideoEvent.FORWARD, (ContentInfo) null, 0, 0L, 0L, "", "1700"));
        List<String> adVideo = columns(AppPings.getCsv(VideoEvent.PLAY, ad, 3, "c-1", 1000L, 2000L, "1700"));
        List<String> timer = columns(AppPings.getTimerPingCSV(MediaType.AD, "c-1", "ad-9", 7, 1000L, 2000L, "", "1700"));

        // The duration column closes the shared layout; each row type may add its own last fields.
        int duration = 46;
        // Each row type carries its position or length argument there: 12, 0, 3 and 7 for the
        // video, no-content, ad and timer rows.
        assertEquals(List.of("12", "0", "3", "7"),
                List.of(video.get(duration), noContent.get(duration), adVideo.get(duration), timer.get(duration)));
        // The screen-view and app-session rows have no duration, so the column is present but
        // empty.
        assertEquals(List.of("", ""), List.of(launch.get(duration), session.get(duration)));
        assertEquals(List.of("SCREENVIEW", "APP", "VIDEO", "VIDEO", "VIDEO", "TIMER"),
                List.of(launch.get(0), session.get(0), video.get(0), noContent.get(0), adVideo.get(0), timer.get(0)));
        // The content id's index is taken from the video row and reused for every other row type.
        int contentId = video.indexOf("c-1");
        assertEquals("c-1", adVideo.get(contentId));
        assertEquals("c-1", timer.get(contentId));
        // Null content leaves the content id column empty without shifting the rest.
        assertEquals("", noContent.get(contentId));
        int adId = adVideo.indexOf("ad-9");
        assertEquals("ad-9", timer.get(adId));
        assertEquals("LiveTV Screen", launch.get(launch.size() - 1));
        // The last column of a video row holds the dynamic values passed in, here "x|y".
        assertEquals("x|y", video.get(video.size() - 1));
        // A comma inside a value cannot shift the columns.
        assertEquals("News| Live", video.get(contentId + 1));
        // The media type and the event sit three and two columns before the content id: if the id
        // were at index 10, subList(7, 9) would give indexes 7 and 8.
        assertEquals(List.of("CONTENT", "PAUSE"), video.subList(contentId - 3, contentId - 1));
        assertEquals(List.of("AD", "PLAY"), adVideo.subList(contentId - 3, contentId - 1));
    }

    @Test
    public void aRowWithoutASessionTimeIsNotWritten() {
        // Each builder returns an empty string when the session time is "0".
        assertEquals("", AppPings.getAppLaunchCSV(PingLevel.APP, "", "0"));
        assertEquals("", AppPings.getCsv(VideoEvent.START, content, 0, 1L, 1L, "", "0"));
        assertEquals("", AppPings.getCsv(VideoEvent.END, ad, 0, "c-1", 1L, 1L, "0"));
        assertEquals("", AppPings.getTimerPingCSV(MediaType.CONTENT, "c-1", "", 1, 1L, 1L, "", "0"));
    }
}
