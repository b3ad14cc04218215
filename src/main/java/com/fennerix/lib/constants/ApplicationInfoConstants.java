/*
 * Key names for application name, OS, package id, app version, SDK version, debug mode and
 * publisher secret key.
 */
package com.fennerix.lib.constants;

public interface ApplicationInfoConstants
{
    String APPLICATION_NAME = "app_name";
    String APPLICATION_PLATFORM = "os_name";
    String APPLICATION_PACKAGE_NAME = "app_id";
    String APPLICATION_VERSION = "app_version";
    String BARC_SDK_VERSION = "sdk_version";
    String APPLICATION_DEBUG_MODE = "debug_mode";
    String BARC_PUBLISHER_SECRET_KEY = "secret_key";
}
