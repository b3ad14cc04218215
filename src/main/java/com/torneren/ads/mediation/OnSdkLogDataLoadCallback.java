/*
 * Answer of a read from the log store: either the logs taken out or an error message.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSdkLogDataLoadCallback {
    void onSdkLogDataLoaded(@NonNull List<SdkLog> logs);

    void onSdkLogDataLoadFailed(@NonNull String error);
}
