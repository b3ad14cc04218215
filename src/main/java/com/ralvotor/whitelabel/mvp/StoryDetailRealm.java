/*
 * Holds every stored field of one story's detail view as a Realm-persisted object that can also be
 * passed around as a Serializable. The class has public fields plus a plain getter and setter for
 * each, and none of the accessors validate, derive or convert anything. Only the two name lists
 * are created at construction; every other field starts at Java's default until a caller fills it
 * in. Several values live side by side, such as the byline variants and the timestamp beside the
 * date string, and nothing here keeps them in step.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extending RealmObject makes each instance persistable by Realm, and Realm needs the public
 * no-argument constructor below to build instances when reading them back.
 */
public class StoryDetailRealm extends RealmObject implements Serializable {

    /**
     * Plain String field with no primary-key annotation, so nothing in this class stops two stored
     * objects from sharing the same postId.
     */
    public String postId;
    public String title;
    public String body;
    public String excerpt;
    public String guid;
    public String thumbImage;
    public String fullImage;
    /**
     * Names are wrapped in RealmString elements because the RealmList fields in this class only
     * hold RealmObject types such as RealmString.
     */
    public RealmList<RealmString> authorNames;
    public RealmList<RealmString> agencyNames;
    public String tags;
    public String audioLink;
    /**
     * The three byline strings are stored independently; setting byLine leaves the detail-page and
     * card variants untouched, so each must be set on its own.
     */
    public String byLine;
    public String byLineAndTimeForDetailPage;
    public String byLineAndTimeForCards;
    public String postType;
    public String shareUrl;
    public String city;
    /**
     * Defaults to false until setPinPost is called, as do the other boolean flags isVideo,
     * isGallery and isRead.
     */
    public boolean isPinPost;
    /**
     * Unlike authorNames and agencyNames, this list is not created in the constructor and stays
     * null until setPostAuthorRealms is called, so callers must null-check it.
     */
    public RealmList<PostAuthorRealm> postAuthorRealms;
    public String categoryId;
    public String categoryName;
    public String categoryNameDisplay;
    public String categoryColor;
    public String categoryType;
    /**
     * isVideo and isGallery are independent flags; nothing checks them against videoType,
     * youTubeUrl or the galleries list, so a true isGallery with a null galleries is possible.
     */
    public boolean isVideo;
    public boolean isGallery;
    /**
     * Null until setGalleries is called, like the other RealmList fields except the two name
     * lists.
     */
    public RealmList<GalleryRealm> galleries;
    public String videoType;
    public String youTubeUrl;
    public RealmList<EntitiesRealm> entitiesRealms;
    /**
     * Related stories are held as StoryRealm objects rather than StoryDetailRealm, and this list
     * is also null until its setter runs.
     */
    public RealmList<StoryRealm> reletedNewsRealms;
    /**
     * Defaults to 0 until set; dateString is stored separately and is not computed from this value
     * anywhere in the class.
     */
    public long timestamp;
    public String dateString;
    public String pollId;
    public String pollExpireTime;
    /**
     * Defaults to false, so a freshly built object always reads as unread until setRead(true) is
     * called.
     */
    public boolean isRead;
    public String newsObj;

    /**
     * Only the two name lists get empty RealmLists here, so getAuthorNames and getAgencyNames
     * return an empty list rather than null on a fresh object, while the other list getters return
     * null.
     */
    public StoryDetailRealm() {
        this.authorNames = new RealmList<>();
        this.agencyNames = new RealmList<>();
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public RealmList<RealmString> getAuthorNames() {
        return authorNames;
    }

    /**
     * Replaces the list reference outright, so passing null here undoes the empty list set in the
     * constructor and later getAuthorNames calls return null.
     */
    public void setAuthorNames(RealmList<RealmString> authorNames) {
        this.authorNames = authorNames;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isPinPost() {
        return isPinPost;
    }

    /**
     * The parameter is named pinPost while the field is isPinPost, so the assignment needs no this
     * qualifier; setVideo, setRead and setGallery follow the same pattern.
     */
    public void setPinPost(boolean pinPost) {
        isPinPost = pinPost;
    }

    public RealmList<PostAuthorRealm> getPostAuthorRealms() {
        return postAuthorRealms;
    }

    public void setPostAuthorRealms(RealmList<PostAuthorRealm> postAuthorRealms) {
        this.postAuthorRealms = postAuthorRealms;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public RealmList<EntitiesRealm> getEntitiesRealms() {
        return entitiesRealms;
    }

    public void setEntitiesRealms(RealmList<EntitiesRealm> entitiesRealms) {
        this.entitiesRealms = entitiesRealms;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public RealmList<StoryRealm> getReletedNewsRealms() {
        return reletedNewsRealms;
    }

    public void setReletedNewsRealms(RealmList<StoryRealm> reletedNewsRealms) {
        this.reletedNewsRealms = reletedNewsRealms;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getNewsObj() {
        return newsObj;
    }

    public void setNewsObj(String newsObj) {
        this.newsObj = newsObj;
    }

    public RealmList<RealmString> getAgencyNames() {
        return agencyNames;
    }

    /**
     * Like setAuthorNames, this swaps in the given list reference without copying, so passing null
     * makes getAgencyNames return null afterwards.
     */
    public void setAgencyNames(RealmList<RealmString> agencyNames) {
        this.agencyNames = agencyNames;
    }

    public String getPollExpireTime() {
        return pollExpireTime;
    }

    public void setPollExpireTime(String pollExpireTime) {
        this.pollExpireTime = pollExpireTime;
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

    public boolean isGallery() {
        return isGallery;
    }

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    public RealmList<GalleryRealm> getGalleries() {
        return galleries;
    }

    public void setGalleries(RealmList<GalleryRealm> galleries) {
        this.galleries = galleries;
    }

    public String getCategoryNameDisplay() {
        return categoryNameDisplay;
    }

    public void setCategoryNameDisplay(String categoryNameDisplay) {
        this.categoryNameDisplay = categoryNameDisplay;
    }
}
