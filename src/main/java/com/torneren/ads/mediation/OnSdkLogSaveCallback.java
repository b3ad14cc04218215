/*
 * Answer of a write to the log store: success or an error message.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

public interface OnSdkLogSaveCallback {
    void onSdkLogSaveSuccessed();

    void onSdkLogSaveFailed(@NonNull String error);
}
