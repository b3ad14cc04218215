/*
 * Posts one LogRequest and hands the outcome to the callback as a BaseResponse.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.WebServiceCallback;

public interface SdkLogWebService {
    void sendLog(@NonNull LogRequest logRequest, @NonNull WebServiceCallback<BaseResponse> callback);
}
