/*
 * Wraps a server reply that holds a status flag and one bundle under "data"; the no-argument
 * constructor leaves both unset.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

public class DigicaseResponse {
    private boolean status;
    private DigicaseData digicaseData;

    public DigicaseResponse(){}
    public DigicaseData getDigicaseData() {
        return digicaseData;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDigicaseData(DigicaseData digicaseData) {
        this.digicaseData = digicaseData;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public DigicaseResponse(JSONObject jsonObject){
        super();
        // A missing "status" reads as false, and a missing "data" object still yields a
        // DigicaseData built from null, whose fields stay at their defaults.
        if (jsonObject != null) {
            setStatus(jsonObject.optBoolean("status"));
            setDigicaseData(new DigicaseData(jsonObject.optJSONObject("data")));
        }
    }
}
