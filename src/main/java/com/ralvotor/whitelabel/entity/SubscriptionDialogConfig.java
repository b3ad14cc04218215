/*
 * Reads whether the subscription prompt is on: only an "s" of exactly 1 enables it, and a null
 * block or any other value leaves it off.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * The subscription prompt ("subs_pop_up"): "s" 1 shows it.
 */
public class SubscriptionDialogConfig {
    private boolean status;

    public SubscriptionDialogConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
    }

    public boolean isStatus() {
        return status;
    }
}
