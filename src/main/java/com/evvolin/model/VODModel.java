/*
 * Carries one video-on-demand item, with a title, video URL, thumbnail URL and id, and implements
 * Parcelable so instances can be written to and rebuilt from an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, since the strings are read back by
 * position, not by name.
 */
package com.evvolin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VODModel implements Parcelable {
    private String title;
    private String videoUrl;
    private String vidId;
    private String thumbnailUrl;

    /**
     * Takes the thumbnail before the id, unlike the field declaration order; as all four are
     * strings, passing arguments in field order would swap vidId and thumbnailUrl without any
     * compile error.
     */
    public VODModel(String title, String videoUrl, String thumnailUrl, String vidId) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumnailUrl;
        this.vidId = vidId;

    }

    /**
     * getThumnailUrl and setThumnailUrl read and write the thumbnailUrl field despite the
     * differing spelling.
     */
    public String getThumnailUrl() {
        return thumbnailUrl;
    }

    public void setThumnailUrl(String thumnailUrl) {
        this.thumbnailUrl = thumnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getVidId() {
        return vidId;
    }

    public void setVidId(String vidId) {
        this.vidId = vidId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes title, videoUrl, thumbnailUrl, vidId; the Parcel constructor reads them in that
        // order, so a new field must go in at the same position in both.
        parcel.writeString(title);
        parcel.writeString(videoUrl);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(vidId);


    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * allocates an array of nulls of the given size.
     */
    public static final Creator<VODModel> CREATOR = new Creator<VODModel>() {
        @Override
        public VODModel createFromParcel(Parcel in) {
            return new VODModel(in);
        }

        @Override
        public VODModel[] newArray(int size) {
            return new VODModel[size];
        }
    };

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances from a Parcel
     * only through CREATOR.
     */
    protected VODModel(Parcel in) {
        title = in.readString();
        videoUrl = in.readString();
        thumbnailUrl = in.readString();
        vidId = in.readString();
    }
}
