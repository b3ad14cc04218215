// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads 19.7+; the served 19.0.1 lacks it).
package com.google.android.gms.ads;

/**
 * A failed ad load: the error code (AdRequest.ERROR_CODE_*) and its message.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
