/*
 * Reads the settings screen's labels from a JSON object into final fields and returns each one
 * unchanged through its own getter. Values are set only in the constructor, so a new object must
 * be built to change the language. The getters do no lookup or fallback of their own.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Labels of the settings screen in the site's language ("localization".settings), keyed
 * "news_for_me", "select_categories", "system", "clear_cache", "clear_bookmarks", "clear_offline",
 * "my_account", "my_profile", "delete_account", "choose_language", "feedback", "send_feedback",
 * "share_app", "rate_app", "more", "about_us", "contact_us", "privacy", "terms".
 * A missing label is empty, and the screen then shows its English name.
 */
public class SettingsLocalization {
    /**
     * Each field matches one key of the settings block, but the names can differ, as with
     * cleanCacheLabel and "clear_cache".
     */
    private final String newsForMeLabel;
    private final String selectCategoriesMessageLabel;
    private final String systemLabel;
    private final String cleanCacheLabel;
    private final String clearBookmarksLabel;
    private final String clearOfflineDataLabel;
    private final String myAccountLabel;
    /**
     * Unlike its neighbours, this field has no Label suffix, and its getter is getMyProfile.
     */
    private final String myProfile;
    private final String deleteAccountLabel;
    private final String chooseLanguageLabel;
    private final String feedbackLabel;
    private final String sendFeedbackLabel;
    private final String shareAppLabel;
    private final String rateAppLabel;
    private final String moreSettingsLabel;
    private final String aboutUsLabel;
    private final String contactUsLabel;
    private final String privacyLabel;
    private final String termsLabel;

    /**
     * The object must not be null, because every key is read straight from it. optString with no
     * fallback gives an empty string for an absent key, so no field is ever null. A non-string
     * value such as 5 comes back as its text "5".
     */
    public SettingsLocalization(JSONObject jsonObject) {
        newsForMeLabel = jsonObject.optString("news_for_me");
        selectCategoriesMessageLabel = jsonObject.optString("select_categories");
        systemLabel = jsonObject.optString("system");
        cleanCacheLabel = jsonObject.optString("clear_cache");
        clearBookmarksLabel = jsonObject.optString("clear_bookmarks");
        clearOfflineDataLabel = jsonObject.optString("clear_offline");
        myAccountLabel = jsonObject.optString("my_account");
        myProfile = jsonObject.optString("my_profile");
        deleteAccountLabel = jsonObject.optString("delete_account");
        chooseLanguageLabel = jsonObject.optString("choose_language");
        feedbackLabel = jsonObject.optString("feedback");
        sendFeedbackLabel = jsonObject.optString("send_feedback");
        shareAppLabel = jsonObject.optString("share_app");
        rateAppLabel = jsonObject.optString("rate_app");
        // The key here is "more", not "more_settings", so any rename must keep this pairing.
        moreSettingsLabel = jsonObject.optString("more");
        aboutUsLabel = jsonObject.optString("about_us");
        contactUsLabel = jsonObject.optString("contact_us");
        privacyLabel = jsonObject.optString("privacy");
        termsLabel = jsonObject.optString("terms");
    }

    public String getNewsForMeLabel() {
        return newsForMeLabel;
    }

    /**
     * Returns the "select_categories" text, which is empty when the key was absent.
     */
    public String getSelectCategoriesMessageLabel() {
        return selectCategoriesMessageLabel;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    /**
     * Returns the "clear_cache" label, although the getter name says Clean rather than Clear.
     */
    public String getCleanCacheLabel() {
        return cleanCacheLabel;
    }

    public String getClearBookmarksLabel() {
        return clearBookmarksLabel;
    }

    public String getClearOfflineDataLabel() {
        return clearOfflineDataLabel;
    }

    public String getMyAccountLabel() {
        return myAccountLabel;
    }

    public String getMyProfile() {
        return myProfile;
    }

    public String getDeleteAccountLabel() {
        return deleteAccountLabel;
    }

    public String getChooseLanguageLabel() {
        return chooseLanguageLabel;
    }

    public String getFeedbackLabel() {
        return feedbackLabel;
    }

    public String getSendFeedbackLabel() {
        return sendFeedbackLabel;
    }

    public String getShareAppLabel() {
        return shareAppLabel;
    }

    public String getRateAppLabel() {
        return rateAppLabel;
    }

    /**
     * Returns the label read from the key "more".
     */
    public String getMoreSettingsLabel() {
        return moreSettingsLabel;
    }

    public String getAboutUsLabel() {
        return aboutUsLabel;
    }

    public String getContactUsLabel() {
        return contactUsLabel;
    }

    public String getPrivacyLabel() {
        return privacyLabel;
    }

    /**
     * Returns the last of the labels, which, like the others, is empty rather than null when
     * missing.
     */
    public String getTermsLabel() {
        return termsLabel;
    }
}
