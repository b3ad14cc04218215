/*
 * Takes three strings from one pollution entry of the weather answer and carries them through a
 * Parcel in a fixed order, so the list inside WeatherData survives being passed to the weather
 * page.
 */
package com.ralvotor.whitelabel.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Air quality in the weather answer: the AQI value, the level's description ("Good",
 * "Moderate", ...) and what it means for health.
 */
public class PollutionDataModel implements Parcelable {

    private String aqiValue;
    private String airPollutionLevelDescription;
    private String healthImplications;

    public PollutionDataModel(JSONObject json) {
        // The JSON key is "aqi" while the field and getter say aqiValue. Numbers come back as
        // text, so 42 becomes "42"; a missing key becomes "" and a JSON null the text "null".
        aqiValue = json.optString("aqi");
        airPollutionLevelDescription = json.optString("air_pollution_level");
        healthImplications = json.optString("health_implications");
    }

    /**
     * Must read in the order writeToParcel writes: value, level description, health implications.
     */
    protected PollutionDataModel(Parcel in) {
        aqiValue = in.readString();
        airPollutionLevelDescription = in.readString();
        healthImplications = in.readString();
    }

    public String getAqiValue() {
        return aqiValue;
    }

    public String getAirPollutionLevelDescription() {
        return airPollutionLevelDescription;
    }

    public String getHealthImplications() {
        return healthImplications;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aqiValue);
        dest.writeString(airPollutionLevelDescription);
        dest.writeString(healthImplications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PollutionDataModel> CREATOR = new Creator<PollutionDataModel>() {
        @Override
        public PollutionDataModel createFromParcel(Parcel in) {
            return new PollutionDataModel(in);
        }

        @Override
        public PollutionDataModel[] newArray(int size) {
            return new PollutionDataModel[size];
        }
    };
}
