package com.ralvotor.whitelabel.awsPush;

import com.amazonaws.regions.Regions;

/**
 * AWS Configuration for your app.
 */
public class AWSConfiguration {
    /**
     * User Agent for MobileHub internal operations.
     */
    public static String AWS_MOBILEHUB_USER_AGENT = "MobileHub YOUR_MOBILEHUB_PROJECT_ID aws-my-sample-app-android-v0.13";
    /**
     * AWS Region for Cognito Identity Pool.
     */
    public static Regions AMAZON_COGNITO_REGION = Regions.fromName("us-east-1");
    /**
     * AWS Cognito Identity Pool ID.
     */
    public static String AMAZON_COGNITO_IDENTITY_POOL_ID = "";
    /**
     * AWS Mobile Analytics App ID.
     */
    public static String AMAZON_MOBILE_ANALYTICS_APP_ID = "";
    /**
     * AWS Mobile Analytics Region.
     */
    public static Regions AMAZON_MOBILE_ANALYTICS_REGION = Regions.US_EAST_1;
    /**
     * AWS Push Sender ID for Google Cloud Messaging.
     */
    public static String GOOGLE_CLOUD_MESSAGING_SENDER_ID = "";
    /**
     * AWS Push Platform Application ARN for the specific platform.
     * For instance, when using for Firebase Cloud Messaging, please use the
     * Platform Application ARN for FCM. Target endpoints will be associated
     * with this platform application.
     */
    public static String AMAZON_SNS_PLATFORM_APPLICATION_ARN = "";
    /**
     * AWS Push Region for SNS Endpoint creation.
     */
    public static Regions AMAZON_SNS_REGION = Regions.fromName("us-east-1");
    /**
     * AWS Push SNS default topic ARN for Platform Application.
     */
    public static String AMAZON_SNS_DEFAULT_TOPIC_ARN = "";
    /**
     * AWS Push SNS topics ARNs for Platform Application.
     */
    public static String[] AMAZON_SNS_TOPIC_ARNS = {
    };
}
