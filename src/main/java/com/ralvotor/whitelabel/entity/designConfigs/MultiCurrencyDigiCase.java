/*
 * Holds one flag, read once in the constructor and only read afterwards; a null block leaves it
 * false.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * E-paper prices in the reader's currency ("dg_m_cur": "s" 1).
 */
public class MultiCurrencyDigiCase {
    private boolean isMultiCurrencyDigiCaseEnabled;

    public MultiCurrencyDigiCase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric "s", so only exactly 1 turns it on.
        isMultiCurrencyDigiCaseEnabled = jsonObject.optInt("s") == 1;
    }

    public boolean isMultiCurrencyDigiCaseEnabled() {
        return isMultiCurrencyDigiCaseEnabled;
    }
}
