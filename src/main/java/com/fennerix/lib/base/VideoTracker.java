/*
 * Records one video session as CSV rows through Recorder, using AppPings to build each row. Each
 * public event method first updates shared state (mediaType, playing, lastEvent, start times) on
 * the caller's thread, then queues the row write on a single-thread executor, so rows are saved in
 * call order. startStream must come first, because it sets contentInfo, which play() requires, and
 * builds the dynamicParams reused by later content rows. While playing is true, a Timer thread
 * increments counter about once a second and writes a heartbeat row through saveTimerPing.
 * endStream writes a final heartbeat and END, stops the timer and resets the session; each public
 * method returns early when video tracking is disabled.
 */
package com.fennerix.lib.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fennerix.lib.constants.TagConstants;
import com.fennerix.lib.info.baseinfo.AdInfo;
import com.fennerix.lib.info.baseinfo.ContentInfo;
import com.fennerix.lib.info.videoinfo.MediaType;
import com.fennerix.lib.info.videoinfo.VideoEvent;
import com.fennerix.lib.model.SDKConfig;
import com.fennerix.lib.ping.AppPings;
import com.fennerix.lib.ping.PingLevel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracks one video session: start, play, pause, seek and end events are written in order on one
 * worker thread, and a one-second timer writes heartbeat pings while playing is true.
 */
public final class VideoTracker {

    /**
     * Set by startStream and again by endStream; used in heartbeat rows and ad rows.
     */
    private String contentId;
    /**
     * Set by play(AdInfo) on the executor and cleared to "" by end(AdInfo).
     */
    private String adId;
    private MediaType mediaType;
    /**
     * Heartbeat count, incremented by each counted timer tick and reset to 0 by endStream; every
     * row carries its current value.
     */
    private int counter = 0;
    private ContentInfo contentInfo = null;

    /**
     * play(AdInfo) checks this to decide whether the interrupted content needs a PAUSE row first.
     */
    private VideoEvent lastEvent;
    /**
     * 0 means unset: before the first event and after endStream's reset; the next play, pause or
     * ad event stamps it.
     */
    private long startTime = 0;
    /**
     * 0 means no ad is running; ad heartbeats are skipped while this is 0.
     */
    private long adStartTime = 0;
    /**
     * Time written into the most recent heartbeat row; reused when the previous template is closed
     * out.
     */
    private long pingTime;

    private Timer timer;
    private boolean playing;
    /**
     * Unfilled heartbeat template of the last tick; null or empty makes the next tick write at
     * once.
     */
    private String lastTimerPing;

    /**
     * Comma-joined values of the configured dynamic keys, or empty.
     */
    private String dynamicParams = "";
    /**
     * Stops startTimer from scheduling a second Timer.
     */
    private boolean timerStarted;
    /**
     * 0 until the first tick seen while playing.
     */
    private long lastTickTime = 0;
    private long appStartTime = 0;
    /**
     * One thread, so queued rows keep submission order; the Timer task runs on its own separate
     * thread.
     */
    private final ExecutorService eventExecutor = Executors.newSingleThreadExecutor();

    /**
     * Rebuilds dynamicParams from empty; it is only filled when both the content's bundle and the
     * SDK config's key list are non-empty.
     */
    private void updateDynamicParams(ContentInfo contentInfo) {
        dynamicParams = "";
        SDKConfig config = BARCAppTracker.instance().getSdkConfig();
        if (contentInfo.getDynamicBundle() != null && contentInfo.getDynamicBundle().size() > 0 && config != null && config.getDynamicParam() != null && config.getDynamicParam().size() > 0) {
            buildDynamicParams(contentInfo.getDynamicBundle(), config.getDynamicParam());
        } else {
            dynamicParams = "";
        }
    }

    /**
     * Walks the configured keys in order. A missing key gives "null", because null + "" is "null".
     * Commas inside a value become "|" so they cannot split the field. Example: keys [genre, lang]
     * with genre "a,b" and no lang give ",a|b,null", which becomes "a|b,null".
     */
    private void buildDynamicParams(Bundle bundle, ArrayList<String> dynamicParam) {
        for (String key : dynamicParam) {
            String value = bundle.get(key) + "";
            value = value.replace(",", "|");
            dynamicParams = dynamicParams + "," + value;
        }
        // Drops the leading comma; the caller passes at least one key, so the loop has added one.
        dynamicParams = dynamicParams.substring(1);
    }

