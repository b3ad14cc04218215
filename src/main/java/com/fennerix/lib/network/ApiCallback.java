package com.fennerix.lib.network;

/**
 * Callback interface for API calls
 */
public interface ApiCallback<T> {
    /**
     * Called when there is a failure.
     *
     * @param errorMessage gets the error message
     */
    void onFailure(String errorMessage);

    /**
     * Called when response returned encapsulated
     * in a type.
     *
     * @param response gets Type of the calling POJO object
     */
    void onSuccess(T response);
}
