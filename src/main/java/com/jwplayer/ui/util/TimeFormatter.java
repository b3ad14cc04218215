/*
 * Turns second counts into a clock string for display. It also turns them into an English word
 * phrase with a trailing bitrate, built from the ONES and TENS tables through the recursive
 * toWords.
 */
package com.jwplayer.ui.util;

import android.annotation.SuppressLint;

import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
  /**
   * Indexed 0 to 19; the empty entry at 0 makes zero parts vanish, so 40 reads "forty".
   */
  public static final String[] ONES =
          {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
                  "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
                  "eighteen", "nineteen"};
  public static final String[] TENS =
          {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};

  @SuppressLint("DefaultLocale")
  public static String formatClock(double seconds) {
    // Fractions are dropped: 3725.9 gives hours 1, minutes 2 and sec 5, so "01:02:05"; under an
    // hour, 125 gives "02:05".
    long mSeconds = (long) seconds;
    long hours = TimeUnit.SECONDS.toHours(mSeconds);
    long minutes = TimeUnit.SECONDS.toMinutes(mSeconds) - (hours * 60);
    long sec = TimeUnit.SECONDS.toSeconds(mSeconds) - (hours * 3600) - (minutes * 60);
    if (hours == 0) {
      return String.format("%02d:%02d", minutes, sec);
    }
    return String.format("%02d:%02d:%02d", hours, minutes, sec);
  }

  /**
   * Splits by hundreds and thousands and recurses on the rest: 1234 gives "one thousand two
   * hundred thirty four", and 0 gives an empty string.
   */
  private static String toWords(int n) {
    String formatted;
    if (n < 20) {
      formatted = ONES[n];
    } else if (n < 100) {
      formatted = TENS[n / 10] + ((n % 10 == 0) ? "" : " ") + ONES[n % 10];
    } else if (n < 1_000) {
      formatted = ONES[n / 100] + " hundred" + ((n % 100 == 0) ? "" : " ") + toWords(n % 100);
    } else {
      formatted = toWords(n / 1_000) + " thousand" + ((n % 1_000 == 0) ? "" : " ") + toWords(n % 1_000);
    }
    return formatted;
  }

  /**
   * Each nonzero unit is wrapped in spaces and zero units are skipped, so 3601 with bitrate "B"
   * gives " one hour  one second  B".
   */
  @SuppressLint("DefaultLocale")
  public static String formatDuration(int time, String bitrate) {
    long totalSeconds = time;
    long hours = TimeUnit.SECONDS.toHours(totalSeconds);
    long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds) - (hours * 60);
    long seconds = TimeUnit.SECONDS.toSeconds(totalSeconds) - (hours * 3600) - (minutes * 60);
    StringBuilder tooltip = new StringBuilder();
    if (hours > 0) {
      String hrStr = hours == 1 ? "hour" : "hours";
      tooltip.append(String.format(" %1$s %2$s ", toWords((int) hours), hrStr));
    }
    if (minutes > 0) {
      String minStr = minutes == 1 ? "minute" : "minutes";
      tooltip.append(String.format(" %1$s %2$s ", toWords((int) minutes), minStr));
    }
    if (seconds > 0) {
      String secStr = seconds == 1 ? "second" : "seconds";
      tooltip.append(String.format(" %1$s %2$s ", toWords((int) seconds), secStr));
    }
    tooltip.append(String.format("%1$s %2$s", "", bitrate));
    return tooltip.toString();
  }
}
