/*
 * Three forms of the same credentials call: a parsed response, a JSONObject, or the raw body
 * string.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.WebServiceCallback;

import org.json.JSONObject;

public interface MediationWebService {
    void getCredentials(@NonNull CredentialsRequest credentialsRequest,
                        @NonNull WebServiceCallback<CredentialsResponse> callback);

    void getCredentialsJson(@NonNull CredentialsRequest credentialsRequest,
                            @NonNull WebServiceCallback<JSONObject> callback);

    void getCredentialsRaw(@NonNull CredentialsRequest credentialsRequest,
                           @NonNull WebServiceCallback<String> callback);
}
