/*
 * Holds one purchasable bundle: identity, text, pricing, subscription kind, group and duration,
 * plus two state flags that only the setters change. It is Serializable so it can be passed whole,
 * and it is also the base of DigicaseData. Instances come either empty from the no-argument
 * constructor, which keeps the "INR" currency default, or filled from a JSON object.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class Digicases implements Serializable {
    private String id;
    private String name;
    private String description;
    private String image;
    private String itemCount;
    private float amount;
    private float netAmount;
    private String grossAmount;
    private String taxRate;
    private String subscriptionType;
    /**
     * This default survives only when no JSON constructor of this class overwrites it.
     */
    private String currency = "INR";
    private String groupId;
    private String digicaseDuration;
    /**
     * Set through setAlreadyPurchasedDigicase; the JSON constructor touches neither this flag nor
     * expired.
     */
    private boolean alreadyPurchasedNeedRenewDigicase;
    private boolean expired;

    public Digicases(){}
    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDigicaseDuration() {
        return digicaseDuration;
    }

    public String getGrossAmount() {
        return grossAmount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getName() {
        return name;
    }

    public float getNetAmount() {
        return netAmount;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public boolean isAlreadyPurchasedNeedRenewDigicase() {
        return alreadyPurchasedNeedRenewDigicase;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Despite its shorter name, this writes the flag that isAlreadyPurchasedNeedRenewDigicase
     * returns.
     */
    public void setAlreadyPurchasedDigicase(boolean alreadyPurchasedNeedRenewDigicase) {
        this.alreadyPurchasedNeedRenewDigicase = alreadyPurchasedNeedRenewDigicase;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigicaseDuration(String digicaseDuration) {
        this.digicaseDuration = digicaseDuration;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAmount(float netAmount) {
        this.netAmount = netAmount;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * Parses one bundle object; a null object leaves every field at its default.
     */
    public Digicases(JSONObject jsonObject){
        super();
        if (jsonObject != null) {
            setId(jsonObject.optString("id"));
            setName(jsonObject.optString("name"));
            setDescription(jsonObject.optString("description"));
            setImage(jsonObject.optString("image"));
            setItemCount(jsonObject.optString("item_count"));
            // A missing amount or net_amount falls back to "0" and so gives 0.0f, while a present
            // but non-numeric value still makes parseFloat throw out of the constructor.
            setAmount(Float.parseFloat(jsonObject.optString("amount", "0")));
            setNetAmount(Float.parseFloat(jsonObject.optString("net_amount", "0")));
            setGrossAmount(jsonObject.optString("gross_amount"));
            setTaxRate(jsonObject.optString("tax_rate"));
            setSubscriptionType(jsonObject.optString("subscription_type"));
            setGroupId(jsonObject.optString("group_id",""));
            // Currency is always overwritten here, so a reply without "currency" replaces the
            // "INR" default with optString's empty fallback rather than keeping it.
            setCurrency(jsonObject.optString("currency"));
            setDigicaseDuration(jsonObject.optString("digicase_duration"));
        }
    }
}
