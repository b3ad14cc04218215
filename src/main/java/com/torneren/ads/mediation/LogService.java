/*
 * Sends logs in batches: each log is first saved to the store, and only after that save succeeds
 * is a batch of BATCH_SIZE taken out and sent. A batch that fails or is answered without an ok
 * status is saved again, so it can go out in a later batch.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.Collections;
import java.util.List;

/**
 * Stores each log, and once a full batch is stored, takes it out and sends it; a batch the server
 * refuses is stored again.
 */
public class LogService {
    /**
     * The batch is sent only when this many logs can be taken out at once. For example, the tenth
     * stored log triggers the send of all ten.
     */
    static final int BATCH_SIZE = 10;

    @NonNull
    private final SdkLogDatabaseService databaseService;
    @NonNull
    private final SdkLogWebService webService;

    public LogService(@NonNull SdkLogDatabaseService databaseService, @NonNull SdkLogWebService webService) {
        this.databaseService = databaseService;
        this.webService = webService;
    }

    public void send(@NonNull SdkLog sdkLog) {
        databaseService.save(Collections.singletonList(sdkLog), new OnSdkLogSaveCallback() {
            @Override
            public void onSdkLogSaveSuccessed() {
                // The batch is requested only after the save succeeds, so the new log can count
                // toward it.
                databaseService.shiftExactly(BATCH_SIZE, new OnSdkLogDataLoadCallback() {
                    @Override
                    public void onSdkLogDataLoaded(@NonNull List<SdkLog> logs) {
                        sendBatch(logs);
                    }

                    @Override
                    public void onSdkLogDataLoadFailed(@NonNull String error) {
                        // fewer than a batch stored yet
                    }
                });
            }

            @Override
            public void onSdkLogSaveFailed(@NonNull String error) {
                AdsATALog.e("SDK log not saved: " + error);
            }
        });
    }

    private void sendBatch(final List<SdkLog> logs) {
        webService.sendLog(new LogRequest(logs), new WebServiceCallback<BaseResponse>() {
            @Override
            public void onSuccess(@NonNull BaseResponse result) {
                // A 2xx answer whose status is not ok also puts the logs back. No save callback is
                // passed, so a failure of this save goes unnoticed.
                if (!result.isOk()) databaseService.save(logs, null);
            }

            @Override
            public void onFailure(@NonNull String error) {
                AdsATALog.e("SDK logs not sent: " + error);
                // Network, HTTP and parse failures put the batch back in the store.
                databaseService.save(logs, null);
            }
        });
    }
}
