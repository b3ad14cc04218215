/*
 * Holds one parsed feed post for the widget: its id, title, thumbnail URL, post time and category
 * name. ParseJsonWidget fills it through the setters, and SimpleWidgetProvider reads it.
 * writeToParcel and the Parcel constructor must keep the same field order (id, title, thumbnail,
 * time, category), or values land in the wrong fields. Gson also serializes it by field name for
 * the list-service extra, so renaming a field changes that JSON.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonModel implements Parcelable {
    private String postId;
    private String postTitle;
    private String postThumbimage;
    /**
     * Starts as an empty string, so an instance whose setter is never called still gives text to
     * the category-plus-date label instead of null.
     */
    private String newsCategory = "";
    long postTime;

    public JsonModel() {
    }

    public String getNewsCategory() {
        return newsCategory;
    }
    public long getPostTime() {
        return postTime;
    }

    public String getPost_thumbimage() {
        return postThumbimage;
    }

    public String getPost_title() {
        return postTitle;
    }

    public String getPostid() {
        return postId;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setPost_thumbimage(String post_thumbimage) {
        this.postThumbimage = post_thumbimage;
    }

    public void setPost_title(String post_title) {
        this.postTitle = post_title;
    }

    public void setPostid(String postid) {
        this.postId = postid;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(postTitle);
        dest.writeString(postThumbimage);
        dest.writeLong(postTime);
        dest.writeString(newsCategory);
    }

    /**
     * Reads in exactly the order writeToParcel writes. The long sits between the third and fourth
     * strings, so moving either side alone corrupts every field after it.
     */
    public JsonModel(Parcel in) {
        postId = in.readString();
        postTitle = in.readString();
        postThumbimage = in.readString();
        postTime = in.readLong();
        newsCategory = in.readString();
    }

    public static final Creator<JsonModel> CREATOR = new Creator<JsonModel>() {
        @Override
        public JsonModel createFromParcel(Parcel in) {
            return new JsonModel(in);
        }

        @Override
        public JsonModel[] newArray(int size) {
            return new JsonModel[size];
        }
    };

}
