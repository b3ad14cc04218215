package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Ways to pay ("payment_options"): the app store's in-app purchase ("in_app" 1) and the
 * publisher's own checkout ("ralvotor" 1). Without the block only in-app purchase is offered.
 */
public class PaymentOptions {
    private boolean isInAppPaymentOption = true;
    private boolean isRalvotorPaymentOption;

    public PaymentOptions(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isInAppPaymentOption = jsonObject.optInt("in_app", 1) == 1;
        isRalvotorPaymentOption = jsonObject.optInt("ralvotor") == 1;
    }

    public boolean isInAppPaymentOption() {
        return isInAppPaymentOption;
    }

    public boolean isRalvotorPaymentOption() {
        return isRalvotorPaymentOption;
    }
}
