// Stand-in for the InMobi SDK 9.x class of the same name (no registry serves 9.x; 7.2.7 has another API).
package com.inmobi.ads.exceptions;

public class SdkNotInitializedException extends RuntimeException {
    public SdkNotInitializedException(String message) {
        super(message);
    }
}
