/*
 * Parameter key names for platform, app name, package name, device and app info.
 */
package com.fennerix.lib.constants;

public interface RequestParamConstants
{
    String PLATFORM = "platform";
    String APP_NAME = "app_name";
    String PACKAGE_NAME = "package_name";
    String DEVICE_INFO = "device_info";
    String APP_INFO = "app_info";
}
