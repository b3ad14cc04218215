/*
 * Describes one volume of a shelf title: its name, id, price, published date, how and when it was
 * added, its content type and a cover image. The cover is kept twice, as a live JSONObject and as
 * its JSON text. setCoverImage fills both, writeObject refreshes the text just before default
 * serialization, and getCoverImage rebuilds the object from the text when needed.
 */
package com.ralvotor.whitelabel.EPaper.shelf.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfVolumes implements Serializable {
    private static final long serialVersionUID = 1L;

    private String volumeName, volumeId;

    private String price, publishedDate;
    private String addedVia, addedOn;
    /**
     * The JSONObject is transient; its JSON text is kept in coverImageJson so that this object
     * stays Serializable.
     */
    private transient JSONObject coverImage;
    private String coverImageJson;
    private String volumeContentType;

    public String getAddedOn() {
        return addedOn;
    }

    public String getAddedVia() {
        return addedVia;
    }

    /**
     * After deserialization only coverImageJson survives, so the first call parses it and caches
     * the result. If the text is not valid JSON, the call returns null and leaves the cache empty,
     * so each later call tries the parse again.
     */
    public JSONObject getCoverImage() {
        if (coverImage == null && coverImageJson != null) {
            try {
                coverImage = new JSONObject(coverImageJson);
            } catch (JSONException e) {
                return null;
            }
        }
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
        // Keeps both copies in step. Passing null also clears the text, so a later getCoverImage
        // returns null.
        this.coverImageJson = coverImage == null ? null : coverImage.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (coverImage != null) {
            // Re-reads the live object so that edits made to it after setCoverImage are written
            // out. When the live object is null, the existing text is written unchanged.
            coverImageJson = coverImage.toString();
        }
        out.defaultWriteObject();
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublishedDate(String publishedDate) {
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
