package com.ralvotor.whitelabel.entity;

/**
 * One feedback message as it is stored in the feedback database: the device's details, the
 * chosen feedback option, the message and the reader's contacts.
 */
public class UserFeedback {
    public String appVersion;
    public String deviceId;
    public String mobileName;
    public String feedbackOption;
    public String manufacturer;
    public String phone;
    public String mobileOs;
    public String platform;
    public String resolution;
    public String message;
    public String email;

    public UserFeedback(String appVersion, String deviceId, String mobileName, String feedbackOption,
                        String manufacturer, String phone, String mobileOs, String platform,
                        String resolution, String message, String email) {
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.mobileName = mobileName;
        this.feedbackOption = feedbackOption;
        this.manufacturer = manufacturer;
        this.phone = phone;
        this.mobileOs = mobileOs;
        this.platform = platform;
        this.resolution = resolution;
        this.message = message;
        this.email = email;
    }
}
