/*
 * Checks the static TimeFormatter and NumberFormatter texts: clock strings, spoken durations with
 * a trailing bitrate, and numbers printed without a needless fraction.
 */
package com.jwplayer.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The control bar's time and number texts. */
public class FormattersTest {
    @Test
    public void clockDropsFractionsAndShowsHoursOnlyWhenThereAreSome() {
        // 3725.9 seconds is 1 h 2 min 5.9 s. The result "05" shows the fraction is dropped rather
        // than rounded, and the hours field appears only when it is nonzero.
        assertEquals("01:02:05", TimeFormatter.formatClock(3725.9));
        assertEquals("02:05", TimeFormatter.formatClock(125));
        assertEquals("00:00", TimeFormatter.formatClock(0));
    }

    @Test
    public void durationIsSpokenInWordsWithTheBitrate() {
        // Each nonzero unit is spelled out in words and wrapped in spaces, and zero units are left
        // out. For 3601, the zero minutes vanish, and the bitrate text ends the string.
        assertEquals(" one hour  one second  B", TimeFormatter.formatDuration(3601, "B"));
        assertEquals(" two hours  forty minutes  twenty one seconds  1 Mbps",
                TimeFormatter.formatDuration(2 * 3600 + 40 * 60 + 21, "1 Mbps"));
        assertEquals(" one thousand two hundred thirty four hours  ",
                TimeFormatter.formatDuration(1234 * 3600, ""));
    }

    @Test
    public void wholeNumbersLoseTheirFraction() {
        assertEquals("2", NumberFormatter.format(2.0));
        assertEquals("2.5", NumberFormatter.format(2.5));
        assertEquals("-1", NumberFormatter.format(-1.0));
    }
}
