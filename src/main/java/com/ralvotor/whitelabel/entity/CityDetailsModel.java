package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the local-news chooser, read with Gson: {id, name, icon}; handed to the city pages in a
 * Bundle, so it is Parcelable.
 */
public class CityDetailsModel implements Parcelable {
    public String id;
    public String name;
    public String icon;

    public CityDetailsModel() {
    }

    protected CityDetailsModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityDetailsModel> CREATOR = new Creator<CityDetailsModel>() {
        @Override
        public CityDetailsModel createFromParcel(Parcel in) {
            return new CityDetailsModel(in);
        }

        @Override
        public CityDetailsModel[] newArray(int size) {
            return new CityDetailsModel[size];
        }
    };
}
