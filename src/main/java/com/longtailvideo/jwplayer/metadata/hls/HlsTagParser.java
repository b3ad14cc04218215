/*
 * Scans HLS playlist tag lines in order and builds timed metadata events from EXT-X-DATERANGE and
 * EXT-X-PROGRAM-DATE-TIME tags. A running position, summed from the EXTINF durations seen so far,
 * gives each event its start in seconds. computeEnd uses the next segment's duration to set the
 * end. Date strings are normalized and then tried against several SimpleDateFormat patterns in
 * UTC, and the patterns used depend on the Android API level.
 */
package com.longtailvideo.jwplayer.metadata.hls;

import android.os.Build;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.DateRangeEvent;
import com.jwplayer.pub.api.events.InPlaylistTimedMetadataEvent;
import com.jwplayer.pub.api.events.ProgramDateTimeEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsTagParser {
    /**
     * Reads only digits and dots after the colon, so #EXTINF:6.006,title gives 6.006.
     */
    private static final Pattern EXTINF_PATTERN = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    private static final Pattern DATERANGE_PATTERN = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private static final Pattern PROGRAM_DATE_TIME_PATTERN = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Keeps the first three fraction digits and turns a comma separator into a dot, so ,5678
     * becomes .567.
     */
    private static String fractionPattern = "[.,]([\\d]{3})[\\d]*";
    private static String zuluPattern = "Z$";
    private static String zeroOffset = "+0000";
    /**
     * Used only before API 24: +05:30 becomes +0530, and a trailing Z becomes +0000.
     */
    private static String offsetPattern = "([-+][\\d]{2}):([\\d]{2})";

    public static List<InPlaylistTimedMetadataEvent> parseTags(List<String> tags, JWPlayer player) {
        ArrayList events = new ArrayList();
        // Durations accumulate before later tags are checked, so after EXTINF 6.0 and 4.5 a
        // following date-range tag starts at 10.5.
        double position = 0.0d;
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (tag.startsWith("#EXTINF")) {
                position += parseSegmentDuration(tag);
            }
            if (tag.startsWith("#EXT-X-DATERANGE")) {
                events.add(parseDateRange(tag, tags, i, position, player));
            }
            if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                // If the tag's value does not parse, the event keeps the current time as its date.
                Date time = new Date();
                Matcher matcher = PROGRAM_DATE_TIME_PATTERN.matcher(tag);
                if (matcher.find()) {
                    Date parsed = parseDate(matcher.group(1));
                    if (parsed != null) {
                        time = parsed;
                    }
                }
                events.add(new ProgramDateTimeEvent(player, tag, position, computeEnd(tags, i, position), time));
            }
        }
        return events;
    }

    // Ends after the next segment's duration, or one second after start if no segment follows.
    private static double computeEnd(List<String> list, int index, double start) {
        // The scan starts at the calling tag's own index: start 10.5 with a following EXTINF 6.0
        // ends at 16.5, and with no later segment it ends at 11.5.
        double end = 1.0d + start;
        while (true) {
            if (index >= list.size()) {
                break;
            }
            String tag = list.get(index);
            if (tag.startsWith("#EXTINF")) {
                end = parseSegmentDuration(tag) + start;
                break;
            }
            index++;
        }
        return end;
    }

    private static DateRangeEvent parseDateRange(String tag, List<String> list, int index, double start, JWPlayer player) {
        String id;
        String value;
        Matcher matcher = DATERANGE_PATTERN.matcher(tag);
        String currentId = "";
        Date time = new Date();
        HashMap attributes = new HashMap();
        // -1 also stands when the tag has no PLANNED-DURATION attribute at all.
        double plannedDuration = -1.0d;
        if (matcher.find()) {
            // Split on commas and equals signs that are outside quoted values.
            String[] pairs = matcher.group(1).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            int length = pairs.length;
            int i = 0;
            while (i < length) {
                // The lookahead only matches a separator followed by an even number of quotes, so
                // ID="a,b",CLASS=x splits into two pairs and keeps the quoted comma; an attribute
                // with no = gets an empty value.
                String[] keyValue = pairs[i].split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                String key = keyValue[0];
                if (keyValue.length > 1) {
                    // Only one leading and one trailing double quote are stripped.
                    value = keyValue[1].replaceAll("^\"", "").replaceAll("\"$", "");
                } else {
                    value = "";
                }
                // Every attribute, ID and START-DATE included, goes into the map, and a repeated
                // key keeps its last value.
                attributes.put(key, value);
                if (key.equals("ID")) {
                    currentId = value;
                }
                if (key.equals("START-DATE")) {
                    // An unparsable START-DATE sets time to null, replacing the current-time
                    // default.
                    time = parseDate(value);
                }
                if (key.equals("PLANNED-DURATION")) {
                    // A non-numeric PLANNED-DURATION leaves plannedDuration at -1.
                    try {
                        plannedDuration = Double.parseDouble(value);
                    } catch (NumberFormatException ignored) {
                    }
                }
                i++;
            }
            id = currentId;
        } else {
            // A tag with nothing after the colon gives an empty id, no attributes, the current
            // time and a duration of -1.
            id = "";
        }
        return new DateRangeEvent(player, attributes, tag, start, computeEnd(list, index, start), id, time, plannedDuration);
    }

    @Nullable
    private static Date parseDate(String date) {
        List<SimpleDateFormat> formats = new ArrayList();
        // Fractions are cut to three digits first, so longer fractions fit the SSS field.
        String normalized = date.replaceAll(fractionPattern, ".$1");
        // Android's SimpleDateFormat supports the X pattern letter only from API 24, which is why
        // both the rewrite and the X formats depend on this check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Without the X pattern, offsets have to be in the +hhmm form.
            String offset = offsetPattern;
            normalized = normalized.replaceAll(offset, "$1$2");
            String zulu = zuluPattern;
            normalized = normalized.replaceAll(zulu, zeroOffset);
        }
        // Formats are tried in list order and the first that parses wins; DateFormat.parse accepts
        // a leading match and ignores trailing text, so the zone-less pattern comes last.
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        }
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
        for (SimpleDateFormat simpleDateFormat : formats) {
            // With UTC set, a value without an offset is read as UTC.
            simpleDateFormat.setTimeZone(UTC);
        }
        for (SimpleDateFormat format : formats) {
            try {
                return format.parse(normalized);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static double parseSegmentDuration(String extinf) {
        Matcher matcher = EXTINF_PATTERN.matcher(extinf);
        if (matcher.find()) {
            // A tag without a matching number adds 0 to the running position.
            return Double.parseDouble(matcher.group(1));
        }
        return 0.0d;
    }
}
