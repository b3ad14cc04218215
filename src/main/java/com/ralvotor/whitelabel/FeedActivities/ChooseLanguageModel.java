/*
 * Plain data holder for one language choice: a display name, a locale, a selected-state label, a
 * numeric id and a site key, each exposed through a getter and setter pair.
 */
package com.ralvotor.whitelabel.FeedActivities;

public class ChooseLanguageModel {
    String languageName;
    String locale;
    String selectedText;
    /**
     * Defaults to 0 until setId is called, because it is a primitive int.
     */
    int id;
    /**
     * Package-private, like the other fields, so classes in the same package can read or write it
     * without the accessors.
     */
    String siteKey;

    public int getId() {
        return id;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLocale() {
        return locale;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setSiteKey(String siteKey) {
        this.siteKey = siteKey;
    }
}
