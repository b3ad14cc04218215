package com.fennerix.lib.ping;

import com.fennerix.lib.info.baseinfo.AdInfo;
import com.fennerix.lib.info.baseinfo.ApplicationInfo;
import com.fennerix.lib.info.baseinfo.ContentInfo;
import com.fennerix.lib.info.baseinfo.DeviceInfo;
import com.fennerix.lib.info.videoinfo.MediaType;
import com.fennerix.lib.info.videoinfo.VideoEvent;

/**
 * Class that prepares the ping messages to be sent
 */
public class AppPings {

    /**
     * Wall-clock milliseconds, so the value jumps if the device clock is changed.
     */
    private static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Double-checked locking. Without volatile on sharedInstance, another thread may see a partly
     * built object. Every builder method is static, so the instance has no use of its own.
     */
    public static AppPings instance() {
        if (sharedInstance == null) {
            synchronized (lock) {
                if (sharedInstance == null) {
                    sharedInstance = new AppPings();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Puts the value in the fourth slot of a nine-field block: three commas before it, five after.
     */
    private static String wrapFieldValue(String field) {
        return ",,," + field + ",,,,,";
    }

    /**
     * The value plus fifteen commas, sixteen fields in all, matching the width of longEmptyFields.
     */
    private static String appendEmptyFields(String field) {
        return field + ",,,,,,,,,,,,,,,";
    }

    /**
     * Fifteen commas, which blank sixteen consecutive fields.
     */
    private static String longEmptyFields() {
        return ",,,,,,,,,,,,,,,";
    }

    /**
     * Eight commas, which blank nine fields.
     */
    private static String shortEmptyFields() {
        return ",,,,,,,,";
    }

    /**
     * Method to get AppPing message content
     *
     * @param level
     * @param appLaunch
     * @return
     */
    public static String getAppLaunchCSV(PingLevel level, String appLaunch, String pingTime) {
        // A ping time of "0" means skip the ping, so the empty string is returned. A null pingTime
        // throws here.
        if (pingTime.equalsIgnoreCase("0")) {
            return "";
        }
        // Field order and comma counts are positional. Every record type must keep the same column
        // layout, so adding or dropping one comma shifts every later column.
        return level.getType() +
                "," +
                timestamp() +
                "," +
                pingTime +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                "," +
                "" +
                "," +
                "0," +
                longEmptyFields() +
                "," +
                "0," +
                shortEmptyFields() +
                "," +
                "," +
                appLaunch +
                "\n";
    }

    /**
     * Method to get AppPing(Session Time) message content
     *
     * @param appSessionTime
     * @return
     */
    public static String getAppTimeCSV(String appSessionTime) {
        // Same layout as the launch row but ends with an empty last field, with no "0" check on
        // the session time.
        return PingLevel.APP.getType() +
                "," +
                timestamp() +
                "," +
                appSessionTime +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                "," +
                "" +
                "," +
                "0," +
                longEmptyFields() +
                "," +
                "0," +
                shortEmptyFields() +
                "," +
                "," +
                "\n";
    }

    /**
     * Method to get app with content csv format
     *
     * @param event
     * @param csv
     * @param duration
     * @param dynamicParam
     * @param video_position
     * @param grapping_time
     * @param frame_rate
     * @return
     */
    public static String getCsv(final VideoEvent event, final ContentInfo csv, final int duration, final long grapping_time
            , final long video_position, final String dynamicParam, String frame_rate) {
        // A frame rate of "0" suppresses the row. This check guards all the video and timer
        // builders.
        if (frame_rate.equalsIgnoreCase("0")) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(PingLevel.VIDEO.getType());
        sb.append(",");
        sb.append(timestamp());
        sb.append(",");
        sb.append(frame_rate);
        sb.append(",");
        sb.append(ApplicationInfo.getInstance().getCSV());
        sb.append(",");
        sb.append(DeviceInfo.getInstance().getCSV());
        sb.append(",");
        sb.append(MediaType.CONTENT.getType());
        sb.append(",");
        sb.append(event.getEventType());
        sb.append(",");
        sb.append(grapping_time);
        sb.append(",");
        // Blank content fields keep the column count when no ContentInfo is given.
        if (csv != null) {
            sb.append(csv.getCSV());
        } else {
            sb.append(longEmptyFields());
        }
        sb.append(",");
        sb.append(video_position);
        sb.append(",");
        sb.append(shortEmptyFields());
        sb.append(",");
        sb.append(duration);
        sb.append(",");
        sb.append("");
        sb.append(",");
        // Appended as is, so a null dynamicParam becomes the text "null".
        sb.append(dynamicParam);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Method to get app with timer csv format
     *
     * @param type
     * @param event
     * @param dynamicParam
     * @param duration
     * @param grapping_time
     * @param grapping_time_video
     * @param timerCount
     * @param frame_rate
     * @return
     */
    public static String getTimerPingCSV(final MediaType type, final String event, final String dynamicParam, final int duration
            , final long grapping_time, final long grapping_time_video, final String timerCount, String frame_rate) {
        if (frame_rate.equalsIgnoreCase("0")) {
            return "";
        }
        return (PingLevel.TIMER.getType() +
                "," +
                timestamp() +
                "," +
                frame_rate +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                type.getType() +
                "," +
                "" +
                "," +
                grapping_time +
                "," +
                appendEmptyFields(event) +
                "," +
                grapping_time_video +
                "," +
                wrapFieldValue(dynamicParam) +
                "," +
                duration +
                "," +
                "" +
                "," +
                timerCount +
                "\n");
    }

    /**
     * Placeholder tokens that a caller is expected to replace with real values before sending.
     * They are public and non-final, so reassigning them changes what later rows contain.
     */
    public static String COUNTER = "@@counter@@";
    public static String PING_TIME = "@@ping_time@@";

    /**
     * Method to get app with timer csv format and counter and time fake values
     *
     * @param type
     * @param event
     * @param dynamicParam
     * @param grapping_time_video
     * @param grapping_time
     * @param frame_rate
     * @return
     */
    public static String getTimerPingCSVWithoutCounterAndTime(final MediaType type, final String event, final String dynamicParam
            , final long grapping_time_video, final long grapping_time, String frame_rate) {
        if (frame_rate.equalsIgnoreCase("0")) {
            return "";
        }
        // Puts PING_TIME where other rows have the timestamp, and COUNTER in the duration column.
        // The row has no trailing timer-count field.
        return (PingLevel.TIMER.getType() +
                "," +
                PING_TIME +
                "," +
                frame_rate +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                type.getType() +
                "," +
                "" +
                "," +
                grapping_time_video +
                "," +
                appendEmptyFields(event) +
                "," +
                grapping_time +
                "," +
                wrapFieldValue(dynamicParam) +
                "," +
                COUNTER +
                "," +
                "" +
                "\n");
    }

    /**
     * Method to get app with ad csv format
     *
     * @param event
     * @param csv
     * @param duration
     * @param dynamicParam
     * @param grapping_time
     * @param grapping_time_scale
     * @param frame_rate
     * @return
     */
    public static String getCsv(final VideoEvent event, final AdInfo csv, final int duration, final String dynamicParam, final long grapping_time
            , final long grapping_time_scale, String frame_rate) {
        // Unlike the content variant, a null AdInfo here throws a NullPointerException.
        if (frame_rate.equalsIgnoreCase("0")) {
            return "";
        }
        return PingLevel.VIDEO.getType() +
                "," +
                timestamp() +
                "," +
                frame_rate +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                MediaType.AD.getType() +
                "," +
                event.getEventType() +
                "," +
                grapping_time +
                "," +
                appendEmptyFields(dynamicParam) +
                "," +
                grapping_time_scale +
                "," +
                csv.getCSV() +
                "," +
                duration +
                "," +
                "" +
                "\n";
    }

    //Single Instance

    private static AppPings sharedInstance = null;
    private static Object lock = new Object();
}
