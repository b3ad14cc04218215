/*
 * Carries one title on the shelf: its identity, subscription window and flag, issue count, and the
 * list of ShelfVolumes that belong to it. It is filled field by field through setters. The two
 * date setters pass their input through Helper.formatDateString, so the getters return the
 * formatted value, not the raw one.
 */
package com.ralvotor.whitelabel.EPaper.shelf.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class ShelfTitles implements Serializable {
    private static final long serialVersionUID = 1L;

    private String titleName, titleId, titleType;

    private String subStartDate, subEndDate;
    /**
     * Boxed, so a flag that was never set stays null and is distinct from an explicit false.
     */
    private Boolean subscribed;
    /**
     * Defaults to 0 when never set, which looks the same as a title reported with zero issues.
     */
    private int totalIssues;
    private String subscriptionType;

    public String getSubEndDate() {
        return subEndDate;
    }

    public String getSubStartDate() {
        return subStartDate;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitleType() {
        return titleType;
    }

    public ArrayList<ShelfVolumes> getTitleVolumes() {
        return titleVolumes;
    }

    public int getTotalIssues() {
        return totalIssues;
    }

    public void setSubEndDate(String subEndDate) {
        this.subEndDate = Helper.formatDateString(subEndDate);
    }

    public void setSubStartDate(String subStartDate) {
        this.subStartDate = Helper.formatDateString(subStartDate);
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setTitlesVolumes(ArrayList<ShelfVolumes> titleVolumes) {
        this.titleVolumes = titleVolumes;
    }

    public void setTotalIssues(int totalIssues) {
        this.totalIssues = totalIssues;
    }

    /**
     * Null until setTitlesVolumes runs; the setter replaces the whole list rather than appending
     * to it.
     */
    private ArrayList<ShelfVolumes> titleVolumes;
}
