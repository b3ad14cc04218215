package com.ralvotor.whitelabel.entity;

/**
 * Fixed names shared by the screens: the settings rows (each name is both the row's id and its
 * English label), the audio service's notification id and intent actions, the bundled font files
 * (under assets/fonts) and a few preference keys.
 */
public class NameConstant {

    // settings rows
    public static final String newsForMeSettings = "News For Me";
    public static final String SELECT_CATEGORIES = "Select Categories \n(For My Feed)";
    public static final String MANAGE_NOTIFICATIONS = "Manage Notifications";
    public static final String MANAGE_NOTIFICATIONS_SUB = "Category Notifications";
    public static final String system = "System";
    public static final String clearCache = "Clear Cache";
    public static final String clearBookmark = "Clear Bookmarks";
    public static final String clearOfflineData = "Clear Offline Data";
    public static final String myAccount = "My Account";
    public static final String myProfile = "My Profile";
    public static final String deleteAccount = "Delete Account";
    public static final String selectLanguage = "Select Language";
    public static final String blocked_news_sources = "Blocked News Sources";
    public static final String feedback = "Feedback";
    public static final String sendFeedback = "Send Feedback";
    public static final String shareApp = "Share App";
    public static final String rateUs = "Rate Us";
    public static final String more = "More";
    public static final String aboutUs = "About Us";
    public static final String contactUs = "Contact Us";
    public static final String privacyPolicy = "Privacy Policy";
    public static final String termsConditions = "Terms & Conditions";
    public static final String licenses = "Licenses";

    // audio service
    public static final int FOREGROUND_SERVICE = 101;
    public static final String MAIN_ACTION = "com.ralvotor.whitelabel.audio.action.main";
    public static final String PLAY_ACTION = "com.ralvotor.whitelabel.audio.action.play";
    public static final String STARTFOREGROUND_ACTION = "com.ralvotor.whitelabel.audio.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.ralvotor.whitelabel.audio.action.stopforeground";

    // bundled fonts
    public static final String urduFontFileName = "urdu.ttf";
    public static final String weatherFonttFileName = "weather.ttf";
    public static final String cricketFontFileName = "cricket.ttf";
    public static final String cricketBoldFontFileName = "cricket_bold.ttf";
    public static final String pollBoldFontFileName = "poll_bold.ttf";
    public static final String pollSemiBoldFontFileName = "poll_semibold.ttf";
    public static final String pollExtraBoldFontFileName = "poll_extrabold.ttf";
    public static final String voteSemiBoldFontFileName = "vote_semibold.ttf";
    public static final String headerFontFileName = "header.ttf";

    // keys and flags
    public static final String CURRENCY_FOR_DIGICASE_KEY = "currency_for_digicase";
    public static final String NOTIFICATION_TAB_VALUE_FOR_ANALYTICS = "notification_tab";
    /**
     * Set from Remote Config at start: whether this reader is likely to share.
     */
    public static boolean IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG;
}
