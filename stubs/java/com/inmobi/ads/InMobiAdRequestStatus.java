// Stand-in for the InMobi SDK 9.x class of the same name (no registry serves 9.x; 7.2.7 has another API).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL, NETWORK_UNREACHABLE, INTERNAL_ERROR, REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    static InMobiAdRequestStatus noFill() {
        return new InMobiAdRequestStatus(StatusCode.NO_FILL, "Ad request successful but no ad served.");
    }
}
