/*
 * Holds a post author's type, name, image path and description, built from arguments, from a JSON
 * object or from a Parcel. writeToParcel and the Parcel constructor must handle the four strings
 * in the same order, because the Parcel carries no field names. CREATOR rebuilds instances through
 * that Parcel constructor.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class PostAuthorModel implements Parcelable, Comparable<PostAuthorModel> {
    /**
     * Fields start as empty strings, so a null JSON object or the three-argument constructor
     * leaves the other fields empty rather than null.
     */
    private String type = "";
    private String name = "";
    private String imagePath = "";
    private String description = "";

    public PostAuthorModel(String type, String name, String imagePath) {
        this.name = name;
        this.type = type;
        this.imagePath = imagePath;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull PostAuthorModel o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is name, type, imagePath, description; a new field must go at the same
        // position in the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.imagePath);
        dest.writeString(this.description);
    }

    public PostAuthorModel(JSONObject item) {
        if (item != null) {
            setName(item.optString("name", ""));
            setType(item.optString("type", ""));
            setImagePath(item.optString("image", ""));
            // description has no setter, so it is assigned directly here; otherwise it only comes
            // from a Parcel.
            this.description = item.optString("description", "");
        }
    }

    protected PostAuthorModel(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.imagePath = in.readString();
        this.description = in.readString();
    }

    public static final Creator<PostAuthorModel> CREATOR = new Creator<PostAuthorModel>() {
        @Override
        public PostAuthorModel createFromParcel(Parcel source) {
            return new PostAuthorModel(source);
        }

        @Override
        public PostAuthorModel[] newArray(int size) {
            return new PostAuthorModel[size];
        }
    };
}
