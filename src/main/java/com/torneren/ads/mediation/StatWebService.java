/*
 * Sends one StatRequest with no callback, so callers get no result.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

public interface StatWebService {
    void sendStat(@NonNull StatRequest statRequest);
}
