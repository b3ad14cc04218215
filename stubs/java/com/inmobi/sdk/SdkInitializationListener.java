// Stand-in for the InMobi SDK's initialisation callback (com.inmobi.sdk.SdkInitializationListener,
// not served in a fitting version): a null error means the SDK is ready.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
