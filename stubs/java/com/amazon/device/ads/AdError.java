// Stand-in for the Amazon Publisher Services (DTB) SDK class of the same name, which no registry serves.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR, NETWORK_TIMEOUT, INTERNAL_ERROR, REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
