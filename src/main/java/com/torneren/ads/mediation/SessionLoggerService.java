/*
 * Measures how long an app session lasts across pause and resume calls and sends an SdkLog through
 * the injected LogService when a long pause ends a session. pauseSession stamps the pause time;
 * resumeSession judges the gap, then clears the pause mark. Both times use -1 to mean not set.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.Date;

public class SessionLoggerService {

    @NonNull
    private final LogService logService;
    private long resumeTime = -1;
    private long pauseTime = -1;

    public SessionLoggerService(@NonNull LogService logService) {
        this.logService = logService;
    }

    private void checkNeedLogSessionTime() {
        long currentTime = new Date().getTime();
        final boolean isNotFirstSessionResume = resumeTime != -1;
        final boolean isAfterPause = pauseTime != -1;
        final long timeDiff = isAfterPause ? currentTime - pauseTime : 0;

        // A gap of 30 s or less shifts resumeTime forward so paused time is not counted: resumed
        // at 0, paused at 60 000 and resumed at 80 000 gives resumeTime 20 000.
        if (isNotFirstSessionResume && isAfterPause && timeDiff <= 30 * 1000L) {
            // continue session
            resumeTime += timeDiff;
        } else if (isNotFirstSessionResume && isAfterPause && timeDiff > 30 * 1000L) {
            // reset session
            sendLog(new SdkLog.Builder()
                    .format("banner")
                    .waterfallIndex(-91)
                    .errorCode(73628)
                    .sessionTime(getSessionTimeSec())
                    .build());
            resumeTime = new Date().getTime();
        } else if (!isNotFirstSessionResume){
            // new session
            resumeTime = new Date().getTime();
        }
    }

    private long getSessionTimeSec() {
        if (resumeTime == -1) {
            return 0;
        }
        if (pauseTime == -1) {
            return (int) ((new Date().getTime() - resumeTime) / 1000);
        }
        // While paused, the session ends at pauseTime, so a log sent on reset excludes the paused
        // gap.
        return (pauseTime - resumeTime) / 1000;
    }

    private void sendLog(SdkLog sdkLog) {
        logService.send(sdkLog);
    }

    public void pauseSession() {
        this.pauseTime = new Date().getTime();
    }

    public void resumeSession() {
        checkNeedLogSessionTime();
        this.pauseTime = -1;
    }
}