    /**
     * Runs on the timer thread after counter++. Ticks with an unchanged template write nothing.
     * Example: ticks 1 to 5 share a template, so tick 1 writes (T1, counter 1). Tick 6 brings a
     * new template, so it writes the old template with T1 and counter 6, then the new one with T6
     * and counter 6.
     */
    private void saveTimerPing() {
        // An AD media type with adStartTime 0 follows end(AdInfo); no ad heartbeat is written
        // then.
        if (adStartTime == 0 && mediaType == MediaType.AD)
            return;
        // Template still holding the time and counter placeholders; compared against the previous one
        String timerPingCSV = AppPings.getTimerPingCSVWithoutCounterAndTime(mediaType, contentId, adId, startTime, adStartTime, appStartTime + "");
        if (TextUtils.isEmpty(lastTimerPing)) {
            pingTime = System.currentTimeMillis();
            String currentPing = timerPingCSV.replaceAll(AppPings.PING_TIME, pingTime + "").replaceAll(AppPings.COUNTER, counter + "");
            Recorder.getInstance().saveRecord(currentPing);
        } else {
            if (!lastTimerPing.equalsIgnoreCase(timerPingCSV)) {
                String lastPing = lastTimerPing.replaceAll(AppPings.PING_TIME, pingTime + "").replaceAll(AppPings.COUNTER, counter + "");
                Recorder.getInstance().saveRecord(lastPing);

                pingTime = System.currentTimeMillis();
                String currentPing = timerPingCSV.replaceAll(AppPings.PING_TIME, pingTime + "").replaceAll(AppPings.COUNTER, counter + "");
                Recorder.getInstance().saveRecord(currentPing);
            }
        }
        // Stored unfilled so the next tick compares templates, not rows that differ only in time
        // and counter.
        lastTimerPing = timerPingCSV;
    }

