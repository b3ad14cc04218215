/*
 * Shared SDK values: a location request code, two string keys and the OS type.
 */
package com.fennerix.lib.constants;

public interface SdkConstants
{
    int LOCATION_REQUEST = 1122;
    String KEY_ERROR = "error";
    String KEY_SDK_CONFIG = "sdk_config_model";
    String OS_TYPE = "ANDROID";
}
