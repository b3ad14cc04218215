/*
 * Copies four string fields from one hourly JSON object. It writes and reads them through a Parcel
 * in the same order, so the hourly list inside WeatherData can be passed between activities.
 */
package com.ralvotor.whitelabel.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One hour of the forecast in the weather answer: its time ("dd-MM-yyyy HH:mm:ss"),
 * temperature, icon URL and description.
 */
public class HourBaseWeatherDataModel implements Parcelable {

    private String time;
    private String temp;
    public String icon;
    public String description;

    /**
     * optString gives "" for a missing key and the text "null" for a JSON null, unlike
     * WeatherData's own helper, which keeps both as null.
     */
    public HourBaseWeatherDataModel(JSONObject json) {
        time = json.optString("time");
        temp = json.optString("temp");
        icon = json.optString("icon");
        description = json.optString("description");
    }

    /**
     * Reads in the exact order writeToParcel writes: time, temp, icon, description. Changing one
     * order without the other shifts every field.
     */
    protected HourBaseWeatherDataModel(Parcel in) {
        time = in.readString();
        temp = in.readString();
        icon = in.readString();
        description = in.readString();
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(temp);
        dest.writeString(icon);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HourBaseWeatherDataModel> CREATOR = new Creator<HourBaseWeatherDataModel>() {
        @Override
        public HourBaseWeatherDataModel createFromParcel(Parcel in) {
            return new HourBaseWeatherDataModel(in);
        }

        @Override
        public HourBaseWeatherDataModel[] newArray(int size) {
            return new HourBaseWeatherDataModel[size];
        }
    };
}
