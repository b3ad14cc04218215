/*
 * Outcome of an asynchronous web request: exactly one parsed result or one error message.
 */
package com.torneren.ads.base;

import androidx.annotation.NonNull;

public interface WebServiceCallback<T> {
    void onSuccess(@NonNull T result);

    void onFailure(@NonNull String error);
}
