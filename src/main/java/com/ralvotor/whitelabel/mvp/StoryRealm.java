/*
 * Holds one news story as a Realm-persisted object with text fields, flags, a timestamp and
 * several lists. These include related stories of the same type. Fields are public and also
 * exposed through getter and setter pairs. It is marked Serializable.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class StoryRealm extends RealmObject implements Serializable {

    /**
     * Every text attribute is a plain String, including the poll expiry, colour, tags and newsObj.
     * None of these values is parsed or checked here.
     */
    public String title, postId, thumbImage, fullImage, city, dateString, body,
            shareUrl, excerpt, audioLink, byLineAndTimeForCards, byLineAndTimeForDetailPage,
            categoryName, categoryType, categoryId, categoryDisplayName, categoryColor, pollId,
            youTubeUrl, videoType, pollExpireTime,guid, byLine, tags, postType, newsObj;
    /**
     * Stored separately from dateString, and neither field is derived from the other in this
     * class.
     */
    public long timestamp;
    public boolean isRead, isPinPost, isVideo,isGallery;
    public RealmList<RealmString> authorNames;
    public RealmList<RealmString> agencyNames;
    /**
     * Each related story is a full StoryRealm, so a story can hold nested stories.
     */
    public RealmList<StoryRealm> reletedNewsRealms;
    public RealmList<EntitiesRealm> entitiesRealms;
    public RealmList<GalleryRealm> galleries;
    public RealmList<PostAuthorRealm> postAuthorRealms;

    /**
     * Realm needs a public no-argument constructor. Only the author and agency name lists start
     * out empty; the other lists stay null until a setter assigns them.
     */
    public StoryRealm() {
        authorNames = new RealmList<>();
        agencyNames = new RealmList<>();
    }

    /**
     * Returns the held list itself, so adding to it changes this story's agency names.
     */
    public RealmList<RealmString> getAgencyNames() {
        return agencyNames;
    }

    /**
     * Replaces the list outright. Passing null undoes the empty list the constructor set up.
     */
    public void setAgencyNames(RealmList<RealmString> agencyNames) {
        this.agencyNames = agencyNames;
    }

    public RealmList<RealmString> getAuthorNames() {
        return authorNames;
    }

    public void setAuthorNames(RealmList<RealmString> authorNames) {
        this.authorNames = authorNames;
    }

    /**
     * Follows the bean naming of isX and setX for the boolean flags; isPinPost, isVideo and isRead
     * match.
     */
    public boolean isGallery() {
        return isGallery;
    }

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    /**
     * May return null, because the constructor does not initialise this list.
     */
    public RealmList<PostAuthorRealm> getPostAuthorRealms() {
        return postAuthorRealms;
    }

    public void setPostAuthorRealms(RealmList<PostAuthorRealm> postAuthorRealms) {
        this.postAuthorRealms = postAuthorRealms;
    }

    /**
     * May return null until setGalleries is called.
     */
    public RealmList<GalleryRealm> getGalleries() {
        return galleries;
    }

    public void setGalleries(RealmList<GalleryRealm> galleries) {
        this.galleries = galleries;
    }

    public String getNewsObj() {
        return newsObj;
    }

    public void setNewsObj(String newsObj) {
        this.newsObj = newsObj;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * May return null until setEntitiesRealms is called.
     */
    public RealmList<EntitiesRealm> getEntitiesRealms() {
        return entitiesRealms;
    }

    public void setEntitiesRealms(RealmList<EntitiesRealm> entitiesRealms) {
        this.entitiesRealms = entitiesRealms;
    }

    public boolean isPinPost() {
        return isPinPost;
    }

    public void setPinPost(boolean pinPost) {
        isPinPost = pinPost;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * May return null until setReletedNewsRealms is called. Callers that walk nested related
     * stories must check each level.
     */
    public RealmList<StoryRealm> getReletedNewsRealms() {
        return reletedNewsRealms;
    }

    public void setReletedNewsRealms(RealmList<StoryRealm> reletedNews) {
        this.reletedNewsRealms = reletedNews;

    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns the raw string. Any comparison against the current time has to parse it elsewhere.
     */
    public String getPollExpireTime() {
        return pollExpireTime;
    }

    public void setPollExpireTime(String pollExpireTime) {
        this.pollExpireTime = pollExpireTime;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Stored next to videoType and the isVideo flag, but nothing here keeps the three consistent.
     */
    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getByLineAndTimeForDetailPage() {
        return byLineAndTimeForDetailPage;
    }

    public void setByLineAndTimeForDetailPage(String byLineAndTimeForDetailPage) {
        this.byLineAndTimeForDetailPage = byLineAndTimeForDetailPage;
    }

    public String getByLineAndTimeForCards() {
        return byLineAndTimeForCards;
    }

    public void setByLineAndTimeForCards(String byLineAndTimeForCards) {
        this.byLineAndTimeForCards = byLineAndTimeForCards;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the text exactly as stored, with no formatting based on timestamp.
     */
    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Plain stored flag; setRead is the only way it changes besides direct field access.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
