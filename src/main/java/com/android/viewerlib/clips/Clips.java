/*
 * Holds one clip record: a page region given by x0, y0, x1 and y1, plus title, volume, page, image
 * URL, flag and caption fields, all as unparsed strings. A clip is built three ways: from a server
 * JSON object, through the no-arg constructor and setters, or rebuilt from a Parcel through
 * CREATOR after writeToParcel. It is also Java-serializable with the default field-by-field form.
 * No value is parsed or checked here, so callers convert coordinates, page numbers and flags
 * themselves.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Clip model; coordinates and every other field are kept as the raw strings from the server.
 */
public class Clips implements Serializable, Parcelable {

    /**
     * Fixed stream version for Java serialization, which writes all twenty non-transient strings
     * by default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Any of these may be null: after the no-arg constructor, when a JSON key is absent, or when
     * null was written to the parcel.
     */
    private String
            id,
            x0,
            x1,
            y0,
            y1,
            titleId,
            volumeId,
            pageId,
            titleType,
            key,
            deleted,
            created,
            isFeatured,
            featuredOn,
            pageNum,
            titleName,
            volumeName,
            thumbUrl,
            originalUrl,
            caption;

    public Clips(JSONObject objClip) {
        // Fields are read independently; a missing key leaves only that field null.
        try {
            // optString returns non-string JSON values as text, so {"page_num": 12} stores "12".
            // If objClip itself is null, this first call throws, the catch logs it, and every
            // field stays null.
            created = objClip.optString("created", null);
            pageNum = objClip.optString("page_num", null);
            thumbUrl = objClip.optString("thumb_url", null);
            originalUrl = objClip.optString("original_url", null);
            id = objClip.optString("id", null);
            x0 = objClip.optString("x0", null);
            y0 = objClip.optString("y0", null);
            x1 = objClip.optString("x1", null);
            y1 = objClip.optString("y1", null);
            titleId = objClip.optString("title_id", null);
            volumeId = objClip.optString("volume_id", null);
            pageId = objClip.optString("page_id", null);
            titleType = objClip.optString("title_type", null);
            key = objClip.optString("key", null);
            deleted = objClip.optString("deleted", null);
            isFeatured = objClip.optString("is_featured", null);
            featuredOn = objClip.optString("featured_on", null);
            titleName = objClip.optString("title_name", null);
            volumeName = objClip.optString("volume_name", null);
            caption = objClip.optString("caption", null);

        } catch (Exception ex) {
            // The error is logged and swallowed, so construction never fails; the caller gets a
            // clip with unset fields instead.
            ex.printStackTrace();
        }
    }

    /**
     * Leaves every field null; values can then be filled in through the setters.
     */
    public Clips() {
    }

    public String getId() {
        return id;
    }

    /**
     * Coordinates come back as stored text; a caller needing numbers must parse them, for example
     * with Float.parseFloat, and handle null or non-numeric strings.
     */
    public String getx0() {
        return x0;
    }

    public String gety1() {
        return y1;
    }


    public String getx1() {
        return x1;
    }

    /**
     * Returns y0 even though the name ends in "yo".
     */
    public String getyo() {
        return y0;
    }

    /**
     * Setters store the value as given with no checks; null is accepted and is kept through
     * parceling.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setx0(String x0) {
        this.x0 = x0;
    }

    public void sety0(String y0) {
        this.y0 = y0;
    }

    public void setx1(String x1) {
        this.x1 = x1;
    }

    public void sety1(String y1) {
        this.y1 = y1;
    }


    public String getVolumeName() {
        return volumeName;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getCreated() {
        return created;
    }

    public String getFeaturedOn() {
        return featuredOn;
    }

    /**
     * The flag is the raw server string, so a test must compare text rather than read a boolean.
     */
    public String getIsFeatured() {
        return isFeatured;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getKey() {
        return key;
    }

    /**
     * Like isFeatured, this is text, not a boolean.
     */
    public String getDeleted() {
        return deleted;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFeaturedOn(String featuredOn) {
        this.featuredOn = featuredOn;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * The write order must match the read order in the Parcel constructor field for field, or
     * values will shift between fields.
     */
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeString accepts null, and readString gives null back for it, so null fields
        // survive the round trip.
        out.writeString(id);
        out.writeString(x0);
        out.writeString(y0);
        out.writeString(x1);
        out.writeString(y1);
        out.writeString(titleId);
        out.writeString(volumeId);
        out.writeString(pageId);
        out.writeString(titleType);
        out.writeString(key);
        out.writeString(deleted);
        out.writeString(created);
        out.writeString(isFeatured);
        out.writeString(featuredOn);
        out.writeString(pageNum);
        out.writeString(titleName);
        out.writeString(volumeName);
        out.writeString(thumbUrl);
        out.writeString(originalUrl);
        out.writeString(caption);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    private Clips(Parcel in) {
        id = in.readString();
        x0 = in.readString();
        y0 = in.readString();
        x1 = in.readString();
        y1 = in.readString();
        titleId = in.readString();
        volumeId = in.readString();
        pageId = in.readString();
        titleType = in.readString();
        key = in.readString();
        deleted = in.readString();
        created = in.readString();
        isFeatured = in.readString();
        featuredOn = in.readString();
        pageNum = in.readString();
        titleName = in.readString();
        volumeName = in.readString();
        thumbUrl = in.readString();
        originalUrl = in.readString();
        caption = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<Clips> CREATOR = new Parcelable.Creator<Clips>() {
        public Clips createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which consumes twenty strings in write
            // order.
            return new Clips(in);
        }

        public Clips[] newArray(int size) {
            // The new array holds only nulls; Android fills it one element at a time.
            return new Clips[size];
        }
    };
}
