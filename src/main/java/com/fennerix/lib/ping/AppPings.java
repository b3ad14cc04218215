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
     * @param screenName
     * @return
     */
    public static String getAppLaunchCSV(PingLevel level, String screenName, String appStartTime) {
        // An app start time of "0" means skip the ping, so the empty string is returned. A null
        // appStartTime throws here.
        if (appStartTime.equalsIgnoreCase("0")) {
            return "";
        }
        // Field order and comma counts are positional. Every record type must keep the same column
        // layout, so adding or dropping one comma shifts every later column.
        return level.getType() +
                "," +
                timestamp() +
                "," +
                appStartTime +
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
                screenName +
                "\n";
    }

    /**
     * Method to get AppPing(Session Time) message content
     *
     * @param appStartTime
     * @return
     */
    public static String getAppTimeCSV(String appStartTime) {
        // Same layout as the launch row but ends with an empty last field, with no "0" check on
        // the app start time.
        return PingLevel.APP.getType() +
                "," +
                timestamp() +
                "," +
                appStartTime +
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
     * @param contentInfo
     * @param counter
     * @param dynamicParam
     * @param adStartTime
     * @param startTime
     * @param appStartTime
     * @return
     */
    public static String getCsv(final VideoEvent event, final ContentInfo contentInfo, final int counter, final long startTime
            , final long adStartTime, final String dynamicParam, String appStartTime) {
        // An app start time of "0" suppresses the row. This check guards all the video and timer
        // builders.
        if (appStartTime.equalsIgnoreCase("0")) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(PingLevel.VIDEO.getType());
        sb.append(",");
        sb.append(timestamp());
        sb.append(",");
        sb.append(appStartTime);
        sb.append(",");
        sb.append(ApplicationInfo.getInstance().getCSV());
        sb.append(",");
        sb.append(DeviceInfo.getInstance().getCSV());
        sb.append(",");
        sb.append(MediaType.CONTENT.getType());
        sb.append(",");
        sb.append(event.getEventType());
        sb.append(",");
        sb.append(startTime);
        sb.append(",");
        // Blank content fields keep the column count when no ContentInfo is given.
        if (contentInfo != null) {
            sb.append(contentInfo.getCSV());
        } else {
            sb.append(longEmptyFields());
        }
        sb.append(",");
        sb.append(adStartTime);
        sb.append(",");
        sb.append(shortEmptyFields());
        sb.append(",");
        sb.append(counter);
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
     * @param contentId
     * @param adId
     * @param counter
     * @param startTime
     * @param adStartTime
     * @param dynamicParams
     * @param appStartTime
     * @return
     */
    public static String getTimerPingCSV(final MediaType type, final String contentId, final String adId, final int counter
            , final long startTime, final long adStartTime, final String dynamicParams, String appStartTime) {
        if (appStartTime.equalsIgnoreCase("0")) {
            return "";
        }
        return (PingLevel.TIMER.getType() +
                "," +
                timestamp() +
                "," +
                appStartTime +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                type.getType() +
                "," +
                "" +
                "," +
                startTime +
                "," +
                appendEmptyFields(contentId) +
                "," +
                adStartTime +
                "," +
                wrapFieldValue(adId) +
                "," +
                counter +
                "," +
                "" +
                "," +
                dynamicParams +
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
     * @param contentId
     * @param adId
     * @param startTime
     * @param adStartTime
     * @param appStartTime
     * @return
     */
    public static String getTimerPingCSVWithoutCounterAndTime(final MediaType type, final String contentId, final String adId
            , final long startTime, final long adStartTime, String appStartTime) {
        if (appStartTime.equalsIgnoreCase("0")) {
            return "";
        }
        // Puts PING_TIME where other rows have the timestamp, and COUNTER in the duration column.
        // The row has no trailing timer-count field.
        return (PingLevel.TIMER.getType() +
                "," +
                PING_TIME +
                "," +
                appStartTime +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                type.getType() +
                "," +
                "" +
                "," +
                startTime +
                "," +
                appendEmptyFields(contentId) +
                "," +
                adStartTime +
                "," +
                wrapFieldValue(adId) +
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
     * @param adInfo
     * @param counter
     * @param contentId
     * @param startTime
     * @param adStartTime
     * @param appStartTime
     * @return
     */
    public static String getCsv(final VideoEvent event, final AdInfo adInfo, final int counter, final String contentId, final long startTime
            , final long adStartTime, String appStartTime) {
        // Unlike the content variant, a null AdInfo here throws a NullPointerException.
        if (appStartTime.equalsIgnoreCase("0")) {
            return "";
        }
        return PingLevel.VIDEO.getType() +
                "," +
                timestamp() +
                "," +
                appStartTime +
                "," +
                ApplicationInfo.getInstance().getCSV() +
                "," +
                DeviceInfo.getInstance().getCSV() +
                "," +
                MediaType.AD.getType() +
                "," +
                event.getEventType() +
                "," +
                startTime +
                "," +
                appendEmptyFields(contentId) +
                "," +
                adStartTime +
                "," +
                adInfo.getCSV() +
                "," +
                counter +
                "," +
                "" +
                "\n";
    }

    //Single Instance

    private static AppPings sharedInstance = null;
    private static Object lock = new Object();
}
