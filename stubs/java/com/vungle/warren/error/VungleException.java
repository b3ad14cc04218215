// Stand-in for the Vungle SDK 6.x (com.vungle.warren.error.VungleException), which no registry serves.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