    /**
     * Synchronized with stopTimer on this instance. Schedules a fixed-delay task that runs at once
     * and then about every 1000 ms; calls while timerStarted is true do nothing. The executor
     * calls it after each START or PLAY row.
     */
    private synchronized void startTimer() {
        if (!timerStarted) {
            timerStarted = true;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (playing) {
                        // The first tick while playing counts at once.
                        if (lastTickTime == 0) {
                            lastTickTime = System.currentTimeMillis();
                            counter++;
                            saveTimerPing();
                        } else {
                            long now = System.currentTimeMillis();
                            // A tick counts only when at least 1000 ms have passed since the last
                            // counted one; at 999 ms it is skipped and the next tick is counted.
                            if (now - lastTickTime >= 1000) {
                                lastTickTime = now;
                                counter++;
                                saveTimerPing();
                            }
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Only acts if a timer was ever created. Clears lastTimerPing so the next session's first tick
     * writes at once, and sets playing false.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timerStarted = false;
            lastTimerPing = null;
            playing = false;
        }
    }

    /**
     * State is set before queuing so the timer and later calls see playing and CONTENT at once.
     * The queued task builds dynamicParams, writes START, then starts the timer.
     */
    public void startStream(final ContentInfo contentInfo) {
        Log.d(TagConstants.TAG_EVENT, "Start Stream");
        try {
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
            this.contentInfo = contentInfo;
            // A null contentInfo throws here after the field is already set to null; the catch
            // logs it and nothing is queued.
            this.contentId = contentInfo.getContentId();
            mediaType = MediaType.CONTENT;
            playing = true;
            lastEvent = VideoEvent.START;
            startTime = System.currentTimeMillis();
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != contentInfo) {
                        updateDynamicParams(contentInfo);
                        Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.START, contentInfo, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
                        startTimer();
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }

    /**
     * Resumes content. Without a prior startStream, the exception below is caught and logged, and
     * no row is written.
     */
    public void play() {
        Log.d(TagConstants.TAG_EVENT, "Play Content");
        try {
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (contentInfo == null){
                throw new NullPointerException("ContentInfo can not be null. Initiate Video with startStream()");
            }
            playing = true;
            lastEvent = VideoEvent.PLAY;
            mediaType = MediaType.CONTENT;
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.PLAY, contentInfo, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
                    startTimer();
                }
            });
        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }

    /**
     * If the last event was START or PLAY, first queues a PAUSE row for the content, then an ad
     * PLAY row.
     */
    public void play(final AdInfo adInfo) {
        try {
            Log.d(TagConstants.TAG_EVENT, "Ad Play");
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (lastEvent != null && lastEvent != VideoEvent.PAUSE) {
                if (contentInfo != null) {
                    final long contentAdStartTime = adStartTime;
                    eventExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.PAUSE, contentInfo, counter, startTime, contentAdStartTime, dynamicParams, appStartTime + ""));
                        }
                    });
                }
            }
            lastEvent = VideoEvent.PLAY;
            playing = true;
            // Set on the caller thread so the queued ad PLAY row and ad heartbeats use this time.
            adStartTime = System.currentTimeMillis();
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // adId and mediaType change only when this task runs, so ticks before it still
                    // use the earlier media type.
                    adId = adInfo.getAdId();
                    mediaType = MediaType.AD;
                    Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.PLAY, adInfo, counter, contentId, startTime, adStartTime, appStartTime + ""));
                    startTimer();
                }
            });
        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }

    /**
     * Setting playing false stops ticks from counting, but the timer keeps running. Without
     * contentInfo only startTime may be stamped.
     */
    public void pause() {
        Log.d(TagConstants.TAG_EVENT, "Pause Content");
        try {
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (contentInfo == null){
                return;
            }
            lastEvent = VideoEvent.PAUSE;
            playing = false;
            mediaType = MediaType.CONTENT;
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.PAUSE, contentInfo, counter, startTime, adStartTime,dynamicParams, appStartTime + ""));
                }
            });
        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }
    /**
     * Writes a FORWARD row for the current content; playing and lastEvent are left unchanged.
     */
    public void forward() {
        if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
            return;
        }
        mediaType = MediaType.CONTENT;
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.FORWARD, contentInfo, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
            }
        });
    }
    /**
     * Like forward, but writes a REWIND row.
     */
    public void rewind() {
        if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
            return;
        }
        mediaType = MediaType.CONTENT;
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.REWIND, contentInfo, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
            }
        });
    }
    /**
     * END is written before adId and adStartTime are cleared, so the row still carries the ad's
     * start; afterward AD heartbeats are skipped.
     */
    public void end(final AdInfo adInfo) {
        Log.d(TagConstants.TAG_EVENT, "End Ad");
        try {
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            playing = false;
            mediaType = MediaType.AD;
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.END, adInfo, counter, contentId, startTime, adStartTime, appStartTime + ""));
                    adId = "";
                    adStartTime = 0;
                }
            });

        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }


    /**
     * All work is queued, so it runs after earlier events. The order is final heartbeat, END, stop
     * timer, then reset counter and startTime.
     */
    public void endStream(final ContentInfo contentInfo) {
        Log.d(TagConstants.TAG_EVENT, "End Stream");
        try {
            if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
                return;
            }
           if (contentInfo == null) {
                throw new NullPointerException("ContentInfo can not be null.");
            }
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    contentId = contentInfo.getContentId();
                    mediaType = MediaType.CONTENT;
                    // Must precede stopTimer, which sets playing false; forceSaveTimerPing writes
                    // nothing when playing is false.
                    forceSaveTimerPing();
                    Recorder.getInstance().saveRecord(AppPings.getCsv(VideoEvent.END, contentInfo, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
                    stopTimer();

                    // Reset after END so that row carries the session's final count.
                    counter = 0;
                    startTime = 0;
                }
            });
        } catch (Exception e) {
            Log.e(TagConstants.TAG_ERROR, Log.getStackTraceString(e));
        }
    }

    /**
     * Writes a filled heartbeat when content is loaded and playing, otherwise an app-level launch
     * row; it does not check whether tracking is enabled.
     */
    protected void forceSaveThresholdPing() {
        if (contentInfo != null && playing)
            Recorder.getInstance().saveRecord(AppPings.getTimerPingCSV(mediaType, contentId, adId, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
        else {
            Recorder.getInstance().saveRecord(AppPings.getAppLaunchCSV(PingLevel.APP, "", appStartTime + ""));
        }
    }

    /**
     * Writes a filled heartbeat directly, without the lastTimerPing comparison. It writes nothing
     * when tracking is disabled, no content is set, an AD has no start time, or playing is false.
     */
    protected void forceSaveTimerPing() {
        if (!BARCAppTracker.instance().isVideoTrackingEnable()) {
            return;
        }
        if (contentInfo == null) {
            return;
        }
        if (adStartTime == 0 && mediaType == MediaType.AD)
            return;
        if (!playing)
            return;
        Recorder.getInstance().saveRecord(AppPings.getTimerPingCSV(mediaType, contentId, adId, counter, startTime, adStartTime, dynamicParams, appStartTime + ""));
    }

    /**
     * Appended as text to every row; 0 until set.
     */
    protected void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
    }
}
