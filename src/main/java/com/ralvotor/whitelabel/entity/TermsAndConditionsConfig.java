package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Terms line of the sign-up form ("terms"): its "label", the words in it that link to the pages
 * ("privacy_word", "terms_word"), the pages ("policy_url", "terms_url"), its alignment "gravity"
 * and whether the box must be ticked ("mandatory" 1).
 */
public class TermsAndConditionsConfig {
    public String label;
    public String wordForPrivacy;
    public String wordForTerm;
    public String policyUrl;
    public String termsUrl;
    public boolean isCheckBoxMandatory;
    private final String lGravity;

    public TermsAndConditionsConfig(JSONObject jsonObject) {
        label = jsonObject.optString("label", "I accept the Terms of Use & Privacy Policy");
        wordForPrivacy = jsonObject.optString("privacy_word", "Privacy Policy");
        wordForTerm = jsonObject.optString("terms_word", "Terms of Use");
        policyUrl = jsonObject.optString("policy_url");
        termsUrl = jsonObject.optString("terms_url");
        lGravity = jsonObject.optString("gravity", "left");
        isCheckBoxMandatory = jsonObject.optInt("mandatory") == 1;
    }

    public String getlGravity() {
        return lGravity;
    }
}
