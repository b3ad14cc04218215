/*
 * Models one notification-hub entry built from a JSON object in one of two shapes, and the
 * constructor used picks the shape. The one-argument constructor reads the notification keys
 * directly and rewrites sent_on through getFormattedTime into a short display string. The
 * two-argument constructor maps a simpler shape with title, url, image and created_at, and fills
 * fixed values where that shape has no key. The adView and isAdLoaded fields are never filled from
 * JSON; callers set them later.
 */
package com.ralvotor.whitelabel.entity;

import android.view.View;

import androidx.room.Ignore;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class NotificationHubDao implements Serializable {
    private String sentOn;
    private String messageType;
    private String title;
    private String message;
    private String postId;
    private String shareUrl;
    private String webLinkUrl;
    private String excerpt;
    private String thumbImage;
    private String mediumImage;
    private String fullImage;
    private String expireTimestamp;
    /**
     * Supplied by callers through setAdView; neither constructor sets it, so it starts null.
     */
    private View adView;

    @Ignore
    private int isAdLoaded;

    /**
     * Missing string keys come back from optString as empty strings, but sent_on goes through
     * getFormattedTime, which needs both a date part and a time part.
     */
    public NotificationHubDao(JSONObject item) {
        setSentOn(getFormattedTime(item.optString("sent_on")));
        setMessageType(item.optString("message_type"));
        setTitle(item.optString("title"));
        setMessage(item.optString("message"));
        setPostId(item.optString("post_id"));
        setExpireTimestamp(item.optString("expire_time"));
        setExcerpt(item.optString("excerpt"));
        setShareUrl(item.optString("share_url"));
        setWebLinkUrl(item.optString("weblink"));

        // Without an image object the three image fields stay null rather than empty.
        JSONObject imageObject = item.optJSONObject("image");
        if (imageObject != null) {
            String th = imageObject.optString("th");
            String m = imageObject.optString("m");
            String l = imageObject.optString("l");

            setThumbImage(th);
            setMediumImage(m);
            setFullImage(l);
        }
    }

    /**
     * Expects a date and a time separated by a space: the date part becomes 'dd MMM', and the hour
     * and minute are copied as given, so '14:30:00' ends as '14:30 pm' with no 12-hour conversion.
     * A date part that fails to parse is kept raw. A string with no space, including an empty one,
     * throws when index 1 of the split is read, and a non-numeric hour throws
     * NumberFormatException, both out of the constructor.
     */
    private String getFormattedTime(String dateString) {
        String datePart = dateString.split(" ")[0];

        StringBuilder date = new StringBuilder();

        SimpleDateFormat simpleDateFormat_old = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat_new = new SimpleDateFormat("dd MMM");

        try {
            date.append(simpleDateFormat_new.format(simpleDateFormat_old.parse(datePart)));
        } catch (ParseException e) {
            e.printStackTrace();
            date.append(datePart);
        }

        String[] time = dateString.split(" ")[1].split(":");
        // An hour of 12 or more with a non-negative minute gives pm, so '09:05' ends as '09:05
        // am'.
        String timeSlot = Integer.parseInt(time[0]) >= 12 && Integer.parseInt(time[1]) >= 0 ? " pm" : " am";

        date
                .append(", ")
                .append(time[0])
                .append(":")
                .append(time[1])
                .append(timeSlot);
        return date.toString();
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public int getIsAdLoaded() {
        return isAdLoaded;
    }

    public void isAdLoaded(int isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(String expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSentOn() {
        return sentOn;
    }

    public void setSentOn(String sentOn) {
        this.sentOn = sentOn;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebLinkUrl() {
        return webLinkUrl;
    }

    public void setWebLinkUrl(String webLinkUrl) {
        this.webLinkUrl = webLinkUrl;
    }

    public NotificationHubDao() {
    }

    public NotificationHubDao(JSONObject item, boolean isGreeting) {
        // created_at is stored as given, without getFormattedTime, so sentOn keeps the source
        // format here, unlike in the other constructor.
        setSentOn(item.optString("created_at"));
        // Every item of this shape gets message type "general" and post id "0".
        setMessageType("general");
        setTitle(item.optString("title"));
        // This shape has no body text, so the title doubles as the message, and url fills both the
        // share and web-link fields.
        setMessage(item.optString("title"));
        setShareUrl(item.optString("url"));
        setWebLinkUrl(item.optString("url"));
        setPostId("0");

        // All three sizes use the same image path behind a fixed host prefix; a missing image key
        // leaves just the prefix.
        setThumbImage("https://feedify.net/" + item.optString("image"));
        setMediumImage("https://feedify.net/" + item.optString("image"));
        setFullImage("https://feedify.net/" + item.optString("image"));
    }
}
