package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Skip button of the login form ("skip"): "s" 1 shows it with the text "label"; the confirmation
 * dialog's "dialog_title" and "dialog_message".
 */
public class SkipConfig {
    private boolean status;
    private String label = "Skip";
    private String dialogTitle = "Skip Signup/SignIn";
    private String dialogMessage = "Are You Sure?";

    public SkipConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        label = jsonObject.optString("label", "Skip");
        dialogTitle = jsonObject.optString("dialog_title", dialogTitle);
        dialogMessage = jsonObject.optString("dialog_message", dialogMessage);
    }

    public boolean isStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }
}
