package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Local store of SDK logs waiting to be sent.
 */
public interface SdkLogDatabaseService {
    void save(@NonNull List<SdkLog> logs, @Nullable OnSdkLogSaveCallback onSdkLogSaveCallback);

    /**
     * Takes out exactly this many logs, or reports a failure when fewer are stored.
     */
    void shiftExactly(int exactly, @Nullable OnSdkLogDataLoadCallback onSdkLogDataLoadCallback);
}
