package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of SDK logs for the stat endpoint.
 */
public class LogRequest {
    @NonNull
    private final List<SdkLog> logs;

    public LogRequest(@NonNull List<SdkLog> logs) {
        this.logs = Collections.unmodifiableList(new ArrayList<>(logs));
    }

    @NonNull
    public List<SdkLog> getLogs() {
        return logs;
    }
}
