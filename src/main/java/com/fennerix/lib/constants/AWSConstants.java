/*
 * Fixed S3 settings for locating the configuration file; CONFIG_PATH carries @@package@@ and
 * @@platform@@ tokens.
 */
package com.fennerix.lib.constants;

public interface AWSConstants
{

    String POOL_ID = "YOUR_IDENTITY_POOL_ID";
    String BUCKET_NAME = "barc-sdk";
    String CONFIG_PATH = "config/@@package@@/@@platform@@/configuration.json";
    String PLATFORM = "android";
    String S3_REGION_NAME =  "ap-south-1";
}
