package com.ralvotor.whitelabel.EPaper.shelf.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One issue of a title: its id, name, publish info, how and when it was added, and its cover
 * image.
 */
public class ShelfVolumes implements Serializable {
    private static final long serialVersionUID = 1L;

    private String volumeName, volumeId;

    private String price, publishedDate;
    private String addedVia, addedOn;
    /**
     * The JSONObject is stored directly, which makes this object Serializable only while the field
     * is null.
     */
    private JSONObject coverImage;
    private String volumeContentType;

    public String getAddedOn() {
        return addedOn;
    }

    public String getAddedVia() {
        return addedVia;
    }

    public JSONObject getCoverImage() {
        return coverImage;
    }

    public String getPrice() {
        return price;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getVolumeContentType() {
        return volumeContentType;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setAddedVia(String addedVia) {
        this.addedVia = addedVia;
    }

    public void setCoverImage(JSONObject coverImage) {
        this.coverImage = coverImage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublishedDate(String publishedDate) {
        // Calls toString on the argument, so a null date throws NullPointerException here instead
        // of being stored.
        this.publishedDate = Helper.formatDateString(publishedDate.toString());

    }

    public void setVolumeContentType(String volumeContentType) {
        this.volumeContentType = volumeContentType;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }
}
