/*
 * Wraps one JSON entry. The constructor reads each key with optString or optBoolean, so a missing
 * key gives an empty string or false instead of throwing. Of the values read, only the id and the
 * expired flag are held in fields.
 */
package com.ralvotor.whitelabel.EPaper;

import org.json.JSONObject;

class DigiItem {


    public DigiItem(JSONObject jsonObject) {
        setDigiId(jsonObject.optString("digi_id"));
        setDigiName(jsonObject.optString("digi_name"));
        setDigiCount(jsonObject.optString("digi_cnt"));
        setSaleDate(jsonObject.optString("sale_date"));
        setPrice(jsonObject.optString("price"));
        setExpired(jsonObject.optBoolean("expired"));
    }

    String digiId;

    public String getDigiId() {
        return digiId;
    }

    public void setDigiId(String digiId) {
        this.digiId = digiId;
    }

    public void setDigiName(String digi_name) {
    }

    public void setDigiCount(String digi_cnt) {
    }

    public void setSaleDate(String sale_date) {
    }

    public void setPrice(String price) {
    }

    boolean expired;

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
